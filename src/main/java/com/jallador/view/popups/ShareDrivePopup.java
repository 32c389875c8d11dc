/*
 * Shows a notification about a friend's shared drive. setFriend stores the friend, meeting type,
 * meeting id and subtitle, and turns the subtitle into its display form. It then resets the base
 * views and calls updateViews, which fills the three lines, the avatar, the ETA and the elapsed
 * time, and finally wires the single button. Tapping that button runs joinOrShareMeeting, which
 * dismisses popups and posts the join or share action to the native thread.
 */
package com.jallador.view.popups;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jallador.AppService;
import com.jallador.NativeManager;
import com.jallador.PopupHost;
import com.jallador.R;
import com.jallador.analytics.AnalyticsHelper;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.navigate.social.ShareDrivingFriendsActivity;
import com.jallador.share.InitialsHelper;
import com.jallador.strings.DisplayStrings;
import com.jallador.user.FriendUserData;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ShareDrivePopup extends BasePopup2 {

	private FriendUserData friendData;
	private String meetingId = null;
	private int meetingType = 0;
	private String subtitle = null;

	public ShareDrivePopup(Context context, PopupHost host) {
		super(context, host);
	}

	private void joinOrShareMeeting() {
        AnalyticsHelper.logEventWithText("POPUP_CLICK", "VAUE", "SHARED_DRIVE");
        host.dismissPopups(1);
		// The runnable reads meetingType, meetingId and friendData when it runs, not when it is
		// posted.
		NativeManager.Post(new Runnable() {
			public void run() {
				// Meeting type 3 is started directly, the others open the friends screen
				if (meetingType == 3) {
					DriveToNativeManager.getInstance().InitMeeting(meetingId);
				} else {
					Intent intent;
					intent = new Intent(context, ShareDrivingFriendsActivity.class);
					intent.putExtra("meeting", meetingId);
					intent.putExtra("user", friendData);
					context.startActivity(intent);
				}
			}
		});
	}

	private void setupButtons() {
		setButton(R.drawable.accessory_icon_blue, "", true, new View.OnClickListener() {
					public void onClick(View v) {
						joinOrShareMeeting();
					}
				});
		refreshButtons();

		refreshLayout();
	}

	private void updateViews() {
		NativeManager service = AppService.getNativeManager();
		String line1 = "";
		String line2 = "";
		// Meeting type 2 has its own pair of strings. Every other type uses the 3023/3024 pair.
		if (meetingType == 2) {
			line1 = service.getLanguageString(3025);
			line2 = service.getLanguageString(3026);
		} else {
			line1 = service.getLanguageString(3023);
			line2 = service.getLanguageString(3024);
		}

		setLine1(line1);
		if (friendData != null) {
			// The line2 template is filled with the formatted friend name first and then the
			// subtitle built in setFriend.
			setLine2(String.format(line2, InitialsHelper.formatName(friendData.getName()), subtitle));
			setAvatar(friendData.getImage(), friendData.getName(), friendData.mMood);

			String timeString = "";
			TimeZone tz = Calendar.getInstance().getTimeZone();
			DateFormat df = android.text.format.DateFormat.getTimeFormat(context);
			df.setTimeZone(tz);

			long currTime = System.currentTimeMillis();
			// ETA in epoch milliseconds. For example, mEtaSeconds 600 gives now + 600000, which is
			// then shown in the device's time format.
			long eta = (friendData.mEtaSeconds * 1000) + currTime;
			timeString = df.format(new Date(eta));

			setLine3(String.format(
					service.getLanguageString(3063),
					timeString));

			// Seconds since the friend's status time. For example, a current time of 1000000 s and
			// a status time of 999940 give 60.
			setTime(((currTime / 1000)) - friendData.mStatusTimeInSeconds);
		} else {
			setLine2(null);
			setLine3(null);
			setTime(null);
			setAvatar("", "", "");
		}
		setSmallIcon(R.drawable.share_small_icon);

		refreshIcons();
		if (meetingType == 2) {
		}

		setupButtons();
	}

	public void setFriend(FriendUserData friendData, int meetingType, String meetingId, String subtitle) {
		this.friendData = friendData;
		this.meetingType = meetingType;
		this.meetingId = meetingId;
		this.subtitle = subtitle;

		// Two specific strings are swapped for fixed replacements, and any other subtitle is
		// wrapped in template 1279. The subtitle is dereferenced here, so callers pass a non-null
		// value.
		if(this.subtitle.equals(DisplayStrings.displayString(287))){
			this.subtitle = DisplayStrings.displayString(1280);
		} else if(this.subtitle.equals(DisplayStrings.displayString(288))) {
			this.subtitle = DisplayStrings.displayString(1281);
		} else {
			this.subtitle = DisplayStrings.displayStringF(1279, this.subtitle);
		}
		// Clears the previous content before updateViews writes the new content.
		super.resetViews();
		updateViews();
	}
}
