/*
 * Displays an optional card whose title, body, colors, image and link all come from a
 * NativeManager.EtaCard stored by setEtaCard, not from the route result. setEtaCard stores the
 * card and calls bindNavResult. That hides the widget when there is no card or no title; otherwise
 * it fills the labels, image and tinted image background for the current day or night mode and
 * makes the whole card open its URL on tap. On Lollipop and later, createView gives the widget
 * elevation and a rounded outline.
 */
package com.jallador.scrollable_eta.scrollable_widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.ResManager;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.navigate.NavResultData;
import com.jallador.utils.DisplayUtils;

public class EtaCardWidget extends ScrollableWidget {

    private ImageView imageView;
    private ViewGroup imageBackground;
    private ViewGroup labelContainer;
    private TextView titleLabel;
    private TextView bodyLabel;

    private NativeManager.EtaCard etaCard;

    public EtaCardWidget(Context context) {
        super(context);
    }

    @Override
    public void createView() {
        View inflated = LayoutInflater.from(getContext()).inflate(R.layout.generic_eta_card, null);

        titleLabel = (TextView) inflated.findViewById(R.id.lblCardTitle);
        bodyLabel = (TextView) inflated.findViewById(R.id.lblCardBody);
        imageView = (ImageView) inflated.findViewById(R.id.etaCardImage);
        imageBackground = (ViewGroup) inflated.findViewById(R.id.etaCardImageBackground);
        labelContainer = (ViewGroup) inflated.findViewById(R.id.etaCardLabelContainer);
        addView(inflated);
        // Stays hidden until a card with a title is bound.
        setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(DisplayUtils.dpToPixel(4));
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int cornerRadius = DisplayUtils.dpToPixel(8);
                    // The measured size is read each time the outline is requested, so the rounded
                    // outline follows the card's current size.
                    outline.setRoundRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), cornerRadius);
                }
            });
        }

        setClipChildren(false);
        setClipToPadding(false);
    }

    @Override
    public void bindNavResult(NavResultData navResultData) {
        // The argument is ignored and only the stored card decides the result. That is why
        // setEtaCard can pass null, and why route updates from EtaScrollView just re-apply the
        // stored card.
        if (etaCard == null || etaCard.title == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        titleLabel.setText(etaCard.title);
        boolean isDayMode = DriveToNativeManager.getInstance().isDayMode();
        // Card colors arrive without alpha; OR-ing in 0xff000000 forces full opacity, so 0x336699
        // becomes 0xff336699. Day or night mode is read from DriveToNativeManager here instead of
        // coming from applyTheme.
        titleLabel.setTextColor(isDayMode ? (0xff000000 | etaCard.titleColorDay) : (0xff000000 | etaCard.titleColorNight));
        bodyLabel.setText(etaCard.body);
        bodyLabel.setTextColor(isDayMode ? (0xff000000 | etaCard.bodyColorDay) : (0xff000000 | etaCard.bodyColorNight));

        // With no image name, the image view keeps whatever visibility and image it already had.
        if (etaCard.imageName != null && !etaCard.imageName.isEmpty()) {
            imageView.setVisibility(View.VISIBLE);
            // The lower-cased name is used for both the encrypted bitmap lookup and the skin
            // drawable lookup.
            String imageName = etaCard.imageName.toLowerCase();
            // Prefer the encrypted image, fall back to the skin resource
            Bitmap b = ResManager.GetEncBitmap(NativeManager.getInstance().getEncImagePathNTV(imageName));
            if (b != null) {
                imageView.setImageBitmap(b);
            } else {
                Drawable d = ResManager.GetSkinDrawable(imageName);
                imageView.setImageDrawable(d);
            }
        }

        // mutate gives this widget its own drawable state, so the color filter does not tint other
        // users of the same resource.
        android.graphics.drawable.Drawable bubbleDrawable = getContext().getResources().getDrawable(R.drawable.eta_widget_hov_bg).mutate();
        bubbleDrawable.setColorFilter(new android.graphics.PorterDuffColorFilter(0xff000000 | (isDayMode ? etaCard.imageBackgroundColorDay : etaCard.imageBackgroundColorNight),
                android.graphics.PorterDuff.Mode.SRC_IN));
        imageBackground.setBackground(bubbleDrawable);

        // A new listener is installed on every bind. It reads etaCard at tap time, so it opens the
        // URL of the card current then and does nothing when that URL is null.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etaCard.url != null) {
                    android.content.Intent browserIntent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(etaCard.url));
                    getContext().startActivity(browserIntent);
                }
            }
        });

    }

    @Override public void refresh() {

    }

    @Override
    public void applyTheme(boolean isDayMode) {
        labelContainer.setBackgroundResource(isDayMode ? R.drawable.eta_widget_card_bg : R.drawable.eta_widget_card_bg_night);
    }

    @Override
    public void onHide() {

    }

    @Override
    public void updateText() {
    }

    /**
     * Passing null clears the card, and the immediate rebind then hides the widget.
     */
    public void setEtaCard(final NativeManager.EtaCard card) {
        etaCard = card;
        bindNavResult(null);
    }
}
