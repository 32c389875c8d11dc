/*
 * A setup step for entering a work or school email address and waiting for it to be verified. Each
 * time a presenter is set, bindState rebuilds the screen from the presenter's item 1. An empty
 * item shows entry mode with a Skip link. A stored email fills the field, enables Next and shows
 * either a verified greeting or check-inbox text with a resend link, and Skip becomes a remove
 * action. While the user types, Next is enabled only for text matching Android's email pattern.
 * Pressing Next in editing mode submits the email, locks the field and fades into the check-inbox
 * state; Back reverses this. The verifying flag also switches the Next title and analytics event
 * names.
 */
package com.jallador.sharedui.onboarding;

import android.animation.Animator;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallador.sharedui.ConfigKeys;
import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds;
import com.jallador.sharedui.UiAnalytics;
import com.jallador.sharedui.UiAnalytics.EventBuilder;
import com.jallador.sharedui.views.SwitchView;

import java.util.Locale;

public class EmailOnboardingView extends OnboardingStepView {

    private TextView titleLabel;
    private TextView detailsLabel;
    private EditText emailField;
    private ImageView validIcon;

    /**
     * Holds the email field. It is faded out and in during the mode changes, and its background
     * switches between the normal and disabled drawables.
     */
    private ViewGroup emailContainer;

    // Student
    private ViewGroup schoolSwitchContainer;
    private SwitchView schoolSwitch;
    private TextView schoolSwitchLabel;

    private TextView resendLabel;
    private TextView skipLabel;

    /**
     * True from a Next press in editing mode until Back is pressed. It picks the Next title and
     * event names, and it makes a later Next press just advance.
     */
    private boolean verifying;

    public EmailOnboardingView(Context context) {
        this(context, null);
    }

    public EmailOnboardingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmailOnboardingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }

    private void initViews() {

        final View root = LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutRes.onboarding_email_select_view, null);
        titleLabel = (TextView) root.findViewById(ResourceIds.IdRes.lblTitle);
        detailsLabel = (TextView) root.findViewById(ResourceIds.IdRes.lblDetails);
        emailField = (EditText) root.findViewById(ResourceIds.IdRes.emailEditText);
        emailContainer = (ViewGroup) root.findViewById(ResourceIds.IdRes.emailContainer);
        validIcon = (ImageView) root.findViewById(ResourceIds.IdRes.imgEmailValid);
        resendLabel = (TextView) root.findViewById(ResourceIds.IdRes.lblResendEmail);

        // Student
        schoolSwitchContainer = (ViewGroup) root.findViewById(ResourceIds.IdRes.schoolSwitchContainer);
        schoolSwitchLabel = (TextView) root.findViewById(ResourceIds.IdRes.lblSchoolSwitch);
        schoolSwitch = (SwitchView) root.findViewById(ResourceIds.IdRes.schoolSwitch);

        skipLabel = (TextView) root.findViewById(ResourceIds.IdRes.lblSkip);

        // Recomputes validity on every edit and drives both Next and the mark beside the field.
        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean valid = false;
                // Null or empty text is never valid.
                if (s != null && s.length() > 0) {
                    if (Patterns.EMAIL_ADDRESS.matcher(s).matches()) {
                        valid = true;
                    }
                }
                setAllowNext(valid);

                removeCallbacks(showValidIconRunnable);

                if (valid) {
                    validIcon.setVisibility(VISIBLE);
                    validIcon.setImageResource(ResourceIds.DrawableRes.check_mark_blue);
                } else {
                    // INVISIBLE keeps the icon's space in the layout, so the field does not shift
                    // while the user types.
                    validIcon.setVisibility(INVISIBLE);
                    if (s != null && s.length() > 0) {
                        postDelayed(showValidIconRunnable, 2000);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        emailField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard's send action finishes the step only when Next is allowed;
                // otherwise it returns false and the editor handles the action normally.
                if (actionId == EditorInfo.IME_ACTION_SEND && allowNext) {
                    listener.onStepDone();
                    handled = true;
                }
                return handled;
            }
        });

        resendLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getClickAnalytics()
                        .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.RESEND)
                        .send();
                // The presenter's item 0 text is switched to the sent message before the resend
                // request is made.
                dataProvider.setItemText(0, Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_EMAIL_SELECT_SENT_EMAIL), 2000);
                dataProvider.resendWorkEmail();
            }
        });

        schoolSwitchContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The switch is toggled first, so the hint, title and details below are chosen
                // from its new state. The same checked state later picks text index 2 or 1 in
                // submitEmail.
                schoolSwitch.toggle();
                emailField.setHint(Localizer.getInstance().getString(schoolSwitch.isChecked() ? ResourceIds.StringRes.CUI_ONBOARDING_EMAIL_SELECT_HINT_SCHOOL : ResourceIds.StringRes.CUI_ONBOARDING_EMAIL_SELECT_HINT_WORK));
                titleLabel.setText(Localizer.getInstance().getString(schoolSwitch.isChecked() ? ResourceIds.StringRes.CUI_ONBOARDING_EMAIL_SELECT_TITLE_SCHOOL : ResourceIds.StringRes.CUI_ONBOARDING_EMAIL_SELECT_TITLE));
                detailsLabel.setText(Localizer.getInstance().getString(schoolSwitch.isChecked() ? ResourceIds.StringRes.CUI_ONBOARDING_EMAIL_SELECT_DETAILS_SCHOOL : ResourceIds.StringRes.CUI_ONBOARDING_EMAIL_SELECT_DETAILS));
                getClickAnalytics()
                        .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.STUDENT)
                        .send();
            }
        });

        addView(root);
    }

    @Override
    public void setDataProvider(OnboardingPresenter dataProvider) {
        super.setDataProvider(dataProvider);
        // The screen is rebuilt for every presenter that is set, so it always matches the
        // presenter's current item 1.
        bindState();
    }

    void bindState() {
        // The flags are reset on every rebind. allowNext is written directly here, and only the
        // stored-email branch turns it back on through setAllowNext.
        allowNext = false;
        verifying = false;
        resendLabel.setVisibility(VISIBLE);
        // Item 1 is read as the stored email. Null and empty are treated the same way, as no
        // email.
        String email = dataProvider.getItemAt(1);
        if (email == null || email.isEmpty()) {
            emailField.setText(null);
            // GONE, unlike the INVISIBLE used while typing, removes the icon from the layout until
            // an edit shows it again.
            validIcon.setVisibility(GONE);
            titleLabel.setText(Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_EMAIL_SELECT_TITLE));
            detailsLabel.setText(Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_EMAIL_SELECT_DETAILS));
            resendLabel.setVisibility(GONE);
            skipLabel.setText(Html.fromHtml(String.format(Locale.US, "<u>%s</u>", Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_SKIP))));
        } else {
            emailField.setText(email);
            validIcon.setVisibility(VISIBLE);
            validIcon.setImageResource(ResourceIds.DrawableRes.check_mark_blue);
            setAllowNext(true);

            // isSelectedAt(1) is the same check onNextPressed treats as verified. That state shows
            // a greeting and hides resend; any other state shows the check-inbox text with a
            // resend link.
            if (dataProvider.isSelectedAt(1)) {
                String name = dataProvider.getTextAt(1);
                if (name != null && !name.isEmpty()) {
                    titleLabel.setText(Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_EMAIL_VERIFIED_TITLE_PS, name));
                    detailsLabel.setText(Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_EMAIL_VERIFIED_DETAILS));
                } else {
                    String domain = "@" + email.split("@")[1];
                    titleLabel.setText(Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_EMAIL_VERIFIED_NO_NAME_TITLE_PS, domain));
                    detailsLabel.setText(Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_EMAIL_VERIFIED_NO_NAME_DETAILS));
                }
                resendLabel.setVisibility(GONE);
            } else {
                titleLabel.setText(Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_EMAIL_SELECT_CHECK_INBOX_TITLE));
                detailsLabel.setText(Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_EMAIL_SELECT_CHECK_INBOX_DETAILS));
                resendLabel.setText(Html.fromHtml(String.format(Locale.US, "<u>%s</u>", Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_EMAIL_SELECT_RESEND))));
            }
            skipLabel.setText(Html.fromHtml(String.format(Locale.US, "<u>%s</u>", Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_EMAIL_SELECT_REMOVE))));
        }

        // The hint and switch label are always reset to their work and student texts, whatever the
        // switch currently shows.
        emailField.setHint(Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_EMAIL_SELECT_HINT_WORK));
        schoolSwitchLabel.setText(Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_EMAIL_SELECT_STUDENT_TITLE));

        // With a stored email, Skip adds a loading item and calls showAll on the presenter;
        // without one, it simply moves to the next step.
        if (email != null && !email.isEmpty()) {
            skipLabel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataProvider.addItem(Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_LOADING));
                    dataProvider.showAll();
                }
            });
        } else {
            skipLabel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.goNext();
                }
            });
        }
        skipLabel.setVisibility(VISIBLE);


        // A config boolean decides whether the student option is shown at all.
        schoolSwitchContainer.setVisibility(!Localizer.getInstance().getBoolean(ConfigKeys.ConfigKey.CONFIG_VALUE_CARPOOL_OB_SHOW_STUDENT_OPTION) ? GONE : VISIBLE);
    }

    @Override
    public int getViewIconId() {
        return ResourceIds.DrawableRes.illustration_coworkers;
    }

    @Override
    public void animateIn(int direction) {
        // The resend link is not part of this entry animation; its visibility comes only from
        // bindState and the mode changes.
        animateViews(new View[]{titleLabel, detailsLabel, emailContainer, skipLabel}, direction);
    }

    @Override
    protected void onShow() {
    }

    public void onEmailChanged(String email) {
    }

    @Override
    public String getNextTitle() {
        // While verifying, the Next button uses the verify title instead of the normal one.
        return Localizer.getInstance().getString(!verifying ? ResourceIds.StringRes.CUI_ONBOARDING_EMAIL_SELECT_NEXT : ResourceIds.StringRes.CUI_ONBOARDING_EMAIL_SELECT_VERIFY_NEXT);
    }

    @Override
    public EventBuilder getClickAnalytics() {
        return !verifying ?
                EventBuilder.of(UiAnalytics.EventName.RW_OB_ADD_WORK_EMAIL_CLICKED) :
                EventBuilder.of(UiAnalytics.EventName.RW_OB_WORK_EMAIL_VERIFICATION_CLICKED);
    }

    @Override
    public EventBuilder getShownAnalytics() {
        return !verifying ?
                EventBuilder.of(UiAnalytics.EventName.RW_OB_ADD_WORK_EMAIL_SHOWN) :
                EventBuilder.of(UiAnalytics.EventName.RW_OB_WORK_EMAIL_VERIFICATION_SHOWN);
    }

    @Override
    protected boolean canDismiss() {
        // Dismissal needs item 1 selected and the complete-profile flow (2).
        return dataProvider.isSelectedAt(1) && dataProvider.getOnboardingFlow() == 2;
    }


    @Override
    public boolean onNextPressed() {
        // If already verifying, or if item 1 is already marked selected, Next just advances; only
        // an unverified email in editing mode is submitted.
        boolean verified = dataProvider.isSelectedAt(1);
        if (verifying || verified) {
            listener.goNext();
        } else {
            // verifying is set first, so getNextTitle and the analytics getters return their
            // verification variants to anything that reads them afterwards.
            verifying = true;
            animateToVerifying();
            submitEmail();
            listener.onAllowNextChanged();

            // Disable the email input
            emailField.setEnabled(false);
            emailContainer.setBackgroundResource(ResourceIds.DrawableRes.text_field_bg_disabled);
        }

        return true;
    }

    private void animateToVerifying() {
        // Animate out the views
        titleLabel.animate().alpha(0);
        detailsLabel.animate().alpha(0);
        // Only the container's fade carries the listener, so the text swap waits until that fade
        // ends. A ViewPropertyAnimator keeps its listener for later animations, which is why the
        // fade-ins clear it with setListener(null).
        emailContainer.animate().alpha(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showCheckInboxState();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Skip is hidden at once rather than faded out.
        skipLabel.setVisibility(GONE);
    }

    private void showCheckInboxState() {
        titleLabel.setText(Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_EMAIL_SELECT_CHECK_INBOX_TITLE));
        detailsLabel.setText(Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_EMAIL_SELECT_CHECK_INBOX_DETAILS));

        // Animate in the views
        titleLabel.animate().alpha(1);
        detailsLabel.animate().alpha(1);
        emailContainer.animate().alpha(1).setListener(null);
        // Alpha is set to 0 before the link is made visible, so it fades in instead of appearing
        // at full opacity.
        resendLabel.setAlpha(0);
        resendLabel.setVisibility(VISIBLE);
        resendLabel.animate().alpha(1);
        // Tells the listener the step changed after the new texts are set.
        listener.onStepUpdated();
    }

    private void animateBackToEditing() {
        // Animate out the views
        titleLabel.animate().alpha(0);
        detailsLabel.animate().alpha(0);
        // The resend link only fades here; it stays VISIBLE until showEditingState sets it to
        // GONE.
        resendLabel.animate().alpha(0);
        emailContainer.animate().alpha(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showEditingState();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        skipLabel.setVisibility(VISIBLE);
    }

    private void showEditingState() {
        titleLabel.setText(Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_EMAIL_SELECT_TITLE));
        detailsLabel.setText(Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_EMAIL_SELECT_DETAILS));

        // Animate in the views
        titleLabel.animate().alpha(1);
        detailsLabel.animate().alpha(1);
        emailContainer.animate().alpha(1).setListener(null);
        resendLabel.setVisibility(GONE);
        listener.onStepUpdated();
    }

    /**
     * Posted by the text watcher for invalid, non-empty input; it shows the red mark beside the
     * field.
     */
    private Runnable showValidIconRunnable = new Runnable() {
        @Override
        public void run() {
            validIcon.setVisibility(VISIBLE);
            validIcon.setImageResource(ResourceIds.DrawableRes.check_mark_red);
        }
    };

    private void submitEmail() {
        // Index 2 is sent when the school switch is on and 1 otherwise, along with the field's
        // current text.
        int textIndex = schoolSwitch.isChecked() ? 2 : 1;
        dataProvider.setWorkEmail(emailField.getText().toString(), textIndex);
    }

    @Override
    public boolean openCountryPicker() {
        // Returns false for this step.
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Back in verifying mode returns to editing: it unlocks the field, restores the normal
        // background and calls cancelWorkEmailVerification and openTerms on the presenter. In
        // editing mode it falls through to the default handling.
        if (verifying) {
            // Go back to editing mode
            verifying = false;
            animateBackToEditing();
            listener.onAllowNextChanged();
            emailField.setEnabled(true);
            dataProvider.cancelWorkEmailVerification();
            dataProvider.openTerms();
            emailContainer.setBackgroundResource(ResourceIds.DrawableRes.text_field_bg);
        } else {
            return super.onBackPressed();
        }
        return true;

    }

    /**
     * Lets callers tell which of the two modes the step is in.
     */
    public boolean isVerifying() {
        return verifying;
    }
}
