/*
 * Lists the user's commute itineraries grouped by weekday, lets each one be switched on or off,
 * and opens an editor for an enabled one. onCreate builds the time format and adapter, attaches or
 * recovers the list fragment, and calls refreshModel. refreshModel registers for
 * UH_CARPOOL_COMMUTE_MODEL_AVAILABLE and asks CarpoolNativeManager for the model. The reply
 * arrives in myHandleMessage, which stores the model and fills the adapter through
 * populateItineraries. A toggle registers for UH_CARPOOL_COMMUTE_MODEL_UPDATED, whose message
 * triggers another fetch, and itineraryChanged makes closing or destroying the screen post a
 * refresh of the main screen.
 */
package com.jallador.carpool;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.jallador.AppService;
import com.jallador.MainActivity;
import com.jallador.MsgBox;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.carpool.models.CommuteModel;
import com.jallador.ui.BaseActivity;
import com.jallador.sharedui.UiAnalytics;
import com.jallador.sharedui.models.ItineraryModel;
import com.jallador.sharedui.offers.CommuteAdapter;
import com.jallador.sharedui.offers.CommuteModelFragment;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.ProgressController;
import com.jallador.view.title.TitleBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * The user can enable or disable work-commute itineraries or select one for editing.
 *
 */
public class CommuteModelActivity extends BaseActivity
{
    private CommuteModel commuteModel = null;
	private CommuteAdapter timeslotAdapter;

	private SimpleDateFormat timeFormat;
	private NativeManager nativeManager;
	private boolean itineraryChanged = false;
	private ProgressController progressDialog;
	private CarpoolNativeManager carpoolManager;
	/**
	 * Tells myHandleMessage whether the pending model reply follows a toggle, so it can show a
	 * result in the progress dialog instead of only hiding it.
	 */
	private boolean awaitingToggleResult = false;
	private CommuteModelFragment itineraryFragment;
	/**
	 * Indexed directly by weekday, so index 0 is an empty placeholder and the labelled days run
	 * from 1 to 7.
	 */
	private static final String[] WEEKDAY_LABELS = new String[]
	{
		"",
		NativeManager.getInstance().getLanguageString(2413),
		NativeManager.getInstance().getLanguageString(2414),
		NativeManager.getInstance().getLanguageString(2415),
		NativeManager.getInstance().getLanguageString(2416),
		NativeManager.getInstance().getLanguageString(2417),
		NativeManager.getInstance().getLanguageString(2418),
		NativeManager.getInstance().getLanguageString(2419)
	};
	public static String getWeekdayLabel(int weekday)
	{
		// There is no range check here, so a weekday outside 0 to 7 throws
		// ArrayIndexOutOfBoundsException.
		return WEEKDAY_LABELS[weekday];
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_activity_w_title);
		((TitleBar) findViewById(R.id.theTitleBar)).init(this, 5249);
		((TitleBar) findViewById(R.id.theTitleBar)).setOnClickCloseListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				notifyMainScreenIfChanged();
				setResult(RESULT_OK);
				finish();
			}
		});

		nativeManager = NativeManager.getInstance();
		carpoolManager = CarpoolNativeManager.getInstance();
		String strFormat;
		if (nativeManager.is24HrClock())
		{
			strFormat = "HH:mm";
		}
		else
		{
			strFormat = "hh:mm a";
		}
		timeFormat = new SimpleDateFormat(strFormat, nativeManager.getLocale());
		// Times are formatted in GMT so the device's time zone does not shift them (see getTime
		// below).
		timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

		timeslotAdapter = new CommuteAdapter(getLayoutInflater());
		// On a fresh start the fragment is created. After recreation the fragment manager already
		// holds it, and only the newly built adapter has to be attached.
		if (savedInstanceState == null)
		{
			addFragment();
		}else
        {
			restoreFragment();
        }

		refreshModel(true);
	}

	@Override
	protected boolean myHandleMessage(Message message)
	{
		boolean handled = true;

		if (message.what == CarpoolNativeManager.UH_CARPOOL_COMMUTE_MODEL_AVAILABLE)
		{
			// The handler is removed on its first delivery, so each refreshModel call gets one
			// answer and any later fetch must register again.
			carpoolManager.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_COMMUTE_MODEL_AVAILABLE, mHandler);
			boolean success = message.getData().getBoolean("success");
			// awaitingToggleResult is set only by a toggle in setEnabled. A successful reply after a
			// toggle shows the confirmation result; any other reply just hides the dialog.
			if (awaitingToggleResult)
			{
				awaitingToggleResult = false;
				if (success)
				{
					getProgressDialog().hideWithResult(DisplayStrings.displayString(5112), "bigblue_v_icon");
				}
				else
				{
					getProgressDialog().hide();
				}
			}else
            {
				getProgressDialog().hide();
            }
			// The model is stored even when success is false.
			commuteModel = message.getData().getParcelable("model");
			if (!success)
			{
				// On failure a timed message box is shown, and the screen closes when it is
				// dismissed.
				MsgBox.openMessageBoxTimeout(
					DisplayStrings.displayString(649),
					DisplayStrings.displayString(5101), 5,
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							finish();
						}
					});
			}else
            {
                populateItineraries();
            }
			handled = true;
		}else if (message.what == CarpoolNativeManager.UH_CARPOOL_COMMUTE_MODEL_UPDATED)
		{
			// The progress dialog from the toggle is still showing. refreshModel(false) fetches
			// the new model without opening another dialog, and the AVAILABLE reply then hides it
			// with the confirmation result.
			carpoolManager.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_COMMUTE_MODEL_UPDATED, mHandler);
			refreshModel(false);
			handled = super.myHandleMessage(message);
		}else
        {
			handled = super.myHandleMessage(message);
        }

		return handled;
	}

    // Request the commute model from the carpoolManager.
	private void refreshModel(boolean doProgress)
	{
		if (doProgress)
		{
			getProgressDialog().show();
		}

		carpoolManager.setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_COMMUTE_MODEL_AVAILABLE, mHandler);
		carpoolManager.getCommuteModel();
	}

	private ProgressController getProgressDialog()
	{
		if (progressDialog == null)
		{
			progressDialog = new ProgressController(this);
		}
		return progressDialog;
	}

	private void populateItineraries()
	{
		timeslotAdapter.clearItems();
		// -1 matches no weekday, so the first itinerary always starts a new group.
		int day = -1;
		for (final ItineraryModel itinerary : commuteModel.getItineraries())
		{
			// A header is added each time the weekday differs from the previous itinerary's, so
			// items are grouped only if they arrive ordered by weekday. Weekdays outside 1 to 7
			// get rows but no header.
			if (day != itinerary.getWeekday())
			{
				day = itinerary.getWeekday();
				if (day > 0 && day < WEEKDAY_LABELS.length)
				{
					timeslotAdapter.addHeader(WEEKDAY_LABELS[day]);
				}
			}
			timeslotAdapter.addTimeslot(createItineraryItem(itinerary));
		}
		timeslotAdapter.refresh();
	}

	/**
	 *
	 * @param itinerary
	 * @return a TimeslotData object representing an itinerary in the list
	 */
	private CommuteAdapter.TimeslotData createItineraryItem(final ItineraryModel itinerary)
	{
		return new CommuteAdapter.TimeslotData()
		{
			@Override
			public String getOrigin()
			{
				return itinerary.getFrom().isHome() ?
					DisplayStrings.displayString(5089) : // home
					itinerary.getFrom().isWork() ?
					DisplayStrings.displayString(5090) : // work
					DisplayStrings.displayStringF(5091, itinerary.getFrom().getDescription()); // otherlocation
			}

			@Override
			public String getDestination()
			{
				return itinerary.getTo().isHome() ?
					DisplayStrings.displayString(5083) : // home
					itinerary.getTo().isWork() ?
					DisplayStrings.displayString(5084) : // work
					DisplayStrings.displayStringF(5085, itinerary.getTo().getDescription()); // otherlocation
			}

			@Override
			public String getTime()
			{
				// Times are multiplied by 1000 to get milliseconds. For example, 30600 becomes
				// 30,600,000 ms, which formats as 08:30 with the 24-hour pattern in GMT.
				return DisplayStrings.displayStringF(
					4935,
					timeFormat.format(new Date(1000L * itinerary.getStartTime())),
					timeFormat.format(new Date(1000L * itinerary.getEndTime())));
			}

			@Override
			public boolean isEnabled()
			{
				return !itinerary.getIsDisabled();
			}

			@Override
			public void setEnabled(boolean enabled)
			{
				// Marks the main screen for refresh even if the request later fails.
				itineraryChanged = true;
				carpoolManager.setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_COMMUTE_MODEL_UPDATED, mHandler);
				getProgressDialog().showWithMessage(5111);
				awaitingToggleResult = true;
				int day = itinerary.getWeekday();
				// The request uses 0 where the itinerary uses 7, and weekdays 1 to 6 pass through
				// unchanged. For example, 7 is sent as 0 and 3 is sent as 3.
				if (day == 7)
				{
					day = 0;
				}
				// An itinerary type of 1 is passed as true, and any other type as false.
				carpoolManager.enableCommuteModelPreferences(
					day, itinerary.getType() == 1, enabled);
			}

			@Override
			public void onCardClicked()
			{
				// The analytics event is sent on every card click, including clicks on disabled
				// itineraries, which don't open the editor.
				UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_WEEKLY_VIEW_CLICKED)
										.put(UiAnalytics.EventParam.ACTION, "CARD")
										.send();
				if (!itinerary.getIsDisabled())
				{
					Intent i = new Intent(CommuteModelActivity.this, CommuteModelTimeslotActivity.class);
					i.putExtra("itinerary_model", itinerary);
					// 63461 is the request code that onActivityResult checks before fetching the
					// model again.
					startActivityForResult(i,63461);
				}
			}
		};
	}

	@Override
	protected void onDestroy()
	{
		// This also runs after the close button's own call, so with itineraryChanged set the main
		// screen may be refreshed twice.
		notifyMainScreenIfChanged();
		super.onDestroy();
	}

	private void restoreFragment()
	{

			// Assumes the fragment was restored under its class-name tag. The adapter is attached
			// again because onCreate built a new one.
			itineraryFragment = (CommuteModelFragment)
					getFragmentManager().findFragmentByTag(CommuteModelFragment.class.getName());
			itineraryFragment.setAdapter(timeslotAdapter);

	}

	private void addFragment()
	{
		itineraryFragment = new CommuteModelFragment();
		itineraryFragment.setAdapter(timeslotAdapter);
		getFragmentManager().beginTransaction()
				.add(R.id.container, itineraryFragment, CommuteModelFragment.class.getName())
				.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == 63461 && resultCode == RESULT_OK)
		{
			// A RESULT_OK from the timeslot editor means the itinerary may have changed, so the
			// model is fetched again with progress shown.
			refreshModel(true);
			notifyMainScreenIfChanged();
		}
		// Every result, from any request, is also passed on to the fragment.
		itineraryFragment.onActivityResult(requestCode, resultCode, data);
	}

	private void notifyMainScreenIfChanged()
	{
		// Only a toggle in setEnabled sets itineraryChanged. The refresh is posted to the main
		// activity instead of being run here.
		if (itineraryChanged)
		{
			final MainActivity mainActivity = AppService.getMainActivity();
			mainActivity.post(new Runnable()
			{
				@Override
				public void run()
				{
					mainActivity.getScreenManager().refresh();
				}
			});
		}
	}
}
