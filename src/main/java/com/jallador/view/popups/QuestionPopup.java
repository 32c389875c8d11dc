/*
 * Builds a question popup from a QuestionData. The constructor inflates the layout and sizes it
 * for the current orientation. It then fills the title, body, image and up to three action
 * buttons, and requests a fresh layout. Each button is hidden when it has neither label text nor
 * icon. A button tap hands its action text to the native thread and closes one popup through the
 * host. Back and hide both go through the host. GetHeight and getRect report measured size and
 * window position, and are only meaningful after a layout pass.
 */
package com.jallador.view.popups;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.widget.TextViewCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jallador.Logger;
import com.jallador.NativeManager;
import com.jallador.PopupHost;
import com.jallador.R;
import com.jallador.ResManager;
import com.jallador.messages.QuestionData;
import com.jallador.sharedui.views.OvalButton;
import com.jallador.utils.DateUtils;
import com.jallador.view.text.WazeTextView;

public class QuestionPopup extends BasePopup {
    protected Context popupContext = null;
    /**
     * Host this popup asks to dismiss it or to close the top popup. It is kept here as well as
     * being passed to the base class.
     */
    protected PopupHost popupManager;

    /**
     * Order matters: setUp looks up views that inflateLayout creates. The final requestLayout
     * makes the constraint layout re-measure after setUp has changed visibilities and sizes.
     */
    public QuestionPopup(Context context, PopupHost manager, QuestionData content) {
        super(context, manager);
        popupContext = context;
        popupManager = manager;
        inflateLayout();
        setUp(content);
        findViewById(R.id.constraintLayout).requestLayout();
    }

    /**
     * Inflates directly into this view, so every later findViewById depends on this having run.
     * The orientation sizing is applied once here and again on each orientation change.
     */
    protected void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.generic_takeover_zero_speed_tip, this);
        updateLayoutForOrientation();
    }

    /**
     * Removes only this popup through the host. hide() routes here as well.
     */
    public void dismiss() {
        popupManager.dismissPopup(this);
    }

    /**
     * Re-applies the orientation-specific sizes after the base class has handled the change.
     */
    @Override
    public void onOrientationChanged() {
        super.onOrientationChanged();
        updateLayoutForOrientation();
    }

    /**
     * Landscape gives a 70dp image with 8dp side margins and a title of up to two lines in 45dp,
     * with body text capped at 19. Portrait gives an 80dp image with 16dp margins and a one-line
     * title in 35dp, with body text capped at 21.
     */
    private void updateLayoutForOrientation() {
        int orientation = getResources().getConfiguration().orientation;
        final boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;

        WazeTextView titleField = (WazeTextView) findViewById(R.id.title);
        WazeTextView contentField = (WazeTextView) findViewById(R.id.content);
        ImageView image = (ImageView) findViewById(R.id.image);

        LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) titleField.getLayoutParams();
        ConstraintLayout.LayoutParams imageLayoutParams = (ConstraintLayout.LayoutParams) image.getLayoutParams();

        int maxTextSize;

        if (isLandscape) {
            imageLayoutParams.height = DateUtils.dpToPx(70);
            imageLayoutParams.leftMargin = DateUtils.dpToPx(8);
            imageLayoutParams.rightMargin = DateUtils.dpToPx(8);

            titleField.setMaxLines(2);
            titleLayoutParams.height = DateUtils.dpToPx(45);

            maxTextSize = 19;
        } else {
            imageLayoutParams.height = DateUtils.dpToPx(80);
            imageLayoutParams.leftMargin = DateUtils.dpToPx(16);
            imageLayoutParams.rightMargin = DateUtils.dpToPx(16);

            titleField.setMaxLines(1);
            titleLayoutParams.height = DateUtils.dpToPx(35);

            maxTextSize = 21;
        }

        // The layout params were changed in place; setting them back makes the views lay out again
        // with the new sizes.
        image.setLayoutParams(imageLayoutParams);
        titleField.setLayoutParams(titleLayoutParams);
        try {
            // Body text auto-sizes uniformly from 16dp up to the cap in 1dp steps. A configuration
            // rejected with IllegalArgumentException is only logged, so the popup still shows.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(contentField, 16, maxTextSize, 1, TypedValue.COMPLEX_UNIT_DIP);
        } catch (IllegalArgumentException e) {
            Logger.log(e.getMessage());
        }
    }

    /**
     * The file name is prefixed with "enc/" before loading, so "tip.png" is read as "enc/tip.png".
     * A null name leaves the image view hidden.
     */
    void setImage(String file) {
        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setVisibility(View.GONE); // start with a hidden image view
        if (file != null) {
            imageView.setImageBitmap(ResManager.GetEncBitmap("enc/" + file));
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null or empty title hides both the title and the divider beneath it.
     */
    void setTitle(String title) {
        WazeTextView view = (WazeTextView) findViewById(R.id.title);
        if (title == null || title.isEmpty()) {
            view.setVisibility(View.GONE);
            findViewById(R.id.divider).setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(title);
        }
    }

    /**
     * A null or empty body hides the content view entirely.
     */
    void setTextContent(String content) {
        WazeTextView contentView = (WazeTextView) findViewById(R.id.content);
        if (content == null || content.isEmpty()) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }
    }


    /**
     * Configures one button slot. A background or text color of 0 keeps the layout's own color.
     * With ratios 2, 1 and 0, the three buttons get horizontal weights 2, 1 and 1.
     */
    public void setActionButton(OvalButton buttonLayout, ImageView buttonImage, WazeTextView buttonLabel, String buttonLabelText, final String actionText, int background, int textColor, String imageUrl, float ratio, final String idText) {

        if ((buttonLabelText == null || buttonLabelText.isEmpty()) && imageUrl == null) {
            buttonLayout.setVisibility(View.GONE);
            return;
        }

        buttonLayout.setVisibility(View.VISIBLE);
        if (background != 0) {
            buttonLayout.setColor(background);
        }

        // A ratio of 0 is treated as 1.0 before being stored as the button's weight.
        float ratioValue = ratio == 0f ? 1.0f : ratio;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) buttonLayout.getLayoutParams();
        layoutParams.horizontalWeight = ratioValue;
        buttonLayout.setLayoutParams(layoutParams);

        // The icon starts hidden so a slot without an icon never shows a stale image.
        buttonImage.setVisibility(View.GONE);

        if (imageUrl != null) {
            buttonImage.setImageBitmap(ResManager.GetEncBitmap("enc/" + imageUrl));
            buttonImage.setVisibility(View.VISIBLE);
            // Icon without text: the image's end is tied to the parent's end with a margin equal
            // to its left margin, so it sits centered. This requires the button's first child to
            // be a ConstraintLayout.
            if ((buttonLabelText == null || buttonLabelText.isEmpty())) {
                // no text
                // need to shift image to center
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone((ConstraintLayout) buttonLayout.getChildAt(0));
                constraintSet.connect(buttonImage.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, ((ConstraintLayout.LayoutParams) buttonImage.getLayoutParams()).leftMargin);
                constraintSet.applyTo((ConstraintLayout) buttonLayout.getChildAt(0));
            }
        }
        // The label is set even when it is null or empty, which clears any earlier text.
        buttonLabel.setText(buttonLabelText);
        if (textColor != 0) {
            buttonLabel.setTextColor(textColor);
        }

        buttonLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeManager.Post(new Runnable() {
                    @Override
                    public void run() {
                        NativeManager.getInstance().UrlHandler(actionText);
                        // The first argument is 0 for every button; only idText tells them apart.
                        // A null id is sent as an empty string.
                        NativeManager.getInstance().reportAlertPopupActionNTV(0, (idText != null) ? idText : "");
                    }
                });
                // Runs right after posting, so the popup closes without waiting for the native
                // work to finish.
                popupManager.closePopups(1);
            }
        });
    }

    /**
     * The three fixed slots map one-to-one onto the numbered QuestionData fields 1, 2 and 3.
     */
    public void setButtons(QuestionData content) {
        setActionButton((OvalButton) findViewById(R.id.actionButton1),
                (ImageView) findViewById(R.id.actionButtonImage1),
                (WazeTextView) findViewById(R.id.actionButtonText1),
                content.SubText1, content.ActionText1,
                content.BackgroundRGB1, content.TextRGB1, content.Icon1, content.Ratio1, content.IdText1);

        setActionButton((OvalButton) findViewById(R.id.actionButton2),
                (ImageView) findViewById(R.id.actionButtonImage2),
                (WazeTextView) findViewById(R.id.actionButtonText2),
                content.SubText2, content.ActionText2,
                content.BackgroundRGB2, content.TextRGB2, content.Icon2, content.Ratio2, content.IdText2);

        setActionButton((OvalButton) findViewById(R.id.actionButton3),
                (ImageView) findViewById(R.id.actionButtonImage3),
                (WazeTextView) findViewById(R.id.actionButtonText3),
                content.SubText3, content.ActionText3,
                content.BackgroundRGB3, content.TextRGB3, content.Icon3, content.Ratio3, content.IdText3);
    }

    /**
     * Requires a non-null content; each setter applies its own null or empty handling to the
     * fields.
     */
    public void setUp(QuestionData content) {
        setTitle(content.Text);
        setTextContent(content.Subtitle);
        setImage(content.ImageUrl);
        setButtons(content);
    }

    /**
     * Always consumes back and closes one popup through the host.
     */
    @Override
    public boolean onBackPressed() {
        Logger.log("Intercepting onBackPressed");
        popupManager.closePopups(1);
        return true;
    }

    @Override
    public void hide() {
        dismiss();
    }

    @Override
    public int GetHeight() {
        // The root child's measured height plus half the first button's height, for example 300 +
        // 96/2 = 348 pixels.
        return getChildAt(0).getMeasuredHeight()+ findViewById(R.id.actionButton1).getMeasuredHeight()/2;
    }

    /**
     * The container's hit rect is relative to this view. Adding this view's window position
     * converts it to window coordinates, so left 10 at window x 40 becomes 50.
     */
    @Override
    public Rect getRect() {
        Rect hitRect = new Rect();
        View container = getChildAt(0);
        container.getHitRect(hitRect);

        int[] parentPosition = new int[2];
        getLocationInWindow(parentPosition);

        hitRect.right += parentPosition[0];
        hitRect.left += parentPosition[0];
        hitRect.top += parentPosition[1];
        hitRect.bottom += parentPosition[1];
        return hitRect;
    }
}
