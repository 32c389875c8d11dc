/*
 * Shows a list of providers passed in the intent, one row each, with a call or website action and
 * an email or SMS send action, plus an optional sponsored offer page in a web view. onCreate reads
 * the extras, builds the rows, requests location data only when some row can send a message, and
 * shows either a share button or a top title depending on "showSend". initAd loads the offer page;
 * when the page finishes loading, onPageFinished builds JSON parameters and calls W.setOffer
 * through callJavaScript, and the page answers through OfferJsBridge with a height that resizes
 * the web view. Links the page opens are routed through mSpecialUrlOverride. Ad display-time stats
 * start only after both the page has loaded and the activity has resumed, and onPause closes them.
 */
package com.jallador.reports;

import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallador.AppService;
import com.jallador.IntLocation;
import com.jallador.LocationProvider;
import com.jallador.Logger;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.WzWebView;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.analytics.AnalyticsHelper;
import com.jallador.ui.BaseActivity;
import com.jallador.main.navigate.LocationData;
import com.jallador.mywaze.MyWazeNativeManager;
import com.jallador.navigate.AddressItem;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.rtalerts.RTAlertsNativeManager;
import com.jallador.settings.SettingsNativeManager;
import com.jallador.share.InitialsHelper;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.ImageUtils;
import com.jallador.view.title.TitleBar;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public final class SOSProvidersListActivity extends BaseActivity
{
	/**
	 * Request type passed into callJavaScript and echoed back by the page to
	 * OfferJsBridge.onResponse; only this value triggers a resize.
	 */
	private static final int WEBVIEW_RQ_SET_OFFER = 1;

	private ArrayList<SOSProvider> providers;
	/**
	 * Set from the "showSend" extra after the rows are built, but it is read only in click
	 * handlers, so it is current by the time any contact is reported.
	 */
	private boolean emergencyContacts;
	/**
	 * Together with locationName, filled asynchronously by the location callback in onCreate; both
	 * stay null until it arrives, and getBody then substitutes empty strings.
	 */
	private String downloadURL;
	private String locationName;
	private ProgressBar mWebViewLoadAnimation;
	private WzWebView mWebView;
	private NativeManager.AdsActiveContext mAdsCtx;
	/**
	 * Display density used to turn page-reported heights into pixels, for example a height of 120
	 * at density 2.0 becomes 240 px.
	 */
	private float mDensity;
	/**
	 * Ad from the intent, possibly null; the listeners and stats code that read it are only
	 * installed when initAd accepted it.
	 */
	private AddressItem ad;
	/**
	 * adStatsEnabled is set once the offer page finishes loading, adStatsStarted on each resume,
	 * and adStatsActive is true while a display-time session is open.
	 */
	private boolean adStatsEnabled;
	private boolean adStatsStarted;
	private boolean adStatsActive;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sos_providers_list_layout);

		final TitleBar titleBar = (TitleBar) findViewById(R.id.theTitleBar);
		titleBar.setOnClickCloseListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Reports result code 4001 to the caller before closing.
				setResult(4001);
				finish();
			}
		});

		String title = getIntent().getStringExtra("title");

		if (title != null)
			titleBar.setTitle(title);

		// Get providers from intent
		providers = getIntent().getParcelableArrayListExtra("providers");

		// A missing providers extra ends the screen at once; the return keeps the rest of onCreate
		// from running on a null list.
		if (providers == null)
		{
			finish();
			return;
		}

		ad = getIntent().getParcelableExtra("ad");

		// Without ad data the web view container is hidden; with it, the list title switches to a
		// different display string.
		if (!initAd(ad))
		{
			findViewById(R.id.sosProvidersWebViewContainer).setVisibility(View.GONE);
		}
		else
		{
			((TextView)findViewById(R.id.sosProvidersListTitle)).setText(DisplayStrings.displayString(4416));
		}

		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewGroup providersList = (ViewGroup) findViewById(R.id.sosProvidersContainer);

		// An empty list only hides the list title; the ad and the share button can still be shown.
		if (providers.size() == 0)
		{
			findViewById(R.id.sosProvidersListTitle).setVisibility(View.GONE);
		}

		// Becomes true if any row offers email or SMS; only then is location data requested, since
		// only the message body uses it.
		boolean sendMessageExists = false;
		for (final SOSProvider provider : providers)
		{
			View itemView = inflater.inflate(R.layout.sos_provider_layout, null);

			((TextView)itemView.findViewById(R.id.sosProviderName)).setText(provider.name);

			ImageView providerIcon = (ImageView) itemView.findViewById(R.id.sosProviderIcon);

			// Fallback icon for any subtype other than FIRE, AMBULANCE and POLICE.
			int providerIconId = R.drawable.list_icon_faq;
			switch (provider.subtype)
			{
				case FIRE:
					providerIconId = R.drawable.search_results_fire_department;
					break;
				case AMBULANCE:
					providerIconId = R.drawable.search_results_red_cross;
					break;
				case POLICE:
					providerIconId = R.drawable.search_results_police;
					break;
			}

			providerIcon.setImageResource(providerIconId);

			// Contact methods -------------------------------------------------------------------------------------------------------------
			ImageView action = (ImageView) itemView.findViewById(R.id.sosProviderAction);
			ImageUtils.applyColorFilterOnImage(action, getResources().getColor(R.color.BlueLagoon));

			// A phone number takes precedence over a URL; a row with neither gets a dimmed action
			// with no click listener.
			if(provider.phoneCall != null && !provider.phoneCall.isEmpty())
			{
				((TextView)itemView.findViewById(R.id.sosProviderPhone)).setText(provider.phoneCall);
				action.setImageResource(R.drawable.search_results_call);

				action.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent dialIntent = new Intent(Intent.ACTION_DIAL);
						Uri uri = Uri.parse("tel:" + provider.phoneCall);
						dialIntent.setData(uri);
						dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// The contact is reported only when a dialer actually started.
						if (!startIfHandled(dialIntent, "dial"))
							return;

						reportContactAttempted(provider.name, "CALL", provider.phoneCall);
					}
				});
			}
			else if(provider.url != null && !provider.url.isEmpty())
			{
				itemView.findViewById(R.id.sosProviderPhone).setVisibility(View.GONE);
				action.setImageResource(R.drawable.search_results_open_website);

				action.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Website contacts are reported before opening, whatever the outcome of
						// openUrl.
						reportContactAttempted(provider.name, "WEBSITE", provider.url);
						AppService.openUrl(provider.url);
					}
				});
			}
			else
				itemView.findViewById(R.id.sosProviderAction).setAlpha(0.4f);

			// Reporting methods -----------------------------------------------------------------------------------------------------------
			ImageView send = (ImageView) itemView.findViewById(R.id.sosProviderSend);
			ImageUtils.applyColorFilterOnImage(send, getResources().getColor(R.color.BlueLagoon));

            // Email takes precedence over an SMS number; a row with neither hides its whole send
            // container.
            if(provider.email != null && !provider.email.isEmpty())
			{
				send.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent emailIntent = new Intent(Intent.ACTION_SEND);
						emailIntent.setType("text/html");
						// EXTRA_EMAIL expects an array of addresses, hence the one-element array.
						emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { provider.email });
						emailIntent.putExtra(Intent.EXTRA_SUBJECT, getSubject());
						// getBody reads the location fields at click time, so a click before the
						// location callback arrives sends a body with empty placeholders.
						emailIntent.putExtra(Intent.EXTRA_TEXT, getBody());
						if (!startIfHandled(emailIntent, "send email"))
							return;
						reportContactAttempted(provider.name, "EMAIL", provider.email);
					}
				});
				sendMessageExists = true;
			}
            else if(provider.phoneSend != null && !provider.phoneSend.isEmpty())
			{
				send.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent msgIntent = new Intent(Intent.ACTION_VIEW);
						msgIntent.setData(Uri.parse("sms:" + provider.phoneSend));
						msgIntent.putExtra("sms_body", getBody());
						if (!startIfHandled(msgIntent, "send SMS"))
							return;
						reportContactAttempted(provider.name, "SMS", provider.phoneSend);
					}
				});
				sendMessageExists = true;
			}
			else
			{
				itemView.findViewById(R.id.sosProviderSendContainer).setVisibility(View.GONE);
			}

			providersList.addView(itemView);
		}

		if (sendMessageExists)
		{
			DriveToNativeManager directionsNtv = DriveToNativeManager.getInstance();

			// The callback builds the shared link as prefix + "/h" + hash, for example prefix P
			// and hash abc give "P/habc".
			directionsNtv.getLocationData(2, 0, 0, new DriveToNativeManager.LocationDataListener()
			{
				@Override
				public void onLocationData(LocationData locationData)
				{
					// Null location data leaves both fields null.
					if (locationData != null)
					{
						locationName = locationData.locationName;
						downloadURL = locationData.smsLocationUrlPrefix + "/h" + locationData.locationHash;
					}
				}
			}, null);
		}

		emergencyContacts = getIntent().getBooleanExtra("showSend", false);

		if (emergencyContacts)
		{
			View sendView = findViewById(R.id.sendButton);
			sendView.setVisibility(View.VISIBLE);
			sendView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					AnalyticsEvent.create("SHARE_LOCATION_OF").addParam("TYPE", "CURRENT_LOCATION").send();

					MyWazeNativeManager myWazeNativeManager = MyWazeNativeManager.getInstance();
					// The share button uses the native manager's last share URL, not downloadURL.
					String shareUrl = myWazeNativeManager.GetLastShareURL();
					InitialsHelper.share(InitialsHelper.ShareType.ShareType_ShareLocationAssistance, shareUrl, null);
				}
			});

			ImageUtils.applyColorFilterOnImage((ImageView) findViewById(R.id.sendButtonImage), getResources().getColor(R.color.BlueLagoon));
			((TextView)findViewById(R.id.sendButtonText)).setText(DisplayStrings.displayString(4411));
		}
		else
		{
			TextView titleTextView = (TextView) findViewById(R.id.sosProvidersListTopTitle);
			titleTextView.setVisibility(View.VISIBLE);
			titleTextView.setText(DisplayStrings.displayString(4417));
		}
	}

	/** Starts the intent; false, with a log, when no app on the device handles it. */
	private boolean startIfHandled(Intent intent, String action)
	{
		try
		{
			startActivity(intent);
			return true;
		}
		catch (ActivityNotFoundException e)
		{
			// Callers treat false as "nothing launched" and skip reporting the contact.
			Logger.error("No activity found to " + action);
			return false;
		}
	}

	/**
	 * Builds one analytics event whose name depends on emergencyContacts, with the contact's name,
	 * method and details, and sends it.
	 */
	private void reportContactAttempted(String contactName, String contactMethod, String contactDetails)
	{
		AnalyticsEvent analyticsEvent = AnalyticsEvent.create(emergencyContacts ? "EMERGENCY_CONTACT_ATTEMPTED" : "ROAD_ASSISTANCE_CONTACT_ATTEMPTED")
				.addParam("CONTACT_NAME", contactName)
				.addParam("CONTACT_METHOD", contactMethod)
				.addParam("CONTACT_DETAILS", contactDetails);

		int[] xy = RTAlertsNativeManager.getInstance().getReportLocationNTV();
		// Coordinates are attached only when both values are neither 0 nor -1; for example {-1, 5}
		// or {7, 0} send the event without LON and LAT.
		if (xy != null && xy[0] != 0 && xy[0] != -1 && xy[1] != 0 && xy[1] != -1)
		{
			analyticsEvent.addParam("LON", xy[0]);
			analyticsEvent.addParam("LAT", xy[1]);
		}

		analyticsEvent.send();
	}

	private boolean initAd(AddressItem item)
	{
		// Returns false without touching any views, which lets onCreate hide the web view
		// container.
		if (item == null || item.getAdvertiserData() == null)
			return false;

		mWebViewLoadAnimation = (ProgressBar) findViewById(R.id.sosProvidersWebViewProgress);
		mWebView = (WzWebView) findViewById(R.id.sosProvidersWebView);

		DisplayMetrics dm = getResources().getDisplayMetrics();

		mDensity = dm.density;

		final NativeManager nativeManager = NativeManager.getInstance();

		// The active ads context is fetched on the native thread; onPageFinished falls back to an
		// empty source if it has not been set yet.
		NativeManager.Post(new Runnable()
		{
			@Override
			public void run()
			{
				mAdsCtx = nativeManager.logAnalyticsAdsGetActiveContextNTV();
			}
		});

		mWebView = (WzWebView) findViewById(R.id.sosProvidersWebView);
		mWebView.setFlags(65536);
		mWebView.setUrlOverride(mSpecialUrlOverride);
		mWebView.setBackgroundColor(0);
		// Registered under "Android", the same name the script built in callJavaScript calls back
		// into.
		mWebView.addJavascriptInterface(new OfferJsBridge(), "Android");
		mWebView.setPageProgressCallback(new WzWebView.PageProgressCallback()
		{
			@Override
			public void onPageStarted()
			{
				mWebViewLoadAnimation.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished()
			{
				// Last known fix converted to integer coordinates, or 0, 0 when there is no fix.
				final int longitude, latitude;
				Location location = LocationProvider.getInstance().getLastLocation();

				if (location != null)
				{
					IntLocation latLon = LocationProvider.fromLocation(location);
					longitude = latLon.longitude;
					latitude = latLon.latitude;
				}
				else
				{
					longitude = 0;
					latitude = 0;
				}

				final String event_info = mAdsCtx != null ? mAdsCtx.event_info : "";

				final SettingsNativeManager settingsNtv = SettingsNativeManager.getInstance();
				final String currentLang = settingsNtv.getLanguagesLocaleNTV();
				Locale locale = new Locale(currentLang);

				// If building the JSON throws, param stays an empty string and is still inserted
				// into the script.
				String param = "";
				try
				{
					JSONObject obj = new JSONObject();
					obj.put("sessionid", nativeManager.getServerSessionId());
					obj.put("cookie", nativeManager.getServerCookie());
					obj.put("venue_context", ad.venueData.context);
					obj.put("lon", longitude);
					obj.put("lat", latitude);
					obj.put("locale", locale.toString());
					obj.put("rtserver-id", nativeManager.getRTServerId());
					obj.put("client_version", nativeManager.getCoreVersion());
					obj.put("source", event_info);
					// opted_id is included only when the ad has a non-empty brand id.
					if (!TextUtils.isEmpty(ad.brandId))
					{
						obj.put("opted_id", MyWazeNativeManager.getInstance().isBrandOptedIn(ad.brandId));
					}

					param = obj.toString();
				}
				catch (Exception e)
				{
				}

				// The offer is inserted as-is into the script text, so it must already be a valid
				// JavaScript expression.
				String script = String.format("W.setOffer(%s, %s)", item.getAdvertiserData().offer, param);
				callJavaScript(mWebView, WEBVIEW_RQ_SET_OFFER, script);

				mWebViewLoadAnimation.setVisibility(View.GONE);

				// Enables ad stats; a session opens here only if the activity has already been
				// resumed.
				adStatsInit();
			}
		});
		mWebView.loadUrl(item.getAdvertiserData().pageUrl);

		return true;
	}

	/**
	 * Methods the page calls through the "Android" interface; they run off the UI thread, so
	 * onResponse posts its view changes instead of touching the web view directly.
	 */
	public class OfferJsBridge
	{
		@JavascriptInterface
		public void onResponse(int requestType, final int height)
		{
			Logger.debug("callJavaScript - onResponse(" + requestType + ", " + height + ")");
			if (requestType == WEBVIEW_RQ_SET_OFFER)
			{
				post(new Runnable()
				{
					@Override
					public void run()
					{
						ViewGroup.LayoutParams params = mWebView.getLayoutParams();
						// The page reports height in CSS pixels, which is scaled by mDensity to
						// get view pixels.
						params.height = (int) (height * mDensity);
						mWebView.setLayoutParams(params);
						mWebView.requestLayout();
					}
				});
			}
		}

		@JavascriptInterface
		public void onLogAnalyticsAds(String param)
		{
		}

		@JavascriptInterface
		public void onError(String error)
		{
			Logger.error("callJavaScript - onError(" + error + ")");
		}
	}

	private final WzWebView.UrlOverrideCallback mSpecialUrlOverride = new WzWebView.UrlOverrideCallback()
	{
		@Override
		public boolean shouldOverrideUrl(WebView view, String url)
		{
			// Check for special commands to execute:
			if (url != null)
			{
				if (url.startsWith("tel:"))
				{
					AnalyticsEvent.create("ROAD_ASSISTANCE_SPOSNSORED_DEEPLINK_CLICKED").addParam("URL", url).send();

					// The URL starts with "tel:", so index is 0 and tel is the whole URL.
					int index = url.indexOf("tel:");
					String tel = url.substring(index, url.length());
					final Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(tel));
					// The dial intent is started on the UI thread.
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							startIfHandled(dialIntent, "dial");
						}
					});
					return true;
				}
				else if (url.startsWith("waze://", 0))
				{
					if (!url.startsWith("waze://?open_url"))
					{
						AnalyticsEvent.create("ROAD_ASSISTANCE_SPOSNSORED_DEEPLINK_CLICKED").addParam("URL", url).send();
						final NativeManager nativeManager = AppService.getNativeManager();
						String brandOptInString = "brand_opt_in";
						String brandOptOutString = "brand_opt_out";
						// Opt-in adds the brand's store and records the ad venue as a recent
						// place; opt-out removes the store; both consume the link without further
						// handling.
						if (url.contains(brandOptInString))
						{
							MyWazeNativeManager.getInstance().addStoreByBrandId(ad.brandId);
							NativeManager.getInstance().addPlaceToRecent(ad.venueData.id, ad.getTitle(),
									ad.getStreet(), ad.getCity(), ad.mImageURL, ad.venueData.context);
							return true;
						}
						else if (url.contains(brandOptOutString))
						{
							MyWazeNativeManager.getInstance().removeStoreByBrandId(ad.brandId);
							return true;
						}

						String decoded;
						try
						{
							// Decoded so the query parameter can be read; if decoding fails, the
							// link is consumed and ignored.
							decoded = URLDecoder.decode(url, "UTF-8");
						}
						catch (UnsupportedEncodingException e)
						{
							return true;
						}

						Uri decUri = Uri.parse(decoded);
						String infoHeight = decUri.getQueryParameter("change_info_height");
						// Animates the web view from its current height to the new height times
						// density over 300 ms with deceleration, for example 150 at density 3.0
						// ends at 450 px.
						if (infoHeight != null)
						{
						 	int newHeight = Integer.parseInt(infoHeight);

							ValueAnimator animator = ValueAnimator.ofInt(mWebView.getLayoutParams().height, (int) (newHeight * mDensity));
							animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
							{
								@Override
								public void onAnimationUpdate(ValueAnimator valueAnimator)
								{
									int height = (Integer)valueAnimator.getAnimatedValue();
									final ViewGroup.LayoutParams params = mWebView.getLayoutParams();
									params.height = height;
									mWebView.setLayoutParams(params);
								}
							});
							animator.setDuration(300);
							animator.setInterpolator(new DecelerateInterpolator());
							animator.start();
						}
						else if (!nativeManager.UrlHandler(url, true))
						{
							view.loadUrl(url);
						}
						return true;
					}
				}
			}
			return false;
		}
	};

	private void callJavaScript(WebView view, int requestType, String script)
	{
		// Wraps the script so its value becomes the second argument of onResponse, and any
		// JavaScript error is reported through onError instead.
		String jsUrl = "javascript:try{Android.onResponse(" + requestType + "," + script + ")}catch(error){Android.onError(error.message);}";
		Logger.debug("callJavaScript: " + jsUrl);
		view.loadUrl(jsUrl);
	}

	private String getBody()
	{
		// Fills display string 3244 with the location name and download link, using empty strings
		// for either value until the location callback sets it.
		return String.format(DisplayStrings.displayString(3244), locationName != null ? locationName : "", downloadURL != null ? downloadURL : "");
	}


	private String getSubject()
	{
		return DisplayStrings.displayString(3243);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Closes any open display-time session; adStatsStarted stays true, so the page-load call
		// alone can open a later session.
		adStatsStop();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Each resume after the page has loaded opens a new display-time session through
		// adStatsProcess.
		adStatsStart();
	}

	private void adStatsInit()
	{
		adStatsEnabled = true;
		adStatsProcess();
	}

	private void adStatsStart()
	{
		adStatsStarted = true;
		adStatsProcess();
	}

	private void adStatsStop()
	{
		// Logs only when a session is open, so pausing before the page has loaded records nothing.
		if (adStatsActive)
		{
			adStatsActive = false;
			AnalyticsHelper.logAdsDisplayTime("CLOSE");
			AnalyticsHelper.clearAdsContext();
		}
	}

	private void adStatsProcess()
	{
		// Opens at most one session at a time, and only when the page has loaded and the activity
		// has resumed at least once.
		if (adStatsEnabled && adStatsStarted && !adStatsActive)
		{
			adStatsActive = true;
			AnalyticsHelper.initPinAdsContext("ADS_SOS_INFO", -1, -1, ad.VanueID, ad.venueData.context, "", "", "", true);
			AnalyticsHelper.startAdsDisplayTime();
			AnalyticsHelper.setAdsContext("ADS_PREVIEW_SHOWN");
			AnalyticsHelper.logAdsDisplayedViewable(true);
		}
	}

}
