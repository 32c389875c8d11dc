/*
 * Lets the user choose between the current account and a conflicting one. onCreate sets the texts
 * and click handlers and requests account data. SetMyWazeData then fills both options: the current
 * account from its argument, and the conflicting one from getMyConflictingUserData. Choosing the
 * first option resolves the conflict through MyWazeNativeManager. Choosing the second signs in to
 * Facebook again. Both choices end with RESULT_OK once they succeed.
 */
package com.jallador.install;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jallador.AppService;
import com.jallador.MsgBox;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.ui.BaseActivity;
import com.jallador.mywaze.MyWazeAccount;
import com.jallador.mywaze.MyWazeNativeManager;
import com.jallador.social.login.FacebookLoginManager;
import com.jallador.view.title.TitleBar;

public class InstallPickAccountActivity extends BaseActivity {

	private NativeManager nativeManager = AppService.getNativeManager();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.install_pick_account);

		((TextView)findViewById(R.id.HeyText)).setText(nativeManager.getLanguageString(1055));
		((TitleBar)findViewById(R.id.myWazeTitle)).init(this, nativeManager.getLanguageString(649), false);
		View.OnClickListener onCloseClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The close button only finishes; it skips the Facebook disconnect that back
				// performs.
				finish();
			}
		};
		((TitleBar)findViewById(R.id.myWazeTitle)).setOnClickCloseListener(onCloseClickListener);

		((TextView)findViewById(R.id.HeyBodyText)).setText(nativeManager.getLanguageString(1056));
		((TextView)findViewById(R.id.CheckBoxText1)).setText(nativeManager.getLanguageString(1057));
		((TextView)findViewById(R.id.CheckBoxText2)).setText(nativeManager.getLanguageString(1058));
		((TextView)findViewById(R.id.FriendOfFriendsTextBody)).setText(nativeManager.getLanguageString(1059));


		findViewById(R.id.installPickAccount1Layout).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) { 
				MyWazeNativeManager.getInstance().facebookResolveConflict();
				setResult(RESULT_OK);
				finish();
			}
		});
		findViewById(R.id.installPickAccount2Layout).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// The current Facebook session is disconnected before signing in again. On failure
				// a message box opens and this screen stays open for another choice.
				FacebookLoginManager.getInstance().disconnect();

				FacebookLoginManager.getInstance().login(InstallPickAccountActivity.this, FacebookLoginManager.LoginAction.SignIn, false, "SIGN_UP", new FacebookLoginManager.LoginCallback() {
					@Override
					public void onResult(boolean success) {
						if (success) {
							setResult(RESULT_OK);
							finish();
						}
						else {
							MsgBox.openMessageBox(NativeManager.getInstance().getLanguageString(387),NativeManager.getInstance().getLanguageString(693), false);
						}
					}
				});
			}
		});
		MyWazeNativeManager.getInstance().getMyWazeData(this);
	}

	@Override
	public void SetMyWazeData(MyWazeAccount account) {
		// An empty display name is replaced by a language string. Comparing on the literal keeps a
		// null name from throwing here. Each option reads as the name, then a line with count and
		// score, then a third line.
		if ("".equals(account.displayName)) {
			account.displayName = nativeManager.getLanguageString(805);
		}
		((TextView)findViewById(R.id.installPickAccount1Text)).setText(account.displayName + "\n" + account.count + " " + nativeManager.getLanguageString(538) + " - " + nativeManager.getLanguageString(554) + " " + account.score + "\n" + nativeManager.getLanguageString(804) + " " +  nativeManager.getLanguageString(638));
		// The conflicting account's third line shows its accountDetails instead of the fixed
		// strings used for the current account.
		MyWazeAccount conflict = MyWazeNativeManager.getInstance().getMyConflictingUserData();
		if ("".equals(conflict.displayName)) {
			conflict.displayName = nativeManager.getLanguageString(805);
		}
		((TextView)findViewById(R.id.installPickAccount2Text)).setText(conflict.displayName + "\n"  + conflict.count + " " + nativeManager.getLanguageString(538) + " - " + nativeManager.getLanguageString(554) + " " + conflict.score + "\n" + conflict.accountDetails);
	}

	@Override
	public void onBackPressed() {
		// Back drops the Facebook connection both through MyWazeNativeManager and
		// FacebookLoginManager, then uses the default handling. Since no result was set, the
		// caller receives RESULT_CANCELED.
		MyWazeNativeManager.getInstance().facebookDisconnectNow();
		FacebookLoginManager.getInstance().disconnect();
		super.onBackPressed();
	}
}
