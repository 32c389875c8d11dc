/*
 * Contract for an item that has a text label and can be dismissed.
 */
package com.jallador.sharedui.offers;

public interface Dismissible {
    String getLabel();
    void dismiss();
}
