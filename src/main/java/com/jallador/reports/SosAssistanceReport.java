/*
 * Assistance report screen built on ReportFragment. The constructor splits the given SOS providers
 * into emergency and assistance lists and adds a default emergency provider built from config
 * values when none is given. It then sizes the selector to two buttons, or three when there are
 * assistance providers or advertiser data. When the user already has an SOS alert, setupLayout
 * turns the send button into a cancel button, disables the first button with the active subtype's
 * label and plays a looping pulse; onSubmit then cancels the alert instead of sending a report.
 * Buttons 1 and 2 open SOSProvidersListActivity. Ad display time is logged from the moment the
 * preview icon is loaded and the view is visible until the view is hidden, detached or a provider
 * list is opened.
 */
package com.jallador.reports;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallador.AppService;
import com.jallador.DownloadResCallback;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.ResManager;
import com.jallador.ResourceDownloadType;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.analytics.AnalyticsHelper;
import com.jallador.config.ConfigValues;
import com.jallador.mywaze.MyWazeNativeManager;
import com.jallador.navigate.AddressItem;
import com.jallador.rtalerts.RTAlertsNativeManager;
import com.jallador.share.InitialsHelper;
import com.jallador.sharedui.views.OvalButton;
import com.jallador.strings.DisplayStrings;
import com.jallador.view.button.ReportMenuButton;

import java.util.ArrayList;

public class SosAssistanceReport extends ReportFragment
{
	private final AddressItem							addressItem;
	/**
	 * Icons and labels are indexed in step with subtypeOrder, so index i belongs to subtype
	 * subtypeOrder[i].
	 */
	static final int[]								buttonIconResources				= { R.drawable.icon_report_sos_no_gas, R.drawable.icon_report_sos_flat_tire,
			R.drawable.icon_report_sos_no_battery, R.drawable.icon_report_sos_medical_care, R.drawable.icon_report_assistance_general };
	static final String[]								buttonLabels				= { DisplayStrings.displayString(4404), DisplayStrings.displayString(4405),
			DisplayStrings.displayString(4406), DisplayStrings.displayString(4407), DisplayStrings.displayString(4403) };
	/**
	 * Sized to buttonCount in the constructor and returned by getButtonDisplayStrings.
	 */
	private final int[]								buttonDisplayStringIds;
	private final int[]								buttonResourceIds;
	ArrayList<SOSProvider>								emergencyProviders;
	ArrayList<SOSProvider>								assistanceProviders;
	/**
	 * previewReady and layoutVisible must both be true before trackAdsDisplayed starts logging;
	 * adsShown makes sure a start is logged once per display, and adsClicked decides whether the
	 * end is logged as CLICK or CLOSE.
	 */
	private boolean									previewReady;
	private boolean									layoutVisible;
	private boolean									adsShown;
	private boolean									adsClicked;
	private Drawable									previewDrawable;
	/**
	 * Kept as a field so that the end callback can attach this same listener again when it
	 * restarts the pulse.
	 */
	private Animation.AnimationListener					animationListener;
	public boolean									reportSent						= false;
	int[]											subtypeOrder					= { 1, 0, 5, 2, 4 };					// Order of subtypes in view.

	public SosAssistanceReport(Context context, ReportMenu parentView, SOSProvider[] providers, AddressItem adItem)
	{
		super(context, parentView, 4396);
		addressItem = adItem;
		emergencyProviders = new ArrayList<SOSProvider>();
		assistanceProviders = new ArrayList<SOSProvider>();
		// A null array is treated as empty, and providers of any other type are dropped.
		if (providers != null)
		{
			for (SOSProvider provider : providers)
			{
				if (provider.type == SOSProvider.ServiceType.EMERGENCY)
				{
					emergencyProviders.add(provider);
				}
				else if (provider.type == SOSProvider.ServiceType.ASSISTANCE)
				{
					assistanceProviders.add(provider);
				}
			}
		}
		// After this block the emergency list holds at least one provider.
		if (emergencyProviders.size() == 0)
		{
			SOSProvider provider = new SOSProvider(SOSProvider.ServiceType.EMERGENCY.ordinal(), SOSProvider.ServiceSubtype.ROADSIDE_ASSISTANCE.ordinal());
			provider.name = NativeManager.getInstance().getLanguageString(ConfigValues.getStringValue(674));
			provider.phoneCall = ConfigValues.getStringValue(675);
			provider.phoneSend = ConfigValues.getStringValue(676);
			provider.email = ConfigValues.getStringValue(677);
			provider.url = ConfigValues.getStringValue(678);
			emergencyProviders.add(provider);
		}
		// Two fixed buttons, assistance request and emergency call; a third, road assistance, is
		// added only when there is something to show behind it.
		buttonCount = 2;
		boolean gotAd = adItem != null && adItem.getAdvertiserData() != null;
		if (assistanceProviders.size() > 0 || gotAd)
		{
			buttonCount += 1;
		}
		buttonResourceIds = new int[buttonCount];
		buttonDisplayStringIds = new int[buttonCount];
		buttonResourceIds[0] = R.drawable.icon_assistance;
		buttonDisplayStringIds[0] = 4400;
		buttonResourceIds[1] = R.drawable.icon_report_assistance_emergency_call;
		buttonDisplayStringIds[1] = 4401;
		if (assistanceProviders.size() > 0 || gotAd)
		{
			buttonResourceIds[2] = R.drawable.icon_report_assistance_placeholder;
			buttonDisplayStringIds[2] = 4402;
			if (adItem != null && adItem.mPreviewIcon != null && !adItem.mPreviewIcon.isEmpty())
			{
				// Posted to the main thread so that it runs after setupViews has built the
				// selector; the third button is child 2 of the selector area's first child.
				AppService.getMainHandler().post(new Runnable()
				{
					@SuppressWarnings("unchecked")
					@Override
					public void run()
					{
						ViewGroup reportView = (ViewGroup) findViewById(R.id.reportGenericSelectorArea);
						ViewGroup button = null;
						if (reportView != null)
							button = (ViewGroup) ((ViewGroup) reportView.getChildAt(0)).getChildAt(2);
						if (button != null)
						{
							final ImageView imageView = (ImageView) button.findViewById(R.id.reportGenericButtonImage);
							// A locally available skin drawable is used at once; otherwise the
							// icon is downloaded and then looked up with ".png" appended, with a
							// type above 0 taken as success.
							Drawable localPreview = ResManager.GetSkinDrawable(adItem.mPreviewIcon);
							if (localPreview != null)
							{
								imageView.setImageDrawable(localPreview);
								markPreviewReady();
							}
							else
								ResManager.downloadRes(ResourceDownloadType.RES_DOWNLOAD_IMAGE_JAVA.getValue(), adItem.mPreviewIcon, new DownloadResCallback()
								{
									@Override
									public void downloadResCallback(int type)
									{
										if (type > 0)
										{
											previewDrawable = ResManager.GetSkinDrawable(adItem.mPreviewIcon + ".png");
											if (previewDrawable != null)
											{
												imageView.setImageDrawable(previewDrawable);
												markPreviewReady();
											}
										}
									}
								});
						}
					}
				});
			}
		}
		selectedSubtype = 4; // default subtype is general assistance
		setupViews();
		setupLayout();
	}

	public static boolean isSosAlertActive()
	{
		// The native layer returns -1 when the user has no active SOS alert.
		return NativeManager.getInstance().getIdOfMyCurrentSOSAlertNTV() != -1;
	}

	@Override
	public void refreshReport()
	{
		super.refreshReport();
		// A refresh can rebuild the views, so the alert state and the button texts are applied
		// again.
		setupLayout();
	}

	private void setupLayout()
	{
		OvalButton sendBtn = (OvalButton) findViewById(R.id.reportSend);
		TextView sendText = (TextView) findViewById(R.id.reportSendText);
		sendText.setText(DisplayStrings.displayString(4397));
		final OvalButton laterBtn = (OvalButton) findViewById(R.id.reportLater);
		laterBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				sendLocation();
			}
		});
		TextView textView = (TextView) findViewById(R.id.reportLaterText);
		textView.setVisibility(View.GONE);
		ImageView laterImageView = (ImageView) findViewById(R.id.reportLaterImage);
		laterImageView.setImageResource(R.drawable.send_location_white_icon);
		laterImageView.setVisibility(View.VISIBLE);
		Configuration config = getContext().getResources().getConfiguration();
		int orientation = config.orientation;
		// Only in portrait with linear layout params does the send button get three times the
		// width of the share-location button.
		if (laterBtn.getLayoutParams() instanceof LinearLayout.LayoutParams && orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			((LinearLayout.LayoutParams) laterBtn.getLayoutParams()).weight = 1;
			((LinearLayout.LayoutParams) sendBtn.getLayoutParams()).weight = 3;
		}
		ViewGroup detailsArea = (ViewGroup) findViewById(R.id.reportGenericDetailsArea);
		// Clears the previous extra view so that repeated calls do not stack copies.
		detailsArea.removeAllViews();
		// Inflating with a root attaches the layout and returns that root, so extraView is
		// detailsArea itself and the lookups below search inside it.
		final View extraView = inflater.inflate(R.layout.sos_report_extra, detailsArea);
		if (isSosAlertActive())
		{
			sendText.setText(DisplayStrings.displayString(4398));
			sendBtn.setBackgroundResource(R.drawable.button_red_bg);
			TextView extraLabel = (TextView) extraView.findViewById(R.id.sos_report_extra_label);
			extraLabel.setText(DisplayStrings.displayString(4414));
			int activeSubtype = NativeManager.getInstance().getSubtypeOfMyCurrentSOSAlertNTV();
			// An unknown subtype falls back to the last label and leaves selectedSubtype
			// unchanged. For example, subtype 5 is at index 2, so the label is buttonLabels[2].
			int subtypeIndex = subtypeOrder.length - 1;
			for (int i = 0; i < subtypeOrder.length; i++)
			{
				if (subtypeOrder[i] == activeSubtype)
				{
					subtypeIndex = i;
					selectedSubtype = activeSubtype;
					break;
				}
			}
			// The first button is disabled and relabelled to show which kind of help is already
			// requested.
			setButtonText(0, buttonLabels[subtypeIndex]);
			View animationLayout = extraView.findViewById(R.id.sos_report_extra_animation_layout);
			if (animationLayout != null)
			{
				animationLayout.setVisibility(View.VISIBLE);
				// Each pulse scales from 0 to full size while fading out over one second, and
				// fillAfter keeps it hidden at the end.
				final AnimationSet animationSet = new AnimationSet(true);
				animationSet.setDuration(1000);
				animationSet.setInterpolator(new DecelerateInterpolator());
				animationSet.addAnimation(new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
				animationSet.addAnimation(new AlphaAnimation(1f, 0f));
				animationSet.setFillAfter(true);
				animationListener = new Animation.AnimationListener()
				{
					public void onAnimationStart(Animation animation)
					{
					}

					@Override
					public void onAnimationRepeat(Animation animation)
					{
					}

					@Override
					public void onAnimationEnd(Animation animation)
					{
						// Restarting from a posted runnable rather than inside the end callback
						// makes the pulse loop.
						post(new Runnable()
						{
							@Override
							public void run()
							{
								animation.setAnimationListener(animationListener);
								extraView.findViewById(R.id.sos_report_extra_animation_pulse).startAnimation(animationSet);
							}
						});
					}
				};
				animationSet.setAnimationListener(animationListener);
				extraView.findViewById(R.id.sos_report_extra_animation_pulse).startAnimation(animationSet);
			}
		}
		else
		{
			TextView extraLabel = (TextView) extraView.findViewById(R.id.sos_report_extra_label);
			extraLabel.setText(DisplayStrings.displayString(4413));
			detailsArea.setVisibility(View.VISIBLE);
		}
		// Without a phone number for the first emergency provider, the emergency call button is
		// greyed out and keeps its normal label.
		if (emergencyProviders.size() == 0 || emergencyProviders.get(0).phoneCall.isEmpty())
		{
			setButtonText(1, DisplayStrings.displayString(buttonDisplayStringIds[1]));
		}
	}

	/**
	 * Disables the selector button at index and greys its icon and text. For index 0 the icon is
	 * the one whose label equals text, for example buttonLabels[1] picks the flat tire icon; any
	 * other index, or text with no match, gets the emergency call icon.
	 */
	private void setButtonText(int index, String text)
	{ 
		ViewGroup reportView = (ViewGroup) findViewById(R.id.reportGenericSelectorArea);
		ViewGroup button = null;
		if (reportView != null)
			button = (ViewGroup) ((ViewGroup) reportView.getChildAt(0)).getChildAt(index);
		if (button != null)
		{
			button.findViewById(R.id.reportGenericButton).setEnabled(false);
			final ImageView imageView = (ImageView) button.findViewById(R.id.reportGenericButtonImage);
			ColorMatrix matrix = new ColorMatrix();
		    matrix.setSaturation(0);  
		    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);

		    int iconRes = R.drawable.icon_report_assistance_emergency_call;
		    for (int i = 0; index == 0 && i < buttonLabels.length; i++)
		    {
		    	if (text.equals(buttonLabels[i]))
		    	{
		    		iconRes = buttonIconResources[i];
		    		break;
		    	}
		    }
		    // mutate gives this drawable its own state, so the grey filter does not spread to
		    // other uses of the same resource.
		    Drawable icon = getResources().getDrawable(iconRes).mutate();
		    icon.setColorFilter(filter);
			imageView.setImageDrawable(icon);
			imageView.setAlpha(0.4f);
			button.findViewById(R.id.reportGenericButton).setEnabled(false);
			TextView textView = (TextView) button.findViewById(R.id.reportGenericButtonText);
			textView.setText(text);
			textView.setAlpha(0.4f);
		}
	}

	@Override
	public int getDelayedReportButtonResource()
	{
		return R.drawable.icon_report_assistance;
	}

	@Override
	protected int[] getReportSubtypes()
	{
		// The same five subtypes as subtypeOrder, with general assistance (4) first.
		return new int[] { 4, 1, 0, 5, 2 };
	}

	@Override
	protected int getReportSubtype()
	{
		// -1 means nothing is selected, and the report then falls back to subtype 4.
		return selectedSubtype == -1 ? 4 : selectedSubtype;
	}

	@Override
	protected int getReportType()
	{
		return 15;
	}

	@Override
	protected int[] getButtonResourceIds()
	{
		return buttonResourceIds;
	}

	@Override
	protected int[] getButtonDisplayStrings()
	{
		return buttonDisplayStringIds;
	}

	@Override
	protected AnalyticsEvent buildReportEvent()
	{
		return super.buildReportEvent().addParam("EXISTING", isSosAlertActive() ? "TRUE" : "FALSE");
	}

	@Override
	protected void onSubmit()
	{
		// With an alert active, submitting cancels it and logs the cancel with the EXISTING flag.
		if (isSosAlertActive())
		{
			buildReportEvent().addParam("ACTION", "CANCEL_REQUEST").send();
			NativeManager.getInstance().cancelMySOSAlert();
		}
		else
		{
			super.onSubmit();
			animateClose(0, 0, ((ReportMenuButton) findViewById(R.id.reportCloseButton)));
		}
		// The report menu closes in both branches.
		reportMenu.close(false, false);
	}

	@Override
	protected boolean handleSelection(int selectedNumber)
	{
		switch (selectedNumber)
		{
			// Returns true only while an alert is active.
			case 0: // assistance request
				if (!isSosAlertActive())
				{
					return false;
				}
				break;
			case 1: // emergency call
				endAdsTracking();
				openProvidersList(emergencyProviders, DisplayStrings.displayString(4401), null, true, "EMERGENCY_CALL");
				break;
			case 2: // road assistance
				// The click is marked before tracking ends, so the display is logged as CLICK
				// rather than CLOSE.
				markAdsPinClicked();
				endAdsTracking();
				openProvidersList(assistanceProviders, DisplayStrings.displayString(4402), addressItem, false, "ROAD_ASSISTANCE");
				break;
			default:
				return false;
		}
		return true;
	}

	@Override
	protected void setupHeader()
	{
		super.setupHeader();
		findViewById(R.id.reportEditTextHeaderButton).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				onEditHeader();
			}
		});
	}

	@Override
	protected int getEditLimit()
	{
		return ConfigValues.getIntValue(679);
	}

	@Override
	protected void showHeaderTitle()
    {
		super.showHeaderTitle();
		findViewById(R.id.reportEditTextHeader).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.reportEditTextHeaderTitle)).setText(DisplayStrings.displayString(4409));
	}

	@Override
	protected void onEditHeader()
	{
		super.onEditHeader();
	}

	@Override
	protected void onButtonBound(int position, ImageView preGeneratedImageView)
	{
		// The editable header title is shown only while the general assistance subtype (4) is
		// selected.
		if (selectedSubtype == 4)
		{
			showHeaderTitle();
		}
	}

	@Override
	protected void setupSelector(int count)
	{
		// The subtype options and the first selection are set before the base class builds the
		// selector.
		setSubtypeOptions(4408, buttonLabels, buttonIconResources, subtypeOrder);
		setSelectedButton(0);
		super.setupSelector(count);
	}

	private void openProvidersList(ArrayList<SOSProvider> providers, String title, AddressItem adAddress, boolean showSend, String analyticsActionName)
	{
		Activity activity = AppService.getMainActivity();
		if (activity != null)
		{
			AnalyticsEvent.create("SEND_REPORT_SCREEN_CLICKED").addParam("ACTION", analyticsActionName).send();
			Intent serviceProvidersIntent = new Intent(activity, SOSProvidersListActivity.class);
			// The list travels as parcelables; the result comes back to the main activity under
			// request code 1556, and nothing is opened when there is no main activity.
			serviceProvidersIntent.putParcelableArrayListExtra("providers", providers);
			serviceProvidersIntent.putExtra("title", title);
			serviceProvidersIntent.putExtra("ad", adAddress);
			serviceProvidersIntent.putExtra("showSend", showSend);
			activity.startActivityForResult(serviceProvidersIntent, 1556);
		}
	}

	private void sendLocation()
	{
		AnalyticsEvent eventDetails = buildReportEvent().addParam("ACTION", "SEND_LOCATION");
		int[] coords = RTAlertsNativeManager.getInstance().getReportLocationNTV();
		// Coordinates are added only when both are neither 0 nor -1; index 0 is logged as LON and
		// index 1 as LAT.
		if (coords != null && coords[0] != 0 && coords[0] != -1 && coords[1] != 0 && coords[1] != -1)
		{
			eventDetails.addParam("LON", coords[0]);
			eventDetails.addParam("LAT", coords[1]);
		}
		eventDetails.send();
		AnalyticsEvent.create("SHARE_LOCATION_OF").addParam("TYPE", "CURRENT_LOCATION").send();
		String shareUrl = MyWazeNativeManager.getInstance().GetLastShareURL();
		InitialsHelper.share(InitialsHelper.ShareType.ShareType_ShareLocationAssistance, shareUrl, null);
	}

	@Override
	protected boolean shouldShowHeader()
	{
		return false;
	};

	@Override
	protected void onVisibilityChanged(View changedView, int visibility)
	{
		super.onVisibilityChanged(changedView, visibility);
		// Showing the view may start ad tracking, and any other visibility ends it.
		if (visibility == View.VISIBLE)
		{
			markVisible();
		}
		else
		{
			endAdsTracking();
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		endAdsTracking();
	}

	private void markPreviewReady()
	{
		// Whichever of markPreviewReady and markVisible is called last starts the tracking.
		previewReady = true;
		trackAdsDisplayed();
	}

	private void markVisible()
	{
		layoutVisible = true;
		trackAdsDisplayed();
	}
	
	private void endAdsTracking()
	{
		// The adsShown check lets this be called many times but logs the end only once.
		if (adsShown)
		{
			adsShown = false;
			AnalyticsHelper.logAdsDisplayTime(adsClicked ? "CLICK" : "CLOSE");
			AnalyticsHelper.clearAdsContext();
		}
	}

	private void trackAdsDisplayed()
	{
		// addressItem must be set here, since its venue ID and context go into the ad context.
		if (previewReady && layoutVisible && !adsShown)
		{
			adsShown = true;
			adsClicked = false;
			AnalyticsHelper.initPinAdsContext("ADS_SOS_INFO", -1, -1, addressItem.VanueID, addressItem.venueData.context, "", "", "", true);
			AnalyticsHelper.startAdsDisplayTime();
			AnalyticsHelper.setAdsContext("ADS_DISPLAYED");
			AnalyticsHelper.logAdsDisplayedViewable(true);
		}
	}

	private void markAdsPinClicked()
	{
		if (adsShown)
		{
			AnalyticsHelper.setAdsContext("ADS_PIN_CLICKED");
			adsClicked = true;
		}
	}
}
