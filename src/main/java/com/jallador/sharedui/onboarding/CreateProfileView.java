/*
 * Shows the profile step: a title, details, Facebook and Google buttons and an underlined terms
 * link. A button click adds a connecting item to dataProvider, asks it to connect account 0
 * (Facebook) or 1 (Google), then sends a click event. setContinueText later relabels the matching
 * button with a name, using the same index. Next starts disabled. The Google button's visibility
 * is set from dataProvider.canGoBack each time the step animates in.
 */
package com.jallador.sharedui.onboarding;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.R;
import com.jallador.sharedui.UiAnalytics;
import com.jallador.sharedui.UiAnalytics.EventBuilder;
import com.jallador.sharedui.views.OvalButton;

import java.util.Locale;

/**
 * A view that enables the user to create a profile through either Facebook or Google.
 *
 */
public class CreateProfileView extends OnboardingStepView {

  private Bitmap viewBitmap = null;

  private OvalButton facebookButton, googleButton;
  private TextView titleLabel, detailsLabel, facebookLabel, googleLabel;
  private TextView termsLabel;

  public CreateProfileView(Context context) {
    this(context, null);
  }

  public CreateProfileView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CreateProfileView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initViews();
  }

  private void initViews() {
    View view = LayoutInflater.from(getContext())
        .inflate(R.layout.onboarding_create_profile_view, null);

    titleLabel = (TextView) view.findViewById(R.id.lblTitle);
    detailsLabel = (TextView) view.findViewById(R.id.lblDetails);
    facebookButton = (OvalButton) view.findViewById(R.id.btnFacebook);
    googleButton = (OvalButton) view.findViewById(R.id.btnGoogle);
    facebookLabel = (TextView) view.findViewById(R.id.lblFacebook);
    googleLabel = (TextView) view.findViewById(R.id.lblGoogle);
    termsLabel = (TextView) view.findViewById(R.id.btnTermsOfService);

    titleLabel.setText(Localizer.getInstance().getString(R.string.CUI_ONBOARDING_CREATE_PROFILE_TITLE));
    detailsLabel.setText(Localizer.getInstance().getString(R.string.CUI_ONBOARDING_CREATE_PROFILE_DETAILS));

    facebookLabel.setText(Localizer.getInstance().getString(R.string.CUI_ONBOARDING_CREATE_PROFILE_FABCEBOOK_TITLE));
    googleLabel.setText(Localizer.getInstance().getString(R.string.CUI_ONBOARDING_CREATE_PROFILE_GOOGLE_TITLE));
    // The terms text is wrapped in <u> tags so Html.fromHtml renders it underlined. Locale.US
    // keeps the format call independent of the device locale.
    termsLabel.setText(Html.fromHtml(String.format(Locale.US, "<u>%s</u>",
                                                   Localizer.getInstance().getString(R.string.CUI_ONBOARDING_CREATE_PROFILE_TERMS_TITLE))));

    facebookButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Facebook is index 0 and Google is index 1, the same numbering that setContinueText uses.
        // The connecting item is added before the connect call.
        dataProvider.addItem(Localizer.getInstance().getString(R.string.CUI_ONBOARDING_CONNECTING));
        dataProvider.connectSocialAccount(0);

        getClickAnalytics().putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.FACEBOOK).send();
      }
    });

    googleButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Same order as the Facebook button, but with index 1.
        dataProvider.addItem(Localizer.getInstance().getString(R.string.CUI_ONBOARDING_CONNECTING));
        dataProvider.connectSocialAccount(1);

        getClickAnalytics().putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.GOOGLE).send();
      }
    });

    termsLabel.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Unlike the social buttons, the event is sent before the action runs.
        getClickAnalytics().putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.TERMS_OF_SERVICE).send();
        dataProvider.openTerms();
      }
    });

    // This step starts with next disabled, and nothing in this class turns it on.
    allowNext = false;

    addView(view);
  }

  @Override
  public EventBuilder getClickAnalytics() {
    return EventBuilder.of(UiAnalytics.EventName.RW_CREATE_PROFILE_CLICKED);
  }

  @Override
  public EventBuilder getShownAnalytics() {
    return EventBuilder.of(UiAnalytics.EventName.RW_CREATE_PROFILE_SHOWN);
  }

  @Override
  public void animateIn(int direction) {
    // Rechecked on every animateIn, so the Google button can appear or vanish between visits to
    // the step.
    boolean showGoogleButton = dataProvider.canGoBack();
    googleButton.setVisibility(showGoogleButton ? VISIBLE : GONE);
    animateViews(new View[]{titleLabel, detailsLabel, facebookButton, googleButton, termsLabel}, direction);
  }

  @Override
  public int getViewIconId() {
    return R.drawable.illustration_profile2;
  }

  @Override
  public Bitmap getViewBitmap() {
    return viewBitmap;
  }

  /**
   * Formats the continue-as text with the given name. Index 0 relabels the Facebook button and 1
   * the Google button; any other index changes nothing.
   */
  public void setContinueText(int index, String name) {
    String text = Localizer.getInstance().getFormattedString(R.string.CUI_ONBOARDING_CREATE_PROFILE_CONTINUE_AS, new Object[]{name});

    if (index == 0) {
      facebookLabel.setText(text);
    } else if (index == 1) {
      googleLabel.setText(text);
    }
  }

  @Override
  protected boolean canDismiss() {
    // This step can always be dismissed.
    return true;
  }

  /**
   * Only the title changes, and nothing in this class sets it back to the default title.
   */
  public void showMatchFirstTitle() {
    titleLabel.setText(Localizer.getInstance().getString(R.string.CUI_ONBOARDING_CREATE_PROFILE_TITLE_MATCH_FIRST));
  }
}
