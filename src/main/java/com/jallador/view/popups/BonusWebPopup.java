/*
 * Shows a bonus web page inside a popup run by a PopupHost, with a close button and a navigate
 * button. show() stores the bonus id, category and index, wires both buttons and asks the host to
 * open the popup. It then loads the URL into a WebView that stays hidden while the nested client
 * shows a spinner, and reveals it when the page finishes. The navigate button closes the popup and
 * posts a request to navigate to the stored bonus. The client sends tel: links to the dialer and
 * other links to the native URL handler, and loads them in the WebView only when the handler
 * declines.
 */
package com.jallador.view.popups;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jallador.AppService;
import com.jallador.NativeManager;
import com.jallador.PopupHost;
import com.jallador.R;
import com.jallador.sharedui.views.ProgressAnimation;

public class BonusWebPopup extends BasePopup
{
	
	/**
	 * Bonus identity set by show() and read later by the navigate button's posted task, so it
	 * always reflects the most recent show() call.
	 */
	private int bonusId;
	private int bonusCategory;
	private int bonusIndex;
	/**
	 * True from show() until hide(); show() checks it to close an already open instance before
	 * reopening.
	 */
	private boolean isShowing = false;
	private ProgressAnimation progressAnimation = null;
	private WebView webView = null;
	private PopupHost popupManager;
	public BonusWebPopup(Context context, PopupHost pm) {
		super(context, pm);
		popupManager = pm;
		inflateLayout();
	}
	


	@Override
	public boolean onBackPressed() 
	{
		// Back always closes the popup and returns true, so the event is reported as consumed.
		hide();
		return true;
	}
	
	/**
	 * The close and navigate labels come from the native language strings; both TextViews must
	 * already exist, so this runs after inflation.
	 */
	public void refreshButtonLabels()
	{
		String btnCloseText = AppService.getNativeManager().getLanguageString(354);
		TextView tvCloseText = (TextView)findViewById(R.id.CloseButtonText); 
		tvCloseText.setText(btnCloseText);
		
		String btnOpenNavitgateText = AppService.getNativeManager().getLanguageString(9);
		TextView tvOpenNavigate = (TextView)findViewById(R.id.NavigateButtonText); 
		tvOpenNavigate.setText(btnOpenNavitgateText);
	}
	
	private void inflateLayout() 
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates with this popup as the root, so findViewById on the popup reaches the layout's
		// children.
		inflater.inflate(R.layout.bonus_web_popup, this);
		refreshButtonLabels();
	}
	
	

	@Override
	public void hide() {
		isShowing = false;
		popupManager.closePopup(this);
	}
	
	public void show(int bonusId, String url, int bonusCategory, int bonusIndex) {
		// Calling show() on an open popup closes it through the host first, then opens it again
		// with the new data.
		if (isShowing)
			hide();
		isShowing = true;
		this.bonusId = bonusId;
		this.bonusCategory = bonusCategory;
		this.bonusIndex = bonusIndex;
		// Both listeners are set again on every show() and read fields rather than captured
		// arguments.
		findViewById(R.id.CloseButton).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		
		findViewById(R.id.NavigateButton).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
				// Navigation is posted through NativeManager.Post after hide(), instead of running
				// directly inside the click handler.
				NativeManager.Post(new Runnable() {
					@Override
					public void run() {
						AppService.getNativeManager().navigateToBonusPointNTV(BonusWebPopup.this.bonusId, BonusWebPopup.this.bonusCategory, BonusWebPopup.this.bonusIndex);
					}
				});
			}
		});
		webView = (WebView) findViewById(R.id.popupBonusWeb);
		popupManager.openPopup(this);
		progressAnimation = (ProgressAnimation)findViewById(R.id.progressAnimation1);
		webView.clearCache(true);
		webView.loadUrl(url);
		// Kept hidden until onPageFinished, so only the spinner shows while the first page loads.
		webView.setVisibility(GONE);
		webView.setWebViewClient(new PopupWebViewClient());
	}

	private final class PopupWebViewClient extends WebViewClient 
	{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) 
		{

			// When the user clicks on a phone number, we want it to start 
			// the Phone activity and pre-load the number to dial
			if (url.startsWith("tel:")) 
			{
				// ACTION_DIAL opens the dialer with the number filled in without placing the call;
				// the activity is started on the active activity's UI thread.
				final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
	        	final Activity activity = AppService.getActiveActivity();
	        	activity.runOnUiThread(new Runnable()
	        	{
	        		public void run()
	        		{
	        			activity.startActivity(intent);	        			
	        		}	        		
	        	});
			}
			else
			{
				// A false result from UrlHandler means the native side did not take the URL, so
				// the WebView loads it itself.
				if (AppService.getNativeManager().UrlHandler(url) == false)
				{
					view.loadUrl(url);
				}
			}

			// Returns true on every branch, so the WebView never loads a link by itself; pages
			// load only through the explicit loadUrl above.
			return true;
		}	

		public void onPageStarted(WebView view, String url, Bitmap favicon) 
		{
			// Runs for every page load, including pages reached through links, so the spinner
			// comes back each time.
			progressAnimation.startSpinner();
			progressAnimation.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}

		public void onPageFinished(WebView view, String url) 
		{
			super.onPageFinished(view, url);
			progressAnimation.stopSpinner();
			progressAnimation.setVisibility(View.GONE);
			// After the first finished load the WebView stays visible; nothing in this class hides
			// it again.
			webView.setVisibility(VISIBLE);
			
		}	
	}
}
