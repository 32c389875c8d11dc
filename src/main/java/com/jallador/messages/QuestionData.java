package com.jallador.messages;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A question or banner that the engine hands to a screen: texts, buttons, image and links. The
 * parking question also reads the last parking spot the engine saved.
 */
public class QuestionData {
    public int QuestionID;
    public String Key;
    public String ImageUrl;
    public String Text;
    public String Subtitle;
    public String SubText1;
    public String SubText2;
    public String ActionText1;
    public String ActionText2;
    public String SubText3;
    public String ActionText3;
    // Per button (1 to 3): colours, icon, width ratio and the id reported on a click.
    public int BackgroundRGB1, BackgroundRGB2, BackgroundRGB3;
    public int TextRGB1, TextRGB2, TextRGB3;
    public String Icon1, Icon2, Icon3;
    public float Ratio1, Ratio2, Ratio3;
    public String IdText1, IdText2, IdText3;
    public int ButtonOrientation;
    public boolean dismissible;
    public String bannerActionDeepLink;
    public boolean bannerDisplayDaily;
    public boolean bannerDisplayWeekly;
    public String profileImageUrl;
    public int bannerMessageRgb;
    public int bannerSubTitleRgb;
    public int bannerBackgroundRgb;

    public static final String PARKING_PREFS = "com.jallador.parking";

    /** The last parking spot: its id and when it was saved. */
    public static class ParkingInfo {
        public String parkingId;
        public long timestamp;
    }

    public static ParkingInfo ReadParking(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PARKING_PREFS, Context.MODE_PRIVATE);
        ParkingInfo info = new ParkingInfo();
        info.parkingId = prefs.getString("parkingId", null);
        info.timestamp = prefs.getLong("timestamp", 0);
        return info;
    }
}
