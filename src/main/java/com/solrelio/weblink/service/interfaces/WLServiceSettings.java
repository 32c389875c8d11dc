/*
 * Holds process-wide settings in an enum with the single constant instance, so every caller reads
 * and writes one shared set of values. The values are an accessory filter list, a flag for hiding
 * the keyboard on the enter key, a debug flag, a build flavor and a home scheme. Only the home
 * scheme accessors log their calls.
 */
package com.solrelio.weblink.service.interfaces;

import com.solrelio.wrapper.mcs.accessory.android.AndroidAccessoryFilter;
import com.solrelio.wrapper.mcs.logger.MCSLogger;

import java.util.List;

public enum WLServiceSettings {
    instance;

    /**
     * Stays null until setAoaFilterList is called, and holds the caller's list by reference.
     */
    private List<AndroidAccessoryFilter> m_aoaFilterList;
    private boolean m_shouldSendHideKeyboardCommandUponEnterKey = false;
    private boolean m_isDebug = false;
    private String m_buildFlavor = "";
    /**
     * Used as the default scheme until setHomeScheme replaces it.
     */
    private String m_homeScheme = "wlhome://";

    public List<AndroidAccessoryFilter> getAoaFilterList() {
        return m_aoaFilterList;
    }

    public void setAoaFilterList(List<AndroidAccessoryFilter> l) {
        m_aoaFilterList = l;
    }

    public boolean getShouldSendHideKeyboardCommandUponEnterKey() {
        return m_shouldSendHideKeyboardCommandUponEnterKey;
    }

    public void setShouldSendHideKeyboardCommandUponEnterKey(boolean val) {
        m_shouldSendHideKeyboardCommandUponEnterKey = val;
    }

    public boolean isDebug() {
        return m_isDebug;
    }

    public void setDebug(boolean debug) {
        m_isDebug = debug;
    }

    public String getBuildFlavor() {
        return m_buildFlavor;
    }

    public void setBuildFlavor(String flavor) {
        m_buildFlavor = flavor;
    }

    public String getHomeScheme() {
        // Logs on every read, so frequent callers will produce many log lines.
        MCSLogger.log("=====>", "getHomeScheme(): " + m_homeScheme);
        return m_homeScheme;
    }

    public void setHomeScheme(String scheme) {
            m_homeScheme = scheme;
        // Logs after the assignment, so the message shows the new scheme.
        MCSLogger.log("=====>", "setHomeScheme(): " + m_homeScheme);
    }
}
