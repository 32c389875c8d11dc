package com.jallador.view.text;

/** Hears that the typing lock (no typing while driving) was checked and typing may go on. */
public interface TypingLockListener {
    void onTypingLockChecked();
}
