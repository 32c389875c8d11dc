package com.jallador.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.jallador.NativeManager;
import com.jallador.mywaze.MyWazeNativeManager;
import com.jallador.strings.DisplayStrings;

/**
 * The sheet that shares the drive: Share opens the engine's shared drive and sends its link
 * through the apps that send text. The callback hears whether it was shared once the sheet closes.
 */
public class ShareSheet extends Dialog {
    public interface ResultCallback {
        void onShareResult(boolean hasBeenShared);
    }

    private boolean shared;

    /** Opens the sheet over the activity; the holder gets it, then onShown runs. */
    public static void show(Activity activity, ShareSheet[] holder, ResultCallback callback, Runnable onShown) {
        ShareSheet sheet = new ShareSheet(activity, callback);
        holder[0] = sheet;
        sheet.show();
        if (onShown != null) {
            onShown.run();
        }
    }

    private ShareSheet(final Activity activity, final ResultCallback callback) {
        super(activity);
        Button share = new Button(activity);
        share.setText(DisplayStrings.displayString(DisplayStrings.DS_SHARE));
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeManager manager = NativeManager.getInstance();
                if (!manager.isFollowActiveNTV()) {
                    manager.CreateMeetingBulk(null, "ShareDrive", 0, 0, new int[0], new String[0], new int[0], 0, 0,
                            false, new String[0], null, null, null, true, null);
                }
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, MyWazeNativeManager.getInstance().GetLastShareURL());
                activity.startActivity(Intent.createChooser(send, null));
                shared = true;
                dismiss();
            }
        });
        setContentView(share);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callback.onShareResult(shared);
            }
        });
    }
}
