/*
 * Shows a FAQ question and its answer, both passed as HTML in intent extras, under a title bar.
 * When an "action" extra is present, a button with that text ends the activity with a result code;
 * when it is absent, the button and its shadow are hidden.
 */
package com.jallador.carpool;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.jallador.R;
import com.jallador.ui.BaseActivity;
import com.jallador.sharedui.views.WazeSettingsView;
import com.jallador.view.title.TitleBar;

public class CarpoolFAQAnswerActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String q = getIntent().getStringExtra("question");
        String a = getIntent().getStringExtra("answer");
        String actionString = getIntent().getStringExtra("action");

        setContentView(R.layout.carpool_faq_answer);
        TitleBar titleBar = (TitleBar) findViewById(R.id.theTitleBar);
        titleBar.init(this, 2885);

        TextView question = (TextView) findViewById(R.id.carpoolFAQQuestion);
        // Html.fromHtml turns the markup into styled text, so tags in the extras are rendered and
        // not shown as raw text.
        question.setText(Html.fromHtml(q));
        TextView answer = (TextView) findViewById(R.id.carpoolFAQAnswer);
        answer.setText(Html.fromHtml(a));
        WazeSettingsView action = (WazeSettingsView) findViewById(R.id.carpoolFAQAction);
        if (actionString != null) {
            action.setText(actionString);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // setResult comes before finish so the calling activity gets this code in its
                    // result callback.
                    setResult(6673);
                    finish();
                }
            });
        } else {
            // The shadow view is hidden along with the button so no separator is left without its
            // button.
            action.setVisibility(View.GONE);
            findViewById(R.id.carpoolFAQActionShadow).setVisibility(View.GONE);
        }
    }
}
