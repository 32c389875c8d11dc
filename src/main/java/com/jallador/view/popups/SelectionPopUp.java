/*
 * Builds and shows a small card when constructed: the first three message ids at most become
 * language strings on the card's three lines. Extra ids are ignored, and a line with no id stays
 * hidden.
 */
package com.jallador.view.popups;

import android.content.Context;

import com.jallador.NativeManager;
import com.jallador.PopupHost;

/** A card that shows the engine's messages (language string ids), one a line. */
public class SelectionPopUp {
    private final BasePopup2 popUp;

    public SelectionPopUp(Context context, PopupHost host, int[] msgArray) {
        popUp = new BasePopup2(context, host);
        popUp.resetViews();
        String[] lines = new String[3];
        for (int i = 0; i < lines.length && i < msgArray.length; i++) {
            lines[i] = NativeManager.getInstance().getLanguageString(msgArray[i]);
        }
        popUp.setLine1(lines[0]);
        popUp.setLine2(lines[1]);
        popUp.setLine3(lines[2]);
        popUp.showContent();
    }

    public BasePopup getPopUp() {
        return popUp;
    }

    public void setPopUpTimer(int secs) {
        popUp.setPopUpTimer(secs);
    }
}
