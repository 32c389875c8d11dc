/*
 * Serializable description of a remote device whose identity is the pair of connection method ID
 * and address. Equals, hashCode and compareTo all use only those two fields, so name, settings and
 * the favourite and authorized flags may differ between equal devices.
 */
package com.solrelio.wrapper.mcs.connectionmanager.android;

import java.io.Serializable;

public class PeerDevice implements Serializable, Comparable<PeerDevice> {
    private static final long   serialVersionUID = 4188889306561077570L;
    
    private String        m_name;
    private String        m_connMethodID;
    private String        m_address;
    private String        m_settings;
    private boolean         m_isFavorite = false;
    private boolean         m_isAuthorized = false;
    
    
    public PeerDevice() {
    }
    
    /**
     * Copies all six fields. The String references are shared, but strings are immutable, so the
     * copies stay independent.
     */
    public PeerDevice(PeerDevice other) {
        m_name = other.m_name;
        m_connMethodID = other.m_connMethodID;
        m_address = other.m_address;
        m_settings = other.m_settings;
        m_isFavorite = other.m_isFavorite;
        m_isAuthorized = other.m_isAuthorized;
    }

    public PeerDevice(String name, String connMethodID, String address) {
        m_name = name;
        m_connMethodID = connMethodID;
        m_address = address;
    }

    @Override
    public boolean equals(Object o) {
        // Equal exactly when compareTo returns 0, which keeps equals consistent with the ordering
        // used by sorted collections.
        return (o instanceof PeerDevice) && compareTo((PeerDevice)o) == 0;}

    @Override
    public int hashCode() {
        return java.util.Objects.hash(m_connMethodID, m_address);
    }

    @Override
    public int compareTo(PeerDevice another) {
        // Orders by method ID, then by address, with null fields first through
        // Utils.compareStrings. For example, ("bt", null) sorts before ("bt", "A1"). A null
        // argument makes this device the larger one.
        int res;
        if (another == null) {
            res = 1;
        }
        else {
            res = Utils.compareStrings(m_connMethodID, another.m_connMethodID);
            if (res == 0) {
                res = Utils.compareStrings(m_address, another.m_address);
            }
        }
        return res;
    }
    
    public String getName() { return m_name;}
    public void setName(String name) { m_name = name;}

    public String getConnectionMethodID() { return m_connMethodID;}
    public void setConnMethodID(String connMethodID) { m_connMethodID = connMethodID;}

    public String getAddress() { return m_address;}
    public void setAddress(String address) { m_address = address;}

    public String getSettings() { return m_settings;}
    public void setSettings(String settings) { m_settings = settings;}

    public boolean  isFavorite() { return m_isFavorite;}
    public void setFavorite(boolean isFavorite) {m_isFavorite = isFavorite;}
    
    public boolean  isAuthorized() { return m_isAuthorized;}
    public void setAuthorized(boolean isAuthorized) {m_isAuthorized = isAuthorized;}
}
