/*
 * Callbacks for show, hide, refresh and select events, plus travel-time data.
 */
package com.jallador.planned_drive;

public interface PlannedDriveOptionListener {
    void onShow();

    void setData(int[] seconds, long[] utcSeconds, boolean elapsed);

    void onHide();

    void onRefresh();

    void onSelect();
}
