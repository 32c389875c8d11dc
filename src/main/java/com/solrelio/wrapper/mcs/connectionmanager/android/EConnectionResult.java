/*
 * Outcome codes for connection attempts; ConnectionMethod itself reports CR_Fail.
 */
package com.solrelio.wrapper.mcs.connectionmanager.android;

public enum EConnectionResult {
    CR_Success,
    CR_NotFound,
    CR_Fail,
    CR_ConnMethodNotAvailble,
    CR_InvalidAddress,
    CR_AlreadyConnected
}
