/*
 * Shows groups in a web view titled with the groups string. onCreate calls requestUrl(0);
 * loadGroups forwards its start and step to the native manager with this activity as listener, and
 * openUrl loads whatever URL is handed back.
 */
package com.jallador.mywaze;

import android.os.Bundle;

import com.jallador.R;
import com.jallador.view.web.SimpleWebActivity;

public class GroupsActivity extends SimpleWebActivity implements
	MyWazeNativeManager.GroupsListener {

    public MyWazeNativeManager nativeManager = MyWazeNativeManager
	    .getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setTitleText(R.string.wazegroups);

	requestUrl(0);
    }

    @Override
    public void loadGroups(int start, int step) {
	nativeManager.getGroupsUrl(this, start, step);
    }

    @Override
    public void openUrl(String url) {
	loadUrl(url);
    }

}
