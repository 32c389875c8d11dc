/*
 * A car-screen popup that previews an address: it inflates a layout holding five PreviewSection
 * blocks stacked in one container, keeps only blocks that report content, and pages between them
 * with up and down arrows by translating the container. Address data comes in through
 * setAddressItem or loadVenue, and native replies arrive on the WidgetHandler as
 * UH_SEARCH_ADD_RESULT or UH_ETA messages that refresh the sections. Tapping the bottom bar stops
 * the current navigation, asks for fresh venue data and navigates once it arrives. show and hide
 * fade the widget and notify the PreviewWidgetListener, which also receives the post and confirm
 * requests relayed from the sections.
 */
package com.jallador.android_auto.address_preview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Outline;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallador.Logger;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.analytics.AnalyticsHelper;
import com.jallador.navigate.AddressItem;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.navigate.NavEndReasons;
import com.jallador.navigate.NavigateCallback;
import com.jallador.navigate.NavigateNativeManager;
import com.jallador.sharedui.animation.ViewAnimations;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class WazePreviewWidget extends FrameLayout implements PreviewSection.PreviewSectionListener {

    /**
     * Set by setForceNightMode; while true, applyTheme leaves the arrow icons alone so the night
     * icons are not replaced by the day ones.
     */
    private boolean nightMode;

    public interface PreviewWidgetListener {
        void onShown();
        void onHidden();
        boolean isSearchActive();
        void postRunnable(Runnable r);
        void confirmAction(Runnable action);
    }
    private PreviewWidgetListener listener;

    private AddressItem addressItem;

    /**
     * Decides in show whether a search ads event with venue details is logged or only the ads
     * context is set.
     */
    private boolean fromSearch;
    private WidgetHandler handler = new WidgetHandler();
    private PreviewSection[] sections;
    /**
     * The block currently scrolled to the top of the viewport; setAddressItem resets it to the
     * first block and refreshArrows moves it to the first visible block when it is hidden.
     */
    private PreviewSection currentSection;
    /**
     * Rebuilt by refreshArrows from sections in array order, keeping only VISIBLE blocks;
     * scrollSection pages by index into this list.
     */
    private List<PreviewSection> visibleSections;
    private LinearLayout contentContainer;
    private ViewGroup bottomContainer;
    private ViewGroup scroller;
    private ImageView upButton, downButton, closeButton;
    private TextView goLabel;
    /**
     * Guards against overlapping animations: arrow taps are ignored while true, and only
     * scrollDoneCallback clears it.
     */
    private boolean scrolling;
    /**
     * Set by setAddressItem so the next posted updateContent recomputes section visibility once
     * for the new address.
     */
    private boolean pendingRefresh;
    /**
     * Set by loadVenue so the next accepted search result opens the widget instead of merging into
     * the shown address.
     */
    private boolean awaitingSearch;
    /**
     * Created anew on each bottom-bar tap and unregistered by itself when its result arrives.
     */
    private Handler searchHandler;

    /**
     * The two shorter constructors chain here, so initView runs for every construction path.
     */
    public WazePreviewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public WazePreviewWidget(Context context) {
        this(context, null);
    }

    public WazePreviewWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        // Inflated without a parent and attached later through addView, after the click listeners
        // and backgrounds are set.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.car_preview_layout, null);
        scroller = rootView.findViewById(R.id.scrollerContainer);
        upButton = rootView.findViewById(R.id.btnUp);
        downButton = rootView.findViewById(R.id.btnDown);
        contentContainer = rootView.findViewById(R.id.previewContentContainer);
        bottomContainer = rootView.findViewById(R.id.previewBottomContainer);
        goLabel = rootView.findViewById(R.id.lblGo);
        closeButton = rootView.findViewById(R.id.btnClosePreviewWidget);
        // The array order is the top-to-bottom paging order, and its first entry is the default
        // current section.
        sections = new PreviewSection[] {
                (PreviewSection) rootView.findViewById(R.id.previewMainContent),
                (PreviewSection) rootView.findViewById(R.id.previewGasContent),
                (PreviewSection) rootView.findViewById(R.id.previewPhoneContent),
                (PreviewSection) rootView.findViewById(R.id.previewHoursContent),
                (PreviewSection) rootView.findViewById(R.id.previewServicesContent)
        };
        currentSection = sections[0];
        // Every section reports to this widget, which relays postRunnable and confirmDangerZone to
        // its own listener.
        for (PreviewSection s : sections) {
            s.setListener(this);
        }
        visibleSections = new ArrayList<>();
        upButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollSection(false);
            }
        });
        downButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollSection(true);
            }
        });
        bottomContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any running navigation is ended with the new-destination reason before the new
                // route is requested.
                NavigateNativeManager.instance().stopNavigationReason(NavEndReasons.NAV_END_REASON_NEW_DEST);

                // The search ads context is only set when the venue carries a non-empty context
                // string.
                if (addressItem.venueData != null && !TextUtils.isEmpty(addressItem.venueData.context)) {
                    AnalyticsHelper.initSearchAdsContext("ADS_POPUP_NAVIGATE", -1, -1, 0, true, "", "", addressItem.VanueID, addressItem.venueData.context);
                }
                AnalyticsHelper.initNavigationAdsContext();
                AnalyticsHelper.setAdsContext("ADS_POPUP_NAVIGATE");

                // Add a one-time handler for search results to ensure we use the latest address
                searchHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Other message codes are ignored and the handler stays registered until a
                        // search result arrives.
                        if (msg.what == DriveToNativeManager.UH_SEARCH_ADD_RESULT) {
                            AddressItem result = msg.getData().getParcelable("address_item");
                            // Unregistering first makes this handler act on a single result.
                            DriveToNativeManager.getInstance().unsetUpdateHandler(DriveToNativeManager.UH_SEARCH_ADD_RESULT, searchHandler);
                            if (result != null) {
                                // Make sure the two items' VanueID matches before using
                                if (result.venueData != null &&
                                        addressItem.VanueID.equals(result.VanueID)) {
                                    addressItem = result;
                                }
                            }
                            // Navigate to the venue once we get the venue data back
                            DriveToNativeManager.getInstance().navigate(addressItem, new NavigateCallback() {
                                @Override
                                public void navigateCallback(int i) {
                                    // The navigation ads context is reset again only when the
                                    // callback reports 0.
                                    if (i == 0) {
                                        AnalyticsHelper.initNavigationAdsContext();
                                    }
                                }
                            }, false, true);
                        }
                    }
                };

                // Send a request to update venue data and return with a UH_SEARCH_ADD_RESULT
                DriveToNativeManager.getInstance().setUpdateHandler(DriveToNativeManager.UH_SEARCH_ADD_RESULT, searchHandler);
                // The venue context is sent when venue data exists and an empty string otherwise;
                // the reply reaches searchHandler above.
                NativeManager.getInstance().AutoCompletePlaceClicked(null, addressItem.VanueID, null, null, addressItem.venueData == null ? "" : addressItem.venueData.context, false, null, false, 0, null, null);

                // The widget fades out right away; navigation happens later, when the handler
                // receives the result.
                hide();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rootView.findViewById(R.id.mainContainer).setOutlineProvider(new ViewOutlineProvider() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void getOutline(View view, Outline outline) {
                    // The radius is read on every outline request and the rounded rectangle spans
                    // the view's measured size.
                    float radius = DisplayUtils.getDimension(R.dimen.car_widget_corner_radius);
                    outline.setRoundRect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight(), radius);
                }
            });
        }

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int rippleColor = getResources().getColor(R.color.CarRotaryHighlightLight);
            // A ripple with no content and no mask draws only the press highlight over the button.
            closeButton.setBackground(new RippleDrawable(ColorStateList.valueOf(rippleColor), null, null));
            upButton.setBackground(new RippleDrawable(ColorStateList.valueOf(rippleColor), null, null));
            downButton.setBackground(new RippleDrawable(ColorStateList.valueOf(rippleColor), null, null));
            // The bottom bar's ripple wraps its normal background drawable so both show.
            bottomContainer.setBackground(new RippleDrawable(ColorStateList.valueOf(rippleColor), getResources().getDrawable(R.drawable.car_preview_bottom_bg), null) );
        }
        addView(rootView);

        // Prevent button clicks behind the content
        rootView.findViewById(R.id.contentContainer).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consume the click event and do nothing.
                return;
            }
        });

        // Close the preview if a click event happens outside of the preview window
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    public void applyTheme() {
        // Clearing to 0 first matters because setBackgroundResource returns early when given the
        // resource id already set, so the drawable would not be reloaded for the new theme.
        scroller.setBackgroundResource(0);
        scroller.setBackgroundResource(R.drawable.car_preview_scroller_bg);
        // In night mode the night arrow icons set by setForceNightMode are kept.
        if(!nightMode) {
            upButton.setImageResource(R.drawable.car_scroll_up);
            downButton.setImageResource(R.drawable.car_scroll_down);
        }
        findViewById(R.id.previewSeparator).setBackgroundColor(getResources().getColor(R.color.CarSeparatorColor));
        findViewById(R.id.previewSeparator2).setBackgroundColor(getResources().getColor(R.color.CarNightOnlySeparator));
        findViewById(R.id.previewTopContainer).setBackgroundResource(0);
        findViewById(R.id.previewBottomContainer).setBackgroundResource(0);
        findViewById(R.id.previewTopContainer).setBackgroundResource(R.drawable.car_preview_top_bg);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int rippleColor = getResources().getColor(R.color.CarRotaryHighlightLight);
            findViewById(R.id.previewBottomContainer).setBackground(new RippleDrawable(ColorStateList.valueOf(rippleColor), getResources().getDrawable(R.drawable.car_preview_bottom_bg), null) );
        }

        // Each section then refreshes its own theme-dependent views.
        for (PreviewSection s : sections) {
            s.onThemeChanged();
        }

    }

    public void setIsFromSearch(boolean isFromSearch) {
        fromSearch = isFromSearch;
    }

    public void setForceNightMode(final boolean isNightMode){
        nightMode = isNightMode;
        // The icon swap is posted to the view's queue and uses the captured argument, not the
        // field.
        post(new Runnable() {
            @Override
            public void run() {
                upButton.setImageResource(isNightMode ? R.drawable.car_scroll_up_night : R.drawable.car_scroll_up);
                downButton.setImageResource(isNightMode ? R.drawable.car_scroll_down_night : R.drawable.car_scroll_down);
                closeButton.setImageResource(isNightMode ? R.drawable.x_white_eta_bubble : R.drawable.white_screen_x_button);
            }
        });
    }

    public void setListener(PreviewWidgetListener listener) {
        this.listener = listener;
    }

    public void hide() {
        // The widget becomes GONE and onHidden fires only after the fade to 0 ends.
        ViewAnimations.defaultAnimate(this).alpha(0).setListener(ViewAnimations.runOnEnd(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
                if (listener != null) {
                    listener.onHidden();
                }
            }
        }));
    }

    @Override
    public void postRunnable(Runnable r) {
        if (listener != null) {
            listener.postRunnable(r);
        }
    }

    @Override
    public void confirmDangerZone(Runnable action) {
        if (listener != null) {
            listener.confirmAction(action);
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
        // Alpha starts at 0 so the widget fades in; setListener(null) clears the end callback that
        // hide may have left on the animator, so finishing this fade does not hide the widget.
        setAlpha(0);
        ViewAnimations.defaultAnimate(this).alpha(1).setListener(null);
        // Focus moves to the navigate bar so a rotary press selects it.
        bottomContainer.requestFocus();

        AnalyticsHelper.addRefAdsContext();
        // Only previews opened from search with venue data log the detailed ads event.
        if (fromSearch && addressItem != null && addressItem.venueData != null){
            AnalyticsHelper.logAdsSearchEvent("ADS_PREVIEW_SHOWN", "ADS_LINE_SEARCH_INFO", -1, -1, 0, true, "", "", addressItem.VanueID, addressItem.venueData.context);
        } else{
            AnalyticsHelper.setAdsContext("ADS_PREVIEW_SHOWN");
        }
        if (listener != null) {
            listener.onShown();
        }

    }

    /**
     * The item must be non-null; the scroll position is reset to the first section before
     * refreshArrows runs.
     */
    public void setAddressItem(AddressItem item) {
        addressItem = item;
        pendingRefresh = true;
        contentContainer.setTranslationY(0);
        currentSection = sections[0];
        refreshArrows();

        // Request extended place information when the venue data is missing
        if (addressItem.venueData == null ||
                TextUtils.isEmpty(addressItem.venueData.context)) {
            // The reply comes back through handleCustomMessage and, when no search is pending, is
            // merged into the shown address.
            DriveToNativeManager.getInstance().setUpdateHandler(DriveToNativeManager.UH_SEARCH_ADD_RESULT, handler);
            // Get the extended place information
            NativeManager.getInstance().venueGet(addressItem.VanueID, 1);
        }
        // updateContent is posted, so sections receive the new address after this method returns.
        updateContent();
    }

    public void loadVenue(String venueId, String venueContext) {
        awaitingSearch = true;
        // Clearing the address lets the handler skip the VanueID match check and treat the next
        // result as the search answer.
        addressItem = null;
        // Listen for the search result when the venue data comes back
        DriveToNativeManager.getInstance().setUpdateHandler(DriveToNativeManager.UH_SEARCH_ADD_RESULT, handler);
        NativeManager.getInstance().AutoCompletePlaceClicked(null, venueId, null, null, venueContext, false, null, false, 0, null, null);
    }

    private void updateContent() {
        // Posted, so pendingRefresh and addressItem are read when the runnable runs, not when it
        // is queued.
        post(new Runnable() {
            @Override
            public void run() {
                // Figure out which sections have content, and show only those.
                if (pendingRefresh) {
                    for (PreviewSection s : sections) {
                        // hasContent is asked before the new address is passed in the loop below;
                        // a section whose content changes after binding reports it through
                        // onSectionVisibilityChanged.
                        s.setVisibility(s.hasContent() ? View.VISIBLE : View.GONE);
                        s.setIsCurrentlyVisible(false);
                    }
                    currentSection.setIsCurrentlyVisible(true);
                    pendingRefresh = false;
                }

                // Pass new address to all sections
                for (PreviewSection s : sections) {
                    // Passing null, as after loadVenue, leaves each section's previous binding
                    // unchanged.
                    s.setAddressItem(addressItem);
                }

                // The label text is reloaded from DisplayStrings and upper-cased on every update.
                goLabel.setText(DisplayStrings.displayString(407).toUpperCase());
                refreshArrows();
            }
        });
    }

    /**
     * With visible sections main, phone and hours and phone current at index 1, a down tap makes
     * hours current and translates the container by minus its top; at either end the current
     * section stays the same but the animation still runs.
     */
    private void scrollSection(boolean down) {
        if (!scrolling) {
            scrolling = true;
            int currentIdx = visibleSections.indexOf(currentSection);
            currentSection.setIsCurrentlyVisible(false);

            if (down && visibleSections.size() > currentIdx + 1) {
                // Scroll down
                currentSection = visibleSections.get(currentIdx + 1);
            } else if (!down && currentIdx > 0) {
                // Scroll up
                currentSection = visibleSections.get(currentIdx - 1);
            }
            currentSection.setIsCurrentlyVisible(true);

            // A negative translation by the section's top lifts that section to the top of the
            // viewport; the callback clears scrolling when it ends.
            ViewAnimations.defaultAnimate(contentContainer).translationY(-currentSection.getTop())
                    .setListener(ViewAnimations.runOnEnd(scrollDoneCallback));
        }
    }

    /**
     * Shared end callback for arrow scrolls and the reset scroll in refreshArrows.
     */
    private Runnable scrollDoneCallback = new Runnable() {
        @Override
        public void run() {
            scrolling = false;
            refreshArrows();
        }
    };

    private void refreshArrows() {
        // Keep track of visible sections
        visibleSections.clear();
        for (PreviewSection section : sections) {
            if (section.getVisibility() == View.VISIBLE) {
                visibleSections.add(section);
            }
        }
        int activeSectionIdx = visibleSections.indexOf(currentSection);

        // scrolling is set true so arrow clicks are ignored until the reset animation ends.
        // currentSection moves to the first visible section.
        if (activeSectionIdx == -1 && !visibleSections.isEmpty()) {
            // The current section is NOT VISIBLE
            // Scroll out of this section.
            scrolling = true;
            currentSection.setIsCurrentlyVisible(false);
            currentSection = visibleSections.get(0);
            currentSection.setIsCurrentlyVisible(true);
            activeSectionIdx = 0;

            // Scroll the container back to the top
            ViewAnimations.defaultAnimate(contentContainer).translationY(0)
                    .setListener(ViewAnimations.runOnEnd(scrollDoneCallback));
        }

        // For three visible sections, index 0 disables up and enables down and index 2 disables
        // down; with no visible section both arrows are disabled because -1 is neither above 0 nor
        // below -1.
        setArrowEnabled(upButton, activeSectionIdx > 0);
        setArrowEnabled(downButton, activeSectionIdx < visibleSections.size() - 1);
    }

    private void setArrowEnabled(View v, boolean enabled) {
        v.setEnabled(enabled);
        // Disabled arrows are drawn at half opacity.
        v.setAlpha(enabled ? 1f : 0.5f);
    }

    @Override
    public void onSectionVisibilityChanged(final PreviewSection section, final boolean visible) {
        // Posted so a section can report while it is being bound inside updateContent; the
        // visibility is applied first, then the arrows and paging are recomputed.
        post(new Runnable() {
            @Override
            public void run() {
                section.setVisibility(visible ? View.VISIBLE : View.GONE);
                refreshArrows();
            }
        });
    }

    /**
     * Messages handleCustomMessage does not claim fall through to the default Handler handling.
     */
    private class WidgetHandler extends Handler {
        public void handleMessage(android.os.Message msg) {
            if (!handleCustomMessage(msg)) {
                super.handleMessage(msg);
            }
        }
    }

    protected boolean handleCustomMessage(Message message) {
        boolean handled = false;

        if (message.what == DriveToNativeManager.UH_ETA){
            Bundle data = message.getData();
            // An ETA message only updates the distance string of the shown address and then
            // refreshes the sections.
            addressItem.setDistance(data.getString("distance"));
            updateContent();
            handled = true;
        } else if (message.what == DriveToNativeManager.UH_SEARCH_ADD_RESULT) {
                // Unregistered before inspecting the result, so each registration handles one
                // search result.
                DriveToNativeManager.getInstance().unsetUpdateHandler(DriveToNativeManager.UH_SEARCH_ADD_RESULT, handler);
                final AddressItem result = message.getData().getParcelable("address_item");

                // Checks run in order: results without venue data are dropped, results whose
                // VanueID differs from a shown address are dropped, a pending loadVenue opens the
                // widget, and otherwise the result is merged into the shown address.
                if (result == null || result.venueData == null) {
                    Logger.error("WazePreviewWidget.myHandleMessage(UH_SEARCH_ADD_RESULT) - null address");
                } else if (addressItem != null && (addressItem.VanueID == null || !addressItem.VanueID.equals(result.VanueID))) {
                    // If we're currently displaying an address and this result doesn't match that address
                    // ignore it.
                    Logger.error("WazePreviewWidget.myHandleMessage(UH_SEARCH_ADD_RESULT) - previous address does not match");
                } else if (awaitingSearch) {
                    // Cleared so later results for this venue merge instead of reopening the
                    // widget.
                    awaitingSearch = false;

                    // This is a valid search for the current search results that we had, show the widget
                    if (listener.isSearchActive()) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // Update the address details
                                setAddressItem(result);
                                show();
                            }
                        });
                    }
                } else {
                    // Copy over certain fields
                    if (addressItem != null) {
                        // Type and id always come from the shown address, while image, title and
                        // distance are copied only when the result lacks them, e.g. an empty
                        // result title takes the shown title.
                        result.setType(addressItem.getType());
                        result.setId(addressItem.getId());
                        if (result.getImage() == null) {
                            result.setImage(addressItem.getImage());
                        }

                        if (result.getTitle().isEmpty()) {
                            result.setTitle(addressItem.getTitle());
                        }

                        if (result.getDistance().isEmpty()) {
                            result.setDistance(addressItem.getDistance());
                        }
                    }
                    // The result replaces the address even when none was shown before.
                    addressItem = result;
                    updateContent();
                }
            // Any search result counts as handled, whichever branch ran.
            handled = true;
            }


        // Messages other than UH_ETA and UH_SEARCH_ADD_RESULT return false.
        return handled;
    }
}
