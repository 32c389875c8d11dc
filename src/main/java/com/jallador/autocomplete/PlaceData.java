package com.jallador.autocomplete;

/**
 * One autocomplete suggestion: its title and subtitle, the venue it stands for, or the index of
 * the local address item it matched (mLocalIndex, -1 when it is no local item).
 */
public class PlaceData {
    public String mTitle;
    public String mSecondaryTitle;
    public String mVenueId;
    public String mVenueContext;
    public String mReference;
    public String mResponse;
    public String mSearchTerm;
    public boolean mIsAds;
    public int mLocalIndex = -1;
    public int mfeature;
}
