/*
 * Presents a full-screen dialog that collects an email address and submits it with the current
 * account's identifiers. onCreate builds the views through setupViews, then asks
 * MyWazeNativeManager for account data. setAccountInfo must be called before a submit, because
 * submitRecovery reads serverId, userId and nickname from accountInfo. A submit comes from the
 * continue button or the keyboard's Done action. It opens a progress popup and hands the values to
 * setNames. closeProgressAndDismiss later closes that popup, and every dismissal goes through
 * dismissDialog so the main activity is notified.
 */
package com.jallador.profile;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jallador.AppService;
import com.jallador.MainActivity;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.mywaze.MyWazeAccount;
import com.jallador.mywaze.MyWazeNativeManager;

public class PasswordRecoveryDialog extends Dialog {
private NativeManager nativeManager;
private EditText emailInput;
private TextView continueButton;

private Context context = null;
private MyWazeAccount accountInfo = null;

long retryDelayMs=500;
long lastRetryTime=0;
Handler handler=new Handler();

private String savedNickname = null;

boolean isBusy = false;
private String savedToken = null;
private boolean loginRequired = false;

/**
 * Only caches the context and native manager; no views exist until onCreate calls setupViews.
 */
public PasswordRecoveryDialog(Context context) {
	super(context, R.style.Dialog);
	this.context = context;
	nativeManager = AppService.getNativeManager();
}

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);	
	setupViews();
	// setAccountInfo looks up the title view with findViewById, so it can only succeed after
	// setupViews has set the content view here.
	MyWazeNativeManager.getInstance().getMyWazeData(AppService.getMainActivity());
}

@Override
public void onBackPressed() {
	// Back goes through dismissDialog rather than plain dismiss, so MainActivity.onDialogDismissed
	// still runs.
	dismissDialog();
}

protected void dismissDialog() {
	AppService.getMainActivity().onDialogDismissed();
	dismiss();
}

public void setAccountInfo(MyWazeAccount info) {
	accountInfo = info;
	TextView titleView = (TextView)findViewById(R.id.account_details_title);
	titleView.setText(info.nickname);
}

private void setupViews() {
	setContentView(R.layout.password_recovery);	
    // Stretches the dialog window to fill the screen in both directions.
    getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    
    TextView tv;
    
    tv = (TextView)findViewById(R.id.account_details_title);
    // The title starts blank and is filled with the nickname when setAccountInfo runs.
    tv.setText("");
    
    tv = (TextView)findViewById(R.id.account_details_title2);
    tv.setText(nativeManager.getLanguageString(1356));
    
    tv = (TextView)findViewById(R.id.account_details_error_code2);
    tv.setText(nativeManager.getLanguageString(1358));
    
    tv = (TextView)findViewById(R.id.account_details_error_code);
    tv.setText(nativeManager.getLanguageString(1357));
    
    // Clears a static flag on MainActivity that is shared across the app, not just within this
    // dialog.
    MainActivity.imeEnabled = false;
    
    emailInput = (EditText)findViewById(R.id.UserName);
    continueButton = (TextView)findViewById(R.id.account_details_continue);
    continueButton.setText(nativeManager.getLanguageString(1415));
    
    continueButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {						
			submitRecovery();
		}
	});
    
    emailInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
          boolean handled = false;
          // Only IME_ACTION_DONE submits; any other action returns false so the default editor
          // handling still applies.
          if (actionId == EditorInfo.IME_ACTION_DONE) {
        	  submitRecovery();
            handled = true;
          }
          return handled;
        }
    });
    
    emailInput.addTextChangedListener(new TextWatcher() {
        @Override
        public void afterTextChanged (Editable s) {
        }

        @Override
        public void beforeTextChanged (CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged (CharSequence s, int start, int before, int count) {
        }
    });
}

/**
 * Always closes the progress popup opened by submitRecovery, and dismisses the dialog only when
 * the flag is true.
 */
public void closeProgressAndDismiss(boolean dismiss) {
	NativeManager.getInstance().CloseProgressPopup();
	if (dismiss) {
		dismissDialog();
	}
}



private void submitRecovery() {
	String input = emailInput.getText().toString();
	// Empty input returns before the progress popup opens, so nothing is sent.
	if (input == null || input.equals("")) {
		return;
	}
	
	String serverId = accountInfo.serverId;
	String userId = accountInfo.userId;
	String nick = accountInfo.nickname;
	String email = emailInput.getText().toString();
	if (email == null || email.equals("")) {
		email = "";
	}
	NativeManager.getInstance().OpenProgressPopup(NativeManager.getInstance().getLanguageString(290));
	// The final argument is always passed as an empty string.
	MyWazeNativeManager.getInstance().setNames(serverId, userId, nick, email, "");
}




}
