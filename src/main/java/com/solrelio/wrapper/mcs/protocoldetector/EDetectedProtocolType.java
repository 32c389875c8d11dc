/*
 * Result of protocol detection: MTP, or unknown when unrecognised or not yet detected.
 */
package com.solrelio.wrapper.mcs.protocoldetector;

public enum EDetectedProtocolType
{
	EDPT_MTP,
	EDPT_Unknown,
}
