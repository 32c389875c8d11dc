package com.jallador;

/** The map popup events that PopupAction reports to the engine, by ordinal. */
public enum PopUpEvent {
    popup_shown,
    popup_hidden,
}
