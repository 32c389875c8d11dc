/*
 * Shows the price-and-payment onboarding step: a title that states the price when one is known,
 * plus two fixed bullet lines with icons. OnboardingView adds it in the join flow and passes the
 * presenter's price to setPriceDetails, which also stores the sum and currency for the shown
 * analytics event. Until a price arrives, the title uses the missing-cost text.
 */
package com.jallador.sharedui.onboarding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds;
import com.jallador.sharedui.UiAnalytics.EventBuilder;
import com.jallador.sharedui.UiAnalytics.EventName;
import com.jallador.sharedui.UiAnalytics.EventParam;

import java.util.Locale;

public class PaymentOnboardingView extends OnboardingStepView {

    private TextView titleLabel;
    private TextView topDetailsLabel;
    private TextView bottomDetailsLabel;
    private ViewGroup topBulletContainer;
    private ViewGroup bottomBulletContainer;
    private ImageView topDetailsIcon;
    private ImageView bottomDetailsIcon;
    private int priceSum;
    private String priceCurrency;

    public PaymentOnboardingView(final Context context) {
        this(context, null);
    }

    public PaymentOnboardingView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so the layout is inflated once per instance.
     */
    public PaymentOnboardingView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        View inflaterView = LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutRes.onboarding_payment_view, null);

        titleLabel = (TextView) inflaterView.findViewById(ResourceIds.IdRes.lblTitle);
        topDetailsLabel = (TextView) inflaterView.findViewById(ResourceIds.IdRes.lblTopDetailsBullet);
        bottomDetailsLabel = (TextView) inflaterView.findViewById(ResourceIds.IdRes.lblBottomDetailsBullet);

        topBulletContainer = (ViewGroup) inflaterView.findViewById(ResourceIds.IdRes.topBulletContainer);
        bottomBulletContainer = (ViewGroup) inflaterView.findViewById(ResourceIds.IdRes.bottomBulletContainer);

        topDetailsIcon = (ImageView) inflaterView.findViewById(ResourceIds.IdRes.imgTopDetailsIcon);
        bottomDetailsIcon = (ImageView) inflaterView.findViewById(ResourceIds.IdRes.imgBottomDetailsIcon);

        // Starts with sum -1, so the missing-cost title shows before any price arrives.
        setPriceDetails("", -1 , null);

        topDetailsLabel.setText(Localizer.getInstance().getText(ResourceIds.StringRes.CUI_ONBOARDING_PAYMENT_TOP_BULLET));
        bottomDetailsLabel.setText(Localizer.getInstance().getText(ResourceIds.StringRes.CUI_ONBOARDING_PAYMENT_BOTTOM_BULLET));

        addView(inflaterView);
    }

    /**
     * A sum above 0 selects the title with the price, and 0 or less selects the missing-cost
     * title. text is then passed as a format argument to the chosen localized string in US locale;
     * if that string has no placeholder, text is simply unused.
     */
    public void setPriceDetails(final String text, final int sum, final String currency) {
        priceSum = sum;
        priceCurrency = currency;
        String titleText = Localizer.getInstance().getText(sum > 0 ? ResourceIds.StringRes.CUI_ONBOARDING_PAYMENT_TITLE
                : ResourceIds.StringRes.CUI_ONBOARDING_PAYMENT_TITLE_MISSING_COST);
        String formattedText = String.format(Locale.US, titleText, text);
        titleLabel.setText(formattedText);
    }

    @Override
    public void animateIn(final int direction) {
        // The icons are set each time the step animates in, before the title and both bullet
        // blocks slide in from the given direction.
        topDetailsIcon.setImageResource(ResourceIds.DrawableRes.credit_card);
        bottomDetailsIcon.setImageResource(ResourceIds.DrawableRes.piggy_bank);

        animateViews(new View[] {titleLabel, topBulletContainer, bottomBulletContainer}, direction);
        // Next is enabled as soon as the step animates in, since the step takes no input.
        setAllowNext(true);
    }

    @Override
    public EventBuilder getClickAnalytics() {
        return EventBuilder.of(EventName.RW_OB_SHOW_PRICE_PAYMENT_CLICKED);
    }

    @Override
    public EventBuilder getShownAnalytics() {
        // Reports the last sum and currency passed in; before any price arrives these are -1 and
        // null.
        return EventBuilder.of(EventName.RW_OB_SHOW_PRICE_PAYMENT_SHOWN).putLong(
                EventParam.PRICE_PAYMENT_SUM, priceSum).put(
                        EventParam.PRICE_PAYMENT_CURRENCY, priceCurrency);
    }

    @Override
    public int getViewIconId() {
        return ResourceIds.DrawableRes.illustration_price_and_payment;
    }

    @Override
    public String getNextTitle() {
        return Localizer.getInstance().getText(ResourceIds.StringRes.CUI_ONBOARDING_PAYMENT_NEXT);
    }
}
