package com.jallador.rtalerts;

import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.engine.NativeEngine;

import java.util.List;

/** The Java side of the engine's alerts: the map problem kinds and reporting one. */
public class RTAlertsNativeManager {
    public interface MapProblemsCallback {
        void onMapProblems(MapProblem[] problems);
    }

    private static final RTAlertsNativeManager instance = new RTAlertsNativeManager();

    public static RTAlertsNativeManager getInstance() {
        return instance;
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
