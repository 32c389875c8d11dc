/*
 * Fills a full-screen dialog with one price row per schedule user, a legal note with its
 * learn-more phrase underlined, an OK button and an optional bonus label. populate runs from
 * onCreate. It inserts rows built by createLineView into the container that holds the bonus view,
 * and takes the bonus text from the Dismissible. Tapping the legal note calls the Dismissible's
 * dismiss, while OK closes only this dialog.
 */
package com.jallador.sharedui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.R;
import com.jallador.sharedui.offers.Dismissible;
import com.jallador.sharedui.offers.ScheduleInfo;

public class PriceBreakdownDialog extends Dialog {

    private final ScheduleInfo info;
    /**
     * Supplies the bonus label and receives the legal note's tap.
     */
    private final Dismissible dismissible;

    public PriceBreakdownDialog(Activity activity, ScheduleInfo info, Dismissible dismissible) {
        super(activity, R.style.CustomHoloDialog);
        this.dismissible = dismissible;
        this.info = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        populate();
    }

    private void populate() {
        setContentView(R.layout.price_breakdown_dialog);
        // MATCH_PARENT for both width and height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Localizer loc = Localizer.getInstance();
        ((TextView) findViewById(R.id.priceBreakdownTitle)).setText(loc.getString(R.string.CUI_PRICE_BREAKDOWN_TITLE));
        final String learnMore = loc.getString(R.string.CUI_PRICE_BREAKDOWN_LEARN_MORE);
        final String text = loc.getString(R.string.CUI_PRICE_BREAKDOWN_TEXT_PS, new Object[]{learnMore});

        final TextView legal = (TextView) findViewById(R.id.priceBreakdownLegal);
        // Only the last occurrence of the phrase is underlined. If the formatted text does not
        // contain it, the legal note is left blank.
        final int learnMoreIndex = text.lastIndexOf(learnMore);
        if (learnMoreIndex >= 0) {
            final SpannableString label = new SpannableString(text);
            label.setSpan(new UnderlineSpan(), learnMoreIndex, learnMoreIndex + learnMore.length(), 0);
            legal.setText(label);
        } else {
            legal.setText("");
        }
        legal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dismissible.dismiss();
            }
        });

        ((TextView) findViewById(R.id.priceBreakdownOkLabel)).setText(loc.getString(R.string.CUI_PRICE_BREAKDOWN_OK));
        findViewById(R.id.priceBreakdownOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dismiss();
            }
        });

        final TextView bonusView = (TextView) findViewById(R.id.priceBreakdownBonus);
        final ViewGroup container = (ViewGroup) bonusView.getParent();
        // Rows go in just before the bonus view, and incrementing index keeps them in the order of
        // info.users: three users land at index, index+1 and index+2, pushing the bonus view below
        // them.
        int index = container.indexOfChild(bonusView);
        final LayoutInflater inflater = getLayoutInflater();
        for (final ScheduleInfo.ScheduleUser user : info.users) {
            final View lineView = createLineView(user, inflater, container);
            container.addView(lineView, index++);
        }

        final String bonusLabel = dismissible.getLabel();
        // With a null label the bonus view keeps whatever visibility the layout gives it.
        if (bonusLabel != null) {
            bonusView.setVisibility(View.VISIBLE);
            bonusView.setText(bonusLabel);
        }

    }

    /**
     * Builds one row without attaching it (attach is false), so populate decides where it goes.
     * Rows with isTotal use the total layout and a header with no span.
     */
    private View createLineView(final ScheduleInfo.ScheduleUser user, final LayoutInflater inflater, final ViewGroup container) {
        // Users with isTotal set get the total layout and a plain header.
        final View lineView = !user.isTotal
                ? inflater.inflate(R.layout.price_breakdown_line, container, false)
                : inflater.inflate(R.layout.price_breakdown_line_total, container, false);
        final TextView header = (TextView) lineView.findViewById(R.id.priceBreakdownLineHeader);
        final TextView amount = (TextView) lineView.findViewById(R.id.priceBreakdownLineAmount);

        if (!user.isTotal) {
            final SpannableString label = new SpannableString(user.name + "  ");// Pay attention to 2 spaces at end!
            // The opaque white span covers the name plus the two trailing spaces, so it ends at
            // the name's length + 2.
            label.setSpan(new BackgroundColorSpan(0xFFFFFFFF), 0, user.name.length() + 2, 0);
            header.setText(label);
        } else {
            header.setText(user.name);
        }
        amount.setText(user.amount);
        // The image view is only made visible and filled when the user has an icon; otherwise it
        // stays as the layout sets it.
        if (user.icon != null) {
            final ImageView imageView = (ImageView) lineView.findViewById(R.id.priceBreakdownLineImage);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(user.icon);
        }
        return lineView;
    }
}
