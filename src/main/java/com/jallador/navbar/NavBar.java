/*
 * Builds a horizontal bar from code, holding the maneuver image, the distance and the street name,
 * and updates them from NavBarManager's navigation callbacks. Each instruction change asks the
 * navigation manager for the current instruction geometry and draws it as a RouteArrowDrawable.
 * The background switches between two colours for alert or takeover mode. The next-maneuver image
 * can be dimmed and disabled while something covers the bar.
 */
package com.jallador.navbar;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallador.NativeManager;
import com.jallador.NavBarManager;
import com.jallador.R;

/**
 * The bar over the map while navigating: the next maneuver drawn from the engine's instruction
 * geometry, the distance to it and the street it leads to.
 */
public class NavBar extends LinearLayout implements NavBarManager.NavigationUpdateListener {
    private final ImageView instructionView;
    private final TextView distanceView;
    private final TextView streetView;

    public NavBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // This is the same value as COLOR_NORMAL, so turning alert mode off restores the starting
        // colour.
        setBackgroundColor(0xff1b2a3a);
        // Converts 64 dp to pixels for the image's width and height. For example, a density of 2.0
        // gives 128 px.
        int size = Math.round(64 * getResources().getDisplayMetrics().density);
        instructionView = new ImageView(context);
        addView(instructionView, new LayoutParams(size, size));
        distanceView = new TextView(context);
        distanceView.setTextColor(0xffffffff);
        distanceView.setTextSize(22);
        addView(distanceView);
        streetView = new TextView(context);
        streetView.setTextColor(0xffffffff);
        // A quarter of the image size sets the street's left inset, so 128 px gives 32 px.
        streetView.setPadding(size / 4, 0, 0, 0);
        addView(streetView);
    }

    /**
     * Returns the laid-out height, which is 0 until the bar has been laid out.
     */
    public int getNavBarHeight() {
        return getHeight();
    }

    @Override
    public void onNavigationVisibilityChanged(boolean isVisible) {
        setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void onInstructionChanged(int instruction) {
        // The instruction number is ignored. The drawing always follows the geometry the manager
        // holds now.
        InstructionGeometry geometry = NativeManager.getInstance().getNavBarManager().getInstructionGeometry();
        // A null geometry clears the image and leaves no stale arrow.
        instructionView.setImageDrawable(geometry == null ? null : new RouteArrowDrawable(geometry));
    }

    @Override
    public void onDistanceToTurnChanged(String distance, String unit, int meters) {
        // Joins the number and unit with a space, so "1.2" and "km" become "1.2 km". The meters
        // value is not used.
        distanceView.setText(distance + " " + unit);
    }

    @Override
    public void onStreetNameChanged(String streetName) {
        streetView.setText(streetName);
    }

    // The engine's word after a route change or a stop (NavBarManager.onRouteChanged).
    @Override
    public void onNavigatingChanged(boolean isNavigating) {
        // Navigation starting or stopping shows or hides the whole bar.
        onNavigationVisibilityChanged(isNavigating);
    }

    @Override
    public void onStreetChanged(String roadSignText) {
        onStreetNameChanged(roadSignText);
    }
    /**
     * Indexed by instruction number from 0 to 20. Slots 0 and 19 hold 0, which is not a drawable.
     * Several instructions share one image, and an index above 20 throws.
     */
    public static final int[] instructionImages = {
            0, R.drawable.car_big_trans_direction_left, R.drawable.car_big_trans_direction_right,
            R.drawable.car_big_trans_direction_exit_left, R.drawable.car_big_trans_direction_exit_right,
            R.drawable.car_big_trans_direction_forward, R.drawable.big_directions_roundabout,
            R.drawable.big_directions_roundabout, R.drawable.car_big_trans_directions_roundabout_l,
            R.drawable.car_big_trans_directions_roundabout_l, R.drawable.car_big_trans_directions_roundabout_s,
            R.drawable.car_big_trans_directions_roundabout_s, R.drawable.car_big_trans_directions_roundabout_r,
            R.drawable.car_big_trans_directions_roundabout_r, R.drawable.car_big_trans_directions_roundabout_u,
            R.drawable.car_big_trans_directions_roundabout_u, R.drawable.car_big_trans_direction_end,
            R.drawable.car_big_trans_direction_exit_left, R.drawable.car_big_trans_direction_exit_right, 0,
            R.drawable.car_big_trans_direction_u_turn};

    // A carpool takeover docked under the bar: the bar takes the takeover's colour while it shows.
    private static final int COLOR_NORMAL = 0xff1b2a3a;
    private static final int COLOR_ALERT = 0xff2f6fb0;

    public void enableAlertMode(boolean enable) {
        enableAlertMode(enable, false);
    }

    public void enableAlertMode(boolean enable, boolean animate) {
        // The animate flag does not change the result; both overloads end in this single colour
        // change.
        setBackgroundColor(enable ? COLOR_ALERT : COLOR_NORMAL);
    }

    public void setTakeoverShown(boolean shown, boolean animate) {
        // While a takeover shows, the bar uses the alert colour.
        enableAlertMode(shown, animate);
    }

    /** The next maneuver fades and takes no taps while a ticker lies over the bar. */
    public void setNextEnabled(boolean enabled) {
        instructionView.setEnabled(enabled);
        // Dims the image to 40% so its disabled state is visible. Calling with true restores full
        // opacity.
        instructionView.setAlpha(enabled ? 1f : 0.4f);
    }
}
