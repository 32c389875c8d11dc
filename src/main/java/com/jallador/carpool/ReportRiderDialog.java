/*
 * A report dialog for a carpool user, with a free-text message, a character counter, a block
 * checkbox, and send and cancel buttons, titled with the user's first name. Callers set the max
 * length, subtitle, text requirement and send listener before the dialog is first shown, because
 * onCreate reads those fields once while it builds the views. When text is required, the block box
 * starts checked, no toggle is attached and send stays disabled until something is typed.
 * getMessage and isBlockChecked read views that exist only after onCreate has run.
 */
package com.jallador.carpool;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.analytics.AnalyticsHelper;
import com.jallador.ui.BaseActivity;
import com.jallador.sharedui.models.CarpoolUserData;
import com.jallador.sharedui.views.CheckBoxView;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.KeyboardUtils;
import com.jallador.view.text.WazeTextView;

/**
 * Dialog for reporting a rider.
 */
public class ReportRiderDialog extends Dialog {
	
	private final NativeManager nativeManager;
	private final BaseActivity ownerActivity;
	
	private CheckBoxView blockCheckbox;
	private WazeTextView blockText;
	private View.OnClickListener cancelListener;
	private View.OnClickListener sendListener;
	private String subtitle;
	private TextView charCount;
	
	/**
	 * Marks that a button already handled the close, so the dismiss listener does not log a second
	 * CANCEL. Both send and cancel set it before calling dismiss.
	 */
	private boolean sent;
	private EditText messageBox;
	private CarpoolUserData userData;
	
	private View sendButton;
	private boolean requireText;
	
	/**
	 * Zero means no length limit, because the length filter is added only for values above zero.
	 */
	private int maxLength = 0;
	
	public ReportRiderDialog(BaseActivity ownerActivity, CarpoolUserData userData) {
		super(ownerActivity, R.style.Dialog);
		this.ownerActivity = ownerActivity;
		nativeManager = NativeManager.getInstance();
		sent = false;
		this.userData = userData;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.report_rider_dialog);
		
		Window window = getWindow();
		// Full-screen window with pan mode, so the soft keyboard shifts the content instead of
		// resizing the dialog.
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		window.setGravity(Gravity.CENTER);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		messageBox = findViewById(R.id.repRiderTextBox);
		charCount = findViewById(R.id.repRiderCharCount);
		blockCheckbox = findViewById(R.id.repRiderCheckbox);
		blockText = findViewById(R.id.repRiderBlockText);
		
		TextView sendText = findViewById(R.id.confirmSendText);
		sendText.setText(DisplayStrings.displayString(3623));
		TextView cancelText = findViewById(R.id.confirmCloseText);
		cancelText.setText(DisplayStrings.displayString(3625));
		if (blockCheckbox.isChecked()) {
			blockText.setVisibility(View.VISIBLE);
		}
		else {
			blockText.setVisibility(View.GONE);
		}
		blockText.setText(DisplayStrings.displayString(3619));
		
		super.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Closing without a button, by back, an outside touch or a direct dismiss call,
				// counts as a cancel: it is logged and cancelListener runs with a null view. The
				// keyboard is hidden on every dismiss, whichever way the dialog closed.
				if (!sent) {
					AnalyticsHelper.logEventWithText("RW_REPORT_USER_DIALOG_CLICKED", "ACTION", "CANCEL");
					if (cancelListener != null) {
						cancelListener.onClick(null);
					}
				}
				KeyboardUtils.hideKeyboard(ownerActivity, messageBox);
			}
		});
		
		sendButton = findViewById(R.id.confirmSend);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// When text is required and the box is empty, the press does nothing; the text
				// watcher also keeps the button disabled in that state.
				if (!requireText || messageBox.getText().length() != 0) {
					AnalyticsHelper.logEventWithText("RW_REPORT_USER_DIALOG_CLICKED", "ACTION", "SEND");
					// Set before the listener call and dismiss so that the dismiss callback sees
					// the close as handled.
					sent = true;
					
					if (sendListener != null) {
						sendListener.onClick(view);
					}
					
					dismiss();
				}
			}
		});
		
		View cancelButton = findViewById(R.id.confirmClose);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AnalyticsHelper.logEventWithText("RW_REPORT_USER_DIALOG_CLICKED", "ACTION", "CANCEL");
				// Set even though this is a cancel, so the dismiss listener skips its own CANCEL
				// log and listener call; without it, both would run twice.
				sent = true;
				if (cancelListener != null) {
					cancelListener.onClick(view);
				}
				
				dismiss();
			}
		});
		
		if (maxLength > 0) {
			messageBox.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
		}
		
		messageBox.requestFocus();
		
		
		setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				int orientation = getContext().getResources().getConfiguration().orientation;
				boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
				// The keyboard is shown automatically only in portrait; the field still takes
				// focus from requestFocus above in either orientation.
				if (isPortrait) KeyboardUtils.showKeyboard(ownerActivity, messageBox);
			}
		});
		
		
		TextView title = findViewById(R.id.repRiderTitle);
		title.setText(DisplayStrings.displayStringF(3617, userData.getFirstName()));
		
		if (subtitle != null) {
			TextView subtitleText = findViewById(R.id.repRiderSubTitle);
			subtitleText.setText(subtitle);
		}
		else {
			findViewById(R.id.repRiderSubTitle).setVisibility(View.GONE);
		}
		
		// The hint differs according to whether a message is required.
		messageBox.setHint(DisplayStrings.displayString(requireText ? 3621 : 3620));
		
		// The counter starts at zero over maxLength, for example 0/200, and the watcher rewrites
		// it after each edit as length/maxLength, using the app locale for the digits.
		charCount.setText(String.format(nativeManager.getLocale(), "%d/%d", 0, maxLength));
		messageBox.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
			
			}
			
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
			
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				int length = editable.length();
				if (requireText) {
					// The send button tracks emptiness only in required mode: at length 0 it is
					// half transparent and disabled, otherwise fully opaque and enabled.
					sendButton.setAlpha(length > 0 ? 1f : .5f);
					sendButton.setEnabled(length > 0);
				}
				
				charCount.setText(String.format(nativeManager.getLocale(), "%d/%d", length, maxLength));
			}
		});
		
		// RTL shows the right-to-left checkbox label instead of the normal one and moves the
		// counter to the bottom left; both labels carry the same string.
		if (nativeManager.getLanguageRtl()) {
			((TextView) findViewById(R.id.repRiderCheckboxTextRtl)).setText(DisplayStrings.displayString(3626));
			findViewById(R.id.repRiderCheckboxTextRtl).setVisibility(View.VISIBLE);
			findViewById(R.id.repRiderCheckboxText).setVisibility(View.GONE);
			((FrameLayout.LayoutParams) charCount.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.LEFT;
		}
		else {
			((TextView) findViewById(R.id.repRiderCheckboxText)).setText(DisplayStrings.displayString(3626));
			findViewById(R.id.repRiderCheckboxText).setVisibility(View.VISIBLE);
			findViewById(R.id.repRiderCheckboxTextRtl).setVisibility(View.GONE);
			((FrameLayout.LayoutParams) charCount.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.RIGHT;
		}
		
		// Change behavior depending on if we require text
		if (requireText) {
			// The block box is forced on and send starts disabled, and no toggle listeners are
			// attached in this branch.
			blockCheckbox.setValue(true);
			blockText.setVisibility(View.VISIBLE);
			sendButton.setAlpha(.5f);
			sendButton.setEnabled(false);
		}
		else {
			blockCheckbox.setValue(false);
			// One listener serves the box and both label views, so a tap on either label flips the
			// box and shows or hides the explanation text to match.
			View.OnClickListener toggleBlock = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					blockCheckbox.toggle();
					if (blockCheckbox.isChecked()) {
						blockText.setVisibility(View.VISIBLE);
					}
					else {
						blockText.setVisibility(View.GONE);
					}
				}
			};
			blockCheckbox.setOnClickListener(toggleBlock);
			findViewById(R.id.repRiderCheckboxText).setOnClickListener(toggleBlock);
			findViewById(R.id.repRiderCheckboxTextRtl).setOnClickListener(toggleBlock);
		}
	}
	
	/**
	 * Read only in onCreate, so it must be set before the dialog is first shown; the same applies
	 * to setSubtitle and setRequireText.
	 */
	public void setMaxLength(int length) {
		maxLength = length;
	}
	
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
	public void setRequireText(boolean required) {
		requireText = required;
	}
	
	/**
	 * Valid only after onCreate has bound messageBox; the same holds for isBlockChecked and
	 * blockCheckbox.
	 */
	public String getMessage() {
		return messageBox.getText().toString();
	}
	
	public boolean isBlockChecked() {
		return blockCheckbox.isChecked();
	}
	
	public void setSendListener(View.OnClickListener listener) {
		sendListener = listener;
	}
}
