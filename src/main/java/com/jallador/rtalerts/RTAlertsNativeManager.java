package com.jallador.rtalerts;

import com.jallador.AppService;
import com.jallador.NativeManager;
import com.jallador.engine.NativeEngine;
import com.jallador.engine.RealtimeAlerts;

import java.util.List;
import com.jallador.R;

/**
 * The Java side of the engine's real-time alerts: alerts with their comments and likes, and the
 * place a report is made at.
 */
public class RTAlertsNativeManager {
    private static RTAlertsNativeManager instance;

    public static synchronized RTAlertsNativeManager getInstance() {
        if (instance == null) {
            instance = new RTAlertsNativeManager();
        }
        return instance;
    }

    /** The language pack's text for an app string. */
    public String getLangStr(int resId) {
        return NativeManager.getInstance().getLanguageString(AppService.getAppContext().getString(resId));
    }

    /** Longitude and latitude (millionths of a degree) that a report is made at. */
    public int[] getReportLocationNTV() {
        return NativeEngine.get().alerts().getReportLocation();
    }

    /** How long ago a time given in seconds was, in whole minutes, hours or days. */
    public String getRelativeTimeNTV(long time) {
        long minutes = Math.max(0, System.currentTimeMillis() / 1000 - time) / 60;
        if (minutes < 60) {
            return minutes + " min";
        }
        return minutes < 24 * 60 ? minutes / 60 + " h" : minutes / (24 * 60) + " d";
    }

    /** The alert with the id as the engine now holds it, or null. */
    public RTAlertsAlertData getAlert(int id) {
        RealtimeAlerts.Alert a = NativeEngine.get().alerts().getAlert(id);
        if (a == null) {
            return null;
        }
        RTAlertsAlertData data = new RTAlertsAlertData();
        data.mID = a.id;
        data.mType = a.type;
        data.mTitle = a.title;
        data.mDescription = a.description;
        data.mLocationStr = a.location;
        data.mReportedBy = a.reportedBy;
        data.mTimeStamp = (int) a.time;
        data.mTimeRelative = getRelativeTimeNTV(a.time);
        data.mIcon = a.icon;
        data.mBgColor = a.bgColor;
        data.mDistanceStr = a.distance;
        data.mUnit = a.unit;
        data.mIsAlertOnRoute = a.onRoute;
        data.mIsAlertByMe = a.byMe;
        data.mIsThumbsUpByMe = a.thumbsUpByMe;
        data.mNumThumbsUp = a.thumbsUp;
        data.mNumComments = a.comments.size();
        return data;
    }

    public RTAlertsCommentData[] getComments(int alertId) {
        RealtimeAlerts.Alert a = NativeEngine.get().alerts().getAlert(alertId);
        if (a == null) {
            return new RTAlertsCommentData[0];
        }
        List<RealtimeAlerts.Comment> list = a.comments;
        RTAlertsCommentData[] comments = new RTAlertsCommentData[list.size()];
        for (int i = 0; i < comments.length; i++) {
            RealtimeAlerts.Comment c = list.get(i);
            RTAlertsCommentData data = comments[i] = new RTAlertsCommentData();
            data.mAlertID = alertId;
            data.mCommentID = c.id;
            data.mDescription = c.text;
            data.mOrigAlertDescrition = a.description;
            data.m64Time = c.time;
            data.mReportedBy = c.by;
            data.mMood = c.mood;
            data.mIcon = a.icon;
        }
        return comments;
    }

    /** Sends the user's comment on the alert; false when the engine refuses it (empty text). */
    public boolean postComment(int alertId, String text) {
        return NativeEngine.get().alerts().addComment(alertId, text, "", "", System.currentTimeMillis() / 1000) != null;
    }
    public interface MapProblemsCallback {
        void onMapProblems(MapProblem[] problems);
    }


    /** The kinds of map problem, from the engine, on the engine thread. */
    public void getMapProblems(final MapProblemsCallback callback) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                List<String[]> kinds = NativeEngine.get().places.mapProblems();
                MapProblem[] problems = new MapProblem[kinds.size()];
                for (int i = 0; i < problems.length; i++) {
                    problems[i] = new MapProblem(Integer.parseInt(kinds.get(i)[0]), kinds.get(i)[1]);
                }
                callback.onMapProblems(problems);
            }
        });
    }

    public int getMapIssueIcon(int type) {
        return R.drawable.icon_report_map_issue;
    }

    /** Sends a map problem report of the type, with the user's description. */
    public void reportMapIssue(final String description, final int type) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                NativeEngine.get().places.report("MAP_ISSUE type=" + type + " text=" + description);
            }
        });
    }
}
