/*
 * A single onboarding step that first collects a phone number and then, in the same view, a
 * four-digit SMS code. The codeSent flag selects the phase. The first next press fades the phone
 * views out, swaps in the code views and asks the data provider to send the SMS. The second press
 * submits the code and sets verifying until onCodeResult reports back. Back and pause return to
 * phone entry and call dataProvider.onCancel. allowNext follows phone validity in the first phase
 * and code length in the second. dataProvider must be set before onShow or any text edit, because
 * both use it without a null check.
 */
package com.jallador.sharedui.onboarding;

import android.animation.Animator;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds;
import com.jallador.sharedui.UiAnalytics;
import com.jallador.sharedui.views.CharPlaceholderEditText;

import java.util.Locale;

public class PhoneVerificationView extends OnboardingStepView {

	/**
	 * True from showCodeEntry until hideCodeEntry; decides whether next, back and the code field's
	 * send action act on the phone phase or the code phase.
	 */
	private boolean codeSent;
	/**
	 * Makes onShow set the country code label only on the first show, so later shows keep whatever
	 * code was set since.
	 */
	private boolean countryCodeRequested;
	/**
	 * Digits of the dial code without the plus, for example "44"; null until setCountryCodeLabel
	 * runs, and passed as-is to isValidPhoneNumber and requestSmsCode.
	 */
	private String countryCode;
	
	private boolean phoneValid;
	/**
	 * True from code submission until a failed result's delayed reset, or until back or pause
	 * clears it; blocks a second submission and makes onCodeResult ignore results that arrive
	 * after a cancel.
	 */
	private boolean verifying;
	private TextView titleView, detailsView;
	private ViewGroup phoneContainer, countryCodeButton;
	private TextView countryCodeLabel;
	private ImageView validationIcon;
	private EditText phoneField;
	private CharPlaceholderEditText codeField;
	private ViewGroup codeContainer;

	private TextView troubleButton;
	
	/**
	 * Posted two seconds after an invalid edit, so the error icon appears only once typing pauses
	 * rather than on every keystroke.
	 */
	private Runnable showErrorIconTask = new Runnable() {
		@Override
		public void run() {
			validationIcon.setVisibility(VISIBLE);
			validationIcon.setImageResource(ResourceIds.DrawableRes.error_icon);
		}
	};

	public PhoneVerificationView(Context context) {
		this(context, null);
	}

	/**
	 * @see OnboardingStepView#OnboardingStepView(Context, AttributeSet, int)
	 */
	public PhoneVerificationView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * @param context the context for this View to be created in
	 * @param attrs the attribute set for this View
	 * @param defStyleAttr the default style attribute
	 */
	public PhoneVerificationView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}
	
	private void initViews() {
		
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View rootView = inflater.inflate(ResourceIds.LayoutRes.onboarding_phone_select_view, null);
		titleView = (TextView) rootView.findViewById(ResourceIds.IdRes.lblTitle);
		detailsView = (TextView) rootView.findViewById(ResourceIds.IdRes.lblDetails);
		
		phoneContainer = (ViewGroup) rootView.findViewById(ResourceIds.IdRes.phoneSelectView);
		
		countryCodeButton = (ViewGroup) rootView.findViewById(ResourceIds.IdRes.btnCountryCode);
		countryCodeLabel = (TextView) rootView.findViewById(ResourceIds.IdRes.lblCountryCode);
		phoneField = (EditText) rootView.findViewById(ResourceIds.IdRes.phoneEditText);
		validationIcon = (ImageView) rootView.findViewById(ResourceIds.IdRes.imgPhoneValidation);
		
		codeField = (CharPlaceholderEditText) rootView.findViewById(ResourceIds.IdRes.verificationEditText);
		codeContainer = (ViewGroup) rootView.findViewById(ResourceIds.IdRes.phoneVerificationContainer);
		troubleButton = (TextView) rootView.findViewById(ResourceIds.IdRes.btnHavingTrouble);
		
		titleView.setText(Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_PHONE_TITLE));
		phoneField.setHint(Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_PHONE_HINT));

		// Wraps the localized text in u tags so Html.fromHtml renders it underlined, like a link.
		String troubleText = String.format(Locale.US, "<u>%s</u>", Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_VERIFY_SMS_HAVING_TROUBLE));
		troubleButton.setText(Html.fromHtml(troubleText));

		String detailsHtml = Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_PHONE_DETAILS_HTML);
		detailsView.setText(Html.fromHtml(detailsHtml));
		// Without a LinkMovementMethod, links in the details HTML would render but not respond to
		// taps.
		detailsView.setMovementMethod(new LinkMovementMethod());
		
		countryCodeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dataProvider.pickCountryCode();
			}
		});
		
		addView(rootView);
		
		//Change character limit to 4
		codeField.setCharacterLimit(4);
		
		//Center the code field and show a placeholder hint on versions before Lollipop
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
			codeField.setGravity(Gravity.CENTER_HORIZONTAL);
			codeField.setHint("_ _ _ _");
		}
		
		//Add text watcher to phone text field
		phoneField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				validatePhone(s.toString());
				
				// Cancelling the pending task first restarts the two-second delay on each
				// keystroke; a valid number shows the check mark at once, an invalid one hides the
				// icon until the delay passes.
				removeCallbacks(showErrorIconTask);
				if(phoneValid) {
					validationIcon.setVisibility(VISIBLE);
					validationIcon.setImageResource(ResourceIds.DrawableRes.check_mark_blue);
				} else {
					validationIcon.setVisibility(GONE);
					postDelayed(showErrorIconTask, 2000l);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		//Add validate text listener to code field
		codeField.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//if text length is four allow user to click next
				setAllowNext(s.length() == 4);
			}

			@Override
			public void afterTextChanged(Editable s) {}
		});

		//Handle keyboard send events for phone field
		phoneField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				// Only consumes the send key when the number is valid, and then finishes the step
				// through the listener directly instead of going through onNextPressed; returning
				// false leaves the key to the default editor handling.
				if(i == EditorInfo.IME_ACTION_SEND && phoneValid) {
					listener.onStepDone();
					return true;
				}
				return false;
			}
		});
		
		//Handle keyboard send events for code field
		codeField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				// Same four-character rule that drives allowNext for the code field, and only in
				// the code phase.
				if(i == EditorInfo.IME_ACTION_SEND && codeSent && codeField.getText().length() == 4) {
					listener.onStepDone();
					return true;
				}
				return false;
			}
		});
		
		//Handle having trouble button
		troubleButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dataProvider.showSmsTroubleOptions();
			}
		});
	}
	
	private void validatePhone(String phone) {
		// Uses the current countryCode, so the result changes when the dial code changes even if
		// the typed number does not.
		phoneValid = dataProvider.isValidPhoneNumber(countryCode, phone);
		setAllowNext(phoneValid);
	}

	@Override
	public UiAnalytics.EventBuilder getClickAnalytics() {
		return UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_OB_PHONE_VERIFICATION_CLICKED);
	}

	@Override
	public UiAnalytics.EventBuilder getShownAnalytics() {
		return UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_OB_PHONE_VERIFICATION_SHOWN);
	}

	@Override
	public void animateIn(int direction) {
		// The title, details and phone row slide in staggered; the number is re-checked so
		// allowNext matches the field, and any earlier verifying state is cleared.
		animateViews(new View[]{titleView, detailsView, phoneContainer}, direction);
		validatePhone(phoneField.getText().toString());
		verifying = false;
	}

	public void setCountryCodeLabel(int countryCodeId) {
		// For example countryCodeId 44 gives the label "(+44)" and countryCode "44".
		countryCodeLabel.setText(String.format(Locale.US, "(+%d)", countryCodeId));
        countryCode = String.valueOf(countryCodeId);
		// After 500 ms the keyboard is shown for the phone field, but only if the listener reports
		// that this step can be left.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if(listener.canLeave(PhoneVerificationView.this)) {
					InputMethodManager imm =
							(InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.showSoftInput(phoneField, InputMethodManager.SHOW_IMPLICIT);
					}
				}
			}
		}, 500l);
	}

	@Override
	public int getViewIconId() {
		return ResourceIds.DrawableRes.illustration_phone;
	}

    public void onCodeResult(boolean verified){
        // Results are ignored unless a submission is in progress. Success shows the message in
        // item 0, then finishes the step after 2000 ms. Failure shows the message in item 1;
        // verifying stays true for those two seconds, so further results are dropped, and then the
        // field and next button are enabled again for a retry.
        if(verifying) {
            if(verified) {
                dataProvider.setItemText(0, Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_VERIFY_SMS_SUCCESS), 2000);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStepDone();
                    }
                }, 2000l);
            } else {
                dataProvider.setItemText(1, Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_VERIFY_SMS_FAILURE), 2000);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        verifying = false;
                        setAllowNext(true);
                        codeField.setEnabled(true);
                    }
                }, 2000l);
            }
        }
    }

    private void showCodeEntry(){
		// Runs once per phase; the code views are swapped in only when the phone row's fade-out
		// ends.
		if(!codeSent) {
			UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_OB_ENTER_VERIFICATION_CODE_SHOWN).send();
			codeSent = true;
			titleView.animate().alpha(0);
			detailsView.animate().alpha(0);
			phoneContainer.animate().alpha(0).setListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					revealCodeEntry();
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});
		}
	}

	private void revealCodeEntry() {
		// The new views start at alpha 0 and fade in; the code field is cleared and re-enabled so
		// a retry starts empty.
		showCodeViews();

		troubleButton.setAlpha(0);
		codeContainer.setAlpha(0);
		codeField.setEnabled(true);
		codeField.setText("");

		titleView.animate().alpha(1f);
		detailsView.animate().alpha(1f);
		troubleButton.animate().alpha(1f);
		// Clears the listener that hideCodeEntry may have left on this view's animator, which
		// would otherwise run restorePhoneEntry at the end of this fade.
		codeContainer.animate().alpha(1f).setListener(null);

		codeField.requestFocus();

		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(codeField, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * With animate false, as on pause, the phone views come back at once; with true, the code
	 * views fade out first.
	 */
	private void hideCodeEntry(boolean animate) {
		if(codeSent) {
			codeSent = false;
			if(!animate) {
				resetPhoneViews();
			} else {
				titleView.animate().alpha(0);
				detailsView.animate().alpha(0);
				troubleButton.animate().alpha(0);
				codeContainer.animate().alpha(0).setListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						restorePhoneEntry();
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}
				});
			}
		}
	}

	private void restorePhoneEntry() {
		resetPhoneViews();
		phoneContainer.setAlpha(0);
		titleView.animate().alpha(1f);
		detailsView.animate().alpha(1f);
		// Clears the listener showCodeEntry set on this view's animator; without this, the next
		// fade of the phone row would call revealCodeEntry again.
		phoneContainer.animate().alpha(1f).setListener(null);
	}

	private void resetPhoneViews() {
		phoneContainer.setAlpha(1);
		titleView.setText(Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_PHONE_TITLE));
		detailsView.setText(Html.fromHtml(Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_PHONE_DETAILS_HTML)));
		codeContainer.setVisibility(GONE);
		phoneContainer.setVisibility(VISIBLE);
		troubleButton.setVisibility(GONE);
	}

	private void showCodeViews() {
		// For example countryCode "1" and field text "5551234" give "1-5551234" in the details
		// text.
		String phoneNumber = String.format(Locale.US, "%s-%s", countryCode, phoneField.getText().toString());
		titleView.setText(Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_VERIFY_SMS_TITLE));
		detailsView.setText(Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_VERIFY_SMS_DETAILS, phoneNumber));
		codeContainer.setVisibility(VISIBLE);
		phoneContainer.setVisibility(GONE);

		troubleButton.setVisibility(VISIBLE);
	}

    @Override
    public boolean onBackPressed() {
        // Handles back only in the code phase and returns true; in the phone phase it returns
        // false, so the press is left to the caller. Re-validating restores allowNext from the
        // phone number.
        if(codeSent) {
            verifying = false;
			hideCodeEntry(true);
            codeField.setEnabled(true);
            validatePhone(phoneField.getText().toString());
            dataProvider.onCancel();
            return true;
        }
        return false;
    }

    @Override
    public boolean onNextPressed() {
        // The first press requests the SMS and disables next until four digits are typed. A press
        // in the code phase submits the code, shows a loading item and locks the field. Once
        // verifying, presses return false.
        if(!codeSent) {
            showCodeEntry();
            dataProvider.requestSmsCode(countryCode, phoneField.getText().toString());
            setAllowNext(false);
            return true;
        } else if(!verifying) {
            verifying = true;
            dataProvider.verifyCode(codeField.getText().toString());
            dataProvider.addItem(Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_LOADING));
            codeField.setEnabled(false);
            setAllowNext(false);
            return true;
        }
        return false;
    }

	@Override
	protected void onPause() {
		// Reverts to phone entry without animation only while a code is being checked; a code
		// phase with nothing submitted is left as it is.
		if(verifying) {
			verifying = false;
			hideCodeEntry(false);
			codeField.setEnabled(true);
			validatePhone(phoneField.getText().toString());
			dataProvider.onCancel();
		}
	}

    @Override
    protected void onShow() {
        if(!countryCodeRequested){
            countryCodeRequested = true;
            // The value from getSelectedIndex is used directly as the numeric dial code.
            setCountryCodeLabel(dataProvider.getSelectedIndex());
        }
        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_OB_ADD_PHONE_SHOWN).send();
    }
}
