package com.jallador.planned_drive;

/**
 * Callback to pass events up to the caller.
 */
public interface PlannedDriveCallback {
    /**
     * Events go up to the caller; onCommand carries a command and position.
     */
    void onClose();
    void onCommand(String command, int position);
    void onOpen();
}
