package com.jallador.carpool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jallador.engine.NativeEngine;
import com.jallador.signin.SignInService;

/**
 * Signs in with the Google account, with no screen of its own: the result is RESULT_OK with the
 * account's "EmailAddress" and its "Token"; 1228 when a silent sign-in ("Silent") fails, else 1
 * when the user gives no account, as a guest (no e-mail) does when the caller asks for the
 * account ("AccountType").
 */
public class GoogleSignInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String email = getIntent().getStringExtra("EmailAddress");
        if (email == null) {
            email = NativeEngine.get().getUser("email");
        }
        String token = email.isEmpty() && getIntent().hasExtra("AccountType") ? null : SignInService.signIn("google");
        if (token == null) {
            setResult(getIntent().getBooleanExtra("Silent", false) ? 1228 : 1);
        } else {
            Intent data = new Intent();
            data.putExtra("EmailAddress", email);
            data.putExtra("Token", token);
            setResult(RESULT_OK, data);
        }
        // The onboarding's connect (GOOGLE_CONNECT_ACTION 1) connects the account, as a Facebook connect does.
        if (token != null && getIntent().getIntExtra("GOOGLE_CONNECT_ACTION", 0) == 1) {
            com.jallador.mywaze.MyWazeNativeManager.getInstance().socialConnected();
        }
        finish();
    }
}
