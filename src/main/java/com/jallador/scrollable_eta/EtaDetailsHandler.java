/*
 * Setters for the time, ETA and distance texts and an offline flag of an ETA display.
 */
package com.jallador.scrollable_eta;

public interface EtaDetailsHandler
{
    void setTimeText(String time);
    void setEtaText(String timeEta);
    void setDistanceText(String distance);
    void setOffline(boolean offline);
}
