/*
 * Shows one settings page, built from a ContainerSetting that SettingsRegistry looks up by the
 * "model" intent extra, and renders each child setting into a vertical list. setupPage rebuilds
 * the whole layout. It runs again, keeping the scroll position, when a child page started with
 * request code 5000 returns. Children can hook the close button through the PageHost methods.
 * Every exit goes through finish, which reports the result and the dirty flag to the model
 * listener, the exit log and the caller. View and first-scroll events are also logged through
 * SettingsRegistry.
 */
package com.jallador.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.jallador.Logger;
import com.jallador.R;
import com.jallador.ui.BaseActivity;
import com.jallador.ui.ScrollViewTopShadowOnly;
import com.jallador.sharedui.views.WazeSettingsView;
import com.jallador.strings.DisplayStrings;
import com.jallador.view.title.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class SettingsPageActivity extends BaseActivity implements SettingsRegistry.PageHost {
    protected TitleBar titleBar;
    /**
     * Null when the id is unknown; in that case no layout is built and finish skips all reporting.
     */
    SettingsRegistry.ContainerSetting model;
    List<View.OnClickListener> closeListeners = new ArrayList<>();
    /**
     * Result used by the title bar close button. It is 3 after every setupPage and becomes 20002
     * once a child registers a back listener.
     */
    private int resultCode;
    private ScrollViewTopShadowOnly scrollView;
    /**
     * Survives rebuilds, so the first-scroll event is logged at most once per activity.
     */
    boolean hasScrolled = false;
    boolean canScrollDown = false;
    private String origin;
    /**
     * Result returned by finish. It becomes 3 when a child returned 3, or takes whatever value
     * requestRefresh passes.
     */
    private int result = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        this.model = (SettingsRegistry.ContainerSetting)SettingsRegistry.findSetting(intent.getStringExtra("model"));
        if(this.model == null) {
            Logger.error("SettingPageActivity cannot find container with id " + intent.getStringExtra("model"));
        } else {
            // Cleared on entry so the flag reflects only changes made during this visit or
            // reported by child pages.
            this.model.dirty = false;
            this.origin = intent.getStringExtra("origin");
            this.setupPage();
            if(this.model instanceof SettingsRegistry.DynamicPageSetting) {
                ((SettingsRegistry.DynamicPageSetting)this.model).attach(this);
            }

        }
    }

    @Override
    protected void onDestroy() {
        if(this.model instanceof SettingsRegistry.DynamicPageSetting) {
            ((SettingsRegistry.DynamicPageSetting)this.model).detach();
        }

        super.onDestroy();
    }

    public void setupPage() {
        if(model.listener != null) {
            model.listener.onModelChanged(model);
        }

        this.setContentView(R.layout.settings_page_mk2);
        this.resultCode = 3;
        // setupPage can run again after a child page returns, and the rendered children register
        // afresh, so the old listeners and callbacks are dropped first.
        this.closeListeners.clear();
        this.mActivityResultCallbacks.clear();
        this.scrollView = (ScrollViewTopShadowOnly)this.findViewById(R.id.scroll);
        this.scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // The first non-zero scroll offset is logged once, and then the listener
                // unregisters itself.
                if(SettingsPageActivity.this.scrollView.getScrollY() != 0) {
                    if(!SettingsPageActivity.this.hasScrolled) {
                        SettingsRegistry.logScroll(SettingsPageActivity.this);
                    }

                    SettingsPageActivity.this.hasScrolled = true;
                    SettingsPageActivity.this.scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
                }

            }
        });
        this.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs once per build, after the first layout, when it is known whether the
                // content overflows downward.
                SettingsPageActivity.this.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                SettingsPageActivity.this.canScrollDown = SettingsPageActivity.this.scrollView.canScrollVertically(1);
                SettingsRegistry.logView(SettingsPageActivity.this);
            }
        });
        this.titleBar = (TitleBar)this.findViewById(R.id.theTitleBar);
        this.titleBar.init(this, this.model.label, null);
        this.titleBar.setOnClickCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (View.OnClickListener listener : SettingsPageActivity.this.closeListeners) {
                    listener.onClick(v);
                }

                // Close listeners run before the page finishes with the current resultCode.
                SettingsPageActivity.this.requestRefresh(SettingsPageActivity.this.resultCode);
            }
        });
        this.buildItems();
    }

    void buildItems() {
        LinearLayout content = (LinearLayout)this.findViewById(R.id.settingsLinearLayout);
        // Keeps the layout's first child and removes everything after it, so the layout must
        // already hold at least one view.
        content.removeViews(1, content.getChildCount() - 1);
        // pages not starting with one of these item types get a spacer on top
        if(model.children.length > 0 && model.children[0].type != 14 && model.children[0].type != 2 && model.children[0].type != 10 && model.children[0].type != 12) {
            View header = (new SettingsRegistry.SpacerSetting()).createView(this);
            header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            content.addView(header);
        }

        View previousView = null;
        SettingsRegistry.Setting[] children = model.children;
        int count = children.length;

        for(int index = 0; index < count; ++index) {
            SettingsRegistry.Setting child = children[index];
            // render may return null, and such settings are skipped.
            View childView = child.render(this);
            if(childView != null) {
                childView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                childView.setTag(child.key);
                content.addView(childView);
                // The last view in each run of WazeSettingsView rows is marked as bottom: for rows
                // W1, W2, X, W3, both W2 and W3 get setIsBottom(true).
                if(previousView instanceof WazeSettingsView && !(childView instanceof WazeSettingsView)) {
                    ((WazeSettingsView)previousView).setIsBottom(true);
                }

                previousView = childView;
            }
        }

        if(previousView instanceof WazeSettingsView) {
            ((WazeSettingsView)previousView).setIsBottom(true);
        }

        View footer = new View(this);
        float density = this.getResources().getDisplayMetrics().density;
        // Converts 50 dp to pixels, for example 100 px at density 2.0.
        footer.setMinimumHeight(Math.round(density * 50.0F));
        content.addView(footer);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int savedScroll = 0;
        if(resultCode == 3) {
            this.result = 3;
        }

        if(data != null && data.hasExtra("childValueChanged")) {
            // The OR keeps the page dirty once any child has reported a change.
            this.model.dirty |= data.getBooleanExtra("childValueChanged", false);
        }

        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 5000 && resultCode != 3) {
            if(this.scrollView != null) {
                // Read before setupPage, because setContentView replaces the scroll view.
                savedScroll = this.scrollView.getScrollY();
            }

            this.setupPage();
            this.findViewById(R.id.settingsLinearLayout).requestLayout();
            final int finalSavedScroll = savedScroll;
            // The restore is delayed so that it runs after the rebuilt content has been laid out.
            this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SettingsPageActivity.this.scrollView.scrollTo(0, finalSavedScroll);
                }
            }, 30L);
        }

    }

    @Override
    public void setBackListener(View.OnClickListener listener) {
        // Changes both the close text and the close result code. setupPage resets resultCode and
        // clears these listeners, so a registration lasts only until the next rebuild.
        this.titleBar.setCloseText(DisplayStrings.displayString(583));
        this.resultCode = 20002;
        this.closeListeners.add(listener);
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        this.titleBar.setCloseButtonDisabled(!enabled);
    }

    @Override
    public SettingsRegistry.ContainerSetting getPageModel() {
        return this.model;
    }

    @Override
    public void finish() {
        // Every close passes through here, including requestRefresh. When a model was found, the
        // listener is notified, the exit logged, and the result returned with the dirty flag.
        if(model == null) {
            super.finish();
            return;
        }

        if(model.listener != null) {
            model.listener.onModelChanged(model, this.result);
        }

        SettingsRegistry.logExit(this, this.result);
        this.setResult(this.result, (new Intent()).putExtra("childValueChanged", this.model.dirty));
        super.finish();
    }

    @Override
    public void requestRefresh(int code) {
        // Stores the code for finish to report to the listener, the log and the caller.
        this.result = code;
        this.finish();
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public String getPreviousScreen() {
        return this.origin;
    }

    @Override
    public boolean isScrollable() {
        // False until the first layout of the current build has been measured.
        return this.canScrollDown;
    }

    @Override
    public boolean isVanagonCompatible() {
        return true;
    }
}
