/*
 * Inflates the small card layout into itself and fills it in a fixed cycle. resetViews clears
 * every field and lets a subclass apply defaults through setupDefault; the setters fill lines,
 * time, sender, mood, icons and buttons; showContent then settles button visibility and layout
 * before making the card visible. Text fields hide when empty and images hide when given resource
 * 0. Each button keeps its listener in its view tag, so a button appears or disappears only when
 * refreshButtons or showContent runs.
 */
package com.jallador.view.popups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.jallador.PopupHost;
import com.jallador.R;
import com.jallador.rtalerts.RTAlertsNativeManager;

/**
 * The small card of the swipe set: icon, three lines, the sender with their mood, how long ago,
 * and up to two round buttons.
 */
public class BasePopup2 extends BasePopup {

    public BasePopup2(Context context, PopupHost host) {
        super(context, host);
        LayoutInflater.from(context).inflate(R.layout.small_popup, this);
    }

    /** The drawable of an engine icon name, 0 when the app has none. */
    public static int iconResource(Context context, String icon) {
        // Delegates to the alert card's lookup, so both cards resolve engine icon names the same
        // way.
        return BasePopUp.getIconResId(context, icon);
    }

    /** Clears the card, then lets the popup put its defaults in. */
    public void resetViews() {
        clearContent();
        // Clearing first means defaults are applied to an empty card, and any part not set
        // afterwards stays hidden.
        setupDefault();
    }

    protected void setupDefault() {
    }

    public void clearContent() {
        setLine1(null);
        setLine2(null);
        setLine3(null);
        setTime((String) null);
        setUser(null);
        setIcon(null);
        setSmallIcon(0);
        // Null listeners clear both button tags, so refreshButtons hides both buttons until new
        // listeners are set.
        setPrimaryButton(0, null, false, null);
        setSecondaryButton(0, null, false, null);
    }

    public void showContent() {
        // Button visibility is settled first, so the layout pass that follows already sees which
        // buttons are shown.
        refreshButtons();
        refreshIcons();
        refreshLayout();
        setVisibility(VISIBLE);
    }

    public void setLine1(String text) {
        setTextOrHide(R.id.popup2Line1, text);
    }

    public void setLine2(String text) {
        setTextOrHide(R.id.popup2Line2, text);
    }

    public void setLine3(String text) {
        setTextOrHide(R.id.popup2Line3, text);
    }

    public void setTime(String text) {
        setTextOrHide(R.id.popup2Time, text);
    }

    /** A time in seconds, shown as how long ago it was. */
    public void setTime(long seconds) {
        // The engine turns the seconds into relative text, which then goes through the String
        // setter and is hidden if empty.
        setTime(RTAlertsNativeManager.getInstance().getRelativeTimeNTV(seconds));
    }

    public void setUser(String name) {
        setTextOrHide(R.id.popup2User, name);
    }

    /** The sender and their mood (its picture mood_<mood>); the user's own name is not repeated. */
    public void setUserMood(String currentUserName, String mood, String reportedBy) {
        // The name is hidden when the sender equals the current user's name; a null sender hides
        // it as well.
        setUser(reportedBy != null && reportedBy.equals(currentUserName) ? null : reportedBy);
        // A mood of happy looks up the drawable mood_happy; a null mood, or one with no drawable,
        // hides the mood image.
        setImage(R.id.popup2Mood, iconResource(getContext(), mood == null ? null : "mood_" + mood));
    }

    public void setComment(String comment, String mood, String from) {
        setLine3(comment);
        // With null as the current user, the sender's name is shown whenever it is present.
        setUserMood(null, mood, from);
    }

    public void setAvatar(String image, String name, String mood) {
        setUserMood(null, mood, name);
    }

    public void setIcon(String icon) {
        setImage(R.id.popup2Icon, iconResource(getContext(), icon));
    }

    public void setSmallIcon(int resId) {
        setImage(R.id.popup2SmallIcon, resId);
    }

    private void setImage(int id, int resId) {
        ImageView view = (ImageView) findViewById(id);
        view.setImageDrawable(resId == 0 ? null : getContext().getDrawable(resId));
        view.setVisibility(resId == 0 ? GONE : VISIBLE);
    }

    public void setButton(int iconRes, String text, boolean enabled, View.OnClickListener listener) {
        setPrimaryButton(iconRes, text, enabled, listener);
    }

    public void setPrimaryButton(int iconRes, String text, boolean enabled, View.OnClickListener listener) {
        setButton(R.id.popup2Button1, iconRes, enabled, listener);
    }

    public void setSecondaryButton(int iconRes, String text, boolean enabled, View.OnClickListener listener) {
        setButton(R.id.popup2Button2, iconRes, enabled, listener);
    }

    private void setButton(int id, int iconRes, boolean enabled, View.OnClickListener listener) {
        ImageView button = (ImageView) findViewById(id);
        button.setImageDrawable(iconRes == 0 ? null : getContext().getDrawable(iconRes));
        button.setEnabled(enabled);
        button.setOnClickListener(listener);
        // The tag records whether the button has an action, and refreshButtons reads it to decide
        // visibility.
        button.setTag(listener);
    }

    /** A button shows only when it has something to do. */
    public void refreshButtons() {
        for (int id : new int[] {R.id.popup2Button1, R.id.popup2Button2}) {
            View button = findViewById(id);
            // A button whose tag is null is hidden, even if an icon was set for it.
            button.setVisibility(button.getTag() == null ? GONE : VISIBLE);
        }
    }

    public void refreshIcons() {
        findViewById(R.id.popup2Icon).invalidate();
    }

    public void refreshLayout() {
        requestLayout();
    }
}
