/*
 * Holds one navigation result as public fields with no methods, so callers write and read each
 * value directly; any field left unset keeps the Java default of false, 0 or null.
 */
package com.jallador.navigate;

import com.jallador.user.FriendUserData;

public class NavResultData {
    public boolean bIsCalculating;
    public String title;

    public String note;

    public String via;
    public boolean viaDangerZone;

    //length of the route
    public String distance;
    /**
     * Distance and its unit are two separate strings, and nothing here parses or checks either
     * one.
     */
    public String distanceUnit;

    public boolean isWaypoint;
    /**
     * Pairs with waypointDistanceUnit in the same way distance pairs with distanceUnit.
     */
    public String waypointDistance;
    public String waypointDistanceUnit;

    public String areas;
    public String waypointTitle;

    public int waypointDelay;

    public boolean altHasHov;

    //info about a potentially different route consideration.
    public int otherRouteDueToAlertType;
    public int otherRouteDueToAlertSubType;
    public int otherRouteDurationSeconds;
    public int otherRouteDistanceMeters;

    public boolean isCarpoolDrive;

    /**
     * This count is stored separately from NotifyFriends, so nothing keeps it equal to that
     * array's length.
     */
    public int FriendsDrivingCount;
    /**
     * Stays null until a caller assigns it.
     */
    public FriendUserData[] NotifyFriends;

    public String goodMorning;

    public int nId;
    public String jConfigImage;
    
    public int otherRouteHovMinPassengers;
    public String otherRouteHovRequiredPermits;
    public boolean otherRouteViaToll;
    public boolean otherRouteViaFerry;
    public String otherRouteViaText;

    public String freeText;
    
    /**
     * The price and its currency are separate fields, and no conversion happens here.
     */
    public double tollPrice;
    public String tollCurrency;
    public boolean isViaFerry;
    public String viaToll;

    public boolean is_trip_rsp;
    public int OnlineFriends;

    public String hovRequiredPermits;
    
    public int hovMinPassengers;

    public boolean bIsOffline;

    public String UserPictureUrl;
    public String Friend1PictureUrl;
    public String Friend2PictureUrlfinal;

    /**
     * Nothing here links this integer to the distance string.
     */
    public int iRouteLength;
    public int waypointLength;

    public int iTimeOut;

    public String finalTitle;
    public boolean finalIsParking;

    public boolean shownAgain;
    public boolean show_disclaimer;
    public boolean showRoutes;
}
