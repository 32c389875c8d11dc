/*
 * A contract for checking whether edits are pending and for discarding them.
 */
package com.jallador.sharedui.offers;

public interface UnsavedChangesGuard {
    boolean hasChanges();
    void discardChanges();
}
