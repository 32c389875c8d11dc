/*
 * Turns an AddressItem into a row of title, address, icon and sponsor footer, and sets the row's
 * vertical spacing. The constructor calls initViews, so a subclass override runs before that
 * subclass's own field initializers. It must set rootView before super.initViews looks up the
 * child views and attaches it. Every spacing change goes through applyMargins.
 */
package com.jallador.navigate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallador.R;

/**
 * A row of a search results list. A subclass inflates its layout into rootView in initViews, then
 * calls super.initViews, which finds the views every row has (contentView, title, address, icon,
 * sponsored footer); setItem binds an item through bindData.
 */
abstract class BaseResultItemView extends FrameLayout {
    protected View rootView;
    protected View contentView;
    protected TextView titleLabel;
    protected TextView addressLabel;
    protected ImageView iconView;
    protected View sponsoredFooter;
    protected AddressItem item;

    BaseResultItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    protected void initViews() {
        contentView = rootView.findViewById(R.id.contentView);
        titleLabel = (TextView) rootView.findViewById(R.id.lblTitle);
        addressLabel = (TextView) rootView.findViewById(R.id.lblAddress);
        iconView = (ImageView) rootView.findViewById(R.id.imgIcon);
        sponsoredFooter = rootView.findViewById(R.id.sponsoredFooter);
        addView(rootView);
    }

    public void setItem(AddressItem item) {
        this.item = item;
        bindData();
    }

    public AddressItem getItem() {
        return item;
    }

    protected void bindData() {
        titleLabel.setText(item.getTitle());
        addressLabel.setText(item.getAddress());
        // The footer is hidden first because adapters reuse row views: a non-sponsored item bound
        // to a row that showed a sponsored one would otherwise keep the footer.
        sponsoredFooter.setVisibility(View.GONE);
        if (item.sponsored) {
            showSponsoredFooter();
        }
    }

    protected void showSponsoredFooter() {
        sponsoredFooter.setVisibility(View.VISIBLE);
    }

    /** The row under focus stands out with wider margins. */
    public void applyState(boolean isFocused, int position) {
        // A focused row gets 8 dp above and below, any other row 4 dp, whatever its position.
        applyMargins(isFocused, isFocused);
    }

    public void applyMargins(boolean shouldEmphasizeTop, boolean shouldEmphasizeBottom) {
        // Dp become pixels through density: at 2.0 the margins are 16 px emphasized and 8 px
        // plain, at 1.5 they are 12 and 6.
        float density = getResources().getDisplayMetrics().density;
        // contentView's layout params must be margin params, or this cast throws.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        params.topMargin = Math.round((shouldEmphasizeTop ? 8 : 4) * density);
        params.bottomMargin = Math.round((shouldEmphasizeBottom ? 8 : 4) * density);
        contentView.setLayoutParams(params);
    }

    public void select() {
        applyMargins(true, true);
    }

    public void deselect() {
        applyMargins(false, false);
    }

    public void emphasize() {
        applyMargins(true, true);
    }
}
