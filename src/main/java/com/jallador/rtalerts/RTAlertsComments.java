/*
 * Shows the comments on one alert and lets the user add a comment. onCreate reads the alert from
 * the "alert" extra, hangs a CommentsAdapter on the list and wires the add button to an edit
 * dialog. refresh reloads the comments from RTAlertsNativeManager by the alert's id, so it needs
 * alert and adapter set before it runs.
 */
package com.jallador.rtalerts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.jallador.R;
import com.jallador.strings.DisplayStrings;
import com.jallador.ui.BaseActivity;
import com.jallador.view.popups.EditBoxDialog;

/** The comments of one alert, with a button that adds the user's comment. */
public class RTAlertsComments extends BaseActivity {
    private RTAlertsAlertData alert;
    private CommentsAdapter adapter;

    /**
     * The alert travels as a Serializable extra under the key "alert", which onCreate reads back.
     */
    public static void show(Activity activity, RTAlertsAlertData alert) {
        activity.startActivity(new Intent(activity, RTAlertsComments.class).putExtra("alert", alert));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rtalerts_comments);
        alert = (RTAlertsAlertData) getIntent().getSerializableExtra("alert");
        adapter = new CommentsAdapter(this, alert);
        ((ListView) findViewById(R.id.rtalertsCommentsList)).setAdapter(adapter);
        findViewById(R.id.rtalertsCommentsAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditBoxDialog dialog = new EditBoxDialog(RTAlertsComments.this);
                dialog.setTitle(DisplayStrings.DS_COMMENT);
                dialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a successful post closes the dialog and reloads the list. When
                        // postComment returns false the dialog stays open with the typed text, so
                        // the user can fix it or cancel.
                        if (RTAlertsNativeManager.getInstance().postComment(alert.mID, dialog.getText())) {
                            dialog.dismiss();
                            refresh();
                        }
                    }
                });
                dialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // This first refresh fills the list as soon as the screen opens; later calls come only
        // after a posted comment.
        refresh();
    }

    private void refresh() {
        // When the engine no longer holds the alert, getComments returns an empty array rather
        // than null, so the count below becomes 0.
        RTAlertsCommentData[] comments = RTAlertsNativeManager.getInstance().getComments(alert.mID);
        // Keeps the alert's comment counter equal to the number of rows the list shows.
        alert.mNumComments = comments.length;
        adapter.setComments(comments);
        adapter.notifyDataSetChanged();
    }
}
