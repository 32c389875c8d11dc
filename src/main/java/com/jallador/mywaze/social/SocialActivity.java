/*
 * Hosts the social-network settings screen: two pick-one settings for group reports and icons that
 * read and write config strings, ping and private-message switches, and Facebook and LinkedIn
 * rows. onCreate binds the views and asks MyWazeNativeManager for the Facebook state, which comes
 * back through onFacebookSettings into handleFacebookState. That method either connects through
 * FacebookLoginManager or registers mHandler so myHandleMessage receives the UH_FACEBOOK_CONNECT
 * result of a login. onResume rebuilds the pick-one settings from config every time the screen
 * returns, and onDestroy drops the handler registration.
 */
package com.jallador.mywaze.social;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallador.ConfigManager;
import com.jallador.Logger;
import com.jallador.MsgBox;
import com.jallador.R;
import com.jallador.analytics.AnalyticsHelper;
import com.jallador.ui.BaseActivity;
import com.jallador.sharedui.views.SettingsTitleText;
import com.jallador.mywaze.MyWazeNativeManager;
import com.jallador.settings.SettingsSelectionListener;
import com.jallador.settings.SettingsUtils;
import com.jallador.sharedui.views.ProgressAnimation;
import com.jallador.sharedui.views.WazeSettingsView;
import com.jallador.social.login.FacebookLoginManager;
import com.jallador.strings.DisplayStrings;
import com.jallador.view.title.TitleBar;

public class SocialActivity extends BaseActivity implements MyWazeNativeManager.FacebookSettingsListener, MyWazeNativeManager.LinkedinSettingsListener {
    /**
     * Built lazily by getIconOptionLabels; the entries line up by index with iconOptionValues.
     */
    private static String[] iconOptionLabels = null;
    /**
     * Values stored in config, matched by position to the labels, so index 1 stores "following".
     */
    public static final String[] iconOptionValues = new String[]{"All", "following", "main"};
    /**
     * Built lazily by getReportOptionLabels and read directly in setupSettingsViews, so it must be
     * filled before that method runs.
     */
    private static String[] reportOptionLabels = null;
    public static final String[] reportOptionValues = new String[]{"none", "following", "main"};
    private WazeSettingsView facebookView;
    private ViewGroup facebookLayout;
    private ConfigManager configManager;
    private int iconsOption;
    private WazeSettingsView iconsView;
    private WazeSettingsView pingView;
    private WazeSettingsView pmView;
    private int reportsOption;
    private WazeSettingsView reportsView;

    /**
     * Builds the label array from display strings on the first call and then returns the same
     * static array to every later caller.
     */
    static String[] getReportOptionLabels() {
        if (reportOptionLabels == null) {
            reportOptionLabels = new String[]{DisplayStrings.displayString(171), DisplayStrings.displayString(405), DisplayStrings.displayString(181)};
        }
        return reportOptionLabels;
    }

    static String[] getIconOptionLabels() {
        if (iconOptionLabels == null) {
            iconOptionLabels = new String[]{DisplayStrings.displayString(94), DisplayStrings.displayString(180), DisplayStrings.displayString(181)};
        }
        return iconOptionLabels;
    }

    /**
     * Reads the static label fields rather than the getters, so it relies on onCreate having
     * already filled them; onCreate always runs before onResume calls this.
     */
    public void setupSettingsViews() {
        SettingsUtils.setupSelectionSetting(this.reportsView, new SettingsUtils.IndexProvider() {
            @Override
            public int getSelectedIndex() {
                // Looks up the stored option string and turns it into an index into
                // reportOptionValues, with 0 passed as the default; the index is cached in
                // reportsOption.
                String optionValue = SocialActivity.this.configManager.getConfigValueString(360);
                SocialActivity.this.reportsOption = ConfigManager.getOptionIndex(SocialActivity.reportOptionValues, optionValue, 0);
                return SocialActivity.this.reportsOption;
            }
        }, 172, reportOptionLabels, reportOptionValues, new SettingsSelectionListener() {
            @Override
            public void onOptionSelected(int selectedIndex) {
                // Config and label stay in step through the shared index: choosing index 2 stores
                // "main" and shows the third label.
                SocialActivity.this.reportsOption = selectedIndex;
                SocialActivity.this.configManager.setConfigValueString(360, SocialActivity.reportOptionValues[SocialActivity.this.reportsOption]);
                SocialActivity.this.reportsView.setValueText(SocialActivity.reportOptionLabels[selectedIndex]);
            }
        });
        SettingsUtils.setupSelectionSetting(this.iconsView, new SettingsUtils.IndexProvider() {
            @Override
            public int getSelectedIndex() {
                // Same lookup as the reports setting, against iconOptionValues and a different
                // config key.
                String optionValue = SocialActivity.this.configManager.getConfigValueString(361);
                SocialActivity.this.iconsOption = ConfigManager.getOptionIndex(SocialActivity.iconOptionValues, optionValue, 0);
                return SocialActivity.this.iconsOption;
            }
        }, 173, iconOptionLabels, iconOptionValues, new SettingsSelectionListener() {
            @Override
            public void onOptionSelected(int selectedIndex) {
                SocialActivity.this.iconsOption = selectedIndex;
                // Saves the value string, not the label, so the stored setting does not depend on
                // the display language.
                SocialActivity.this.configManager.setConfigValueString(361, SocialActivity.iconOptionValues[SocialActivity.this.iconsOption]);
                SocialActivity.this.iconsView.setValueText(SocialActivity.iconOptionLabels[SocialActivity.this.iconsOption]);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean linkedinEnabled;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.social);
        this.configManager = ConfigManager.getInstance();
        // Filling the static label arrays here meets the precondition of setupSettingsViews, which
        // runs later from onResume.
        reportOptionLabels = getReportOptionLabels();
        iconOptionLabels = getIconOptionLabels();
        ((TitleBar) findViewById(R.id.socialTitle)).init(this, 166);
        AnalyticsHelper.logEventWithText("SETTINGS_CLICKED", "VAUE", "SOCIAL_NETWORKS");
        ((SettingsTitleText) findViewById(R.id.SocialTitleText)).setText(DisplayStrings.displayString(168));
        ((SettingsTitleText) findViewById(R.id.SocialChitChatTitleText)).setText(DisplayStrings.displayString(169));
        ((TextView) findViewById(R.id.SocialBodyText)).setText(DisplayStrings.displayString(162));
        ((SettingsTitleText) findViewById(R.id.SocialGroupTitleText)).setText(DisplayStrings.displayString(93));
        this.facebookView = (WazeSettingsView) findViewById(R.id.socialFacebook);
        this.facebookLayout = (ViewGroup) findViewById(R.id.socialFacebookLayout);
        this.facebookView.setText(DisplayStrings.displayString(5281));
        this.reportsView = (WazeSettingsView) findViewById(R.id.settingsGroupsReports);
        this.iconsView = (WazeSettingsView) findViewById(R.id.settingsGroupsIcons);
        this.pingView = (WazeSettingsView) findViewById(R.id.enablePing);
        this.pmView = (WazeSettingsView) findViewById(R.id.enablePM);
        // Asks the native layer for the current PM and ping permissions; setPmEnabled and
        // setPingEnabled are the public setters that update those switches.
        MyWazeNativeManager.getInstance().GetAllowPM(this);
        MyWazeNativeManager.getInstance().GetAllowPing(this);
        this.pmView.setText(DisplayStrings.displayString(163));
        this.pingView.setText(DisplayStrings.displayString(164));
        this.pingView.setOnChecked(new WazeSettingsView.CheckedListener() {
            @Override
            public void onChecked(boolean checked) {
                // The new permission is stored first and only then is OnSettingChange_SetVisibilty
                // called, so the visibility update sees the new value.
                MyWazeNativeManager.getInstance().allowPings(checked);
                MyWazeNativeManager.getInstance().OnSettingChange_SetVisibilty();
            }
        });
        this.pmView.setOnChecked(new WazeSettingsView.CheckedListener() {
            @Override
            public void onChecked(boolean checked) {
                // Same order as the ping switch: store the flag, then run the visibility update.
                MyWazeNativeManager.getInstance().SetallowPM(checked);
                MyWazeNativeManager.getInstance().OnSettingChange_SetVisibilty();
            }
        });
        // When Facebook is enabled the row shows a spinner until the settings request answers
        // through onFacebookSettings.
        if (MyWazeNativeManager.getInstance().FacebookEnabledNTV()) {
            showFacebookLoading();
            MyWazeNativeManager.getInstance().getFacebookSettings(this);
        } else {
            // View.GONE hides the whole Facebook row.
            this.facebookLayout.setVisibility(View.GONE);
        }
        WazeSettingsView linkedinView = (WazeSettingsView) findViewById(R.id.socialLinked);
        if (MyWazeNativeManager.getInstance().LinkedinEnabledNTV()) {
            linkedinEnabled = true;
        } else {
            linkedinEnabled = false;
        }
        if (linkedinEnabled) {
            // Tapping the row only requests the LinkedIn settings; the screen opens later, in
            // onLinkedinSettings.
            linkedinView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyWazeNativeManager.getInstance().getLinkedinSettings(SocialActivity.this);
                }
            });
            linkedinView.setText(DisplayStrings.displayString(2926));
            // Returns early so the LinkedIn row stays visible; the hide below runs only when
            // LinkedIn is disabled.
            return;
        }
        linkedinView.setVisibility(View.GONE);
    }

    @Override
    public void onFacebookSettings(MyWazeNativeManager.FacebookSettings result) {
        // Only the connected flag of the result is used to choose the Facebook row state.
        handleFacebookState(result.connected);
    }

    @Override
    protected boolean myHandleMessage(Message msg) {
        // Messages arrive here only while handleFacebookState's disconnected branch has registered
        // mHandler for this id.
        if (msg.what == MyWazeNativeManager.UH_FACEBOOK_CONNECT) {
            // Unregistering first makes the handler one-shot, so a repeated connect message is
            // passed on to the base class instead.
            MyWazeNativeManager.getInstance().unsetUpdateHandler(MyWazeNativeManager.UH_FACEBOOK_CONNECT, this.mHandler);
            Logger.info("FacebookActivity: received FB connect from server");
            Bundle bundle = msg.getData();
            boolean success = bundle.getBoolean("FBconnected");
            boolean isConnected = MyWazeNativeManager.getInstance().getFacebookLoggedInNTV();
            // Success needs both the bundle flag and the native logged-in state; if either is
            // false the failure branch runs.
            if (success && isConnected) {
                Logger.info("CarpoolGoogleSignInActivity:  FB connected successfully to server");
                MyWazeNativeManager.getInstance().getFacebookSettings(this);
            } else {
                // Stays -1 when the bundle carries no reason, which selects the general rejection
                // text.
                int reason = -1;
                if (bundle.containsKey("FBErrorReason")) {
                    reason = bundle.getInt("FBErrorReason");
                }
                Logger.error("CarpoolGoogleSignInActivity: FB Failed to connect to server, result=" + success + "; connected=" + isConnected + "; reason=" + reason);
                String rejectionMsg = DisplayStrings.displayString(853);
                // Reason code 6 swaps in a different rejection text; any other value keeps the
                // general one.
                if (reason == 6) {
                    rejectionMsg = DisplayStrings.displayString(4165);
                }
                // The settings are still refreshed on failure so the row leaves its loading state,
                // and the local Facebook session is then disconnected.
                MyWazeNativeManager.getInstance().getFacebookSettings(this);
                Logger.debug("CarpoolGoogleSignInActivity: FB UH_FACEBOOK_CONNECT:User already connected, disconnecting from FB");
                FacebookLoginManager.getInstance().disconnect();
                MsgBox.getInstance().OpenMessageBoxTimeoutJavaCb(DisplayStrings.displayString(4164), rejectionMsg, DisplayStrings.displayString(4166), -1, null);
            }
        } else {
            return super.myHandleMessage(msg);
        }
        // True marks the connect message as handled; all other messages go to the base class
        // above.
        return true;
    }

    @Override
    public void onLinkedinSettings(MyWazeNativeManager.LinkedinSettings settings) {
        // Passes the settings object as an extra under a fixed key and starts LinkedInActivity
        // with request code 0.
        Intent myIntent = new Intent(this, LinkedInActivity.class);
        myIntent.putExtra("com.jallador.mywaze.linkedinsettings", settings);
        startActivityForResult(myIntent, 0);
    }

    /**
     * Finds the switch by id each time instead of using pingView.
     */
    public void setPingEnabled(boolean state) {
        ((WazeSettingsView) findViewById(R.id.enablePing)).setValue(state);
    }

    public void setPmEnabled(boolean state) {
        ((WazeSettingsView) findViewById(R.id.enablePM)).setValue(state);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that lack the is_facebook_for_waze flag, including a null Intent, are handled by
        // result code alone.
        if (data == null || !data.getBooleanExtra("is_facebook_for_waze", false)) {
            if (resultCode == RESULT_OK) {
                // A RESULT_OK from the child screen is passed up to this screen's caller, and this
                // screen closes.
                setResult(RESULT_OK);
                finish();
            }
            // Result code 6563 puts the Facebook row back into loading and requests its settings
            // again.
            if (resultCode == 6563) {
                showFacebookLoading();
                MyWazeNativeManager.getInstance().getFacebookSettings(this);
                return;
            }
            return;
        }
        // With the flag set, a logged-in session only starts the spinner; no settings request is
        // made here.
        if (FacebookLoginManager.getInstance().isLoggedIn()) {
            showFacebookLoading();
        } else {
            // The same not-connected text the disconnected branch of handleFacebookState shows.
            this.facebookView.setValueText(DisplayStrings.displayString(5282));
        }
    }

    /**
     * Starts the spinner, shows the loading text and clears the row's click listener so it can't
     * be tapped while a request is pending.
     */
    private void showFacebookLoading() {
        final ProgressAnimation loader = (ProgressAnimation) findViewById(R.id.socialFacebookLoader);
        loader.setVisibility(View.VISIBLE);
        loader.startSpinner();
        this.facebookView.setValueText(DisplayStrings.displayString(5284));
        this.facebookLayout.setOnClickListener(null);
    }

    private void handleFacebookState(boolean isConnected) {
        if (isConnected) {
            // Runs the client-side connect; its callbacks hide the loader and set the row text.
            FacebookLoginManager.getInstance().connect(new FacebookLoginManager.ConnectCallback() {
                @Override
                public void onSuccess(String message) {
                    ProgressAnimation loader = (ProgressAnimation) SocialActivity.this.findViewById(R.id.socialFacebookLoader);
                    loader.setVisibility(View.GONE);
                    loader.stopSpinner();
                    // A null message leaves the loading text in place while the spinner is hidden.
                    if (message != null) {
                        SocialActivity.this.facebookView.setValueText(message);
                    }
                }

                @Override
                public void onFailure(String error) {
                    // Final so the retry listener below can use the same loader view.
                    final ProgressAnimation loader = (ProgressAnimation) SocialActivity.this.findViewById(R.id.socialFacebookLoader);
                    loader.stopSpinner();
                    loader.setVisibility(View.GONE);
                    SocialActivity.this.facebookView.setValueText(DisplayStrings.displayString(5285));
                    // Tapping the row retries loading the Facebook settings
                    SocialActivity.this.facebookLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loader.setVisibility(View.VISIBLE);
                            loader.startSpinner();
                            MyWazeNativeManager.getInstance().getFacebookSettings(SocialActivity.this);
                        }
                    });
                }
            });
            // Set right after connect() is called, so it replaces a listener set by a callback
            // that ran synchronously, while a later asynchronous onFailure replaces this one.
            this.facebookLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent facebookIntent = new Intent(SocialActivity.this, FacebookActivity.class);
                    SocialActivity.this.startActivityForResult(facebookIntent, 0);
                }
            });
            return;
        }
        // Disconnected state: stop the spinner, show the not-connected text and make the row start
        // a login.
        ProgressAnimation loader = (ProgressAnimation) findViewById(R.id.socialFacebookLoader);
        loader.setVisibility(View.GONE);
        loader.stopSpinner();
        this.facebookView.setValueText(DisplayStrings.displayString(5282));
        // Registering mHandler lets the server's connect result reach myHandleMessage, which
        // unregisters it again.
        MyWazeNativeManager.getInstance().setUpdateHandler(MyWazeNativeManager.UH_FACEBOOK_CONNECT, this.mHandler);
        this.facebookLayout.setOnClickListener(FacebookActivity.getLoginClickListener("SOCIAL_SETTINGS", new FacebookLoginManager.LoginCallback() {
            @Override
            public void onResult(boolean isConnected) {
            }
        }));
    }

    @Override
    public void onResume() {
        // Runs before super.onResume so the selections match config whenever the screen comes
        // back, for example after another screen changed them.
        setupSettingsViews();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Removes the registration so no connect message reaches this handler after the activity
        // is gone; unregistering again after myHandleMessage already did so happens on this path
        // too.
        MyWazeNativeManager.getInstance().unsetUpdateHandler(MyWazeNativeManager.UH_FACEBOOK_CONNECT, this.mHandler);
        super.onDestroy();
    }
}
