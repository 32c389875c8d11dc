/*
 * Lists why a popup closed: invalid, complete, user click or close, drive, or view.
 */
package com.jallador.view.popups;

public enum PopUpCloseReason {
    popup_close_reason_invalid,
    popup_close_reason_complete,
    popup_close_reason_user_click,
    popup_close_reason_user_close,
    popup_close_reason_drive,
    popup_close_reason_view,
}
