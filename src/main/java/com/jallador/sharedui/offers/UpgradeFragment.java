/*
 * Fragment that inflates the upgrade layout and fills its title, subtitle and button label with
 * strings from Localizer. Tapping the button opens the app's store listing. openPlayStore first
 * tries the store app's market scheme and falls back to the web listing if that start fails.
 */
package com.jallador.sharedui.offers;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.SharedResources.StringRes;

import static com.jallador.sharedui.SharedResources.IdRes.upgradeButton;
import static com.jallador.sharedui.SharedResources.IdRes.upgradeButtonText;
import static com.jallador.sharedui.SharedResources.IdRes.upgradeSubtitle;
import static com.jallador.sharedui.SharedResources.IdRes.upgradeTitle;
import static com.jallador.sharedui.SharedResources.LayoutRes.upgrade;

/**
 * Asks the user to upgrade the app through the Play Store.
 */
public final class UpgradeFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(upgrade, container, false);

		TextView title = (TextView) view.findViewById(upgradeTitle);
		title.setText(Localizer.getInstance().get(StringRes.CARPOOL_UPGRADE_TITLE));
		TextView subtitle = (TextView) view.findViewById(upgradeSubtitle);
		subtitle.setText(Localizer.getInstance().get(StringRes.CARPOOL_UPGRADE_SUBTITLE));
		TextView buttonText = (TextView) view.findViewById(upgradeButtonText);
		buttonText.setText(Localizer.getInstance().get(StringRes.CARPOOL_UPGRADE_BUTTON));
		// The click listener sits on the button container, while the label is a separate TextView
		// set above.
		view.findViewById(upgradeButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPlayStore();
			}
		});

		return view;
	}

	public void openPlayStore() {
		// Needs the fragment to be attached, since the context comes from getActivity.
		Context context = getActivity();
		try {
			// Any exception here, such as ActivityNotFoundException when no installed app handles
			// the market scheme, sends control to the web fallback in the catch block.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.jallador")));
		} catch (Exception e) {
			// No market app available, fall back to the web store
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.jallador")));
		}
	}
}
