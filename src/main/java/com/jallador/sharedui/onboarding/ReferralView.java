/*
 * Shows a referral version of the join screen, with a caller-supplied image, title, subtitle and
 * button texts. Taps on the get-started button and the already-have-account label are forwarded to
 * a JoinListener. Nothing is inflated at construction; setContent stores the values and builds the
 * layout, and rebuild rebuilds it from the stored values. The listener is read at tap time, so it
 * can be set before or after the content.
 */
package com.jallador.sharedui.onboarding;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jallador.sharedui.ResourceIds;
import com.jallador.sharedui.views.CircleImageWithIcon;
import com.jallador.sharedui.views.OvalButton;

public class ReferralView extends FrameLayout {

    /**
     * These fields hold the last setContent arguments, so rebuild can redraw the same content.
     */
    private Bitmap image;
    private int imageSize;
    private String title;
    private String subtitle;
    private String getStartedText;
    private String alreadyHaveAccountText;

    private TextView titleView;
    private TextView subtitleView;
    private TextView getStartedLabel;
    private TextView alreadyHaveAccountLabel;
    private OvalButton getStartedButton;
    private CircleImageWithIcon userImage;

    private JoinListener listener;

    public ReferralView(Context context) {
        this(context, null, 0);
    }

    public ReferralView(Context context, AttributeSet attrs, int defStyleAttr) {
        // No inflation here, unlike JoinView: the view stays empty until setContent is called.
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores the content so that rebuild() can inflate the same screen again, then inflates. Each
     * call removes the previous copy of the layout before attaching a new one.
     */
    public void setContent(Bitmap image, int imageSize, String title, String subtitle, String getStartedText, String alreadyHaveAccountText) {
        this.image = image;
        this.imageSize = imageSize;
        this.title = title;
        this.subtitle = subtitle;
        this.getStartedText = getStartedText;
        this.alreadyHaveAccountText = alreadyHaveAccountText;

        removeAllViews();
        inflateViews();
    }
    private void inflateViews() {
        // Passing this as root attaches the layout directly and returns this view, so the lookups
        // below search the whole view.
        View view = LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutRes.carpool_join_referral_layout, this);

        titleView = (TextView) view.findViewById(ResourceIds.IdRes.label_text);
        subtitleView = (TextView) view.findViewById(ResourceIds.IdRes.label_subtext);
        getStartedLabel = (TextView) view.findViewById(ResourceIds.IdRes.lblGetStarted);
        alreadyHaveAccountLabel = (TextView) view.findViewById(ResourceIds.IdRes.lblAlreadyHaveAccount);
        getStartedButton = (OvalButton) view.findViewById(ResourceIds.IdRes.btnGetStarted);
        userImage = (CircleImageWithIcon) view.findViewById((ResourceIds.IdRes.user_image));

        titleView.setText(title);
        subtitleView.setText(subtitle);

        // With no bitmap a placeholder drawable is used, and imageSize is only applied to a
        // supplied bitmap.
        if (image != null) {
            userImage.setBitmap(image, imageSize);
        } else {
            userImage.setResources(ResourceIds.DrawableRes.carpooler_image_place_blue, 0);
        }

        getStartedLabel.setText(getStartedText);

        // A null text hides the label entirely (GONE, no space kept); any other value, even an
        // empty one, shows it.
        if (alreadyHaveAccountText == null) {
            alreadyHaveAccountLabel.setVisibility(GONE);
        } else {
            alreadyHaveAccountLabel.setVisibility(VISIBLE);
            alreadyHaveAccountLabel.setText(alreadyHaveAccountText);
        }

        getStartedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onGetStartedClick();
                }
            }
        });

        alreadyHaveAccountLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAlreadyHaveAccountClick();
                }
            }
        });
    }

    /**
     * Removal must come first because inflation attaches to this view, so each rebuild would
     * otherwise stack another copy. If called before setContent, it builds with null content.
     */
    public void rebuild() {
        removeAllViews();
        inflateViews();
    }

    public void setListener(JoinListener listener) {
        this.listener = listener;
    }
}
