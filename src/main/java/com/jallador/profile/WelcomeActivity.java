/*
 * Shows a welcome screen whose texts come from NativeManager language strings. Its only way
 * forward is the title bar's close button, since back is ignored. Closing logs an analytics event,
 * opens WelcomeDoneActivity and finishes this screen with RESULT_OK.
 */
package com.jallador.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.ui.BaseActivity;
import com.jallador.view.title.TitleBar;

public class WelcomeActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);

		// The listener is built first and attached to the title bar only after init and
		// showCloseButton.
		final View.OnClickListener closeListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
	        	NativeManager.getInstance().SignUplogAnalytics("BABY_WAZER_NEXT", null, null, false);
				Intent i = new Intent(WelcomeActivity.this, WelcomeDoneActivity.class);
				startActivityForResult(i, 0);
				// WelcomeDoneActivity is started and then this screen is finished; setResult has
				// to come before finish for the caller to receive RESULT_OK.
				setResult(Activity.RESULT_OK);
				finish();

			}
	    };
	    
		((TextView)findViewById(R.id.welcomeContribute )).setText(NativeManager.getInstance().getLanguageString(811));
		((TextView)findViewById(R.id.welcomeReporting  )).setText(NativeManager.getInstance().getLanguageString(812)); 
		((TextView)findViewById(R.id.welcomeMapEditing )).setText(NativeManager.getInstance().getLanguageString(813));
		((TextView)findViewById(R.id.welcomeDriving    )).setText(NativeManager.getInstance().getLanguageString(814)); 

		// title bar
		((TitleBar)findViewById(R.id.theTitleBar)).init(this, 
			NativeManager.getInstance().getLanguageString(673), 
			NativeManager.getInstance().getLanguageString(485));
		((TitleBar)findViewById(R.id.theTitleBar)).showCloseButton();
        ((TextView)findViewById(R.id.welcomeUserName )).setText(NativeManager.getInstance().getLanguageString(810));
		((TitleBar)findViewById(R.id.theTitleBar)).setOnClickCloseListener(closeListener);
	}
	
	/**
	 * Leaves the close button as the only exit, so every exit from this screen logs the analytics
	 * event.
	 */
	@Override
	public void onBackPressed() 
	{
	    // Back is disabled on this screen
	}

}
