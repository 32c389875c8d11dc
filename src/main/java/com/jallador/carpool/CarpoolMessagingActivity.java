/*
 * Shows one carpooler's conversation as plain text lines and sends typed messages through the
 * carpool manager. It registers for the messages-updated id in onCreate and unsets it in
 * onDestroy. Each update rebuilds the whole list, so a sent message appears once the engine thread
 * sends the update. Without a rider extra, the list stays empty and nothing is sent.
 */
package com.jallador.carpool;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallador.R;
import com.jallador.sharedui.models.CarpoolUserData;
import com.jallador.strings.DisplayStrings;
import com.jallador.ui.BaseActivity;
import com.jallador.view.title.TitleBar;

/**
 * The chat with one carpooler (extra "rider", CarpoolUserData): the conversation, read once it is
 * shown, and a box that sends a message. A message sent or received reloads the conversation.
 */
public class CarpoolMessagingActivity extends BaseActivity {
    private CarpoolUserData rider;
    private LinearLayout messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carpool_messaging);
        // May be null when the extra is missing; every later use checks for that.
        rider = getIntent().getParcelableExtra("rider");
        ((TitleBar) findViewById(R.id.theTitleBar)).init(this, rider != null ? rider.getName() : "");
        messages = (LinearLayout) findViewById(R.id.carpoolMessagesList);
        final EditText input = (EditText) findViewById(R.id.carpoolMessageInput);
        TextView send = (TextView) findViewById(R.id.carpoolMessageSend);
        send.setText(DisplayStrings.displayString(DisplayStrings.DS_CARPOOL_PAYMENTS_SEND));
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is ignored. The box is cleared only after a send
                // has been queued.
                String text = input.getText().toString().trim();
                if (rider != null && !text.isEmpty()) {
                    CarpoolNativeManager.getInstance().sendMessage(rider.getId(), text);
                    input.setText("");
                }
            }
        });
        // The same id and handler must be passed to unsetUpdateHandler in onDestroy, so the
        // manager stops posting to this screen.
        CarpoolNativeManager.getInstance().setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_USER_MESSAGES_LIST_UPDATED, mHandler);
        showConversation();
    }

    private void showConversation() {
        // Cleared first, because every update redraws the full conversation rather than appending
        // to it.
        messages.removeAllViews();
        if (rider == null) {
            return;
        }
        // getConversation reads the backend's messages on this thread and builds a new array each
        // time.
        for (CarpoolMessage message : CarpoolNativeManager.getInstance().getConversation(rider.getId())) {
            TextView line = new TextView(this);
            line.setText((message.from_me ? DisplayStrings.displayString(DisplayStrings.DS_CARPOOL_MESSAGE_BUBBLE_YOU)
                    : rider.getFirstName()) + ": " + message.text);
            messages.addView(line);
        }
    }

    @Override
    protected boolean myHandleMessage(Message msg) {
        if (msg.what == CarpoolNativeManager.UH_CARPOOL_USER_MESSAGES_LIST_UPDATED) {
            showConversation();
            return true;
        }
        return super.myHandleMessage(msg);
    }

    @Override
    protected void onDestroy() {
        CarpoolNativeManager.getInstance().unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_USER_MESSAGES_LIST_UPDATED, mHandler);
        super.onDestroy();
    }
}
