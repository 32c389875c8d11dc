/*
 * Shows one time slot as a collapsible header above a two-column staggered list of offers. It also
 * has a bottom bar for sending to a selected group, an empty or loading panel, and two tooltips
 * with capped show counts. The header is measured once the view is laid out, and the list then
 * gets a leading spacer as tall as the header's scroll range. On each scroll the code reads that
 * spacer's top to slide and fade the header until only its last row is left. mState, mTopFull,
 * mScrolling and the three measured sizes are shared by these paths, and subclasses handle the
 * user actions through the abstract hooks.
 */
package com.jallador.sharedui.offers;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.jallador.sharedui.ConfigKeys;
import com.jallador.sharedui.DisplayUtils;
import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds;
import com.jallador.sharedui.UiAnalytics;
import com.jallador.sharedui.animation.UserTooltipView;
import com.jallador.sharedui.dialogs.TimeSlotOverflowMenu;
import com.jallador.sharedui.views.CarpoolerView;
import com.jallador.sharedui.views.CarpoolersContainer;
import com.jallador.sharedui.views.OvalButton;
import com.jallador.sharedui.views.ProgressAnimation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class TimeSlotFragment extends Fragment implements UnsavedChangesGuard, TimeSlotOverflowMenu.TimeSlotOverflowListener {
    /**
     * Static, so it is shared by all instances for the life of the process. It is only ever set to
     * true, so once the offer tip has been created, showOfferTip skips it from then on.
     */
    private static boolean mOfferTipShownAlready = false;

    /**
     * True while the header is expanded. updateTopFade sets it false when the scroll passes the
     * range, and the reset paths set it true again before calling showTop.
     */
    private boolean mTopFull = true;
    private ImageView mShareButton;
    /**
     * While true, updateTopFade ignores scroll events. refreshCarpoolers raises it for 2 seconds
     * while the header animates back in, and a user drag clears it early.
     */
    private boolean mScrolling;
    private TextView mSendText;
    private View mSeenView;

    /**
     * Parcelable snapshot of the header data, saved in onSaveInstanceState and restored in
     * onCreateView.
     */
    public static class TimeSlotState implements Parcelable {
        // 0: off, 1: driver, 2: rider
        public int role;
        // 0: custom, 1: home, 2: work
        public int originType;
        public String originName;
        /**
         * Uses the same codes as originType: setLocationText maps 1 and 2 to the localized home
         * and work labels and shows the name for anything else.
         */
        public int destType;
        public String destName;
        /**
         * bindHeader treats 0 in either startTime or endTime as no time, and leaves the time line
         * blank.
         */
        public long startTime;
        public long endTime;
        public boolean flagged;
        /**
         * Number of sent offers. Above 0 it makes the seen row visible and picks the singular or
         * plural text.
         */
        public int outgoingOffers;
        /**
         * Used in the seen text only when isOptedIn() is true.
         */
        public int seenOffers;

        public TimeSlotState() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them. A new field must be added
         * to both in the same position, or every later field is misread.
         */
        protected TimeSlotState(final Parcel parcel) {
            this.role = parcel.readInt();
            this.originType = parcel.readInt();
            this.originName = parcel.readString();
            this.destType = parcel.readInt();
            this.destName = parcel.readString();
            this.startTime = parcel.readLong();
            this.endTime = parcel.readLong();
            this.flagged= parcel.readByte() != 0;
            this.outgoingOffers = parcel.readInt();
            this.seenOffers = parcel.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int i) {
            dest.writeInt(this.role);
            dest.writeInt(this.originType);
            dest.writeString(this.originName);
            dest.writeInt(this.destType);
            dest.writeString(this.destName);
            dest.writeLong(this.startTime);
            dest.writeLong(this.endTime);
            // The boolean travels as one byte: 1 for true, 0 for false, read back as "not 0".
            dest.writeByte((byte) (this.flagged ? 1 : 0));
            dest.writeInt(this.outgoingOffers);
            dest.writeInt(this.seenOffers);
        }

        /**
         * Lets Bundle.getParcelable rebuild the state under the key used in onCreateView.
         */
        public static final Parcelable.Creator<TimeSlotState> CREATOR = new Parcelable.Creator<TimeSlotState>() {
            @Override
            public TimeSlotState createFromParcel(final Parcel parcel) {
                return new TimeSlotState(parcel);
            }

            @Override
            public TimeSlotState[] newArray(final int i) {
                return new TimeSlotState[i];
            }
        };
    }

    /**
     * A missing state counts as no sent offers, so the seen row, the tooltips and the overflow
     * menu can read this without a null check.
     */
    protected int getOutgoingCount() {
        return mState != null ? mState.outgoingOffers : 0;
    }

    protected int getSeenCount() {
        return mState != null ? mState.seenOffers : 0;
    }

    /**
     * Empty-or-not decision made by the last waitForLayout. doneAddingOffers compares against it
     * to choose an in-place refresh or a new layout pass, and setEmptyState redraws the panel only
     * while it is true.
     */
    private boolean mShowEmpty;
    private RecyclerView mRecycler;
    protected OffersAdapter adapter;
    private View mTopBar;
    /**
     * Pixels the header can slide up: top bar height minus the corner size. 0 means not measured
     * yet, which makes updateTopFade and animateTopIn return at once.
     */
    private int mScrollRange;
    /**
     * Height of the header's last row, which stays on screen when the header is collapsed.
     */
    private int mRemainingHeight;
    /**
     * Distance from the corner line to the top of that row. It is used to move the row more slowly
     * than the rest of the header.
     */
    private int mRemainingOffset;
    private View mBottomBar;
    private OvalButton mSendButton;
    private TextView mSendButText;

    private View mSelectorLayout;
    private View mSelector;
    private View mSelectedView;
    private View mRemainingView;
    /**
     * Avatars for the header row. addCarpoolers appends without removing duplicates and
     * clearCarpoolers empties the list; both then call refreshCarpoolers.
     */
    protected ArrayList<CarpoolerView.CarpoolerInfo> mCarpoolerItems = new ArrayList<>(8);
    private CarpoolersContainer mCarpoolers;
    private ImageView mDriveButton;
    private ImageView mRideButton;
    private TextView mTimeText;
    protected TimeSlotState mState;
    /**
     * Work queued before the view exists. onCreateView runs it once, after every view field is
     * bound, then drops it.
     */
    Runnable pendingAction;
    /**
     * Chooses the panel in showEmptyState: 4 and 6 show a loader; 2, 3 and 5 each have their own
     * panel; any other value shows the referral panel.
     */
    int emptyMode;
    int emptySubtype;

    /**
     * Allows role changes by default. A subclass returning true makes selectDriver, selectRider
     * and onMute return without effect.
     */
    protected boolean isSelectionLocked() {
        return false;
    }

    /**
     * Installs the adapter and drives the bottom bar from its selection events. The bar slides up
     * by its own height when selection starts; when it ends, the bar slides down and is made GONE
     * 210 ms later, just after the 200 ms animation.
     */
    public void attachAdapter(OffersAdapter oa, boolean autoFinish) {
        adapter = oa;
        adapter.setSelectionListener(new OffersAdapter.SelectionListener() {
            // Shared by the hide animation and its delayed runnable. If selection resumes before
            // the 210 ms runnable fires, the flag is cleared, so the bar slides back up instead of
            // being made GONE.
            boolean hiding = false;
            @Override
            public void onSelectionChanged(final boolean selecting, final int count) {
                if (selecting) {
                    if (mBottomBar.getVisibility() != View.VISIBLE) {
                        mBottomBar.setVisibility(View.VISIBLE);
                        // Starts one bar height below its resting place, so the animation brings
                        // it in from the bottom edge.
                        mBottomBar.setTranslationY(mBottomBar.getMeasuredHeight());
                        mBottomBar.animate().translationY(0).setDuration(200);
                    } else if (hiding) {
                        hiding = false;
                        mBottomBar.animate().translationY(0).setDuration(200);
                    }
                    // With nothing picked, the send button is hidden. A count of 1 gets the
                    // singular text; a count such as 3 gets the text formatted with that number.
                    if (count == 0) {
                        mSendText.setText(Localizer.get().getString(ResourceIds.StringRes.CARPOOL_TIMESLOT_NONE_SELECTED_TEXT));
                        mSendButton.setVisibility(View.GONE);
                    } else {
                        mSendButton.setVisibility(View.VISIBLE);
                        if (count > 1) {
                            mSendText.setText(Localizer.get().formatString(ResourceIds.StringRes.CARPOOL_TIMESLOT_FEW_SELECTED_TEXT_PD, count));
                        } else {
                            mSendText.setText(Localizer.get().getString(ResourceIds.StringRes.CARPOOL_TIMESLOT_ONE_SELECTED_TEXT));
                        }
                    }
                } else if (mBottomBar.getVisibility() == View.VISIBLE) {
                    hiding = true;
                    mBottomBar.animate().translationY(mBottomBar.getMeasuredHeight()).setDuration(200);
                    mBottomBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (hiding) {
                                hiding = false;
                                mBottomBar.setVisibility(View.GONE);
                            }
                        }
                    }, 210);
                }
            }
        });

        if (autoFinish) {
            doneAddingOffers();
        }
        // mBottomBar is null until onCreateView, so the bar is reset only when the view already
        // exists.
        if (mBottomBar != null) mBottomBar.setVisibility(View.GONE);
    }

    /**
     * Finishes the list once all offers are in: adds a 60 dp trailing spacer, then either
     * refreshes the bound list in place or resets the header and waits for a new layout.
     */
    public void doneAddingOffers() {
        // A missing adapter is only logged; the code below then treats the list as empty.
        if (adapter == null)
            Localizer.get().logError("TimeSlotFragment.doneAddingOffers() - oa == null");

        if (adapter != null && !adapter.items.isEmpty()) {
            adapter.addSpacer(DisplayUtils.dpToPx(60));
        }

        View v = getView();
        boolean empty = adapter == null || !adapter.hasOffers();
        // In-place path: the empty-or-not result matches the last layout and the header has been
        // measured, so the existing spacer height still fits.
        if (adapter != null && empty == mShowEmpty && mScrollRange > 0) {

            // view type 4 is the leading spacer
            if (adapter.items.size() > 0 && adapter.items.get(0).getViewType() != 4) {
                // Added only when the first item is not already a leading spacer, so repeated
                // calls do not stack spacers. An empty item list gets none.
                adapter.addLeadingSpacer(mScrollRange);
            }

            if (mRecycler != null && mRecycler.getAdapter() == adapter) {
                adapter.notifyDataSetChanged();
                mTopFull = true;
                showTop();
                mRecycler.scrollToPosition(0);
                // The 1 ms post reads the spacer position on a later pass, after the scroll to
                // position 0 has been applied, not from the layout before the scroll.
                mRecycler.postDelayed(new Runnable(){
                    @Override
                    public void run(){
                        updateScrollState();
                    }
                },1);
            } else if (v != null) {
                // The recycler exists but is not yet bound to this adapter, so it is bound here.
                setupRecycler(v);
            }
        } else if (v != null) {

            // Zeroing the sizes stops scroll-driven fades until waitForLayout measures the header
            // again.
            mScrollRange = 0;
            mRemainingHeight = 0;
            mRemainingOffset = 0;

            mTopFull = true;
            // Brings the header back fully expanded and opaque before the next layout pass decides
            // between panel and list.
            mSelectorLayout.setVisibility(View.VISIBLE);
            mTopBar.setTranslationY(0);
            mRemainingView.setTranslationY(0);
            mSelectorLayout.setAlpha(1.0f);
            if (!mCarpoolers.isOffersEmpty()) {
                mCarpoolers.setVisibility(View.VISIBLE);
                mCarpoolers.setAlpha(1.0f);
                scrollCarpoolersToEnd();
            }

            if (getOutgoingCount() > 0) {
                mSeenView.setVisibility(View.VISIBLE);
                mSeenView.setAlpha(1.0f);
                updateSeenText(getOutgoingCount());
            } else {
                mSeenView.setVisibility(View.GONE);
            }

            waitForLayout(v);
        }
    }

    /**
     * Records whether the empty panel should show, then measures the header on each global layout.
     * The listener stays registered until both mRemainingHeight and mScrollRange are nonzero; it
     * then removes itself and shows either the panel or the list.
     */
    private void waitForLayout(final View v) {
        if (adapter == null)
            Localizer.get().logError("TimeSlotFragment.waitForLayout() - oa == null");
        mShowEmpty = adapter == null || !adapter.hasOffers();

        v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @SuppressWarnings("deprecation")
            public void onGlobalLayout() {
                measureLayout(v);
                if (mRemainingHeight == 0 || mScrollRange == 0) {
                    return;
                }
                v.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                ViewGroup emptyFrame = (ViewGroup)v.findViewById(ResourceIds.IdRes.timeSlotEmptyFrame);
                // The previous panel is removed first, so a second pass does not stack two panels.
                emptyFrame.removeAllViews();
                if (mShowEmpty) {
                    emptyFrame.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) emptyFrame.getLayoutParams();
                    // Pushes the panel below the expanded header: for example, a 200 px scroll
                    // range gives a 200 px top margin.
                    lp.topMargin = mScrollRange;

                    showEmptyState(emptyFrame);
                    // INVISIBLE rather than GONE keeps the list in the layout while the panel is
                    // shown.
                    mRecycler.setVisibility(View.INVISIBLE);
                } else {
                    emptyFrame.setVisibility(View.GONE);
                    mRecycler.setVisibility(View.VISIBLE);
                    // modes 4 and 6 show the loader
                    if (emptyMode == 4 || emptyMode == 6) {
                        // Sent whenever the list is shown while the mode still names a loader.
                        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_OFFERS_LIST_LOADER_REMOVED).send();
                    }
                    if (adapter != null) {
                        // Same spacer rule as in doneAddingOffers, now using the fresh
                        // measurement.
                        if (adapter.items.size() > 0 && adapter.items.get(0).getViewType() != 4) {
                            adapter.addLeadingSpacer(mScrollRange);
                        }

                        if (mRecycler != null && mRecycler.getAdapter() == adapter) {
                            adapter.notifyDataSetChanged();
                            updateScrollState();
                        } else {
                            setupRecycler(v);
                        }
                    }
                }
            }
        });
    }

    /**
     * Inflates the panel for emptyMode into emptyFrame, full width and centred vertically. It only
     * adds views, so both callers clear the frame first.
     */
    private void showEmptyState(final ViewGroup emptyFrame) {
        LayoutInflater inflater = LayoutInflater.from(emptyFrame.getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        View emptyView;
        // Loader modes return early with a spinner and no icon. Mode 6 uses the skeletal title;
        // mode 4 uses the first onboarding loading label.
        if (emptyMode == 4 || emptyMode == 6) {
            UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_OFFERS_LIST_LOADER_SHOWN).send();
            emptyView = inflater.inflate(ResourceIds.LayoutRes.offers_loader, emptyFrame, false);
            TextView lblLoading = (TextView) emptyView.findViewById(ResourceIds.IdRes.lblLoading);
            lblLoading.setText(Localizer.get().getString(emptyMode == 6 ? ResourceIds.StringRes.CUI_TIME_SLOT_SKELETAL_TITLE : ResourceIds.StringRes.CUI_ONBOARDING_LOADING_LABEL_FIRST));
            ProgressAnimation pa = (ProgressAnimation) emptyView.findViewById(ResourceIds.IdRes.loadingIndicator);
            pa.hideIcon();
            pa.startSpinner();
            emptyFrame.addView(emptyView, lp);
            return;
        }

        emptyView = inflater.inflate(ResourceIds.LayoutRes.time_slot_empty, emptyFrame, false);
        ImageView imView = (ImageView) emptyView.findViewById(ResourceIds.IdRes.timeSlotEmptyImage);
        TextView theTitle = (TextView) emptyView.findViewById(ResourceIds.IdRes.timeSlotEmptyTitle);
        TextView theText = (TextView) emptyView.findViewById(ResourceIds.IdRes.timeSlotEmptyText1);
        TextView theButtonText = (TextView) emptyView.findViewById(ResourceIds.IdRes.timeSlotEmptyButtonText);
        View theButton = emptyView.findViewById(ResourceIds.IdRes.timeSlotEmptyButton);

        Localizer loc = Localizer.get();
        // The cases differ in image, texts and button action: 3 turns the slot back on through
        // onUnmute, 2 opens the filters, and 5 invites with no body text.
        switch (emptyMode) {
            case 3:
                imView.setImageResource(ResourceIds.DrawableRes.list_driver_off);
                theTitle.setText(loc.getString(ResourceIds.StringRes.CUI_TIME_SLOT_OFF_TITLE));
                theText.setText(loc.getString(ResourceIds.StringRes.CUI_TIME_SLOT_OFF_TEXT_DRIVER));
                theButtonText.setText(loc.getString(ResourceIds.StringRes.CUI_TIME_SLOT_OFF_BUTTON));
                theButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onUnmute();
                    }
                });
                break;
            case 2:
                imView.setImageResource(ResourceIds.DrawableRes.list_driver_empty);
                theTitle.setText(loc.getString(ResourceIds.StringRes.CUI_TIME_SLOT_FILTERED_TITLE));
                theText.setText(loc.getString(ResourceIds.StringRes.CUI_TIME_SLOT_FILTERED_TEXT));
                theButtonText.setText(loc.getString(ResourceIds.StringRes.CUI_TIME_SLOT_FILTERED_BUTTON));
                theButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_OFFERS_LIST_CLICKED)
                                .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.ADJUST_PREFERENCES).send();
                        onAdjustFilters();
                    }
                });
                break;
            case 5:
                imView.setImageResource(ResourceIds.DrawableRes.list_driver_empty);
                theTitle.setText(loc.getString(ResourceIds.StringRes.CUI_TIME_SLOT_EMPTY_WITH_ACTIVE_TITLE_DRIVER));
                theText.setText(null);
                theButtonText.setText(loc.getString(ResourceIds.StringRes.CUI_TIME_SLOT_EMPTY_BUTTON));
                theButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_OFFERS_LIST_CLICKED)
                                .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.INVITE).send();
                        onInvite();
                    }
                });
                break;
            default:
                // The default case inflates the referral layout instead, pinned to the bottom and
                // filling the frame's height, and points the text and button variables at that
                // layout's views.
                lp.gravity = Gravity.BOTTOM;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                emptyView = inflater.inflate(ResourceIds.LayoutRes.time_slot_empty_referral, emptyFrame, false);
                theTitle = (TextView) emptyView.findViewById(ResourceIds.IdRes.timeSlotEmptyTitle);
                theText = (TextView) emptyView.findViewById(ResourceIds.IdRes.timeSlotEmptyText1);
                theButtonText = (TextView) emptyView.findViewById(ResourceIds.IdRes.timeSlotEmptyButtonText);
                theButton = emptyView.findViewById(ResourceIds.IdRes.timeSlotEmptyButton);

                imView.setImageResource(ResourceIds.DrawableRes.list_driver_empty);
                theTitle.setText(loc.getString(ResourceIds.StringRes.CUI_TIME_SLOT_EMPTY_TITLE));
                String amount = getAmountText();
                // getAmountText may return null, which selects the plain text. The amount is
                // passed twice because the format takes two string arguments.
                if (amount != null) {
                    theText.setText(loc.formatString(ResourceIds.StringRes.CUI_TIME_SLOT_EMPTY_TEXT_WITH_AMOUNT_PS_PS, amount, amount));
                } else {
                    theText.setText(loc.getString(ResourceIds.StringRes.CUI_TIME_SLOT_EMPTY_TEXT));
                }

                theButtonText.setText(loc.getString(ResourceIds.StringRes.CUI_TIME_SLOT_EMPTY_BUTTON));
                theButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_OFFERS_LIST_CLICKED)
                                .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.INVITE).send();
                        onInvite();
                    }
                });
                break;
        }
        emptyFrame.addView(emptyView, lp);
    }

    /**
     * Hooks that subclasses implement. The fragment calls them from taps, the overflow menu and
     * the empty panel, usually after sending an analytics event.
     */
    protected abstract void onOfferClicked(final CarpoolerView.CarpoolerInfo info);
    protected abstract void onSendToGroup(final List<OffersAdapter.OfferData> list);
    protected abstract void onShare();
    protected abstract void onScheduleClicked();
    protected abstract void onPreferencesOpened();
    protected abstract void onOffChanged();
    protected abstract boolean canSelectRider();
    protected abstract boolean canSelectDriver();
    protected abstract void onInvite();
    protected abstract boolean isShareable();
    protected abstract boolean isOptedIn();
    protected abstract void onSeenClicked();
    protected abstract void onAdjustFilters();
    protected abstract String getAmountText();

    @Override
    public void onMute() {
        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_OFFERS_LIST_CLICKED)
                .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.TOGGLE_OFF).send();
        if (isSelectionLocked()) return;
        if (mState != null && mState.role != 0) {
            mState.role = 0;
            onOffChanged();
        }
    }

    @Override
    public void onUnmute() {
        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_OFFERS_LIST_CLICKED)
                .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.UNMUTE).send();
        selectDriver();
    }

    @Override
    public void onEdit() {
        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_OFFERS_LIST_CLICKED)
                .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.PREFERENCES).send();
        onPreferencesOpened();
    }

    @Override
    public void onFilter() {
        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_OFFERS_LIST_CLICKED)
                .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.FILTERS).send();
        onAdjustFilters();
    }

    /**
     * Stores the state and redraws the header. Before the view exists, bindHeader returns at once
     * and onCreateView binds it later; a saved state restored there replaces the one set here.
     */
    public void setState(final TimeSlotState state) {
        mState = state;
        bindHeader(getView());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View v = inflater.inflate(ResourceIds.LayoutRes.time_slot_fragment, container, false);

        if (savedInstanceState != null) {
            // The key matches onSaveInstanceState. A bundle without it leaves mState null.
            mState = savedInstanceState.getParcelable(TimeSlotFragment.class.getName() + ".tsi");
        }

        mTopBar = v.findViewById(ResourceIds.IdRes.timeSlotTop);
        mSelectorLayout = mTopBar.findViewById(ResourceIds.IdRes.timeSlotTopSelectorLayout);
        mSelector = mTopBar.findViewById(ResourceIds.IdRes.timeSlotTopSelector);
        mSeenView = mTopBar.findViewById(ResourceIds.IdRes.timeSlotTopSeen);
        mRemainingView = mTopBar.findViewById(ResourceIds.IdRes.timeSlotTopRemaining);
        mCarpoolers = (CarpoolersContainer)mTopBar.findViewById(ResourceIds.IdRes.timeSlotTopCarpoolers);
        mCarpoolers.setOnImageClicked(new CarpoolersContainer.ImageClickListener() {
            @Override
            public void onImageClicked(final CarpoolerView.CarpoolerInfo cpi) {
                onOfferClicked(cpi);
            }
        });
        mSelectedView = mTopBar.findViewById(ResourceIds.IdRes.timeSlotTopSelected);
        mDriveButton = (ImageView)mTopBar.findViewById(ResourceIds.IdRes.timeSlotButDrive);
        mRideButton = (ImageView)mTopBar.findViewById(ResourceIds.IdRes.timeSlotButRide);
        mShareButton = (ImageView)v.findViewById(ResourceIds.IdRes.timeSlotTopShareBut);
        mShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_OFFERS_LIST_CLICKED)
                        .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.SHARE).send();
                onShare();
            }
        });

        // Tapping the header smooth-scrolls the list to the top; the scroll listener then expands
        // the header as the spacer comes back.
        mTopBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecycler != null) {
                    mRecycler.smoothScrollToPosition(0);
                }
            }
        });
        mTimeText = (TextView)v.findViewById(ResourceIds.IdRes.timeSlotTopTime);
        bindHeader(v);

        setupRecycler(v);
        waitForLayout(v);
        refreshCarpoolers();

        mDriveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_OFFERS_LIST_CLICKED)
                        .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.TOGGLE_DRIVE).send();
                selectDriver();
            }
        });
        mRideButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_OFFERS_LIST_CLICKED)
                        .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.TOGGLE_RIDE).send();
                selectRider();
            }
        });

        // One listener shared by the title, time, address line and long destination; each opens
        // the preferences through onEdit.
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                onEdit();

            }
        };

        View titleView = v.findViewById(ResourceIds.IdRes.timeSlotTopTitle);
        titleView.setOnClickListener(onClick);

        mTimeText.setOnClickListener(onClick);
        View addressesLine = v.findViewById(ResourceIds.IdRes.timeSlotTopAddressesLine1);
        addressesLine.setOnClickListener(onClick);

        View destinationLong = v.findViewById(ResourceIds.IdRes.timeSlotTopDestinationLong);
        destinationLong.setOnClickListener(onClick);

        int numSent = getOutgoingCount();
        if (numSent > 0) {
            updateSeenText(numSent);
        }

        ImageView scheduleButton = (ImageView)v.findViewById(ResourceIds.IdRes.timeSlotTopScheduleBut);
        scheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_OFFERS_LIST_CLICKED)
                        .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.WEEKLY_VIEW).send();
                onScheduleClicked();
            }
        });
        ImageView overflowButton = (ImageView)v.findViewById(ResourceIds.IdRes.timeSlotTopOverflowBut);
        overflowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_OFFERS_LIST_CLICKED)
                        .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.OVERFLOW).send();
                // The menu receives whether the slot is on, the sent count and whether a loader
                // mode is active, and it calls back into this fragment as its listener.
                TimeSlotOverflowMenu menu = new TimeSlotOverflowMenu(getActivity(), mState != null && mState.role != 0, getOutgoingCount(), emptyMode == 4 || emptyMode == 6, TimeSlotFragment.this);
                menu.show();
            }
        });

        ((TextView)titleView).setText(Localizer.get().getString(ResourceIds.StringRes.CUI_TIME_SLOT_TITLE_DRIVER));

        mBottomBar = v.findViewById(ResourceIds.IdRes.timeSlotBottom);
        View deselectBut = v.findViewById(ResourceIds.IdRes.timeSlotBottomDeselectBut);
        deselectBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_OFFERS_LIST_CLICKED)
                        .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.CANCEL_SEND_GROUP).send();
                adapter.clearSelection();
            }
        });
        mSendText = (TextView)v.findViewById(ResourceIds.IdRes.timeSlotBottomSendText);
        mSendButText = (TextView)v.findViewById(ResourceIds.IdRes.timeSlotBottomSendButText);
        mSendButText.setText(Localizer.get().getString(ResourceIds.StringRes.CARPOOL_TIMESLOT_SELECTED_ACTION_BUTTON_TEXT));
        mSendButton = (OvalButton) v.findViewById(ResourceIds.IdRes.timeSlotBottomSendBut);
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_OFFERS_LIST_CLICKED)
                        .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.SEND_TO_GROUP).send();
                onSendToGroup(adapter.getSelectedOffers());
            }
        });

        // setOnClickListener marks the bar clickable even with a null listener, so taps on the bar
        // are consumed and do not pass through.
        mBottomBar.setOnClickListener(null);

        Resources res = inflater.getContext().getResources();
        int white = res.getColor(ResourceIds.ColorRes.White);
        int normal = res.getColor(ResourceIds.ColorRes.BlueGrey);
        int pressed = res.getColor(ResourceIds.ColorRes.BlueGrey);
        DisplayUtils.applyButtonColors(mShareButton, white, pressed, normal);
        DisplayUtils.applyButtonColors(overflowButton, white, pressed, normal);
        DisplayUtils.applyButtonColors(scheduleButton, white, pressed, normal);
        DisplayUtils.applyButtonColors(titleView,white,pressed,normal);
        DisplayUtils.applyButtonColors(addressesLine,white,pressed,normal);
        DisplayUtils.applyButtonColors(destinationLong,white,pressed,normal);

        // Runs queued work only now, when every view field it might use has been assigned.
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tries the time tooltip on every start; the config counter decides whether it really
        // appears.
        showCheckTimeTip(getView());
    }

    /**
     * Moves the thumb 20 dp toward the rider side over 100 ms (positive in left-to-right layouts,
     * negative in right-to-left), swaps both icons and sets role 2. It does nothing if the slot is
     * locked, already rider, or canSelectRider() is false.
     */
    private void selectRider() {

        if (isSelectionLocked()) return;
        if (mState != null && mState.role != 2 && canSelectRider()) {
            int thumbOffset = android.support.v4.view.ViewCompat.getLayoutDirection(mSelector) == View.LAYOUT_DIRECTION_RTL ? -DisplayUtils.dpToPx(20) : DisplayUtils.dpToPx(20);
            mSelectedView.animate().translationX(thumbOffset).alpha(1).setDuration(100).setInterpolator(new AccelerateDecelerateInterpolator());
            mRideButton.setImageResource(ResourceIds.DrawableRes.role_switch_rider_on);
            mDriveButton.setImageResource(ResourceIds.DrawableRes.role_switch_driver_off);
            mState.role = 2;
        }
    }

    /**
     * Mirror of selectRider: the thumb goes 20 dp the other way and the role becomes 1. It does
     * nothing if the slot is locked, already driver, or canSelectDriver() is false.
     */
    private void selectDriver() {

        if (isSelectionLocked()) return;
        if (mState != null && mState.role != 1 && canSelectDriver()) {
            int thumbOffset = android.support.v4.view.ViewCompat.getLayoutDirection(mSelector) == View.LAYOUT_DIRECTION_RTL ? DisplayUtils.dpToPx(20) : -DisplayUtils.dpToPx(20);
            mSelectedView.animate().translationX(thumbOffset).alpha(1).setDuration(100).setInterpolator(new AccelerateDecelerateInterpolator());
            mRideButton.setImageResource(ResourceIds.DrawableRes.role_switch_rider_off);
            mDriveButton.setImageResource(ResourceIds.DrawableRes.role_switch_driver_on);
            mState.role = 1;
        }
    }

    /**
     * Builds the seen-row text from the sent count. Opted-in users see whether a single offer was
     * seen, or sent and seen counts for several; opted-out users see only the sent count.
     */
    private void updateSeenText(int numSent) {
        String label;
        if(isOptedIn()) {
            final int numSeen = getSeenCount();
            if (numSent == 1) {
                label = numSeen > 0 ? Localizer.get().getString(ResourceIds.StringRes.CARPOOL_SEEN_STATUS_OPT_IN_ONE_OFFER_SEEN) : Localizer.get().getString(ResourceIds.StringRes.CARPOOL_SEEN_STATUS_OPT_IN_ONE_OFFER_NOT_SEEN);
            } else {
                label = Localizer.get().formatString(ResourceIds.StringRes.CARPOOL_SEEN_STATUS_OPT_IN_MANY_OFFER_SEEN_PD_PD, numSent, numSeen);
            }
        }
        else{
            if(numSent == 1){
                label = Localizer.get().getString(ResourceIds.StringRes.CARPOOL_SEEN_STATUS_OPT_OUT_ONE_OFFER);
            }
            else{
                label = Localizer.get().formatString(ResourceIds.StringRes.CARPOOL_SEEN_STATUS_OPT_OUT_MANY_OFFERS_PD, numSent);
            }
        }

        TextView seeAll = (TextView)mTopBar.findViewById(ResourceIds.IdRes.timeSlotTopSeeAllText);
        String s = Localizer.get().getString(ResourceIds.StringRes.CARPOOL_SEEN_STATUS_SEE_ALL);
        // The localized label is wrapped in u tags and parsed by Html.fromHtml so it draws
        // underlined.
        seeAll.setText(Html.fromHtml(String.format(Locale.US, "<u>%s</u>", s)));

        TextView seenText = (TextView) mTopBar.findViewById(ResourceIds.IdRes.timeSlotTopSeenText);
        seenText.setText(label);
        // The listener is replaced on each call, so repeated updates still leave one handler.
        mSeenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_OFFERS_LIST_CLICKED)
                        .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.SENT_SEEN).send();
                onSeenClicked();
            }
        });
    }

    /**
     * Binds the adapter with a two-span vertical staggered grid and routes every scroll into
     * updateScrollState.
     */
    private void setupRecycler(View v) {
        mRecycler = (RecyclerView) v.findViewById(ResourceIds.IdRes.timeSlotRecycler);
        mRecycler.setAdapter(adapter);
        StaggeredGridLayoutManager lm = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecycler.setLayoutManager(lm);
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A user drag ends the 2 second suppression early, so the header follows the
                // finger again.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mScrolling = false;
                }
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateScrollState();
            }
        });
    }

    /**
     * Reused buffer for the first visible position in each of the two spans.
     */
    int[] firstPos = {0,0};

    /**
     * Turns list scroll into a header offset. While position 0 is first in either span and is the
     * Space spacer, minus its top is the scroll distance. Once it has left, an expanded header is
     * sent the full range so it collapses. With no offers, the header is held open.
     */
    private void updateScrollState() {
        if (getView() == null) return;
        if(adapter != null && adapter.hasOffers()){
            StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager)mRecycler.getLayoutManager();
            lm.findFirstVisibleItemPositions(firstPos);
            if(firstPos[0] == 0 || firstPos[1] == 0){
                View spacer = lm.findViewByPosition(0);
                if (spacer != null && spacer instanceof Space){
                    updateTopFade(-spacer.getTop());
                }
            }
            else if(mTopFull) {
                updateTopFade(mScrollRange);
            }
        }else{
            updateTopFade(0);
        }
    }

    /**
     * Slides and fades the header for a scroll distance. At or past range it collapses once to the
     * last row; below range it expands again if needed and applies proportional offsets and alpha.
     */
    void updateTopFade(int scroll) {
        if (mScrollRange == 0 || mRemainingHeight == 0 || mScrolling) return;
        // Worked example: mScrollRange 200 and mRemainingHeight 50 give range 150, so the header
        // collapses once the scroll reaches 150 px.
        int range = mScrollRange - mRemainingHeight;
        if (scroll >= range) {
            // The check on mTopFull makes the collapse happen once, even though every later scroll
            // event also lands here.
            if (mTopFull) {
                mTopFull = false;

                mSelectorLayout.setVisibility(View.GONE);
                mSeenView.setVisibility(View.GONE);
                mCarpoolers.setVisibility(View.GONE);

                // Translations go back to 0 because the hidden rows no longer take space, so the
                // bar sits at its plain layout position.
                mTopBar.setTranslationY(0);
                mRemainingView.setTranslationY(0);
            }
            return;
        }

        if (!mTopFull) {
            mTopFull = true;
            showTop();
        }

        // Guards the divisions below for a header no taller than its last row.
        if (range == 0) return;

        // With scroll 50 and range 150: 1 - 100/150, about 0.33. The factor of 2 makes the rows
        // fully transparent at half the range, here 75 px.
        float topAlpha = 1.0f - (float) (scroll * 2) / range;

        // Integer math truncates. With mRemainingOffset 90 and scroll 50: 90 * 50 / 150 = 30.
        int remainingShift = (mRemainingOffset * scroll) / range;

        mTopBar.setTranslationY(-scroll);
        // This counters most of the top bar's -scroll shift, so the remaining row moves up by only
        // remainingShift. With the numbers above, the bar moves -50 and the row gets +20, for a net
        // of -30.
        mRemainingView.setTranslationY(scroll - remainingShift);

        mSelectorLayout.setAlpha(topAlpha);
        // The seen row is faded only when it is in use.
        if (getOutgoingCount() > 0) {
            mSeenView.setAlpha(topAlpha);
        }
        mCarpoolers.setAlpha(topAlpha);
    }

    /**
     * Makes the expanded-header rows visible again: the seen row only when offers were sent (and
     * its text is refreshed), and the avatar row only when it has offers. Callers set mTopFull and
     * alpha themselves.
     */
    private void showTop() {
        mSelectorLayout.setVisibility(View.VISIBLE);
        if (getOutgoingCount() > 0) {
            mSeenView.setVisibility(View.VISIBLE);
            updateSeenText(getOutgoingCount());
        }
        if (!mCarpoolers.isOffersEmpty()) {
            mCarpoolers.setVisibility(View.VISIBLE);
            scrollCarpoolersToEnd();
        }
    }

    /**
     * Shows the header from fully slid up back to rest. Example: mScrollRange 200 and range 150
     * with offset 90 give a shift of 200 * 90 / 150 = 120. The bar then starts at -200 and the
     * last row at +80, and both animate to 0.
     */
    void animateTopIn() {
        if (mScrollRange == 0 || mRemainingHeight == 0) return;

        if(!mTopFull){

            mTopFull = true;
            showTop();

            int range = mScrollRange - mRemainingHeight;
            int remainingShift = range != 0 ? (mScrollRange * mRemainingOffset) / range : 0;

            mTopBar.setTranslationY(-mScrollRange);
            mRemainingView.setTranslationY(mScrollRange - remainingShift);

            mSelectorLayout.setAlpha(0.0f);
            mSeenView.setAlpha(0.0f);
            mCarpoolers.setAlpha(0.0f);
        }
        // These animations also run when the header was already expanded, bringing any partial
        // offset or fade back to rest.
        mTopBar.animate().translationY(0).alpha(1.0f);
        mRemainingView.animate().translationY(0).alpha(1.0f);

        mSelectorLayout.animate().translationY(0).alpha(1.0f);
        mSeenView.animate().translationY(0).alpha(1.0f);
        mCarpoolers.animate().translationY(0).alpha(1.0f);
    }

    /**
     * Fills the header from mState. It does nothing without a view or a state, so it is safe to
     * call from setState before onCreateView.
     */
    public void bindHeader(final View v) {
        if (v == null) return;
        if (mState == null) return;

        if (mState.startTime == 0 || mState.endTime == 0) {
            mTimeText.setText("");

        } else {
            final String startTimeString = DisplayUtils.formatTime(v.getContext(), mState.startTime);
            final String endTimeString = DisplayUtils.formatTime(v.getContext(), mState.endTime);
            final String startDateString = DisplayUtils.formatDate(mState.startTime);
            // Produces the date, then "start - end", in the default locale.
            String timeString = String.format(Locale.getDefault(), "%s, %s - %s", startDateString, startTimeString, endTimeString);
            mTimeText.setText(timeString);
        }

        TextView tv = (TextView)v.findViewById(ResourceIds.IdRes.timeSlotTopOrigin);
        setLocationText(tv, mState.originType, mState.originName);
        setFillWeight(tv, mState.originType);

        tv = (TextView)v.findViewById(ResourceIds.IdRes.timeSlotTopDest);
        View vAlt = v.findViewById(ResourceIds.IdRes.timeSlotTopDestinationLong);
        // Neither end is home or work: use the long destination line
        if (mState.destType == 0 && mState.originType == 0) {
            tv.setVisibility(View.GONE);
            vAlt.setVisibility(View.VISIBLE);
            setLocationText((TextView)vAlt, mState.destType, mState.destName);
        } else {
            tv.setVisibility(View.VISIBLE);
            vAlt.setVisibility(View.GONE);
            setLocationText(tv, mState.destType, mState.destName);
            setFillWeight(tv, mState.destType);
        }

        ImageView scheduleButton = (ImageView)v.findViewById(ResourceIds.IdRes.timeSlotTopScheduleBut);
        scheduleButton.setImageResource(ResourceIds.DrawableRes.schedule);

        // Stops any running thumb slide so updateRoleSwitch places the thumb directly.
        mSelectedView.clearAnimation();
        // The thumb is placed only once mSelector is attached; before that, placement waits for
        // the next global layout.
        if (android.support.v4.view.ViewCompat.isAttachedToWindow(mSelector)) {
            updateRoleSwitch(v.getContext());
        } else {
            mSelector.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                @SuppressWarnings("deprecation")
                public void onGlobalLayout() {
                    mCarpoolers.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    updateRoleSwitch(v.getContext());
                }
            });
        }

        // Share is offered only when the subclass allows it and the slot is not off.
        if(isShareable() && mState.role != 0) {
            mShareButton.setVisibility(View.VISIBLE);
        }else {
            mShareButton.setVisibility(View.GONE);
        }
    }

    /**
     * A custom place (type 0) takes weight 1 and width 0 to fill the remaining space; home and
     * work wrap their short labels.
     */
    private void setFillWeight(TextView tv, int type) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)tv.getLayoutParams();
        if (type == 0) {
            params.weight = 1.0f;
            params.width = 0;
        } else {
            params.weight = 0.0f;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        tv.setLayoutParams(params);
    }

    private void setLocationText(TextView tv, int type, String name) {
        if (type == 1) {
            tv.setText(Localizer.get().getString(ResourceIds.StringRes.NAVLIST_HOME));
        } else if (type == 2) {
            tv.setText(Localizer.get().getString(ResourceIds.StringRes.NAVLIST_WORK));
        } else {
            tv.setText(name);
        }
    }

    /**
     * Places the thumb without animation. Role 2 puts it at +20 dp times direction; any other
     * role, including off, shows driver at -20 dp. In right-to-left layouts direction is -1, which
     * flips both signs.
     */
    private void updateRoleSwitch(Context context) {
        Resources res = context.getResources();
        int defaultColor = res.getColor(ResourceIds.ColorRes.WinterBlue500);
        int color = resolveAccentColor(context);
        int direction = android.support.v4.view.ViewCompat.getLayoutDirection(mSelector) == View.LAYOUT_DIRECTION_RTL ? -1 : 1;
        boolean isRide = mState != null && (mState.role != 0) && mState.role == 2;
        if (isRide) {
            mSelectedView.setAlpha(1);
            mSelectedView.setTranslationX(direction * DisplayUtils.dpToPx(20));
            mRideButton.setImageResource(ResourceIds.DrawableRes.role_switch_rider_on);
            mDriveButton.setImageResource(ResourceIds.DrawableRes.role_switch_driver_off);
        } else {
            mSelectedView.setAlpha(1);
            mSelectedView.setTranslationX(direction * -DisplayUtils.dpToPx(20));
            mRideButton.setImageResource(ResourceIds.DrawableRes.role_switch_rider_off);
            mDriveButton.setImageResource(ResourceIds.DrawableRes.role_switch_driver_on);
        }
    }

    /**
     * Resolves the theme attribute, following references, and returns its raw data, which is the
     * color value when the attribute holds a color.
     */
    private int resolveAccentColor(Context context) {
        TypedValue out = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(ResourceIds.AttrRes.roleTextColor500, out, true);
        return out.data;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mState != null) {
            // Saved only when there is a state, under the key that onCreateView reads.
            outState.putParcelable(TimeSlotFragment.class.getName() + ".tsi", mState);
        }
    }

    /**
     * Rebuilds the avatar row from mCarpoolerItems. Then it decides from the old and new avatar
     * counts whether the header must be measured again.
     */
    private void refreshCarpoolers() {
        if (mCarpoolers != null) {
            // Captured before clearOffers: whether the row was empty, and how many avatars it had.
            boolean leaveMinimized = mCarpoolers.isOffersEmpty();
            int oldCount = mCarpoolers.getOfferCount();
            mCarpoolers.clearOffers();
            mCarpoolers.showCarpoolers(mCarpoolerItems, UiAnalytics.UiElement.LIST);
            scrollCarpoolersToEnd();

            // Visibility changes only while expanded, because a collapsed header keeps these rows
            // hidden.
            if (mTopFull) {
                mCarpoolers.setVisibility(mCarpoolerItems.size() > 0 ? View.VISIBLE : View.GONE);

                if (getOutgoingCount() > 0) {
                    mSeenView.setVisibility(View.VISIBLE);
                    updateSeenText(getOutgoingCount());
                } else {
                    mSeenView.setVisibility(View.GONE);
                }
            }
            // Without a view there is no layout to redo, so the reset below is skipped.
            if (getView() == null) return;

            // Avatars arriving into an empty row animate the header in and hold off scroll-driven
            // fades for 2 seconds.
            if (mCarpoolerItems.size() > 0 && leaveMinimized) {
                mScrolling = true;

                resetTop();
                mCarpoolers.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mScrolling = false;
                    }
                }, 2000);
            } else if ((mCarpoolerItems.size() == 0 && !leaveMinimized)
                    || (mCarpoolerItems.size() <= 1 && oldCount > 1)
                    || (mCarpoolerItems.size() > 1 && oldCount <= 1)) {
                // Also re-measures when the row becomes empty or the count crosses between at most
                // 1 and more than 1; for example, 1 to 3 matches the last condition.
                resetTop();
            }
        }
    }

    /**
     * Only in right-to-left layouts and while visible: after the next layout, scrolls the row to
     * its internal width so the end of the row shows.
     */
    private void scrollCarpoolersToEnd() {
        if (mCarpoolers != null && mCarpoolers.getVisibility() == View.VISIBLE && android.support.v4.view.ViewCompat.getLayoutDirection(mCarpoolers) == View.LAYOUT_DIRECTION_RTL) {
            mCarpoolers.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                @SuppressWarnings("deprecation")
                public void onGlobalLayout() {
                    mCarpoolers.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    mCarpoolers.scrollTo(mCarpoolers.getInternalWidth(), 0);
                }
            });
        }
    }

    /**
     * Restarts header measurement. animateTopIn runs before mScrollRange is zeroed, because it
     * returns early on a zero range.
     */
    private void resetTop() {
        View fragmentView = getView();
        if (fragmentView == null) return;
        if (mScrolling) {
            animateTopIn();
        }
        mScrollRange = 0;
        mTopFull = true;

        // Drops the old leading spacer so waitForLayout adds one sized to the new measurement.
        if (adapter != null && !adapter.items.isEmpty() && adapter.items.get(0).getViewType() == 4) {
            adapter.items.remove(0);
        }
        showTop();
        waitForLayout(fragmentView);
    }

    public void addCarpoolers(List<CarpoolerView.CarpoolerInfo> carpoolers) {
        mCarpoolerItems.addAll(carpoolers);
        refreshCarpoolers();
    }

    /**
     * Stores the mode. The panel is redrawn at once only while it is shown; otherwise the next
     * waitForLayout uses the new mode.
     */
    public void setEmptyState(int mode, int subtype) {
        emptyMode = mode;
        emptySubtype = subtype;

        View v = getView();
        if (v != null && mShowEmpty) {
            ViewGroup emptyFrame = (ViewGroup)v.findViewById(ResourceIds.IdRes.timeSlotEmptyFrame);
            emptyFrame.removeAllViews();
            showEmptyState(emptyFrame);
        }
    }

    public void clearCarpoolers() {
        mCarpoolerItems.clear();
        refreshCarpoolers();
    }

    /**
     * Reads the header sizes after layout. Subtracting the corner size keeps that strip out of the
     * scroll range. It returns early, leaving the fields unchanged, when the fragment has no
     * activity.
     */
    private void measureLayout(View v) {
        if(getActivity() == null) return;
        int corner = getResources().getDimensionPixelSize(ResourceIds.DimenIds.timeSlotFragmentCornerSize);
        mScrollRange = mTopBar.getMeasuredHeight() - corner;
        mRemainingHeight = mRemainingView.getMeasuredHeight();
        mRemainingOffset = mRemainingView.getTop() - corner;
        if(adapter != null)adapter.setFilterCount(mTopBar.getMeasuredWidth());
    }

    protected UserTooltipView checkTimeTip = null;
    protected UserTooltipView offerTip = null;

    private boolean checkTipShowing = false;
    private boolean offerTipShowing = false;

    /**
     * Shows the time tooltip while the stored count is below the configured limit and adds 1 to
     * the count for each tooltip created. For example, a limit of 3 and a count of 0 show it on
     * the next three starts.
     */
    void showCheckTimeTip(final View v) {
        Localizer loc = Localizer.get();
        int shown = (int)loc.getConfigValue(ConfigKeys.IntConfigKey.CONFIG_VALUE_CARPOOL_CHECK_TIME_TIP_TIMES_SHOWN);
        int toShow = (int)loc.getConfigValue(ConfigKeys.IntConfigKey.CONFIG_VALUE_CARPOOL_CHECK_TIME_TIP_TIMES_TO_SHOW);
        if (shown < toShow) {
            loc.log("showTimeTooltip: Showing: shown=" + shown + "; max=" + toShow);
            checkTimeTip = UserTooltipView.showForView(getActivity(), mTimeText, 0, -10,
                    loc.getString(ResourceIds.StringRes.CARPOOL_TOOLTIP_TIMESLOT_CHECK_TIME),
                    0, "CHECK_TIMES_TOOLTIP", false);

            if (checkTimeTip != null) {
                checkTimeTip.hideCloseButton();

                UserTooltipView.reposition(checkTimeTip, getActivity(), mTimeText, -10, false);
                checkTimeTip.requestLayout();

                checkTipShowing = true;
                loc.setConfigValue(ConfigKeys.IntConfigKey.CONFIG_VALUE_CARPOOL_CHECK_TIME_TIP_TIMES_SHOWN, shown + 1);

                checkTimeTip.setOnClose(new Runnable() {
                    @Override
                    public void run() {
                        checkTipShowing = false;
                    }
                });
            } else {
                // tooltip could not be created yet, retry later
                loc.log("showTimeTooltip: failed to create tip, retrying");
                // Retries every 500 ms, with no limit, while creation returns null.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showCheckTimeTip(v);
                    }
                }, 500);
            }
        } else {
            loc.log("showTimeTooltip: Not shown because shown=" + shown + "; max=" + toShow);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideCheckTimeTip();
        hideOfferTip();
    }

    /**
     * Dismisses any existing tip and returns whether it was showing, as tracked by the flag that
     * the tip's close callback also clears.
     */
    public boolean hideCheckTimeTip() {
        boolean out = false;
        if (checkTimeTip != null) {
            checkTimeTip.dismiss();
            out = checkTipShowing;
            checkTipShowing = false;
        }
        return out;
    }

    public boolean hideOfferTip() {
        boolean out = false;
        if (offerTip != null) {
            offerTip.dismiss();
            out = offerTipShowing;
            offerTipShowing = false;
        }
        return out;
    }

    @Override
    public boolean hasChanges() {
        // A visible tip counts as a change, and checking hides it. Because || short-circuits, when
        // the time tip was showing the offer tip is not touched.
        return hideCheckTimeTip() || hideOfferTip();
    }

    @Override
    public void discardChanges() {
        hideCheckTimeTip();
        hideOfferTip();
    }

    /**
     * Shows the offer tip at most once per process. It requires a view, numSent at most 1, an
     * outgoing count that is nonzero and at most 1, offers in the adapter and an expanded header;
     * the config counter caps it further.
     */
    public void showOfferTip(final View v, final int numSent) {
        Localizer loc = Localizer.get();
        loc.log("showOfferTip: called");

        if (!mOfferTipShownAlready && v != null && numSent <= 1
                && getOutgoingCount() != 0 && getOutgoingCount() <= 1
                && adapter != null && (adapter.hasOffers())
                && mTopFull) {
            loc.log("showOfferTip: Shown because conditions are right: mOfferTipShownAlready=" + mOfferTipShownAlready + "; view " + (v == null ? "null" : "not null") + "; numSent=" + numSent + "; getOutgoingOffersCount=" + getOutgoingCount() + "; oa=" + (adapter == null ? "null" : adapter.hasOffers()) + "; mTopFull=" + mTopFull);
            // Anchored to the avatar row's first placeholder. Without one it logs and stops, with
            // no retry.
            View target = mCarpoolers.getFirstPlaceHolderView();
            if (target == null) {
                loc.logError("showOfferTip: Failed to retrieve view for first place holder");
                return;
            }

            int shown = (int)loc.getConfigValue(ConfigKeys.IntConfigKey.CONFIG_VALUE_CARPOOL_OFFER_MORE_TIP_TIMES_SHOWN);
            int toShow = (int)loc.getConfigValue(ConfigKeys.IntConfigKey.CONFIG_VALUE_CARPOOL_OFFER_MORE_TIP_TIMES_TO_SHOW);
            if (shown < toShow) {
                loc.log("showOfferTip: Showing: shown=" + shown + "; max=" + toShow);

                offerTip = UserTooltipView.showForView(getActivity(), target, 0, -50,
                        loc.getString(ResourceIds.StringRes.CARPOOL_TOOLTIP_TIMESLOT_OFFER_MORE),
                        0, "OFFER_MORE_TOOLTIP", false);

                if (offerTip != null) {
                    loc.log("showOfferTip: tip created");
                    offerTip.hideCloseButton();

                    UserTooltipView.reposition(offerTip, getActivity(), target, -50, false);
                    offerTip.requestLayout();

                    offerTipShowing = true;
                    // Set only after the tip is created, so failed attempts can still retry.
                    mOfferTipShownAlready = true;
                    loc.setConfigValue(ConfigKeys.IntConfigKey.CONFIG_VALUE_CARPOOL_OFFER_MORE_TIP_TIMES_SHOWN, shown + 1);

                    offerTip.setOnClose(new Runnable() {
                        @Override
                        public void run() {
                            offerTipShowing = false;
                        }
                    });
                } else {
                    // tooltip could not be created yet, retry later
                    loc.log("showOfferTip: No tooltip object, posting delayed");
                    // The retry calls the whole method again, so every condition and the counter
                    // are checked anew.
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showOfferTip(v, numSent);
                        }
                    }, 500);
                }
            } else {
                loc.log("showOfferTip: Not shown because shown=" + shown + "; max=" + toShow);
            }
        } else {
            loc.log("showOfferTip: Not shown because conditions not right: mOfferTipShownAlready=" +
                    mOfferTipShownAlready + "; view " + (v == null ? "null" : "not null") + "; numSent=" +
                    numSent + "; getOutgoingOffersCount=" + getOutgoingCount() + "; oa=" +
                    (adapter == null ? "null" : adapter.hasOffers()) + "; mTopFull=" + mTopFull);
        }
    }
}
