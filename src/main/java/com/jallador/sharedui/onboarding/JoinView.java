/*
 * Builds the carpool join screen. It inflates a fixed layout, fills its labels with localized
 * strings, and forwards taps on the get-started button, the rider and driver role buttons and the
 * already-have-account label to a JoinListener. The listener is read at tap time, so setListener
 * may come at any point, and taps before it are dropped. When the switch-roles config flag is on,
 * each build also logs a shown event and swaps the get-started label for the role-switch hint.
 * rebuild throws away the inflated tree and repeats the whole build.
 */
package com.jallador.sharedui.onboarding;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds;
import com.jallador.sharedui.ResourceIds.StringRes;
import com.jallador.sharedui.UiAnalytics.EventBuilder;
import com.jallador.sharedui.UiAnalytics.EventName;
import com.jallador.sharedui.ConfigKeys.ConfigKey;
import com.jallador.sharedui.views.OvalButton;

import java.util.Locale;

public class JoinView extends FrameLayout {

    /**
     * Null until setListener is called; every click handler checks it before calling.
     */
    private JoinListener listener;

    public JoinView(Context context) {
        this(context, null, 0);
    }

    /**
     * Inflation happens here, so the screen is complete as soon as the view is constructed.
     */
    public JoinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateViews();
    }

    private void inflateViews() {
        // Inflated without a parent, so the root's XML layout params are not applied; addView at
        // the end attaches it with this FrameLayout's default params instead.
        View view = LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutRes.carpool_join_layout, null);

        ((TextView)view.findViewById(ResourceIds.IdRes.roleSwitchRiderLabel)).setText(Localizer.getInstance().getString(StringRes.CUI_JOIN_RIDE));
        ((TextView)view.findViewById(ResourceIds.IdRes.roleSwitchDriverLabel)).setText(Localizer.getInstance().getString(StringRes.CUI_JOIN_DRIVE));
        ((TextView)view.findViewById(ResourceIds.IdRes.lblDetails)).setText(Localizer.getInstance().getString(StringRes.CUI_JOIN_DETAILS));
        ((TextView)view.findViewById(ResourceIds.IdRes.lblGetStarted)).setText(Localizer.getInstance().getString(StringRes.CUI_JOIN_GET_STARTED));

        TextView alreadyHaveAccount = (TextView)view.findViewById(ResourceIds.IdRes.lblAlreadyHaveAccount);
        // The localized text is wrapped in u tags and parsed by Html.fromHtml, so it renders
        // underlined like a link.
        alreadyHaveAccount.setText(Html.fromHtml(String.format(Locale.US, "<u>%s</u>", Localizer.getInstance().getString(StringRes.CUI_JOIN_ALREADY_HAVE_ACCOUNT))));
        // INVISIBLE rather than GONE, so the label still takes up its space in the layout.
        alreadyHaveAccount.setVisibility(INVISIBLE);
        alreadyHaveAccount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAlreadyHaveAccountClick();
                }
            }
        });

        ((OvalButton) view.findViewById(ResourceIds.IdRes.btnGetStarted)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onGetStartedClick();
                }
            }
        });

        view.findViewById(ResourceIds.IdRes.roleSwitchRiderButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onRiderRoleClick();
            }
        });

        view.findViewById(ResourceIds.IdRes.roleSwitchDriverButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onDriverRoleClick();
            }
        });

        // The flag is read on every build, so the hint follows its value at the last build, and
        // each build with the flag on sends the shown event again.
        if (Localizer.getInstance().getConfigBoolean(ConfigKey.CONFIG_VALUE_CARPOOL_OB_SWITCH_ROLES)) {
            EventBuilder.of(EventName.RW_ONBOARDING_JOIN_SCREEN_SHOWN).send();
            showSwitchRoleHint(view);
        }

        addView(view);

    }



    private void showSwitchRoleHint(View view) {
        ((TextView)view.findViewById(ResourceIds.IdRes.lblGetStarted)).setVisibility(GONE);
        view.findViewById(ResourceIds.IdRes.obSwitchRole).setVisibility(VISIBLE);
    }

    /**
     * Re-reads localized strings and the config flag. The old tree is removed first so only one
     * copy of the layout stays attached; the listener field is kept and goes on receiving clicks.
     */
    public void rebuild() {
        removeAllViews();
        inflateViews();
    }

    public void setListener(JoinListener listener) {
        this.listener = listener;
    }
}
