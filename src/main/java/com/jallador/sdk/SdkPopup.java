/*
 * Shows at most one notification popup at a time for messages from a connected partner app.
 * showPopup joins the app name and message into one line, then either updates the open instance's
 * text or creates and shows a new popup. hide clears the static instance, so the next call builds
 * a fresh popup.
 */
package com.jallador.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.jallador.NativeManager;
import com.jallador.PopupHost;
import com.jallador.R;
import com.jallador.view.popups.NotificationPopupBase;

public class SdkPopup extends NotificationPopupBase
{
    private static SdkPopup instance;

    static void showPopup(Context context, PopupHost popupHost, Drawable icon, String appName, String message)
    {
        // There is nothing to show when both parts are null.
        if (appName == null && message == null)
        {
            return;
        }

        if (popupHost.canShowPopup())
        {
            StringBuilder stringBuilder = new StringBuilder();
            // For example, appName Player and message Paused give "Player - Paused"; when only one
            // part is non-null, that part is shown alone.
            if (appName != null)
            {
                if (message != null)
                {
                    stringBuilder.append(appName).append(" - ").append(message);
                }
                else
                {
                    stringBuilder.append(appName);
                }
            }
            else
            {
                stringBuilder.append(message);
            }

            // An open popup only gets new text; the icon argument is used only when a popup is
            // created.
            if (instance != null)
            {
                instance.setText(stringBuilder.toString());
            }
            else
            {
                instance = new SdkPopup(context, popupHost, icon, stringBuilder.toString());
                instance.show();
            }
        }
    }

    public static boolean isShowing()
    {
        return instance != null && instance.isShown();
    }

    public static void dismiss()
    {
        if (isShowing())
        {
            instance.hide();
        }
    }

    private SdkPopup(Context context, final PopupHost popupHost, Drawable icon, String text)
    {
        super(context, popupHost);

        setIcon(icon);
        setTitle(NativeManager.getInstance().getLanguageString(4130));
        setText(text);
        resetButtons();
        setButton2(R.drawable.close_icon_grey, "", true, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hide();
            }
        });
        setCloseTimerButton2(5000);

        setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Hides first, which clears instance, and then lets the host handle the tap.
                hide();
                popupHost.handlePopupClick(false);
            }
        });
    }

    @Override
    public void hide()
    {
        super.hide();
        // Clearing the static reference makes isShowing report false and lets the next showPopup
        // create a new popup.
        instance = null;
    }
}
