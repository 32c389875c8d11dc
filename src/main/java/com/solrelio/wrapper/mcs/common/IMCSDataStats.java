package com.solrelio.wrapper.mcs.common;

/** Counts the bytes a data layer receives and sends. */
public interface IMCSDataStats
{
    void onDataReceived(int bytes);

    void onDataSent(int bytes);
}
