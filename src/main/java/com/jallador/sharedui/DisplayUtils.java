/*
 * Static helpers for Android views. They convert dp to pixels, blend colors and give views press
 * feedback: a RippleDrawable on Lollipop and later, a pressed/normal StateListDrawable before.
 * They also turn a timestamp into a localized weekday name or a time string, open the app's
 * notification settings, animate a modal in, fade a background out and dismiss on taps above an
 * anchor. Text comes from Localizer.getInstance(), so the weekday helpers return empty strings
 * until the host installs a Localizer. releaseView stops both kinds of animation that animateIn
 * starts.
 */
package com.jallador.sharedui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;

import com.jallador.sharedui.ResourceIds.ColorRes;
import com.jallador.sharedui.ResourceIds.StringRes;
import com.jallador.sharedui.views.Interpolators;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DisplayUtils {
  /**
   * Scales by the system display density and truncates toward zero, so 3 dp at density 1.5 gives
   * 4.5 and then 4 px.
   */
  public static int dpToPx(int dp) {
    float scale = Resources.getSystem().getDisplayMetrics().density;
    return (int) (dp * scale);
  }

  /** Blend color2 into color1 with a ratio. */
  public static int blendColors(int color1, int color2, float ratio) {
    int c1a = Color.alpha(color1);
    int c1r = Color.red(color1);
    int c1g = Color.green(color1);
    int c1b = Color.blue(color1);
    final int c2a = Color.alpha(color2);
    final int c2r = Color.red(color2);
    final int c2g = Color.green(color2);
    final int c2b = Color.blue(color2);
    // Each channel moves linearly from color1 toward color2 and is truncated: red 0 blended toward
    // 255 at ratio 0.5 gives 127.5, then 127. Ratio 0 returns color1 and 1 returns color2; ratios
    // outside 0..1 are not clamped.
    int ca = (int) (c1a + ratio * (c2a - c1a));
    int cr = (int) (c1r + ratio * (c2r - c1r));
    int cg = (int) (c1g + ratio * (c2g - c1g));
    int cb = (int) (c1b + ratio * (c2b - c1b));
    return Color.argb(ca, cr, cg, cb);
  }

  /**
   * Keeps the view's current background as the ripple's content, so the view keeps its look and
   * gains a BlueWhale ripple.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP) public static void setRippleBackground(View button) {
    Resources r = button.getResources();
    ColorStateList rippleColor = ColorStateList.valueOf(r.getColor(ColorRes.BlueWhale));

    button.setBackground(new RippleDrawable(rippleColor, button.getBackground(), null));
  }

  /**
   * Replaces any existing background with a flat color that ripples in rippleColor when touched.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP) public static void setRippleBackgroundColor(
      View target, int color, int rippleColor) {
    ColorStateList rippleColorList = ColorStateList.valueOf(rippleColor);
    ColorDrawable normalColor = new ColorDrawable(color);
    target.setBackground(new RippleDrawable(rippleColorList, normalColor, null));
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP) public static void setRippleDrawable(
      View target, Drawable normal, int rippleColor) {
    ColorStateList rippleColorList = ColorStateList.valueOf(rippleColor);
    target.setBackground(new RippleDrawable(rippleColorList, normal, null));
  }

  /**
   * rippleColor is used only on Lollipop and later, and pressedColor only before it.
   */
  public static void setStateBackground(
      View target, int normalColor, int rippleColor, int pressedColor) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      DisplayUtils.setRippleBackgroundColor(target, normalColor, rippleColor);
    } else {
      StateListDrawable stateListDrawable = new StateListDrawable();
      // The pressed entry is added first because a StateListDrawable uses the first entry that
      // matches, and the empty state array matches every state; in the other order the normal
      // color would always show.
      stateListDrawable.addState(
          new int[] {android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
      stateListDrawable.addState(new int[] {}, new ColorDrawable(normalColor));
      target.setBackgroundDrawable(stateListDrawable);
    }
  }

  /**
   * Same split as setStateBackground, with a drawable in place of the normal color.
   */
  public static void setStateDrawableBackground(
      View target, Drawable normalDrawable, int rippleColor, int pressedColor) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      DisplayUtils.setRippleDrawable(target, normalDrawable, rippleColor);
    } else {
      StateListDrawable stateListDrawable = new StateListDrawable();
      stateListDrawable.addState(
          new int[] {android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
      stateListDrawable.addState(new int[] {}, normalDrawable);
      target.setBackgroundDrawable(stateListDrawable);
    }
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP) public static void setRippleSelector(ListView list) {
    Resources r = list.getResources();
    ColorStateList rippleColor = ColorStateList.valueOf(r.getColor(ColorRes.BlueWhale));
    ColorDrawable normalColor = new ColorDrawable(Color.WHITE);
    list.setSelector(new RippleDrawable(rippleColor, normalColor, null));
  }

  /** The list scrolls under the system bars: their insets pad it, and its rows draw in the padding. */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP) public static void fitSystemWindows(ListView list) {
    list.setFitsSystemWindows(true);
    list.setClipToPadding(false);
  }

  /**
   * The day is read in the default time zone, so one timestamp can name different days on devices
   * in different zones.
   */
  public static String getWeekdayName(long timeMs) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(timeMs);
    String weekdayName;
    switch (calendar.get(Calendar.DAY_OF_WEEK)) {
      case Calendar.SUNDAY:
        weekdayName = Localizer.getInstance().getString(StringRes.SUNDAY);
        break;
      case Calendar.MONDAY:
        weekdayName = Localizer.getInstance().getString(StringRes.MONDAY);
        break;
      case Calendar.TUESDAY:
        weekdayName = Localizer.getInstance().getString(StringRes.TUESDAY);
        break;
      case Calendar.WEDNESDAY:
        weekdayName = Localizer.getInstance().getString(StringRes.WEDNESDAY);
        break;
      case Calendar.THURSDAY:
        weekdayName = Localizer.getInstance().getString(StringRes.THURSDAY);
        break;
      case Calendar.FRIDAY:
        weekdayName = Localizer.getInstance().getString(StringRes.FRIDAY);
        break;
      case Calendar.SATURDAY:
        weekdayName = Localizer.getInstance().getString(StringRes.SATURDAY);
        break;
      // DAY_OF_WEEK yields one of the seven cases above; this branch keeps the result non-null
      // regardless.
      default:
        weekdayName = "";
        break;
    }
    return weekdayName;
  }

  /**
   * Same day-of-week lookup as getWeekdayName, returning the plural strings.
   */
  public static String getPluralWeekdayName(long timeMs) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(timeMs);
    String weekdayName;
    switch (calendar.get(Calendar.DAY_OF_WEEK)) {
      case Calendar.SUNDAY:
        weekdayName = Localizer.getInstance().getString(StringRes.PLURAL_SUNDAYS);
        break;
      case Calendar.MONDAY:
        weekdayName = Localizer.getInstance().getString(StringRes.PLURAL_MONDAYS);
        break;
      case Calendar.TUESDAY:
        weekdayName = Localizer.getInstance().getString(StringRes.PLURAL_TUESDAYS);
        break;
      case Calendar.WEDNESDAY:
        weekdayName = Localizer.getInstance().getString(StringRes.PLURAL_WEDNESDAYS);
        break;
      case Calendar.THURSDAY:
        weekdayName = Localizer.getInstance().getString(StringRes.PLURAL_THURSDAYS);
        break;
      case Calendar.FRIDAY:
        weekdayName = Localizer.getInstance().getString(StringRes.PLURAL_FRIDAYS);
        break;
      case Calendar.SATURDAY:
        weekdayName = Localizer.getInstance().getString(StringRes.PLURAL_SATURDAYS);
        break;
      default:
        weekdayName = "";
        break;
    }
    return weekdayName;
  }

  /**
   * Same lookup again, returning the onboarding day-select wording.
   */
  public static String getOnboardingWeekdayName(long timeMs) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(timeMs);
    String weekdayName;
    switch (calendar.get(Calendar.DAY_OF_WEEK)) {
      case Calendar.SUNDAY:
        weekdayName = Localizer.getInstance().getString(StringRes.CUI_ONBOARDING_DAY_SELECT_SUNDAY);
        break;
      case Calendar.MONDAY:
        weekdayName = Localizer.getInstance().getString(StringRes.CUI_ONBOARDING_DAY_SELECT_MONDAY);
        break;
      case Calendar.TUESDAY:
        weekdayName =
            Localizer.getInstance().getString(StringRes.CUI_ONBOARDING_DAY_SELECT_TUESDAY);
        break;
      case Calendar.WEDNESDAY:
        weekdayName =
            Localizer.getInstance().getString(StringRes.CUI_ONBOARDING_DAY_SELECT_WEDNESDAY);
        break;
      case Calendar.THURSDAY:
        weekdayName =
            Localizer.getInstance().getString(StringRes.CUI_ONBOARDING_DAY_SELECT_THURSDAY);
        break;
      case Calendar.FRIDAY:
        weekdayName = Localizer.getInstance().getString(StringRes.CUI_ONBOARDING_DAY_SELECT_FRIDAY);
        break;
      case Calendar.SATURDAY:
        weekdayName =
            Localizer.getInstance().getString(StringRes.CUI_ONBOARDING_DAY_SELECT_SATURDAY);
        break;
      default:
        weekdayName = "";
        break;
    }
    return weekdayName;
  }

  public static boolean isMorning(long timeMs) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(timeMs);
    // True for hours 0 to 11 in the default zone: 11:59 is morning, 12:00 is not.
    return calendar.get(Calendar.HOUR_OF_DAY) < 12;
  }

  public static String formatTime(Context context, long timeMs) {
    TimeZone timezone = Calendar.getInstance().getTimeZone();
    Date date = new Date(timeMs);
    // The context's time format follows the user's 12- or 24-hour setting; it is set to the
    // default zone so it agrees with the Calendar-based helpers here.
    DateFormat dateFormat = android.text.format.DateFormat.getTimeFormat(context);
    dateFormat.setTimeZone(timezone);
    return dateFormat.format(date);
  }

  /** Open the notification settings page of this Android app.
   * @return true iff the setting is launched successfully
   */
  public static boolean openNotificationSettings(Activity activity) {
    if (activity != null) {
      // Build the intent
      Intent intent = new Intent();
      intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
      // The package name goes under both the literal "app_package" key and
      // Settings.EXTRA_APP_PACKAGE, along with the app's uid.
      intent.putExtra("app_package", activity.getPackageName());
      intent.putExtra("app_uid", activity.getApplicationInfo().uid);
      intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
      // start the activity
      try {
        activity.startActivity(intent);
        return true;
      } catch (ActivityNotFoundException e) {
        // Only a missing settings activity is caught; it is logged and the method falls through to
        // false. Other exceptions from startActivity propagate.
        Localizer.getInstance().logError("ActivityNotFoundException for APP_NOTIFICATION_SETTINGS");
        // swallow
      }
    }
    return false;
  }

  public static void animateIn(View background, View shadow, View modal) {
    AnimationSet animation = new AnimationSet(true);
    // Starts one own height below its place (relative Y 1) and slides to 0. Modal and shadow share
    // this one set, so they move together.
    animation.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f));
    animation.setDuration(300);
    animation.setInterpolator(Interpolators.EASE_IN_OUT_SOFT_START);
    // The slide waits 300 ms and then runs 300 ms. It begins just as the background fade ends and
    // finishes 600 ms after the call.
    animation.setStartOffset(300);
    if (modal != null) {
      modal.startAnimation(animation);
    }

    if (shadow != null) {
      shadow.startAnimation(animation);
    }

    if (background != null) {
      // The background is forced transparent first, so it fades from 0 even if it was visible.
      // Each of the three views may be null and is then skipped.
      background.setAlpha(0);
      background.animate().alpha(1).setDuration(300);
    }
  }

  public static void fadeOut(View background) {
    if (background != null) {
      // Only alpha changes; the view stays laid out, visible in its visibility flag and able to
      // take touches.
      background.animate().alpha(0).setDuration(200);
    }
  }

  /**
   * Once the anchor has been laid out, calls onDismiss when a touch-down on the tapTarget lands
   * above the anchor's top.
   */
  public static void dismissOnTapAbove(
      final View tapTarget,
      final View anchor,
      final Runnable onDismiss) {
    ViewTreeObserver vto = anchor.getViewTreeObserver();
    // Runs on every layout pass until the anchor's top is non-zero. An anchor that stays at top 0
    // never gets the touch listener.
    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // Captured once, so later moves of the anchor do not shift the dismiss line.
        final int anchorTop = anchor.getTop();
        if (anchorTop != 0) {
          ViewTreeObserver vto = anchor.getViewTreeObserver();
          // The observer is fetched again because the one obtained at registration can be
          // replaced. Removing the listener here installs the touch listener only once.
          vto.removeGlobalOnLayoutListener(this);

          // Replaces any touch listener tapTarget already had.
          tapTarget.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility") @Override
            public boolean onTouch(View v, MotionEvent event) {
              if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Adding scrollY turns the touch's Y into content coordinates. With scrollY 200
                // and a touch at y 50, relativeY is 250, which dismisses only if anchorTop is
                // above 250.
                float relativeY = event.getY() + tapTarget.getScrollY();
                if (relativeY < anchorTop) {
                  onDismiss.run();
                  return true;
                }
              }
              // Only a down event above the anchor is consumed; every other event returns false
              // and passes on to tapTarget's own handling.
              return false;
            }
          });
        }
      }
    });
  }

  // The same helpers under the names that their callers use.
  public static int dp(int dp) { return dpToPx(dp); }
  public static int interpolateColor(int color1, int color2, float ratio) { return blendColors(color1, color2, ratio); }
  public static void applyColors(View target, int normalColor, int rippleColor, int pressedColor) { setStateBackground(target, normalColor, rippleColor, pressedColor); }
  public static void applyButtonColors(View target, int normalColor, int rippleColor, int pressedColor) { setStateBackground(target, normalColor, rippleColor, pressedColor); }
  public static void setButtonColors(View target, int normalColor, int rippleColor, int pressedColor) { setStateBackground(target, normalColor, rippleColor, pressedColor); }
  public static void setPressColors(View target, int normalColor, int rippleColor, int pressedColor) { setStateBackground(target, normalColor, rippleColor, pressedColor); }
  /**
   * Sets the same state background as the others; no checkbox tint is changed.
   */
  public static void tintCheckBox(View target, int normalColor, int rippleColor, int pressedColor) { setStateBackground(target, normalColor, rippleColor, pressedColor); }
  /**
   * Both return only the weekday name, not a date.
   */
  public static String formatDate(long timeMs) { return getWeekdayName(timeMs); }
  public static String formatDay(long timeMs) { return getWeekdayName(timeMs); }
  public static void setupInitialLayout(View background, View shadow, View modal) { animateIn(background, shadow, modal); }
  public static void setupButtonsLayout(View background, View shadow, View modal) { animateIn(background, shadow, modal); }
  public static void applyFiltersLayout(View background, View shadow, View modal) { animateIn(background, shadow, modal); }
  public static void setupOutsideClick(View tapTarget, View anchor, Runnable onDismiss) { dismissOnTapAbove(tapTarget, anchor, onDismiss); }
  public static void observeScroll(View tapTarget, View anchor, Runnable onDismiss) { dismissOnTapAbove(tapTarget, anchor, onDismiss); }

  /** Stops the animations that animateIn started on a view that is going away. */
  public static void releaseView(View view) {
    if (view != null) {
      // clearAnimation stops the slide started with startAnimation, and cancel stops the alpha
      // fade, leaving alpha where it was.
      view.clearAnimation();
      view.animate().cancel();
    }
  }

  /** The view casts a shadow on what lies under it. */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP) public static void applyElevation(View view) {
    // Two dp in pixels: at density 3 the elevation is 6 px.
    view.setElevation(view.getResources().getDisplayMetrics().density * 2);
  }
}
