/*
 * Abstract fragment that shows a vertical list of schedule rows from a ScheduleAdapter below a
 * header with a title, role, balance, unread badge and three icon buttons. Subclasses supply the
 * header text, the unread count and the button actions through the abstract methods. Each button
 * click sends a weekly-view analytics event and then calls its hook. The adapter can arrive before
 * or after the view exists, because onCreateView attaches whichever adapter has been stored. The
 * badge and balance are read again on resume and after each setAdapter call.
 */
package com.jallador.sharedui.offers;

import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.SharedResources.DrawableRes;
import com.jallador.sharedui.SharedResources.IdRes;

import static com.jallador.sharedui.UiAnalytics.EventBuilder.CARPOOL_EVENT;
import static com.jallador.sharedui.UiAnalytics.EventName.RW_WEEKLY_VIEW_CLICKED;
import static com.jallador.sharedui.UiAnalytics.EventName.RW_WEEKLY_VIEW_SHOWN;
import static com.jallador.sharedui.UiAnalytics.EventParam.ACTION;
import static com.jallador.sharedui.UiAnalytics.EventParam.NUM_IAM;
import static com.jallador.sharedui.UiAnalytics.UiElement.INVITE;
import static com.jallador.sharedui.SharedResources.DrawableRes.carpool_settings_button;
import static com.jallador.sharedui.SharedResources.DrawableRes.oval_ripple;
import static com.jallador.sharedui.SharedResources.DrawableRes.people_chat;
import static com.jallador.sharedui.SharedResources.IdRes.scheduleBalance;
import static com.jallador.sharedui.SharedResources.IdRes.scheduleMyProfile;
import static com.jallador.sharedui.SharedResources.IdRes.scheduleRecycler;
import static com.jallador.sharedui.SharedResources.IdRes.scheduleRole;
import static com.jallador.sharedui.SharedResources.IdRes.scheduleTitle;
import static com.jallador.sharedui.SharedResources.IdRes.scheduleUsers;
import static com.jallador.sharedui.SharedResources.IdRes.scheduleUsersUnread;
import static com.jallador.sharedui.SharedResources.LayoutRes.schedule_fragment;

public abstract class ScheduleFragment extends Fragment {

	private RecyclerView recycler;
	/**
	 * Package-visible and null until setAdapter runs; onCreateView hands whatever is stored here
	 * to the RecyclerView, even if that is still null.
	 */
	ScheduleAdapter adapter;

	public ScheduleFragment() {}

	/**
	 * Before onCreateView this only stores the adapter. Afterwards the same instance is not set
	 * again, so the list is not rebound needlessly. The badge and balance are then refreshed
	 * because a new adapter may mean new counts.
	 */
	public void setAdapter(ScheduleAdapter newAdapter) {
		adapter = newAdapter;
		if (recycler != null) {
			if (recycler.getAdapter() != adapter) {
				recycler.setAdapter(adapter);
			}
			updateBadge();
		}
	}

	public int getFirstVisiblePosition() {
		// Returns 0 before the view exists; the cast holds because onCreateView always installs a
		// LinearLayoutManager.
		return recycler == null ? 0 : ((LinearLayoutManager) recycler.getLayoutManager()).findFirstVisibleItemPosition();
	}

	public void scrollToPosition(int scheduleTodayPosition) {
		// A call made before onCreateView has built the RecyclerView is dropped, not queued.
		if (recycler != null) {
			recycler.getLayoutManager().scrollToPosition(scheduleTodayPosition);
		}
	}

	public RecyclerView getRecycler() {
		return recycler;
	}

	public void updateBadge() {
		View view = getView();
		if (view != null) {
			TextView badgeView = (TextView) view.findViewById(scheduleUsersUnread);
			int unreadCount = getUnreadCount();
			// A count of 3 shows "3"; zero or any negative count hides the badge.
			if (unreadCount > 0) {
				badgeView.setVisibility(View.VISIBLE);
				badgeView.setText(unreadCount + "");
			} else {
				badgeView.setVisibility(View.GONE);
			}

			// Balance is refreshed here too, so one updateBadge call updates both header values.
			setBalance(view);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(schedule_fragment, container, false);
		recycler = (RecyclerView) view.findViewById(scheduleRecycler);
		recycler.setAdapter(adapter);
		LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false);
		recycler.setLayoutManager(layoutManager);

		ImageView myProfile = (ImageView) view.findViewById(scheduleMyProfile);
		myProfile.setImageResource(carpool_settings_button);
		myProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CARPOOL_EVENT(RW_WEEKLY_VIEW_CLICKED).put(ACTION, "SETTINGS").send();
				onSettingsClicked();
			}
		});
		ImageView users = (ImageView) view.findViewById(scheduleUsers);
		users.setImageResource(people_chat);
		users.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CARPOOL_EVENT(RW_WEEKLY_VIEW_CLICKED).put(ACTION, "IAM").send();
				onUsersClicked();
			}
		});
		ImageView referrals = (ImageView) view.findViewById(IdRes.referrals);
		referrals.setImageResource(DrawableRes.referrals_icon);
		referrals.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CARPOOL_EVENT(RW_WEEKLY_VIEW_CLICKED).putElement(ACTION, INVITE).send();
				onReferralsClicked();
			}
		});
		// View.setForeground exists only from API 23, so older devices show the icons without the
		// ripple.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			myProfile.setForeground(view.getContext().getDrawable(oval_ripple));
			users.setForeground(view.getContext().getDrawable(oval_ripple));
			referrals.setForeground(view.getContext().getDrawable(oval_ripple));
		}

		TextView title = (TextView) view.findViewById(scheduleTitle);
		String titleText = getTitle();
		// A null title hides the text view; an empty string keeps it visible.
		if (titleText != null) {
			title.setText(titleText);
		} else {
			title.setVisibility(View.GONE);
		}
		TextView role = (TextView) view.findViewById(scheduleRole);
		String roleText = getRole();
		if (roleText != null) {
			role.setText(roleText);
		} else {
			role.setVisibility(View.GONE);
		}

		setBalance(view);

		CARPOOL_EVENT(RW_WEEKLY_VIEW_SHOWN).putLong(NUM_IAM, getUnreadCount()).send();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the badge and balance in case they changed while the fragment was paused.
		updateBadge();
	}

	public void setBalance(View view) {
		// A null view is reported through Localizer instead of throwing, and nothing else is
		// changed.
		if (view == null) {
			Localizer.getInstance().report("Call to setBalance in ScheduleFragment with null view.");
		} else {
			TextView balance = (TextView) view.findViewById(scheduleBalance);
			String balanceText = getBalance();
			if (balanceText != null) {
				// Visibility is set back explicitly because an earlier call with a null balance
				// may have hidden the view.
				balance.setVisibility(View.VISIBLE);
				balance.setText(balanceText);
			} else {
				balance.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding and showing do not recreate the view, so the shown event is sent here each time
		// the fragment is revealed.
		if (!hidden) {
			CARPOOL_EVENT(RW_WEEKLY_VIEW_SHOWN).putLong(NUM_IAM, getUnreadCount()).send();
		}
	}

	protected abstract int getUnreadCount();

	protected abstract void onUsersClicked();
	protected abstract void onReferralsClicked();
	protected abstract void onSettingsClicked();

	/**
	 * Returning null from getTitle, getRole or getBalance hides the matching text view instead of
	 * showing empty text.
	 */
	protected abstract String getTitle();

	protected abstract String getRole();

	protected abstract String getBalance();
}
