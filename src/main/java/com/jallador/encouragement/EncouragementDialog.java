/*
 * Shows an encouragement message as a confirm dialog with an image and two buttons, and sends
 * analytics when it is shown, clicked or cancelled. Each button pairs a label from a SubText field
 * with a URL from an ActionText field. The click callback uses the dialog's index to pick a
 * button, opens its URL if there is one, and logs the button's name. Cancelling logs "BACK"
 * instead.
 */
package com.jallador.encouragement;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.jallador.AppService;
import com.jallador.Logger;
import com.jallador.MsgBox;
import com.jallador.ResManager;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.ui.BaseActivity;
import com.jallador.messages.QuestionData;

public class EncouragementDialog {
    public static void showEncouragement(final QuestionData questionData) {
        AnalyticsEvent.create("ENCOURAGEMENT_DISPLAYED")
            .addParam("ID", questionData.QuestionID)
            .addParam("KEY", questionData.Key)
            .addParam("IMAGE_NAME", questionData.ImageUrl)
            .send();
        // Index 0 holds the SECOND button and index 1 the MAIN one; the click handler reads this
        // order.
        final ButtonData[] buttons = new ButtonData[] {
            new ButtonData(questionData.SubText2, questionData.ActionText2, "SECOND"),
            new ButtonData(questionData.SubText1, questionData.ActionText1, "MAIN"),
        };

        // The image is loaded from the path that the native manager returns for ImageUrl.
        Bitmap bitmap = ResManager.GetEncBitmap(AppService.getNativeManager().getEncImagePathNTV(questionData.ImageUrl));
        MsgBox.getInstance().openConfirmDialogJavaCallbackBitmap(
            questionData.Text,
            questionData.Subtitle,
            false,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int index) {
                    BaseActivity activity = AppService.getActiveActivity();
                    assert((index == 0) || (index == 1));
                    // An index other than 0 or 1 throws ArrayIndexOutOfBoundsException here.
                    ButtonData button = buttons[index];
                    // With a null or empty URL, nothing is opened, but the click is still logged.
                    if (button.url != null && !button.url.isEmpty()) {
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(button.url)));
                        } catch (ActivityNotFoundException exception) {
                            // The exception is caught so that the click event below is still sent.
                            Logger.error("Activity encoded in messebox encouregement not found " + button.url);
                        }
                    }
                    AnalyticsEvent.create("ENCOURAGEMENT_CLICKED_BUTTON")
                        .addParam("ID", questionData.QuestionID)
                        .addParam("KEY", questionData.Key)
                        .addParam("BUTTON", button.buttonName)
                        .send();
                }
            },
            buttons[1].text,
            buttons[0].text,
            0,
            bitmap,
            new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Sends the image name as well, which the button-click event does not.
                    AnalyticsEvent.create("ENCOURAGEMENT_CLICKED_BUTTON")
                        .addParam("ID", questionData.QuestionID)
                        .addParam("KEY", questionData.Key)
                        .addParam("BUTTON", "BACK")
                        .addParam("IMAGE_NAME", questionData.ImageUrl)
                        .send();

                }
            },
            false,
            questionData.ButtonOrientation != 0,
            true,
            null,
            null,
            false,
            questionData.dismissible);
    }

    /**
     * Holds one button's label, the URL it opens and the name sent in click analytics.
     */
    private static class ButtonData {
        public String text;
        public String url;
        public String buttonName;

        public ButtonData(String text, String url, String buttonName) {
            this.text = text;
            this.url = url;
            this.buttonName = buttonName;
        }
    }
}
