/*
 * Abstract fragment that shows a finished carpool: a date title, a pay button, payment amounts,
 * the route, the carpoolers, a receipt breakdown with balance and bank rows, an invite section and
 * endorsement badges. Data arrives as a Parcelable CompletedCarpoolData through setCarpool, or is
 * restored from saved state in onCreateView. bindViews fills the inflated layout and ends by
 * calling bindEndorsements. Each click sends a UiAnalytics event and then calls an abstract hook
 * that a subclass implements. While binding, the hasPayment, endorsed and rated flags are set, and
 * the shown event reports them from onActivityCreated and from onHiddenChanged.
 */
package com.jallador.sharedui.offers;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.jallador.sharedui.DisplayUtils;
import com.jallador.sharedui.EndorsementRes;
import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds.DrawableRes;
import com.jallador.sharedui.ResourceIds.IdRes;
import com.jallador.sharedui.ResourceIds.LayoutRes;
import com.jallador.sharedui.ResourceIds.StringRes;
import com.jallador.sharedui.UiAnalytics;
import com.jallador.sharedui.UiAnalytics.EventName;
import com.jallador.sharedui.UiAnalytics.EventParam;
import com.jallador.sharedui.UiAnalytics.UiElement;
import com.jallador.sharedui.dialogs.ConfirmedProblemSheet;
import com.jallador.sharedui.dialogs.PriceBreakdownDialog;
import com.jallador.sharedui.dialogs.UserActionDialog;
import com.jallador.sharedui.views.CarpoolersContainer;
import com.jallador.sharedui.views.CarpoolersContainer.CarpoolerSource;
import com.jallador.sharedui.views.CarpoolersContainer.ImageClickListener;
import com.jallador.sharedui.views.CarpoolerView.CarpoolerInfo;
import com.jallador.sharedui.views.HaloDrawable;
import com.jallador.sharedui.views.RouteView;
import com.jallador.sharedui.views.RouteView.Stop;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class CompletedCarpoolFragment extends Fragment implements Dismissible
{
	/**
	 * Source of all values the fragment displays. It extends Parcelable so onSaveInstanceState can
	 * store it and onCreateView can restore it. A null return from most getters hides the matching
	 * section instead of failing.
	 */
	public interface CompletedCarpoolData extends Parcelable
	{
		long getTimestamp();

		String getPaymentTitle();
		String getPaymentAmount();
		String getPaymentDetail();
		ArrayList<Stop> getStops();
		CarpoolerSource getCarpoolers();
		ScheduleInfo getReceipt();
		String getDisclaimer();
		ScheduleInfo getPaymentDetails();

		List<Endorsement> getEndorsements();
		String getInviteText();
	}

	/**
	 * One received endorsement. badgeIndex indexes the EndorsementRes badgeIcons and badgeNames
	 * arrays, name fills the endorsement titles, and photoUrl is loaded into the rider image.
	 */
	public static class Endorsement
	{
		public int badgeIndex;
		public String name;
		public String photoUrl;
	}

	/**
	 * Read only in onCreateView, so it takes effect only if set before the view is created.
	 */
	private boolean backButtonVisible = false;
	/**
	 * Read in bindViews, so a later setCarpool call also applies a change made here.
	 */
	private boolean scheduleVisible = true;
	/**
	 * Set by bindViews from whether getPaymentTitle is non-null, and reported as PAY_SHOWN in the
	 * shown event.
	 */
	private boolean hasPayment = false;
	protected CompletedCarpoolData carpool;
	/**
	 * bindEndorsements clears this when there is neither a receipt nor endorsements. It is
	 * protected, so subclasses can set it, and it is reported as RATE_SHOWN.
	 */
	protected boolean rated = false;
	/**
	 * True only when exactly one endorsement with a badgeIndex from 1 to 6 was bound, and reported
	 * as ENDORSEMENT_SHOWN.
	 */
	private boolean endorsed = false;

	public void setScheduleVisible(boolean visible)
	{
		this.scheduleVisible = visible;
	}

	public void setBackButtonVisible(boolean visible)
	{
		this.backButtonVisible = visible;
	}

	/**
	 * If the view does not exist yet, getView returns null and bindViews returns at once, so the
	 * data is bound later when onCreateView calls bindViews.
	 */
	public void setCarpool(CompletedCarpoolData carpool)
	{
		this.carpool = carpool;
		bindViews(getView());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
	{
		final View view = inflater.inflate(LayoutRes.completed_fragment, container, false);

		// Uses the same key that onSaveInstanceState writes. When a saved state exists, the
		// restored carpool replaces any value set through setCarpool before the view was
		// recreated.
		if (savedInstanceState != null)
			carpool = savedInstanceState.getParcelable(CompletedCarpoolFragment.class.getCanonicalName() + ".ci");

		bindViews(view);

		final ImageView backButton = (ImageView) view.findViewById(IdRes.completedBackBut);
		// The back button gets a listener only when it is visible, and a click forwards to the
		// activity's back handling.
		if (backButtonVisible)
		{
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					UiAnalytics.EventBuilder.of(EventName.RW_COMPLETED_CARPOOL_CLICKED)
							.putElement(EventParam.ACTION, UiElement.BACK)
							.send();

					getActivity().onBackPressed();
				}
			});
		} else
		{
			backButton.setVisibility(View.GONE);
		}

		// bindViews, run just above, sets an equal listener on this same button when
		// scheduleVisible is true, and this call replaces it with one that does the same thing.
		view.findViewById(IdRes.completedScheduleBut).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				UiAnalytics.EventBuilder.of(EventName.RW_COMPLETED_CARPOOL_CLICKED)
						.putElement(EventParam.ACTION, UiElement.WEEKLY_VIEW)
						.send();

				onWeeklyView();
			}
		});

		view.findViewById(IdRes.completedOverflow).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				UiAnalytics.EventBuilder.of(EventName.RW_COMPLETED_CARPOOL_CLICKED)
						.putElement(EventParam.ACTION, UiElement.MORE_ACTIONS)
						.send();

				showOverflowMenu();
			}
		});

		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);

		// Logs the shown event each time a hide/show transaction reveals the fragment again, using
		// the flags from the latest bind.
		if(!hidden)
		{
			UiAnalytics.EventBuilder.of(EventName.RW_COMPLETED_CARPOOL_SHOWN)
					.putElement(EventParam.ENDORSEMENT_SHOWN, endorsed ? UiElement.TRUE : UiElement.FALSE)
					.putElement(EventParam.RATE_SHOWN, rated ? UiElement.TRUE : UiElement.FALSE)
					.putElement(EventParam.PAY_SHOWN, hasPayment ? UiElement.TRUE : UiElement.FALSE)
					.send();
		}
	}

	private void bindViews(View view)
	{
		// Returns early before the view is created or before any carpool has been set. setCarpool
		// and onCreateView both call this method, and the one that runs second does the binding.
		if (view == null || carpool == null)
			return;

		// Set the title including the date and time
		TextView title = (TextView) view.findViewById(IdRes.completedTitle);

		// Set the start date and time
		long paymentStartTime = carpool.getTimestamp();
		// A zero timestamp leaves the title blank. Any other value becomes "date, time", with the
		// date first.
		if (paymentStartTime != 0)
		{
			String time = DisplayUtils.formatTime(view.getContext(), paymentStartTime);
			String date = DisplayUtils.formatDate(paymentStartTime);
			title.setText(String.format(Locale.getDefault(), "%s, %s", date, time));
		} else
			title.setText("");

		TextView subTitle = (TextView) view.findViewById(IdRes.completedSubTitle);
		subTitle.setText(Localizer.getInstance().getString(StringRes.COMPLETED_CARPOOL_TITLE));

		String payTitle = carpool.getPaymentTitle();

		// A non-null title shows the pay button, and the title becomes its label. hasPayment
		// records this for analytics.
		if (payTitle != null)
		{
			hasPayment = true;
			view.findViewById(IdRes.completedPayBut).setVisibility(View.VISIBLE);

			TextView payText = (TextView) view.findViewById(IdRes.completedPayButText);
			payText.setText(payTitle);

			view.findViewById(IdRes.completedPayBut).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					UiAnalytics.EventBuilder.of(EventName.RW_COMPLETED_CARPOOL_CLICKED)
							.putElement(EventParam.ACTION, UiElement.PAY)
							.send();

					Localizer.getInstance().log("completedPayBut calling payForCarpool()");
					onPay();
				}
			});
		} else
		{
			hasPayment = false;
			view.findViewById(IdRes.completedPayBut).setVisibility(View.GONE);
		}

		String payAmount = carpool.getPaymentAmount();

		// The payment amount controls four views together, among them the payment details row.
		// That row can be hidden again just below when getPaymentDetails is null.
		if (payAmount != null)
		{
			view.findViewById(IdRes.completedRouteSep).setVisibility(View.VISIBLE);
			view.findViewById(IdRes.completedPaymentTitle).setVisibility(View.VISIBLE);
			view.findViewById(IdRes.completedPaymentDetails).setVisibility(View.VISIBLE);
			view.findViewById(IdRes.completedPayment).setVisibility(View.VISIBLE);

			TextView paymentTitle = (TextView) view.findViewById(IdRes.completedPaymentTitle);
			paymentTitle.setText(payAmount);

			TextView details = (TextView) view.findViewById(IdRes.completedPayment);
			details.setText(carpool.getPaymentDetail());
		} else
		{
			view.findViewById(IdRes.completedRouteSep).setVisibility(View.GONE);
			view.findViewById(IdRes.completedPaymentTitle).setVisibility(View.GONE);
			view.findViewById(IdRes.completedPaymentDetails).setVisibility(View.GONE);
			view.findViewById(IdRes.completedPayment).setVisibility(View.GONE);
		}

		final ScheduleInfo paymentDetails = carpool.getPaymentDetails();
		View paymentDetailsView = view.findViewById(IdRes.completedPaymentDetails);
		// With details present, only a listener is added, so the row stays hidden if the amount
		// was null above. Without details, the row is hidden even when an amount is shown.
		if (paymentDetails != null)
		{
			paymentDetailsView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The dialog receives the breakdown data and this fragment as its third
					// argument.
					PriceBreakdownDialog dlg = new PriceBreakdownDialog(getActivity(), paymentDetails, CompletedCarpoolFragment.this);
					dlg.show();
				}
			});
		} else
			paymentDetailsView.setVisibility(View.GONE);

		String disclaimer = carpool.getDisclaimer();
		if (disclaimer == null)
			view.findViewById(IdRes.completedPaymentDisclaimer).setVisibility(View.GONE);
		else
		{
			TextView disclaimerView = (TextView) view.findViewById(IdRes.completedPaymentDisclaimer);
			disclaimerView.setVisibility(View.VISIBLE);
			disclaimerView.setText(disclaimer);
		}

		// Set the route
		RouteView route = (RouteView) view.findViewById(IdRes.completedRoute);
		route.setStops(carpool.getStops());

		// Post the carpoolers to the container view
		CarpoolersContainer carpoolersView = (CarpoolersContainer) view.findViewById(IdRes.completedCarpoolers);
		// Turns off placeholders so the container shows only the carpoolers returned by
		// getCarpoolers.
		carpoolersView.setAddPlaceholders(false);
		carpoolersView.setOnImageClicked(new ImageClickListener()
		{
			@Override
			public void onImageClicked(final CarpoolerInfo carpooler)
			{
				// A tap on the user's own photo does nothing. For anyone else, a UserActionDialog
				// opens, and its selected index goes to the listener below.
				if (!carpooler.isMe())
				{
					UserActionDialog.UserActionListener userListener = new UserActionDialog.UserActionListener()
					{
						@Override
						public void onActionSelected(int which)
						{
							// Index 0 means chat, 1 means call and 2 means profile, and each sends
							// an analytics event before its hook. Any other index is ignored.
							switch (which)
							{
								case 0:
									UiAnalytics.EventBuilder.of(EventName.RW_COMPLETED_CARPOOL_CLICKED)
											.putElement(EventParam.ACTION, UiElement.CHAT)
											.send();

									onChat(carpooler);
									break;
								case 1:
									UiAnalytics.EventBuilder.of(EventName.RW_COMPLETED_CARPOOL_CLICKED)
											.putElement(EventParam.ACTION, UiElement.CALL)
											.send();

									onCall(carpooler);
									break;
								case 2:
									UiAnalytics.EventBuilder.of(EventName.RW_COMPLETED_CARPOOL_CLICKED)
											.putElement(EventParam.ACTION, UiElement.PROFILE)
											.send();

									onProfile(carpooler);
									break;
							}
						}
					};

					UserActionDialog userActionDialog =
							new UserActionDialog(getActivity(), false,
									true, true, true,
									userListener);
					userActionDialog.show();
				}
			}
		});
		carpoolersView.clearOffers();

		// getCarpoolers must not return null, because getCarpoolers() is called on its result
		// straight away.
		carpoolersView.showCarpoolers(carpool.getCarpoolers().getCarpoolers(), UiElement.COMPLETED);

		ImageView scheduleButton = (ImageView) view.findViewById(IdRes.completedScheduleBut);

		// When visible, this sets the light schedule icon and a weekly-view listener that replaces
		// the one set in onCreateView.
		if (scheduleVisible)
		{
			scheduleButton.setVisibility(View.VISIBLE);
			scheduleButton.setImageResource(DrawableRes.schedule_light);

			scheduleButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					UiAnalytics.EventBuilder.of(EventName.RW_COMPLETED_CARPOOL_CLICKED)
							.putElement(EventParam.ACTION, UiElement.WEEKLY_VIEW)
							.send();

					onWeeklyView();
				}
			});
		} else
			scheduleButton.setVisibility(View.GONE);

		// Binding the endorsements and receipt comes last, and it updates the endorsed and rated
		// flags that the shown event reports.
		bindEndorsements(view);
	}

	/**
	 * Runs after onCreateView has bound the views, so the first shown event reports the flags from
	 * the first bind.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		canRate();
		UiAnalytics.EventBuilder.of(EventName.RW_COMPLETED_CARPOOL_SHOWN)
				.putElement(EventParam.ENDORSEMENT_SHOWN, endorsed ? UiElement.TRUE : UiElement.FALSE)
				.putElement(EventParam.RATE_SHOWN, rated ? UiElement.TRUE : UiElement.FALSE)
				.putElement(EventParam.PAY_SHOWN, hasPayment ? UiElement.TRUE : UiElement.FALSE)
				.send();
	}

	/**
	 * Called once from onActivityCreated, before the first shown event.
	 */
	protected abstract boolean canRate();

	/**
	 * Callbacks for user actions. Each one runs after its analytics event has been sent.
	 */
	protected abstract void onChat(CarpoolerInfo carpooler);
	protected abstract void onCall(CarpoolerInfo carpooler);
	protected abstract void onWeeklyView();
	protected abstract void onProfile(CarpoolerInfo carpooler);
	protected abstract void onPay();
	protected abstract void onAddBank();
	protected abstract void onInvite();
	protected abstract void onEndorsementProfile();

	/**
	 * Binds the receipt breakdown, the balance and bank rows, the invite section and the
	 * endorsement badges, and sets endorsed for analytics. It has the same early return as
	 * bindViews.
	 */
	void bindEndorsements(View view)
	{
		if (view == null || carpool == null)
			return;

		ScheduleInfo schedule = carpool.getReceipt();
		final List<Endorsement> endorsements = carpool.getEndorsements();

		// When there is neither a receipt nor endorsements, the whole section is hidden and the
		// method returns before the invite block, so the invite views are left as they were.
		if (endorsements == null && schedule == null)
		{
			view.findViewById(IdRes.completedRwLayout).setVisibility(View.GONE);
			endorsed = false;
			rated = false;
			return;
		} else
			view.findViewById(IdRes.completedRwLayout).setVisibility(View.VISIBLE);

		if (schedule != null)
		{
			view.findViewById(IdRes.completedRwDate).setVisibility(View.VISIBLE);
			view.findViewById(IdRes.completedRwBreakdown).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(IdRes.completedRwDate)).setText(schedule.title);

			View breakdownSeparator = null;

			// Bind breakdown
			if (schedule.users != null && schedule.users.length > 0)
			{
				ViewGroup breakdownRows = (ViewGroup) view.findViewById(IdRes.completedRwBreakdown);
				// Clears the old rows so that binding again does not duplicate the breakdown.
				breakdownRows.removeAllViews();

				LayoutInflater inflater = LayoutInflater.from(view.getContext());
				for (ScheduleInfo.ScheduleUser u : schedule.users)
				{
					View line = createPriceLine(inflater, breakdownRows, u);
					if (line != null)
					{
						breakdownRows.addView(line);
						// Each total row is followed by a separator. Only the last one
						// inflated is remembered for the check after the balance rows.
						if (u.isTotal)
						{
							breakdownSeparator = inflater.inflate(LayoutRes.price_breakdown_line_total_sep, breakdownRows, false);
							breakdownRows.addView(breakdownSeparator);
						}
					}
				}
			}

			TextView balanceTitle = (TextView) view.findViewById(IdRes.completedRwBalanceTitle);
			TextView balance = (TextView) view.findViewById(IdRes.completedRwBalance);

			// A non-null role shows the balance row, with subtitle as its title and role as its
			// text, and a tap on it goes to onAddBank. setBalanceText can later overwrite this
			// text.
			if (schedule.role != null)
			{
				balanceTitle.setVisibility(View.VISIBLE);
				balance.setVisibility(View.VISIBLE);
				balanceTitle.setText(schedule.subtitle);
				balance.setText(schedule.role);
				balance.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						UiAnalytics.EventBuilder.of(EventName.RW_COMPLETED_CARPOOL_CLICKED)
								.putElement(EventParam.ACTION, UiElement.ADD_BANK)
								.send();

						onAddBank();
					}
				});
			} else
			{
				balance.setVisibility(View.GONE);
				balanceTitle.setVisibility(View.GONE);
			}

			View bank = view.findViewById(IdRes.completedRwBank);

			// A non-null balance shows the bank row with that text, and it also routes a tap to
			// onAddBank.
			if (schedule.balance != null)
			{
				bank.setVisibility(View.VISIBLE);
				((TextView) view.findViewById(IdRes.completedRwBankText)).setText(schedule.balance);
				bank.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						UiAnalytics.EventBuilder.of(EventName.RW_COMPLETED_CARPOOL_CLICKED)
								.putElement(EventParam.ACTION, UiElement.ADD_BANK)
								.send();

						onAddBank();
					}
				});
			} else
				bank.setVisibility(View.GONE);

			// The last total separator is hidden when neither a balance row nor a bank row follows
			// it. For example, users [Fuel, Total] with role and balance both null inflate one
			// separator, and this line hides it.
			if (schedule.role == null && schedule.balance == null && breakdownSeparator != null)
				breakdownSeparator.setVisibility(View.GONE);

		} else
		{
			view.findViewById(IdRes.completedRwDate).setVisibility(View.GONE);
			view.findViewById(IdRes.completedRwBreakdown).setVisibility(View.GONE);
			view.findViewById(IdRes.completedRwBalance).setVisibility(View.GONE);
			view.findViewById(IdRes.completedRwBalanceTitle).setVisibility(View.GONE);
			view.findViewById(IdRes.completedRwBank).setVisibility(View.GONE);
		}

		String inviteText = carpool.getInviteText();
		if (inviteText != null)
		{
			view.findViewById(IdRes.inviteLayout).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(IdRes.inviteText)).setText(inviteText);

			view.findViewById(IdRes.inviteButton).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					UiAnalytics.EventBuilder.of(EventName.RW_COMPLETED_CARPOOL_CLICKED)
							.putElement(EventParam.ACTION, UiElement.INVITE)
							.send();

					onInvite();
				}
			});
		} else
		{
			view.findViewById(IdRes.inviteLayout).setVisibility(View.GONE);
		}

		// Bind endorsements
		if (endorsements != null && endorsements.size() > 0)
		{
			// A list with two or more entries uses the multi-badge rows, and a list with one entry
			// uses the single badge layout. endorsed becomes true only in the single case.
			int badgeCount = endorsements.size();

			if (badgeCount > 1)
			{
				endorsed = false;
				view.findViewById(IdRes.rideEndorsedBadgeLayout).setVisibility(View.GONE);

				// With exactly two endorsements, the title names both people. With three or more,
				// it shows only the count.
				if (badgeCount == 2)
				{
					((TextView) view.findViewById(IdRes.endorsementTitle)).
							setText(Localizer.getInstance()
									.getString(StringRes.CUI_COMPLETED_FRAGMENT_ENDORSED_TITLE_PS_PS,
											endorsements.get(0).name,
											endorsements.get(1).name));
				} else
				{
					((TextView) view.findViewById(IdRes.endorsementTitle)).
							setText(Localizer.getInstance()
									.getString(StringRes.CUI_COMPLETED_FRAGMENT_ENDORSED_TITLE_PD,
											badgeCount));
				}

				LinearLayout badgeRowOne = (LinearLayout) view.findViewById(IdRes.rideEndorsedMultipaxBadgeLayout);
				LinearLayout badgeRowTwo = (LinearLayout) view.findViewById(IdRes.rideEndorsedMultipaxBadgeLayout2);

				badgeRowOne.removeAllViews();

				int rowOneCount, rowTwoCount;
				// Up to three badges share one row. Above three, row two takes half, rounded down,
				// and row one takes the rest. For example, 5 gives 3 and 2, and 4 gives 2 and 2.
				if (badgeCount <= 3)
				{
					rowTwoCount = 0;
					rowOneCount = badgeCount;
				} else
				{
					rowTwoCount = badgeCount / 2;
					rowOneCount = badgeCount - rowTwoCount;
				}

				badgeRowOne.setVisibility(View.VISIBLE);
				badgeRowOne.removeAllViews();
				// extra space at the front/end
				badgeRowOne.addView(new Space(view.getContext()), new LinearLayout.LayoutParams(0, 0, 1.0f));

				// Row two is cleared and given its leading Space only when it will hold badges.
				// Otherwise it is hidden.
				if (rowTwoCount > 0)
				{
					badgeRowTwo.setVisibility(View.VISIBLE);
					badgeRowTwo.removeAllViews();
					// extra space at the front/end
					badgeRowTwo.addView(new Space(view.getContext()), new LinearLayout.LayoutParams(0, 0, 1.0f));
				} else
					badgeRowTwo.setVisibility(View.GONE);

				int badgeWidth = 0;
				// The intrinsic width of this drawable becomes the fixed width of every badge
				// view, so all badge columns are the same width.
				Drawable d = getResources().getDrawable(DrawableRes.carpool_punctual_idle);
				badgeWidth = d.getIntrinsicWidth();

				LayoutInflater inflater = LayoutInflater.from(view.getContext());

				int childCount = 0;

				// childCount always equals i, so the first rowOneCount endorsements go to row one
				// and the rest go to row two.
				for (int i = 0; i < badgeCount; i++)
				{
					if (childCount < rowOneCount)
						addEndorsementView(badgeRowOne, inflater, endorsements.get(i), badgeWidth);
					else
						addEndorsementView(badgeRowTwo, inflater, endorsements.get(i), badgeWidth);

					childCount++;
				}
			} else if (badgeCount == 1)
			{
				endorsed = true;
				view.findViewById(IdRes.rideEndorsedMultipaxBadgeLayout2).setVisibility(View.GONE);
				view.findViewById(IdRes.rideEndorsedMultipaxBadgeLayout).setVisibility(View.GONE);

				int badgeIndex = endorsements.get(0).badgeIndex;
				View layout;

				// Only badge indexes 1 to 6 are shown. Any other value hides the badge layout and
				// logs an error, but the endorsement section and the see-profile link below are
				// still shown.
				if ( badgeIndex >= 1 && badgeIndex <= 6)
				{
					layout = view.findViewById(IdRes.rideEndorsedLayout);

					layout.findViewById(IdRes.rideEndorsedBadgeLayout).setVisibility(View.VISIBLE);

					((TextView) layout.findViewById(IdRes.endorsementTitle)).
							setText(Localizer.getInstance()
									.getString(StringRes.CUI_COMPLETED_FRAGMENT_ENDORSED_TITLE_PS,
											endorsements.get(0).name));
					((ImageView) layout.findViewById(IdRes.rideEndorsedImage))
							.setImageResource(EndorsementRes.badgeIcons[badgeIndex]);
					((TextView) layout.findViewById(IdRes.endorsementName))
							.setText(
									Localizer.getInstance()
											.getString(EndorsementRes.badgeNames[badgeIndex])
							);
				} else
				{
					endorsed = false;
					view.findViewById(IdRes.rideEndorsedBadgeLayout).setVisibility(View.GONE);

					Localizer.getInstance().logError("CompletedFrgment:Did not receive valid endorsement");
				}
			}

			view.findViewById(IdRes.rideEndorsedSep).setVisibility(View.VISIBLE);
			view.findViewById(IdRes.rideEndorsedLayout).setVisibility(View.VISIBLE);

			TextView rwButton = (TextView) view.findViewById(IdRes.endorsementSeeProfile);

			// The underline span covers the whole localized string.
			String rwButtonText = Localizer.getInstance().getString(StringRes.CUI_COMPLETED_FRAGMENT_ENDORSED_TO_PROFILE);
			SpannableString s = new SpannableString(rwButtonText);
			s.setSpan(new UnderlineSpan(), 0, rwButtonText.length(),	0);
			rwButton.setVisibility(View.VISIBLE);
			rwButton.setText(s);

			rwButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					UiAnalytics.EventBuilder.of(EventName.RW_COMPLETED_CARPOOL_CLICKED)
							.putElement(EventParam.ACTION, UiElement.PROFILE)
							.send();

					onEndorsementProfile();
				}
			});
		} else
		{
			endorsed = false;
			view.findViewById(IdRes.rideEndorsedSep).setVisibility(View.GONE);
			view.findViewById(IdRes.rideEndorsedLayout).setVisibility(View.GONE);
			view.findViewById(IdRes.endorsementSeeProfile).setVisibility(View.GONE);
			view.findViewById(IdRes.rideEndorsedMultipaxBadgeLayout2).setVisibility(View.GONE);
			view.findViewById(IdRes.rideEndorsedMultipaxBadgeLayout).setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing when text is null or when the view does not exist yet. Otherwise it replaces
	 * the balance text that bindEndorsements set from the role.
	 */
	public void setBalanceText(String text)
	{
		if (text != null && getView() != null)
			((TextView)getView().findViewById(IdRes.completedRwBalance)).setText(text);
	}

	/**
	 * Adds one badge view of fixed width badgeWidth and weight 0, followed by a Space of weight 1,
	 * which continues the even spacing started by the row's leading Space.
	 */
	private void addEndorsementView(LinearLayout row, LayoutInflater inflater, Endorsement endorsement, int badgeWidth)
	{
		View badgeView = inflater.inflate(LayoutRes.endorsement, row, false);

		final ImageView badge = (ImageView) badgeView.findViewById(IdRes.endImage);
		final ImageView rider = (ImageView) badgeView.findViewById(IdRes.endRider);
		final TextView text = (TextView) badgeView.findViewById(IdRes.endName);

		// endorsement.badgeIndex must be a valid index into both EndorsementRes arrays, otherwise
		// these lookups throw ArrayIndexOutOfBoundsException.
		badge.setImageResource(EndorsementRes.badgeIcons[endorsement.badgeIndex]);
		text.setText(Localizer.getInstance().getString(EndorsementRes.badgeNames[endorsement.badgeIndex]));

		// The photo is requested at 40dp square and set when the callback runs. If no bitmap comes
		// back, the placeholder photo is shown in the same HaloDrawable frame.
		Localizer.getInstance().loadImage(endorsement.photoUrl, DisplayUtils.dpToPx(40), DisplayUtils.dpToPx(40), new Localizer.ImageCallback()
		{
			@Override
			public void onImageLoaded(Bitmap bitmap)
			{
				if (bitmap != null)
					rider.setImageDrawable(new HaloDrawable(bitmap, 0, 2, 4));
				else
					rider.setImageDrawable(new HaloDrawable(rider.getContext(), DrawableRes.person_photo_placeholder,
							0, 2, 4));
			}
		});

		// Weight 0 keeps the badge at exactly badgeWidth, so only the Spaces take up the leftover
		// width.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(badgeWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
		row.addView(badgeView, params);

		// extra spacing at the front/end
		row.addView(new Space(row.getContext()), new LinearLayout.LayoutParams(0, 0, 1.0f));
	}

	/**
	 * Builds one breakdown row. The isTotal flag marks a total line, which uses the total layout
	 * and a plain name. Other rows need a non-null name because its length is taken. The amount
	 * text comes from user.amount.
	 */
	public static View createPriceLine(LayoutInflater layoutInflater, ViewGroup parent, ScheduleInfo.ScheduleUser user)
	{
		View view;
		if (user.isTotal)
			view = layoutInflater.inflate(LayoutRes.price_breakdown_line_total, parent, false);
		else
			view = layoutInflater.inflate(LayoutRes.price_breakdown_line, parent, false);

		TextView header = (TextView) view.findViewById(IdRes.priceBreakdownLineHeader);
		TextView amount = (TextView) view.findViewById(IdRes.priceBreakdownLineAmount);

		if (user.isTotal)
			header.setText(user.name);
		else
		{
			// The two trailing spaces are part of the span, so for the name "Fuel" the opaque
			// white background covers characters 0 to 6.
			SpannableString s = new SpannableString(user.name + "  ");
			s.setSpan(new BackgroundColorSpan(0xFFFFFFFF), 0, user.name.length() + 2, 0);
			header.setText(s);
		}

		amount.setText(user.amount);

		// With no icon, the image view keeps the visibility it has in the layout.
		if (user.icon != null)
		{
			ImageView image = (ImageView) view.findViewById(IdRes.priceBreakdownLineImage);
			image.setVisibility(View.VISIBLE);
			image.setImageDrawable(user.icon);
		}

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Saves the carpool under the key that onCreateView reads back.
		outState.putParcelable(CompletedCarpoolFragment.class.getCanonicalName() + ".ci", carpool);
	}

	@Override
	public String getLabel()
	{
		return null;
	}

	@Override
	public void dismiss()
	{
		// Do nothing.
	}

	/**
	 * Opens a ConfirmedProblemSheet in which position 0 cancels the carpool. Any other position is
	 * ignored.
	 */
	void showOverflowMenu()
	{
		ConfirmedProblemSheet.ConfirmedProblemListener listener = new ConfirmedProblemSheet.ConfirmedProblemListener()
		{
			@Override
			public void onItemSelected(int position)
			{
				switch (position)
				{
					case 0:
						onCancelCarpool();
						break;
				}
			}
		};

		ConfirmedProblemSheet dlg = new ConfirmedProblemSheet(getActivity(), listener);
		dlg.show();
	}

	protected abstract void onCancelCarpool();
}
