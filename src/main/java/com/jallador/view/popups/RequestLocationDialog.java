/*
 * A full-screen dialog asks the user to turn on background location, with title, description and a
 * "don't show again" row that depend on whether it came from a planned drive or a calendar sync.
 * onCreate logs the shown event, then binds views, wires listeners and fills the text, in that
 * order. Grant turns the setting on through PrivacyConsentBumps. Cancel can store a config flag
 * when the checkbox is ticked. Every dismissal reports the current background-location state to
 * the ResultListener.
 */
package com.jallador.view.popups;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrelio.weblinkserver.WLPlatformSettings;
import com.jallador.AppService;
import com.jallador.ConfigManager;
import com.jallador.NativeManager;
import com.jallador.PrivacyConsentBumps;
import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.sharedui.views.CheckBoxView;

public class RequestLocationDialog extends Dialog {

    public enum Origin {
        FROM_PLANNED_DRIVE, FROM_SYNC_CALENDAR
    }

    private TextView title;
    private TextView description;
    private TextView cancelButton;
    private TextView grantButton;
    private TextView learnMoreLabel;
    private View dontShowAgainLayout;
    private TextView dontShowAgainLabel;
    private CheckBoxView dontShowAgainCheckbox;

    private ResultListener resultListener;
    /**
     * Chooses the analytics context, the texts and whether the "don't show again" row appears.
     */
    Origin origin;

    public RequestLocationDialog(Context context, Origin origin, ResultListener resultListener) {
        super(context, R.style.Dialog);
        this.resultListener = resultListener;
        this.origin = origin;
        WLPlatformSettings.init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.request_always_location_dialog);
        // Called after setContentView so the window fills the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        String eventValue;
        // Only FROM_PLANNED_DRIVE maps to PLANNED_DRIVE_SAVED. Any other origin, including null,
        // is logged as CALENDAR_FB_SYNC.
        if (origin == Origin.FROM_PLANNED_DRIVE) {
            eventValue = "PLANNED_DRIVE_SAVED";
        } else {
            eventValue = "CALENDAR_FB_SYNC";
        }

        if (eventValue == null) {
            eventValue = "UNKNOWN";
        }

        AnalyticsEvent.create("PERMISSIONS_POPUP_SHOWN")
                .addParam("TYPE", "LOCATION")
                .addParam("CONTEXT", eventValue)
                .send();

        // bindViews must come first because both later steps dereference the fields it sets.
        bindViews();
        setClickListeners();
        populateText();
    }

    private void bindViews() {
        title = (TextView) findViewById(R.id.lblTitle);
        description = (TextView) findViewById(R.id.lblDescription);
        cancelButton = (TextView) findViewById(R.id.lblLeftWhite);
        grantButton = (TextView) findViewById(R.id.lblRightBlue);
        learnMoreLabel = (TextView) findViewById(R.id.lblLearnMore);
        dontShowAgainLayout = findViewById(R.id.dontShowAgainLayout);
        dontShowAgainLabel = (TextView) findViewById(R.id.dontShowAgainLabel);
        dontShowAgainCheckbox = (CheckBoxView) findViewById(R.id.dontShowAgainCheckbox);
    }

    private void setClickListeners() {
        grantButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Grant logs the click with the checkbox state, logs the setting change to ON and
                // stores it. It then dismisses, and dismiss passes the stored state to the
                // listener.
                AnalyticsEvent.create("PERMISSIONS_POPUP_CLICK")
                        .addParam("TYPE", "LOCATION")
                        .addParam("BUTTON", "GRANT")
                        .addParam("DONT_SHOW", dontShowAgainCheckbox.isChecked() ? "YES" : "NO")
                        .send();

                AnalyticsEvent.create("PRIVACY_LOCATION_IN_BG_SETTING")
                        .addParam("SOURCE", "PERMISSIONS_POPUP")
                        .addParam("CHANGED_TO", "ON")
                        .send();

                PrivacyConsentBumps.setLocationInBackgroundEnabled(true);

                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AnalyticsEvent.create("PERMISSIONS_POPUP_CLICK")
                        .addParam("TYPE", "LOCATION")
                        .addParam("BUTTON", "CANCEL")
                        .addParam("DONT_SHOW", dontShowAgainCheckbox.isChecked() ? "YES" : "NO")
                        .send();

                // Config value 706 is written only when the box is ticked. An unticked cancel
                // stores nothing and just closes.
                if (dontShowAgainCheckbox.isChecked()) {
                    ConfigManager.getInstance().setConfigValueBool(706, true);
                }

                dismiss();
            }
        });

        learnMoreLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvent.create("LOCATION_LEARN_MORE_SCREEN_SHOWN").send();

                // The URL comes from language string 4478, and the dialog stays open behind it.
                AppService.openUrl(NativeManager.getInstance().getLanguageString(4478));
            }
        });

        // The checkbox and its label both toggle the same box, so tapping either one flips it.
        dontShowAgainCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dontShowAgainCheckbox.toggle();
            }
        });

        dontShowAgainLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dontShowAgainCheckbox.toggle();
            }
        });
    }

    private void populateText() {
        NativeManager nativeManager = NativeManager.getInstance();

        // The box starts unticked each time the text is filled, so DONT_SHOW reads NO unless the
        // user ticks it.
        dontShowAgainCheckbox.setValue(false);

        if (origin == Origin.FROM_PLANNED_DRIVE) {
            title.setText(nativeManager.getLanguageString(4473));

            description.setText(nativeManager.getLanguageString(4474));

            dontShowAgainLayout.setVisibility(View.VISIBLE);
            dontShowAgainLabel.setText(nativeManager.getLanguageString(4450));
        } else {
            title.setText(nativeManager.getLanguageString(4475));

            description.setText(nativeManager.getLanguageString(4476));

            // With the row hidden for calendar sync, the box stays unticked, so cancel never
            // writes the config flag on that path.
            dontShowAgainLayout.setVisibility(View.GONE);
        }

        cancelButton.setText(nativeManager.getLanguageString(4471));
        grantButton.setText(nativeManager.getLanguageString(4472));
        learnMoreLabel.setText(nativeManager.getLanguageString(4477));
        learnMoreLabel.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void dismiss() {
        // Every dismissal, from grant, cancel or elsewhere, calls the listener first. The listener
        // passed to the constructor is therefore required.
        resultListener.onResult(PrivacyConsentBumps.isLocationInBackgroundEnabled());
        super.dismiss();
    }

    /**
     * Receives whether background location is enabled at the moment the dialog is dismissed.
     */
    public interface ResultListener {
        void onResult(boolean locationInBackgroundGranted);
    }
}
