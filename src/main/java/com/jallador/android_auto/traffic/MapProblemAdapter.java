/*
 * Lists map problem types fetched from RTAlertsNativeManager and reports the picked one. The
 * constructor requests the problems, and the callback stores them and adds one row per problem in
 * the same order, so position p in items matches problems[p]. Until the callback runs the list is
 * empty.
 */
package com.jallador.android_auto.traffic;

import com.google.android.apps.auto.sdk.g;
import com.google.android.apps.auto.sdk.j;
import com.jallador.rtalerts.MapProblem;
import com.jallador.rtalerts.RTAlertsNativeManager;

import java.util.ArrayList;
import java.util.List;

public class MapProblemAdapter extends g {

    private MapProblem[] problems;

    private List<j> items = new ArrayList<>();

    public MapProblemAdapter() {

        RTAlertsNativeManager.getInstance().getMapProblems(new RTAlertsNativeManager.MapProblemsCallback() {
            @Override
            public void onMapProblems(MapProblem[] mapProblems) {
                if (mapProblems != null) {
                     problems = mapProblems;
                     for (MapProblem problem : problems) {
                         items.add(new j.a()
                                 .a(problem.description)
                                 .b(RTAlertsNativeManager.getInstance().getMapIssueIcon(problem.type))
                                 .a());
                     }
                }

            }
        });
    }

    @Override
    public int d() {
        return items.size();
    }

    @Override
    public j c(int position) {
        return items.get(position);
    }

    @Override
    public void b(int position) {
        super.b(position);

        // Reports the picked problem's type with an empty description.
        RTAlertsNativeManager.getInstance().reportMapIssue("", problems[position].type);
    }
}
