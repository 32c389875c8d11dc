/*
 * Shows a comment on a road alert: its description, the original alert text, time, author, mood,
 * icon and two buttons, reply and report. setComment stores the comment and user name, clears the
 * old content and binds the new one. Both buttons dismiss popups through the host, then post a
 * native call with the alert id; a report also sends the comment id.
 */
package com.jallador.view.popups;

import android.content.Context;
import android.view.View;

import com.jallador.AppService;
import com.jallador.NativeManager;
import com.jallador.PopupHost;
import com.jallador.R;
import com.jallador.rtalerts.RTAlertsCommentData;

public class RTAlertCommentPopup extends BasePopup2 {

	private RTAlertsCommentData commentData;
	private String currentUserName;

	/**
	 * commentData must already be set by setComment, because the posted runnable reads it when it
	 * runs.
	 */
	private void sendComment()
	{
		// Popups are dismissed before the call is posted. The runnable reads commentData when it
		// runs, so a setComment in between changes which alert it uses.
		host.dismissPopups(1);
		NativeManager.Post(new Runnable() {
			
			@Override
			public void run() {
				AppService.getNativeManager().sendCommentNTV(commentData.mAlertID);	
			}
		});
	}
	
	private void reportAbuse()
	{
		host.dismissPopups(1);
		NativeManager.Post(new Runnable() {
			
			@Override
			public void run() {
				AppService.getNativeManager().ReportAbusNTV(commentData.mAlertID, commentData.mCommentID);
			}
		});
	}
	
	public RTAlertCommentPopup(Context context, PopupHost host) {
		super(context, host);
		// context and host are fields inherited from BasePopup2.
		this.context = context;
		this.host = host;		
	}

	private void bindComment()
	{
		setLine1(AppService.getNativeManager().getLanguageString(1));
		setLine2(commentData.mDescription);
		// Turns a comma followed by two spaces into a bare comma; for example "Main St,  North"
		// becomes "Main St,North".
		setLine3(commentData.mOrigAlertDescrition.replace(",  ", ","));
		
		setTime(commentData.m64Time);
		setUser(commentData.mReportedBy);
		// Compares the current user name with the author to pick the mood shown.
		setUserMood(currentUserName, commentData.mMood, commentData.mReportedBy);
		setIcon(commentData.mIcon);
		setSmallIcon(R.drawable.comment_small_icon);
		
		setPrimaryButton(R.drawable.reply_icon_blue, "", true, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendComment();
			}
		});
		
		setSecondaryButton(R.drawable.flag_icon_red, "", true, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reportAbuse();
			}
		});
		
		showContent();
	}
	
	public void setComment(RTAlertsCommentData commentData, String currentUserName)
	{
		this.currentUserName = currentUserName;
		this.commentData = commentData;
		// Old content is cleared before binding, so nothing from a previous comment stays visible.
		clearContent();
		bindComment();
	}

}
