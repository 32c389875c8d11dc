package com.jallador.view.popups;

import android.content.Context;

import com.jallador.PopupHost;

/** The like card shown for a like on a comment the user wrote. */
public class ThumbsUpReplyPopUp extends ThumbsUpPopup {

    public ThumbsUpReplyPopUp(Context context, PopupHost host) {
        super(context, host);
    }
}
