/*
 * Builds a form whose send row hands the trimmed address to the carpool manager, then waits for
 * the reply through mHandler. Handlers for both update kinds are registered at the end of onCreate
 * and removed in onDestroy before the base teardown, so replies reach myHandleMessage only while
 * the page lives.
 */
package com.jallador.settings;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallador.carpool.CarpoolNativeManager;
import com.jallador.strings.DisplayStrings;
import com.jallador.ui.BaseActivity;

/**
 * The work email: the servers mail a link to the address given (answered by UH_CARPOOL_USER) or
 * refuse it (UH_CARPOOL_ERROR {type, message}, shown under the box). A sent link ends the page
 * with RESULT_OK.
 */
public class SettingsCarpoolWorkActivity extends BaseActivity {
    private EditText emailBox;
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout rows = SettingsCarpoolActivity.buildPage(this, DisplayStrings.DS_CARPOOL_DRIVER_WORK_EMAIL);
        emailBox = new EditText(this);
        // With an id, Android saves and restores the typed text when the activity is re-created.
        emailBox.setId(com.jallador.R.id.editTextBox);
        rows.addView(emailBox);
        status = new TextView(this);
        rows.addView(status);
        SettingsCarpoolActivity.addRow(rows, DisplayStrings.displayString(DisplayStrings.DS_CARPOOL_PAYMENTS_SEND), null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Trimming drops surrounding spaces; an empty box is still sent, as an
                        // empty string.
                        CarpoolNativeManager.getInstance().setWorkEmail(emailBox.getText().toString().trim());
                    }
                });
        // Registered only after status exists, because a reply writes into it.
        CarpoolNativeManager.getInstance().setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_USER, mHandler);
        CarpoolNativeManager.getInstance().setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_ERROR, mHandler);
    }

    @Override
    protected boolean myHandleMessage(Message msg) {
        if (msg.what == CarpoolNativeManager.UH_CARPOOL_ERROR) {
            // Only the "message" entry is shown; the error's type is not read here.
            status.setText(msg.getData().getString("message"));
            return true;
        }
        if (msg.what == CarpoolNativeManager.UH_CARPOOL_USER) {
            // Any user update counts as success here, whatever it carries.
            setResult(RESULT_OK);
            finish();
            return true;
        }
        // Other message kinds go on to the base activity.
        return super.myHandleMessage(msg);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so no late reply reaches a finished page.
        CarpoolNativeManager.getInstance().unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_USER, mHandler);
        CarpoolNativeManager.getInstance().unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_ERROR, mHandler);
        super.onDestroy();
    }
}
