package com.jallador.view.popups;

import android.content.Context;

import com.jallador.PopupHost;

/**
 * The engine's popup for a place on the map: its title, a message and an icon. The host keeps
 * one and fills it again for each place.
 */
public class PoiPopUp extends BasePopup2 {

    public PoiPopUp(Context context, PopupHost host) {
        super(context, host);
    }

    /** Fills the popup for the place and returns it as the page to show. */
    public BasePopup GetView(int poiHost, int poiTarget, int offsetX, int offsetY, int width, int gravity,
                             boolean hot, String title, int tts, int timeout, String msg1, String img) {
        resetViews();
        setLine1(title);
        setLine2(msg1);
        setIcon(img);
        showContent();
        return this;
    }

    public boolean isPoiShowing() {
        return getParent() != null && getVisibility() == VISIBLE;
    }
}
