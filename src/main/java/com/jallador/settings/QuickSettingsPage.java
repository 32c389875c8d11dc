/*
 * Shows a bottom sheet of quick settings on top of the main activity's popup host and holds the
 * pages the user opens as a stack of ContainerSetting entries. pushPage adds a page; on the first
 * push it also builds the view and registers for activity events. animatePage renders the top
 * page's children into one of two content panels, which swap roles and slide sideways when the
 * user moves between pages. onBackPressed removes the top page and restores its saved scroll
 * position, top flag and tag, or closes the whole sheet when only one page is left. close slides
 * the sheet away, and when its animation ends unregister tells every page's listener and detaches
 * the view, while scroll and overscroll callbacks move a floating title bar and give the sheet its
 * spring.
 */
package com.jallador.settings;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.jallador.AppService;
import com.jallador.Logger;
import com.jallador.MainActivity;
import com.jallador.PopupHost;
import com.jallador.R;
import com.jallador.ui.ActivityResultListener;
import com.jallador.ui.BaseActivity;
import com.jallador.ui.SpringyNestedScrollView;
import com.jallador.settings.SettingsRegistry.ContainerSetting;
import com.jallador.settings.SettingsRegistry.SimpleAnimatorListener;
import com.jallador.settings.SettingsRegistry.Setting;
import com.jallador.sharedui.views.OvalButton;
import com.jallador.strings.DisplayStrings;
import com.jallador.view.text.WazeTextView;
import com.jallador.view.title.TitleBar;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class QuickSettingsPage implements MainActivity.ActivityEventListener, ActivityResultListener, PopupHost.Callback, SettingsRegistry.PageHost {
    private BaseActivity host;
    private ViewGroup rootView;
    private TitleBar titleBar;
    private TitleBar hoverTitleBar;
    private LinearLayout content;
    /**
     * Second panel, which holds the outgoing page during a slide. animatePage swaps it with
     * content, so content always names the panel showing the current page.
     */
    private LinearLayout content2;
    private ValueAnimator contentAnimator;

    /**
     * Set by the title bar close button just before it calls onBackPressed, so that call reports
     * exit code 20002; onBackPressed clears it again.
     */
    boolean closeRequested = false;
    /**
     * Number of fixed children the inflated content layout starts with. animatePage keeps these
     * and removes only the rendered settings after them, using this one count for whichever panel
     * is current.
     */
    private int baseChildCount;
    private View background;
    private OvalButton bottomButton;
    private View pad;
    private View topPad;

    private boolean closing = false;
    private View topShadow;
    private View bottomShadow;
    private View bottomFrame;
    /**
     * Height of the transparent pad above the sheet: screen height minus 380dp, floored at 0.
     */
    private int topOffset = 0;
    private View overscrollBackground;
    /**
     * False once a page is pushed. The first touch overscroll after that logs a scroll and sets it
     * back to true, and each page's value is saved and restored with the stack.
     */
    private boolean atTop = true;
    private boolean contentTaller = false;
    private List<View.OnClickListener> closeListeners = new ArrayList<>();
    /**
     * Index 0 is the current page. The three lists below hold the saved state of the pages under
     * it, so while the stack is not empty each has one entry fewer than containers.
     */
    private List<ContainerSetting> containers = new LinkedList<>();
    private List<Integer> scrollPositions = new LinkedList<>();
    private List<Boolean> atTopStates = new LinkedList<>();
    private List<String> pageTags = new LinkedList<>();
    private SpringyNestedScrollView scrollView;

    private String pageTag;

    /**
     * Last page rendered. It outlives unregister clearing the stack, so getPageModel still has
     * something to return.
     */
    ContainerSetting currentContainer;

    public QuickSettingsPage(Context context) {
        this.host = (BaseActivity) context;
    }

    /**
     * Returns null when there is no main activity; otherwise returns whatever page the popup host
     * holds, which may itself be null.
     */
    public static QuickSettingsPage getActive() {
        MainActivity activity = AppService.getMainActivity();
        if (activity == null) {
            return null;
        }
        PopupHost popupHost = activity.getPopupHost();
        return popupHost.getQuickSettingsPage();
    }

    @SuppressLint("InflateParams")
	private void createView() {
        // Inflated without a parent; register attaches it to the popup host at the end of this
        // method.
        rootView = (ViewGroup) LayoutInflater.from(host).inflate(R.layout.quick_settings_page, null);

        titleBar = (TitleBar) rootView.findViewById(R.id.theTitleBar);
        titleBar.init();
        titleBar.setCloseVisibility(false);
        hoverTitleBar = (TitleBar) rootView.findViewById(R.id.hoverTitleBar);
        hoverTitleBar.init();
        hoverTitleBar.setCloseVisibility(false);
        hoverTitleBar.setVisibility(View.INVISIBLE);
        scrollView = (SpringyNestedScrollView) rootView.findViewById(R.id.scroll);
        pad = rootView.findViewById(R.id.pad);
        topPad = rootView.findViewById(R.id.topPad);
        content = (LinearLayout) rootView.findViewById(R.id.content);
        content2 = (LinearLayout) rootView.findViewById(R.id.content2);
        baseChildCount = content.getChildCount();

        bottomButton = (OvalButton) rootView.findViewById(R.id.bottom_button);
        overscrollBackground = rootView.findViewById(R.id.bg_overscroll);

        bottomShadow = rootView.findViewById(R.id.bottom_shadow);
        topShadow = rootView.findViewById(R.id.top_shadow);
        background = rootView.findViewById(R.id.background);
        bottomFrame = rootView.findViewById(R.id.bottom_frame);
        ((WazeTextView) rootView.findViewById(R.id.bottom_button_text)).setText(DisplayStrings.displayString(5668));

        // Shared by both title bars. It runs the listeners the current page added through
        // setBackListener, then goes back one page with the close flag set.
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (View.OnClickListener listener : closeListeners) {
                    // Listeners get a null view, so they must not rely on their argument.
                    listener.onClick(null);
                }
                closeRequested = true;
                onBackPressed();
            }
        };
        hoverTitleBar.setOnClickCloseListener(closeListener);
        titleBar.setOnClickCloseListener(closeListener);

        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        pad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        topPad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        final float density = host.getResources().getDisplayMetrics().density;
        // Example: heightPixels 1920 at density 3 gives 1920 - 1140 = 780, so the sheet's content
        // starts 780px down inside the scroll view.
        topOffset = Math.max(0, host.getResources().getDisplayMetrics().heightPixels - Math.round(380 * density));

        // Entry sequence: everything starts one screen height (or 70dp for the bottom frame) below
        // its final place. The overscroll background rises first, the scroll view follows 120 ms
        // later, and the background and bottom frame fade and slide in after 200 ms.
        scrollView.setTranslationY(host.getResources().getDisplayMetrics().heightPixels);
        bottomFrame.setTranslationY(70 * density);

        overscrollBackground.setTranslationY(host.getResources().getDisplayMetrics().heightPixels);
        overscrollBackground.setVisibility(View.VISIBLE);
        overscrollBackground.animate().translationY(0)
                .setStartDelay(0).setInterpolator(new LinearInterpolator()).setDuration(200);

        scrollView.animate().translationY(0)
                .setStartDelay(120).setInterpolator(new LinearInterpolator()).setDuration(200)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // With topOffset 780 and density 3 this scrolls to 885, which lifts the
                        // sheet 35dp above the pad's edge.
                        scrollView.smoothScrollTo(0, Math.round((topOffset + 35 * density)));
                    }
                })
                .start();

        bottomFrame.animate()
                .setStartDelay(200)
                .translationY(0).setInterpolator(new DecelerateInterpolator())
                .setDuration(200)
                .start();

        // Sizing the pad to topOffset leaves the first screen mostly empty above the sheet, and
        // the click listeners above make a tap there close it.
        ViewGroup.LayoutParams layoutParams = pad.getLayoutParams();
        layoutParams.height = topOffset;
        pad.setLayoutParams(layoutParams);
        background.setAlpha(0);
        background.animate().alpha(1).setStartDelay(200).setDuration(200).start();

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldX, int oldY) {
                if (!closing) {
                    Logger.log("TESTXXA: " + topOffset + " : " + scrollY + " :" + topOffset + density * 70);
                    // Past topOffset the floating title bar takes over from the inline one. It
                    // sits t px down and reaches 0 once scrolled 70dp further. Example with
                    // topOffset 780 at density 3: scrollY 800 gives t = 190; scrollY 1000 gives t
                    // = 0, and the top shadow appears.
                    if (scrollY > topOffset) {
                        hoverTitleBar.setVisibility(View.VISIBLE);
                        titleBar.setAlpha(0);
                        float t = Math.max(topOffset + density * 70 - scrollY, 0);
                        topShadow.setVisibility(t == 0 ? View.VISIBLE : View.GONE);
                        hoverTitleBar.setTranslationY(t);
                    } else {
                        hoverTitleBar.setVisibility(View.INVISIBLE);
                        topShadow.setVisibility(View.GONE);
                        titleBar.setAlpha(1);
                    }
                    // The bottom shadow shows only while more content lies below.
                    bottomShadow.setVisibility(scrollView.canScrollVertically(1) ? View.VISIBLE : View.GONE);
                }
            }
        });

        // Reset because recreatePages can call createView again on the same object.
        overscrollY = 0;
        scrollView.listener = new SpringyNestedScrollView.ScrollListener() {
            boolean animating = false;
            // Overscroll is measured against 35dp; the spring translation stays within plus or
            // minus this range, and positive overscroll past twice this range closes the sheet.
            final float range = 35 * density;
            ValueAnimator springAnimator;
            @Override
            public boolean onOverScrolled(int scrollX, int scrollY, int scrollXConsumed, int scrollYConsumed, int type) {
                if (!closing) {
                    // Logs the scroll once per page, on the first overscroll of type 0 after
                    // pushPage cleared atTop.
                    if (!atTop && type == 0) {
                        SettingsRegistry.logScroll(QuickSettingsPage.this);
                        atTop = true;
                    }
                    // While an overscroll is held, a negative scrollY pays it back toward 0 and
                    // never past it.
                    if (overscrollY != 0 && scrollY < 0) {
                        overscrollY = overscrollY - scrollY;
                        if (overscrollY > 0) overscrollY = 0;
                        applyOverscroll();
                    } else if (type != 0) {
                        // For non-zero types the sheet closes once the combined upward amount
                        // exceeds 25dp; at density 3 that is below -75px.
                        if (scrollYConsumed < 0 && scrollY + scrollYConsumed < -25 * density) {
                            close();
                        }
                    } else {
                        // A new type 0 overscroll stops a running spring-back. Its cancel listener
                        // then leaves overscrollY at the value already reached instead of jumping
                        // to 0.
                        if (animating && springAnimator != null) {
                            springAnimator.cancel();
                            springAnimator = null;
                            animating = false;
                        }
                        // The consumed amount adds to the overscroll. If the result is positive,
                        // scrollY is taken back off, floored at 0.
                        overscrollY = overscrollY - scrollYConsumed;
                        if (overscrollY > 0) {
                            overscrollY = overscrollY - scrollY;
                            if (overscrollY < 0) overscrollY = 0;
                        }
                        applyOverscroll();
                    }
                }
                return false;
            }

            void applyOverscroll() {
                if (!closing) {
                    // Negative values are squared, keeping the sign, and positive values stay
                    // linear; atan then bounds the shift to within range. Example with range 105:
                    // overscrollY 105 gives y = 1 and t = 52.5; -105 gives t = -52.5; -210 gives y
                    // = -4 and t of about -88.6.
                    float y = overscrollY / range;
                    y = y < 0 ? -(y * y) : y;
                    float t = (float) (Math.atan(y) * range / (Math.PI / 2));
                    // The floating title bar follows the same formula as the scroll listener plus
                    // the spring shift, so it moves with the sheet.
                    float topBar = Math.max(topOffset + 70 * density - scrollView.getScrollY() + t, 0);
                    hoverTitleBar.setTranslationY(topBar);
                    scrollView.setTranslationY(t);

                    // Clears both the custom enabled field and the standard View enabled flag, so
                    // the view stops responding while the close animation runs.
                    if (overscrollY > range * 2) {
                        scrollView.enabled = false;
                        close();
                        scrollView.setEnabled(false);
                    }
                }
            }

            @Override
            public void onScrollEnd() {
                if (!closing) {
                    if (overscrollY != 0) {
                        // Springs overscrollY back to 0 over 200 ms, re-applying the translation
                        // on every frame.
                        springAnimator = ValueAnimator.ofFloat(overscrollY, 0).setDuration(200);
                        springAnimator.addListener(new SimpleAnimatorListener() {
                            boolean cancelled;
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                animating = false;
                                // Only a finished spring zeroes the value; after a cancel, the
                                // touch that cancelled it continues from the current value.
                                if (!cancelled) { overscrollY = 0; }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                cancelled = true;
                            }
                        });
                        springAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                overscrollY = (Float) animation.getAnimatedValue();
                                applyOverscroll();
                            }
                        });
                        springAnimator.start();
                        animating = true;
                    }
                }
            }
        };
        // Cleared so a rebuilt view reacts to scrolling again after an earlier close.
        closing = false;
        register();
    }

    private float overscrollY;

    /**
     * The page's listener is told first, even when the page is then ignored. On an empty stack
     * this builds the whole view; otherwise it saves the outgoing page's scroll, top flag and tag
     * at index 0 before pushing. The first page appears in place and later ones slide in from the
     * right.
     */
    void pushPage(ContainerSetting containerSetting, String uId) {
        if (containerSetting.listener != null) {
            containerSetting.listener.onModelChanged(containerSetting);
        }

        if (containers.size() == 0) {
            createView();
            titleBar.setBackVisible(false);
            hoverTitleBar.setBackVisible(false);
        } else {
            // A "MAP" page is never pushed on top of an existing stack.
            if (uId.equals("MAP")) {
                return;
            }
            titleBar.setBackVisible(true);
            hoverTitleBar.setBackVisible(true);
        }

        if (containers.size() != 0) {
            scrollPositions.add(0, scrollView.getScrollY());
            atTopStates.add(0, atTop);
            pageTags.add(0, pageTag);
        }
        pageTag = uId;

        containers.add(0, containerSetting);

        animatePage(containers.size() == 1 ? 2 : 0);

        // Removed after its first call. It records whether the content is taller than the viewport
        // for isScrollable and logs the view once the new page is laid out.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                contentTaller = scrollView.getHeight() < content.getHeight();
                SettingsRegistry.logView(QuickSettingsPage.this);
            }
        });

        atTop = false;
    }

    // direction: 2 shows the page in place, 0 slides it in from the right, 1 from the left
    private void animatePage(int direction) {
        // Each page starts with a hidden keyboard, pan input mode and a hidden close button.
        titleBar.setCloseVisibility(false);
        hoverTitleBar.setCloseVisibility(false);
        host.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        hideKeyboard();
        // Cleared before the children render, because rendering may call setBackListener to add
        // listeners and re-show the close button for this page.
        closeListeners.clear();

        final ContainerSetting containerSetting = containers.get(0);
        currentContainer = containerSetting;
        titleBar.setTitle(containerSetting.label);
        hoverTitleBar.setTitle(containerSetting.label);
        // For a slide, the panels swap so content receives the new page and content2 keeps the old
        // one on screen while it animates out.
        if (direction != 2) {
            LinearLayout tmp = this.content;
            this.content = content2;
            content2 = tmp;
        }
        // Removes only the views added after the fixed children.
        content.removeViewsInLayout(baseChildCount, content.getChildCount() - baseChildCount);

        final Setting[] children = containerSetting.children;
        for (Setting child : children) {
            View renderedChild = child.render(this);
            // Children that render to null are skipped.
            if (renderedChild != null) {
                renderedChild.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                content.addView(renderedChild);
            }
        }
        // Undoes any earlier height animation on this panel, which may have left it at height 0
        // and GONE.
        ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        content.setLayoutParams(layoutParams);
        content.setVisibility(View.VISIBLE);

        // A height animation still running on the panel being reused is stopped first.
        if (contentAnimator != null) {
            contentAnimator.cancel();
            contentAnimator = null;
        }
        if (direction == 2) {
            content.setTranslationX(0);
        } else {
            // Direction 0 gives variant 1: the old panel exits to -width and the new one enters
            // from +width. Direction 1 mirrors this, so going back slides the other way.
            int variant = direction == 0 ? 1 : -1;
            content2.setTranslationX(0);
            content2.animate().translationX(-content.getWidth() * variant).start();
            content.setTranslationX(content.getWidth() * variant);
            content.animate().translationX(0).start();

            // The outgoing panel shrinks to 0 and is then hidden, so the scroll height follows the
            // new page.
            contentAnimator = animateHeight(content2, content2.getHeight(), 0, true);
            contentAnimator.start();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }
    }

    /**
     * Does nothing if already closing or if there is no main activity; in that second case closing
     * stays false. Everything slides down one screen height over 400 ms, and unregister runs only
     * when the delayed bottom frame animation ends.
     */
    private void close() {
        if (!closing) {
            SettingsRegistry.logExit(QuickSettingsPage.this, 3);
            hideKeyboard();
            MainActivity mainActivity = AppService.getMainActivity();
            if (mainActivity != null) {
                PopupHost popupHost = mainActivity.getPopupHost();
                popupHost.onQuickSettingsClose();
                final float density = host.getResources().getDisplayMetrics().density;
                scrollView.animate().translationYBy(host.getResources().getDisplayMetrics().heightPixels)
                        .setInterpolator(new LinearInterpolator()).setStartDelay(0).setDuration(400).start();
                hoverTitleBar.animate().translationYBy(host.getResources().getDisplayMetrics().heightPixels)
                        .setInterpolator(new LinearInterpolator()).setStartDelay(0).setDuration(400).start();
                topShadow.animate().translationYBy(host.getResources().getDisplayMetrics().heightPixels)
                        .setInterpolator(new LinearInterpolator()).setStartDelay(0).setDuration(400).start();
                overscrollBackground.animate().translationYBy(host.getResources().getDisplayMetrics().heightPixels)
                        .setStartDelay(0).setDuration(400).start();

                bottomFrame.animate()
                        .translationYBy(density * 70).setInterpolator(new DecelerateInterpolator())
                        .setStartDelay(220).setDuration(220)
                        .setListener(new SimpleAnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                unregister();
                            }
                        }).start();
				
                background.animate().alpha(0).setStartDelay(120).setDuration(200).start();
                // Set after the animations start, so scroll callbacks from them are ignored.
                closing = true;
                host.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                overscrollBackground.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public BaseActivity getActivity() {
        return host;
    }

    @Override
    public void setBackListener(View.OnClickListener closeListener) {
        closeListeners.add(closeListener);

        titleBar.setCloseText(DisplayStrings.displayString(583));
        titleBar.setCloseEnabled(true);
        hoverTitleBar.setCloseText(DisplayStrings.displayString(583));
        hoverTitleBar.setCloseEnabled(true);
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        titleBar.setCloseButtonDisabled(!enabled);
        hoverTitleBar.setCloseButtonDisabled(!enabled);
    }

    @Override
    public ContainerSetting getPageModel() {
        return containers.size() == 0 ? currentContainer : containers.get(0);
    }

    @Override
    public void requestRefresh(int type) {
        close();
    }

    @Override
    public void onActivityResult(BaseActivity activity, int requestCode,int resultCode, Intent data) {
        // The result values are ignored; the current page is just re-rendered in place on the next
        // turn of the host's message loop.
        host.post(new Runnable() {
            @Override
            public void run() {
                animatePage(2);
            }
        });
    }

    /**
     * Attaches the root full screen and subscribes to popup, activity event and activity result
     * callbacks; unregister and recreatePages undo each of these.
     */
    private void register() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        PopupHost popupHost = ((MainActivity) host).getPopupHost();
        popupHost.addView(rootView, params);
        popupHost.addCallback(this);
        ((MainActivity)host).addActivityEventListener(this);
        host.addActivityResultCallback(this);
    }

    /**
     * Every page still on the stack gets code 0 before the stack and saved states are cleared.
     */
    private void unregister() {
        for (ContainerSetting container : containers) {
            if (container.listener != null) {
                container.listener.onModelChanged(container, 0);
            }
        }
        containers.clear();
        scrollPositions.clear();
        atTopStates.clear();
        pageTags.clear();

        ((ViewGroup) rootView.getParent()).removeView(rootView);
        // Cleared so recreatePages knows there is no attached view to remove.
        rootView = null;

        ((MainActivity) host).getPopupHost().removeCallback(this);
        ((MainActivity) host).removeActivityEventListener(this);
        host.removeActivityResultCallback(this);
    }

    @Override
    public boolean onBackPressed() {
        if (containers.size() == 0) {
            Logger.debug("onBackPressed called for quick settings with mContainers.size() == 0");
        } else {
            // 20002 marks a back triggered by the title bar close button; a plain back uses 0.
            int exitCode = 0;
            if (closeRequested) {
                exitCode = 20002;
            }
            closeRequested = false;
            atTop = true;

            // With a single page the whole sheet closes; that page's listener is told later by
            // unregister, with code 0.
            if (containers.size() == 1) {
                close();
            } else {
                // Only the page being removed is told, with the exit code.
                if (containers.get(0).listener != null) {
                    containers.get(0).listener.onModelChanged(containers.get(0), exitCode);
                }
                containers.remove(0);
                if (containers.size() == 1) {
                    titleBar.setBackVisible(false);
                    hoverTitleBar.setBackVisible(false);
                } else {
                    titleBar.setBackVisible(true);
                    hoverTitleBar.setBackVisible(true);
                }
                SettingsRegistry.logExit(QuickSettingsPage.this, exitCode);
                animatePage(1);

                // Deferred so the scroll animates after the re-rendered page is laid out. The
                // saved position is removed only when this runs.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        ObjectAnimator.ofInt(scrollView, "scrollY", scrollPositions.get(0)).setDuration(250).start();
                        scrollPositions.remove(0);
                    }
                });
                // The top flag and tag come back from the same index-0 entries that pushPage
                // saved.
                atTop = atTopStates.get(0);
                atTopStates.remove(0);
                pageTag = pageTags.get(0);
                pageTags.remove(0);
            }
        }
        // never propagate onBackPressed from QuickSettings
        return true;
    }

    @Override
    public void recreatePages(int type) {
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
            rootView = null;

            ((MainActivity) host).getPopupHost().removeCallback(this);
            ((MainActivity) host).removeActivityEventListener(this);
            host.removeActivityResultCallback(this);
        }
        createView();
        if (containers.size() <= 1) {
            titleBar.setBackVisible(false);
            hoverTitleBar.setBackVisible(false);
        } else {
            titleBar.setBackVisible(true);
            hoverTitleBar.setBackVisible(true);
        }
        animatePage(2);
    }

    /**
     * Drives the view's layout height from `from` to `to` on every frame and starts the animator
     * itself. A cancel leaves the view at whatever height it had reached and still visible, which
     * animatePage later resets.
     */
    private static ValueAnimator animateHeight(final View view, int from, int to, final boolean hideOnEnd) {
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        ValueAnimator backHeightAnimator = ValueAnimator.ofInt(from, to);
        backHeightAnimator.addListener(new SimpleAnimatorListener() {
            boolean cancelled = false;
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a completed animation hides the view when hideOnEnd is set.
                if (!cancelled) {
                    view.setLayoutParams(layoutParams);
                    if (hideOnEnd) {
                        view.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }
        });
        backHeightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                layoutParams.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(layoutParams);
            }
        });
        backHeightAnimator.start();
        return backHeightAnimator;
    }

    @Override
    public String getPreviousScreen() {
        return pageTag;
    }

    @Override
    public boolean isScrollable() {
        return contentTaller;
    }
}
