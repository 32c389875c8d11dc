/*
 * Builds two dialogs for partner apps from localized strings that it looks up by number through
 * NativeManager. createConfirmDialog passes the caller's listener to a two-button confirm dialog.
 * createAudioSdkDialog builds an informational dialog whose body carries a clickable span, placed
 * by buildLinkSpannable, that opens the audio SDK settings screen.
 */
package com.jallador.sdk;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;

import com.jallador.ConfigManager;
import com.jallador.MsgBox;
import com.jallador.NativeManager;

class DialogHelper {

  static Dialog createConfirmDialog(String appName, DialogInterface.OnClickListener listener) {
    String message = NativeManager.getInstance().getFormattedString(
        4093, appName, ConfigManager.getInstance().getConfigValueString(618)
    );
    return MsgBox.openConfirmDialogJavaCallback(
        NativeManager.getInstance().getFormattedString(4092, appName),
        message,
        true,
        listener,
        NativeManager.getInstance().getLanguageString(4096),
        NativeManager.getInstance().getLanguageString(4097),
        -1
    );
  }

  static Dialog createAudioSdkDialog(String partner) {
    String titleMessage = String.format(
        NativeManager.getInstance().getLanguageString(4140), partner);
    String clarifyMessage = String.format(
        NativeManager.getInstance().getLanguageString(4141), partner);
    // The second string is searched for inside the first; if the first does not contain it, the
    // body shows as plain text with nothing to tap.
    Spannable agreement = buildLinkSpannable(
        titleMessage,
        clarifyMessage,
        new ClickableSpan() {
          @Override public void onClick(View view) {
            SdkConfiguration.openAudioSdkSettingsScreen();
          }
        });
    return MsgBox.openConfirmDialogJavaCallbackBitmap(
        String.format(NativeManager.getInstance().getLanguageString(4139), partner),
        agreement,
        true,
        null,
        NativeManager.getInstance().getLanguageString(511),
        null,
        -1,
        null,
        null,
        false,
        false,
        false,
        null,
        null,
        false,
        false);
  }

  private static Spannable buildLinkSpannable(String text, String link,
      ClickableSpan spanner) {
    Spannable result = Spannable.Factory.getInstance().newSpannable(text);
    // Only the first occurrence is linked: for text "Read the terms" and link "terms", start is 9
    // and the span covers 9 to 14.
    final int start = result.toString().indexOf(link);
    if (start >= 0) {
      // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the span outside the link.
      result.setSpan(spanner, start, start + link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return result;
  }
}
