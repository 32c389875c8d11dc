package com.jallador.phone;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jallador.MsgBox;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.strings.DisplayStrings;
import com.jallador.ui.BaseActivity;

/**
 * The code from the SMS, typed by hand. The engine checks it; a right code closes with RESULT_OK,
 * a wrong one says so and lets the user try again.
 */
public class PhoneValidationCodeActivity extends BaseActivity implements AuthResultListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_validation_code);
        ((TextView) findViewById(R.id.lblCodeTitle)).setText(DisplayStrings.displayString(1313));
        final EditText code = (EditText) findViewById(R.id.txtCode);
        TextView send = (TextView) findViewById(R.id.btnSendCode);
        send.setText(DisplayStrings.displayString(485));
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeManager.getInstance().AuthPin(code.getText().toString());
            }
        });
    }

    @Override
    public void onAuthResult(int result) {
        if (result == 0) {
            setResult(RESULT_OK);
            finish();
        } else if (result == 5) {
            MsgBox.openMessageBox(DisplayStrings.displayString(649), DisplayStrings.displayString(482), false);
        }
    }
}
