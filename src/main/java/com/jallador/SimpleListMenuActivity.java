/*
 * Builds a menu screen from intent extras: a title and two parallel arrays, actions and labels,
 * giving one settings row per action. Tapping a row sends its action string to
 * NativeManager.ExecuteActionNTV through NativeManager.Post.
 */
package com.jallador;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.jallador.ui.BaseActivity;
import com.jallador.sharedui.views.WazeSettingsView;
import com.jallador.view.title.TitleBar;

public class SimpleListMenuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_simple_list_menu);

        // One listener serves every row; it reads the action string from the tapped row's tag.
        View.OnClickListener lst = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final String tag = (String) view.getTag();
                NativeManager.Post(new Runnable() {
                    @Override
                    public void run() {
                        NativeManager.getInstance().ExecuteActionNTV(tag);
                    }
                });

            }
        };


        Bundle extras = getIntent().getExtras();
        String title = extras.getString("title");
        String[] actions = extras.getStringArray("actions");
        String[] labels = extras.getStringArray("labels");
        extras.clear();

        TitleBar title_bar = (TitleBar) findViewById(R.id.theTitleBar);
        title_bar.setTitle(title);
        title_bar.setCloseVisibility(false);

        LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // The row count comes from actions, so labels needs at least as many entries.
        for (int i = 0; i < actions.length; i++) {

            WazeSettingsView settings = new WazeSettingsView(this);
            settings.setText(labels[i]);
            settings.setValueText(null);
            settings.setLayoutParams(llp);
            settings.setType(0);
            settings.setOnClickListener(lst);
            // The tag carries the action string that the shared listener reads back.
            settings.setTag(actions[i]);

            layout.addView(settings);
        }


    }
}
