package com.jallador.view.popups;

import android.content.Context;
import android.widget.FrameLayout;

import com.jallador.PopupHost;

/** A popup over the map screen, hung on the map screen's popup host. */
public abstract class BasePopup extends FrameLayout {
    protected final PopupHost host;

    public BasePopup(Context context, PopupHost host) {
        super(context);
        this.host = host;
    }

    public void show() {
        host.addPopup(this);
    }

    public void hide() {
        host.removePopup(this);
    }

    public void onClickedOutside() {
        hide();
    }

    /** True when the popup used the back press. */
    public boolean onBackPressed() {
        hide();
        return true;
    }

    public void onOrientationChanged() {
    }

    /** The height the popup covers over the map. */
    public int GetHeight() {
        return getHeight();
    }
}
