package com.jallador.messages;

import android.view.View;

import com.jallador.NativeManager;
import com.jallador.strings.DisplayStrings;
import com.jallador.ui.BaseActivity;
import com.jallador.user.UserData;
import com.jallador.view.popups.EditBoxDialog;

/** Writes a private message to another user on the map; the engine sends it. */
public class MessageSender {
    public static void sendMessage(BaseActivity activity, final UserData user) {
        final EditBoxDialog dialog = new EditBoxDialog(activity);
        // Titled as the popup's message button (2995); the hint says the message is also seen publicly.
        dialog.setTitle(2995);
        dialog.setHintResource(DisplayStrings.DS_BE_GOODE_YOUR_MESSAGE_WILL_POP_ON_THIS_USERSS_SCREEN_BUT_IS_ALSO_SEEN_PUBLICLY_IN_CHIT_CHAT_);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NativeManager.getInstance().sendUserMessageNTV(user.mID, dialog.getText())) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
