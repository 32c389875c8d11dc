/*
 * Shows a notification that someone gave a thumbs-up to an alert. setThumbsUp stores the data and
 * the comment, resets the views, and then populate fills the lines, icon, user, comment and time.
 * setupDefault shows only the heading and wires the reply button. Pressing reply dismisses popups
 * and posts sendCommentNTV for the alert's ID to the native thread.
 */
package com.jallador.view.popups;

import android.content.Context;
import android.view.View;

import com.jallador.AppService;
import com.jallador.NativeManager;
import com.jallador.PopupHost;
import com.jallador.R;
import com.jallador.rtalerts.RTAlertsThumbsUpData;

public class ThumbsUpPopup extends BasePopup2 {

	private RTAlertsThumbsUpData thumbsUpData;
	private String alertComment = null;

	public ThumbsUpPopup(Context context, PopupHost host) {
		super(context, host);
		this.context = context;
		this.host = host;
	}

	private void sendComment() {
		host.dismissPopups(1);
		NativeManager.Post(new Runnable() {
			public void run() {
				// Reads thumbsUpData when the runnable runs, so it uses whatever setThumbsUp
				// stored last.
				AppService.getNativeManager().sendCommentNTV(thumbsUpData.mAlertID);
			}
		});
	}

	private void setupButtons() {
		setButton(R.drawable.reply_icon_blue, "", true, new View.OnClickListener() {
					public void onClick(View v) {
						sendComment();
					}
				});
		refreshButtons();
		refreshLayout();
	}

	@Override
	protected void setupDefault() {
		// Base defaults are applied first, then the lines here override them.
		super.setupDefault();
		NativeManager service = AppService.getNativeManager();

		setLine1(service.getLanguageString(694));
		setLine2(null);
		setLine3(null);
		setTime(null);

		setupButtons();
	}

	private void populate() {
		NativeManager service = AppService.getNativeManager();

		setLine1(service.getLanguageString(694));
		setLine2(this.thumbsUpData.mOrigAlertDescrition);
		setLine3(null);
		setIcon(this.thumbsUpData.mIcon);
		setUser(this.thumbsUpData.mFrom);
		// The comment is shown together with the sender's mood and name.
		setComment(this.alertComment, this.thumbsUpData.mMood, this.thumbsUpData.mFrom);
		setTime(this.thumbsUpData.mTime);
	}

	public void setThumbsUp(RTAlertsThumbsUpData thumbsUpData, String alertComment) {
		this.thumbsUpData = thumbsUpData;
		this.alertComment = alertComment;
		super.resetViews();
		populate();
	}
}
