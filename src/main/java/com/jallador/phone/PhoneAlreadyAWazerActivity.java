/*
 * Shows the name of the account that owns the phone number and offers a sign-in button. Tapping it
 * asks the engine to sign in as that owner and closes at once with RESULT_OK, without waiting for
 * an answer; leaving any other way keeps the default result.
 */
package com.jallador.phone;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jallador.R;
import com.jallador.mywaze.MyWazeNativeManager;
import com.jallador.strings.DisplayStrings;
import com.jallador.ui.BaseActivity;

/**
 * The number belongs to an account already: the user signs in to it (RESULT_OK) or goes back.
 */
public class PhoneAlreadyAWazerActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_already_registered);
        ((TextView) findViewById(R.id.lblAccountName)).setText(MyWazeNativeManager.getInstance().getPhoneOwnerName());
        TextView signIn = (TextView) findViewById(R.id.btnSignIn);
        signIn.setText(DisplayStrings.displayString(1162));
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyWazeNativeManager.getInstance().loginPhoneOwner();
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
