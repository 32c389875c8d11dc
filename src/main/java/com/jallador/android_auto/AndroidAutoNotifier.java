/*
 * Keeps the latest turn-by-turn state (street, turn id, distance, ETA, exit number) and turns it
 * into an ongoing navigation notification plus a broadcast summary for the car. Each setter stores
 * its value and calls updateNotification, which posts only when isStateMismatched holds, a turn id
 * above 0 and non-empty distance text are set, and navigation is active. setTurnInstructionId,
 * setExitNumber and setLeftHandDrive rebuild the two turn bitmaps through refreshIcons, so
 * buildNotification reads icons that match the current turn. A car connection callback fetches the
 * app focus manager, and losing focus stops native navigation and cancels the notifications.
 */
package com.jallador.android_auto;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.a.a_2;
import android.support.a.b_2;
import android.support.a.d_2;
import android.support.a.h;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.jallador.AppService;
import com.jallador.ConfigManager;
import com.jallador.FreeMapAppActivity;
import com.jallador.MainActivity;
import com.jallador.NativeManager;
import com.jallador.PushCommands;
import com.jallador.R;
import com.jallador.sharedui.TextStyler;
import com.jallador.share.ShareNativeManager;

/** Manages the Android Auto notification widget. */
public class AndroidAutoNotifier {
  private Context context;

  private String streetName;
  private int turnInstructionId;
  private int remainingDistanceMeters;
  private String distanceText;
  /**
   * A remainder mod 1000 above zero marks a fraction in broadcastNavSummary; for example 1500
   * leaves 500, but 2000 leaves 0.
   */
  private int displayDistanceE3;
  private boolean turnDistanceUnitFlag;
  private int etaMinutes;
  /**
   * Set by setTurnInstructionId and consumed by the next buildNotification, which then sends a
   * fresh notification id.
   */
  private boolean newTurnPending;
  private String etaText;
  private int exitNumber;
  private Bitmap carIcon;
  private Bitmap notificationIcon;
  /**
   * Cleared on every new turn, and set in buildNotification only when the turn is near while
   * isAppVisible returns true.
   */
  private boolean focusAnnounced;
  private boolean leftHandDrive;

  private NotificationManager notificationManager;
  /**
   * Static, so all instances share it. It is pre-incremented per new turn, so the first new turn
   * sends 30002.
   */
  private static int nextNotificationId = 30001;
  private boolean navigationActive;
  private a_2 carConnection;
  private boolean connectedToCar;
  private b_2 appFocusManager;
  /**
   * Written only by appFocusListener and by the IllegalStateException path in grabNavigationFocus.
   */
  private boolean appHasFocus;

  /**
   * Indexed by turnInstructionId, with 32 slots (0 to 31), and slots holding 0 have no drawable.
   * Slots 6 to 15 are the roundabout pairs, the range refreshIcons treats as able to carry an exit
   * number. Decoded into carIcon, which goes to the car-side extender.
   */
  private static final int[] carTurnIcons = new int[] {
    0, R.drawable.car_big_trans_direction_left, R.drawable.car_big_trans_direction_right,
    R.drawable.car_big_trans_direction_exit_left, R.drawable.car_big_trans_direction_exit_right,
    R.drawable.car_big_trans_direction_forward,
    R.drawable.car_big_trans_directions_roundabout,
    R.drawable.car_big_trans_directions_roundabout,
    R.drawable.car_big_trans_directions_roundabout_l,
    R.drawable.car_big_trans_directions_roundabout_l,
    R.drawable.car_big_trans_directions_roundabout_s,
    R.drawable.car_big_trans_directions_roundabout_s,
    R.drawable.car_big_trans_directions_roundabout_r,
    R.drawable.car_big_trans_directions_roundabout_r,
    R.drawable.car_big_trans_directions_roundabout_u,
    R.drawable.car_big_trans_directions_roundabout_u, 
    R.drawable.car_big_trans_direction_end,
    R.drawable.car_big_trans_direction_exit_left, R.drawable.car_big_trans_direction_exit_right, 0,
    R.drawable.car_big_trans_direction_u_turn, 
    0, 0, 0, 0, 0,
    R.drawable.big_direction_hov, 0, 0, 0, 0,
    R.drawable.car_big_trans_direction_stop
  };

  /**
   * Same 32-slot layout as carTurnIcons, used when leftHandDrive is set. Only the roundabout and
   * u-turn slots differ.
   */
  private static final int[] carTurnIconsLhs = new int[] {
    0, R.drawable.car_big_trans_direction_left, R.drawable.car_big_trans_direction_right,
    R.drawable.car_big_trans_direction_exit_left, R.drawable.car_big_trans_direction_exit_right,
    R.drawable.car_big_trans_direction_forward,
    R.drawable.car_big_trans_directions_roundabout_lhs,
    R.drawable.car_big_trans_directions_roundabout_lhs,
    R.drawable.car_big_trans_directions_roundabout_l_lhs,
    R.drawable.car_big_trans_directions_roundabout_l_lhs,
    R.drawable.car_big_trans_directions_roundabout_s_lhs,
    R.drawable.car_big_trans_directions_roundabout_s_lhs,
    R.drawable.car_big_trans_directions_roundabout_r_lhs,
    R.drawable.car_big_trans_directions_roundabout_r_lhs,
    R.drawable.car_big_trans_directions_roundabout_u_lhs,
    R.drawable.car_big_trans_directions_roundabout_u_lhs,
    R.drawable.car_big_trans_direction_end,
    R.drawable.car_big_trans_direction_exit_left, R.drawable.car_big_trans_direction_exit_right, 0,
    R.drawable.car_big_trans_direction_u_turn_lhs, 
    0, 0, 0, 0, 0,
    R.drawable.big_direction_hov, 0, 0, 0, 0,
    R.drawable.car_big_trans_direction_stop
    };
  
  /**
   * Decoded into notificationIcon, the builder's large icon. It uses the same index layout as
   * carTurnIcons.
   */
  private static final int[] turnIcons = new int[] {
    0, R.drawable.big_trans_direction_left, R.drawable.big_trans_direction_right,
    R.drawable.big_trans_direction_exit_left, R.drawable.big_trans_direction_exit_right,
    R.drawable.big_trans_direction_forward,
    R.drawable.big_trans_directions_roundabout,
    R.drawable.big_trans_directions_roundabout,
    R.drawable.big_trans_directions_roundabout_l,
    R.drawable.big_trans_directions_roundabout_l,
    R.drawable.big_trans_directions_roundabout_s,
    R.drawable.big_trans_directions_roundabout_s,
    R.drawable.big_trans_directions_roundabout_r,
    R.drawable.big_trans_directions_roundabout_r,
    R.drawable.big_trans_directions_roundabout_u,
    R.drawable.big_trans_directions_roundabout_u,
    R.drawable.big_trans_direction_end,
    R.drawable.big_trans_direction_exit_left, R.drawable.big_trans_direction_exit_right, 0,
    R.drawable.big_trans_direction_u_turn,
    0, 0, 0, 0, 0,
    R.drawable.big_direction_hov, 0, 0, 0, 0,
    R.drawable.big_trans_direction_stop
  };

  /**
   * Left-hand-drive counterpart of turnIcons, with the same layout. Only the roundabout and u-turn
   * slots differ.
   */
  private static final int[] turnIconsLhs = new int[] {
    0, R.drawable.big_trans_direction_left, R.drawable.big_trans_direction_right,
    R.drawable.big_trans_direction_exit_left, R.drawable.big_trans_direction_exit_right,
    R.drawable.big_trans_direction_forward,
    R.drawable.big_trans_directions_roundabout_lhs,
    R.drawable.big_trans_directions_roundabout_lhs,
    R.drawable.big_trans_directions_roundabout_l_lhs,
    R.drawable.big_trans_directions_roundabout_l_lhs,
    R.drawable.big_trans_directions_roundabout_s_lhs,
    R.drawable.big_trans_directions_roundabout_s_lhs,
    R.drawable.big_trans_directions_roundabout_r_lhs,
    R.drawable.big_trans_directions_roundabout_r_lhs,
    R.drawable.big_trans_directions_roundabout_u_lhs,
    R.drawable.big_trans_directions_roundabout_u_lhs,
    R.drawable.big_trans_direction_end,
    R.drawable.big_trans_direction_exit_left, R.drawable.big_trans_direction_exit_right, 0,
    R.drawable.big_trans_direction_u_turn_lhs,
    0, 0, 0, 0, 0,
    R.drawable.big_direction_hov, 0, 0, 0, 0,
    R.drawable.big_trans_direction_stop
  };

  /**
   * Near means at or under the threshold read from ConfigManager. buildNotification uses this to
   * decide whether to bump the notification id.
   */
  private boolean isNearTurn() {
    return remainingDistanceMeters <= ConfigManager.getInstance().getConfigValueInt(649);
  }

  /**
   * True in exactly two cases: vanagon mode with no CarActivity, or not vanagon mode with a
   * CarActivity present. connect, disconnect and updateNotification do nothing unless it holds.
   */
  private boolean isStateMismatched() {
    return (CarModeHelper.isVanagonMode(context) && AppService.getCarActivity() == null)
        || (!CarModeHelper.isVanagonMode(context) && AppService.getCarActivity() != null);
  }

  /** Initialize the SDK */
  public AndroidAutoNotifier(Context context) {
    this.context = context;
    this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // carConnectionCallback is a field initializer, which Java runs before this constructor body,
    // so it is already non-null when passed here.
    this.carConnection = a_2.a(this.context, carConnectionCallback);
  }

  /** Connects to the car if not already connected. */
  public void connect() {
    // a() is called only when c() returns false, so a repeat call while c() is true does nothing.
    if (isStateMismatched() && !carConnection.c()) {
      carConnection.a();
    }
  }

  public void disconnect() {
    // Mirrors connect: b() runs only when c() returns true.
    if (isStateMismatched() && carConnection.c()) {
      carConnection.b();
    }
  }

  public void setTurnInstructionId(int id) {
    turnInstructionId = id;
    newTurnPending = true;
    focusAnnounced = false;
    // refreshIcons must run before updateNotification so that buildNotification reads this turn's
    // bitmaps. newTurnPending and the cleared focusAnnounced then make that build take a fresh id.
    refreshIcons();
    updateNotification();
  }

  public void setStreetName(String streetName) {
    this.streetName = streetName;
    updateNotification();
  }

  public void setEtaText(String etaText) {
    this.etaText = etaText;
    updateNotification();
  }

  public void setEtaMinutes(int etaMinutes) {
    this.etaMinutes = etaMinutes;
    updateNotification();
  }

  public void setRemainingDistance(String number, String units, int displayDistanceE3, boolean turnDistanceUnitFlag, int remainingDistanceMeters) {
    this.remainingDistanceMeters = remainingDistanceMeters;
    // Example: number "0.3" with units "km" gives "0.3 km". A null units argument empties
    // distanceText, which blocks updateNotification until a later call supplies units. In that
    // case turnDistanceUnitFlag keeps its previous value.
    if (units != null) {
      this.distanceText = String.format("%s %s", number, units);
      this.displayDistanceE3 = displayDistanceE3;
      this.turnDistanceUnitFlag = turnDistanceUnitFlag;
    } else {
      this.displayDistanceE3 = 0;
      this.distanceText = "";
    }
    updateNotification();
  }

  public void setExitNumber(int exitNumber) {
    this.exitNumber = exitNumber;
    refreshIcons();
    updateNotification();
  }

  public void setNavigationActive(boolean isActive) {
    this.navigationActive = isActive;
    // Only vanagon mode reacts here. Otherwise just the flag changes, and it takes effect at the
    // next setter's updateNotification.
    if(CarModeHelper.isVanagonMode(this.context)) {
      if (!navigationActive) {
        // On deactivation all notifications are cleared and focus released. The updateNotification
        // that follows posts nothing, because navigationActive is now false.
        notificationManager.cancelAll();
        releaseNavigationFocus();
      } else {
        grabNavigationFocus();
      }

      updateNotification();
    }
  }

  public void setLeftHandDrive(boolean leftHandDrive) {
    this.leftHandDrive = leftHandDrive;
    refreshIcons();
  }

  public void updateNotification() {
    // If any condition fails, nothing is posted or cancelled, so an earlier notification stays as
    // it was.
    if (isStateMismatched() && turnInstructionId > 0 && !TextUtils.isEmpty(distanceText) && navigationActive) {
      Notification notification = buildNotification();
      // NAV_NOTIFICATION_ID is a fixed id, so each post replaces the previous navigation
      // notification instead of stacking a new one.
      notificationManager.notify(NAV_NOTIFICATION_ID, notification);
      broadcastNavSummary();
    }
  }

  /** Cancels both Android and Android Auto notifications. */
  public void cancelNotification() {
    // cancelAll also removes every other notification this app has posted, not only the navigation
    // one.
    notificationManager.cancel(NAV_NOTIFICATION_ID);
    notificationManager.cancelAll();
  }

  private void broadcastNavSummary() {
      Intent navSummary = new Intent("com.jallador.carnavprovider.update");
      // updateNotification is the only caller, and it requires navigationActive, so status is 1 on
      // every path through this code. Example: etaMinutes 12 sends 720 seconds.
      int status = (navigationActive ? 1 : 2);
      int seconds = etaMinutes * 60;

      navSummary.putExtra("NAV_SUMMARY_ETA_STRING", etaText);
      navSummary.putExtra("NAV_SUMMARY_NAVIGATION_STATUS", status);
      navSummary.putExtra("NAV_SUMMARY_SECONDS_TO_DEST", seconds);

      // Turn extras are added only when a street name is known. The ETA and status extras go out
      // either way.
      if (!TextUtils.isEmpty(streetName)) {
          // Example: metric units, the flag set and 1500 give unit 3, while 2000 gives 2.
          boolean hasFraction = displayDistanceE3 % 1000 > 0;
          int turnDistanceUnit;
          // Metric yields 1 to 3 and non-metric 4 to 6. A false flag yields 1 or 6 whatever
          // hasFraction is.
          if(ShareNativeManager.getInstance().isMetricUnitsNTV()) {
              if(this.turnDistanceUnitFlag) {
                  turnDistanceUnit = hasFraction ? 3 : 2;
              }
              else {
                  turnDistanceUnit = 1;
              }
          }
          else {
              if (this.turnDistanceUnitFlag) {
                  turnDistanceUnit = hasFraction ? 5 : 4;
              } else {
                  turnDistanceUnit = 6;
              }
          }

          navSummary.putExtra("NAV_TURN_UNIT", turnDistanceUnit);
          navSummary.putExtra("NAV_TURN_STREET_NAME", streetName);
          navSummary.putExtra("NAV_TURN_DISTANCE_METERS", remainingDistanceMeters);
          navSummary.putExtra("NAV_TURN_DISPLAY_DISTANCE_E3", displayDistanceE3);
          navSummary.putExtra("NAV_TURN_INSTRUCTION_ID", turnInstructionId);
          navSummary.putExtra("NAV_TURN_EXIT_NUMBER", exitNumber);
      }

      this.context.sendBroadcast(navSummary);
  }

  public void grabNavigationFocus() {
    // Acts only after carConnectionCallback has connected and set appFocusManager, and only while
    // focus is not already held.
    if (appFocusManager != null && connectedToCar && !appHasFocus) {
      try {
        // A successful request does not set appHasFocus here. That field changes in
        // appFocusListener.
        appFocusManager.a(1, focusOwnershipListener);
      }
      catch (h e) {
        Log.e("AA_NOTIFICATIONS", "CarNotConnectedException", e);
      } catch (IllegalStateException ise){
          ise.printStackTrace();
          Log.i("AA_NOTIFICATIONS", "grabNavigationFocus failed with illegal state. Assuming nav focus already exists");
          // An IllegalStateException is taken to mean focus is already held, so later calls skip
          // the request until appFocusListener reports a change.
          appHasFocus = true;
      }
    }
  }

  public void releaseNavigationFocus() {
    if (appFocusManager != null && appHasFocus) {
      // appHasFocus is not cleared here. Only appFocusListener changes it afterwards.
      appFocusManager.a(focusOwnershipListener, 1);
    }
  }

  private void stopNavigation() {
    // The native stop is handed to NativeManager.Post rather than called directly.
    // cancelNotification runs right after, on the calling thread.
    NativeManager.Post(new Runnable() {
      public void run() {
        NativeManager.getInstance().stopNavigationNTV();        
      }
    });
    cancelNotification();
  }
  
  /**
   * a(...) logs the loss and stops navigation, while b(...) only logs.
   */
  private b_2.b_3 focusOwnershipListener = new b_2.b_3() {
    @Override
    public void a(b_2 appFocusManager, int focusType) {
      Log.i("AA_NOTIFICATIONS", "App focus ownership lost");
      stopNavigation();
    }

    @Override
    public void b(b_2 appFocusManager, int focusType) {
      Log.i("AA_NOTIFICATIONS", "App focus ownership granted");
    }
  };

  /**
   * Keeps appHasFocus in step with the reported state. A false state also stops navigation and
   * clears the notifications.
   */
  private b_2.a_2 appFocusListener = new b_2.a_2() {
    @Override
    public void a(b_2 appFocusManager, int focusType, boolean newAppActiveState) {
      Log.i("AA_NOTIFICATIONS", "onAppFocusChanged. Focused = " + newAppActiveState);
      appHasFocus = newAppActiveState;
      if (!appHasFocus) {
        stopNavigation();
      }
    }
  };

  /**
   * a(...) marks the car connected, fetches the manager named "app_focus" and registers
   * appFocusListener. b(...) clears connectedToCar and releases focus. grabNavigationFocus needs
   * both connectedToCar and appFocusManager, so it can act only after a(...) has run.
   */
  private d_2 carConnectionCallback = new d_2() {
    @Override
    public void a(a_2 appManager) {
      Log.i("AA_NOTIFICATIONS", "Connected to car");
      connectedToCar = true;
      try {
        appFocusManager = (b_2) carConnection.a("app_focus");
        appFocusManager.a(appFocusListener, 1);
      }
      catch (h e) {
        Log.e("AA_NOTIFICATIONS", "CarNotConnectedException", e);
      }
    }

    @Override
    public void b(a_2 appManager) {
      Log.i("AA_NOTIFICATIONS", "Disconnected from car");
      connectedToCar = false;
      releaseNavigationFocus();
    }
  };

  private Intent createLaunchIntent(boolean isVanagon) {
    Intent intent;
    // Vanagon mode gets an ACTION_MAIN intent for FreeMapAppActivity, and otherwise the intent
    // targets the car service class. buildNotification sets it as the content intent only in
    // vanagon mode, but passes it to the car extender in both modes.
    if (isVanagon) {
      intent = new Intent(context, FreeMapAppActivity.class);
      intent.setAction(Intent.ACTION_MAIN);
    } else {
      intent = new Intent(context, WazeCarService.class);
    }
    return intent;
  }

  private boolean isAppVisible() {
    MainActivity activity = AppService.getMainActivity();
    CarActivity car_activity = AppService.getCarActivity();
    // True when the assistant is active, or when MainActivity is null or not running and
    // CarActivity is null or not resumed.
    return GearheadAssistantStateReceiver.isAssistantActive()
        || ((activity == null || !activity.isRunning())
            && ((car_activity == null || !car_activity.isResumed())));
  }

  private static final int NAV_NOTIFICATION_ID = 31002;


  /** Build the Android Auto notification. */
  private Notification buildNotification() {
    boolean vanagonMode = CarModeHelper.isVanagonMode(context);
    Intent launchIntent = createLaunchIntent(vanagonMode);
    PendingIntent piLaunchActivity = PendingIntent.getActivity(
        context, 0 /* request code */, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    String channelId = "WAZE_AA_CHANNEL_ID";
    // The channel is set up before the builder refers to it by channelId.
    PushCommands.createNotificationChannel(notificationManager,channelId, "Roadly Android Auto Notification",NotificationManager.IMPORTANCE_HIGH);
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
        .setSmallIcon(R.drawable.notification)
        .setLargeIcon(notificationIcon)
        .setContentTitle(TextStyler.colorSpan(streetName, Color.BLACK))
        .setContentText(TextStyler.colorSpan(distanceText, Color.BLACK))
        .setSubText(TextStyler.colorSpan(etaText, Color.BLACK))
        .setOngoing(true);
    if (vanagonMode) {
      builder.setContentIntent(piLaunchActivity);
    }

    boolean vanagonAppVisible = isAppVisible();
    boolean newTurn = false;
    // newTurnPending is consumed here, so only the first build after setTurnInstructionId counts
    // as a new turn from it.
    if (newTurnPending) {
      newTurn = true;
      newTurnPending = false;
    }
    // Near the turn, focusAnnounced becomes true only if isAppVisible returned true. If it did
    // not, every later build inside the threshold takes another fresh id, until a build finds the
    // app visible or setTurnInstructionId resets things.
    if (isNearTurn() && !focusAnnounced) {
      focusAnnounced = vanagonAppVisible;
      newTurn = true;
    }
    // Pre-increment: a new turn advances to a fresh id and sends it, and non-new builds then send
    // that same id until the next new turn.
    new com.google.android.apps.auto.sdk.a.a_2()
        .a(newTurn ? (long) (++nextNotificationId) : nextNotificationId)
        .c(TextStyler.colorSpan(distanceText, 0xfff4f4f4))
        .d(TextStyler.colorSpan(distanceText, 0xffdcdcdc))
        .a(TextStyler.colorSpan(streetName, 0xff6fd6f3))
        .b(TextStyler.colorSpan(streetName, 0xff75d1eb))
        .e(TextStyler.colorSpan(etaText, 0xfff4f4f4))
        .f(TextStyler.colorSpan(etaText, 0xffdcdcdc))
        .d(0xff2e3d4c)
        .e(0xff0e223d)
        .a(true)
        .b(vanagonAppVisible)
        .c(true)
        .a(launchIntent)
        .a(carIcon)
        .b(R.drawable.notification)
        .c(R.drawable.notification)
        .a(0)
        .a(builder);
    // build() runs after the chain because the chain's last call takes builder.
    return builder.build();
  }

  private void refreshIcons() {
    // Exit badges apply only to turn ids 6 to 15, the roundabout slots, and only with an exit
    // number above 0. For example, id 8 with exit 2 badges both icons with "2", while id 5 with
    // exit 2 draws none. turnInstructionId must lie in 0 to 31, or the array lookups throw.
    boolean hasExit = (exitNumber > 0 && turnInstructionId >= 6 && turnInstructionId <= 15);

    Resources res = context.getResources();
    if (carIcon != null) {
      // The previous bitmaps are recycled before new ones are decoded, so nothing may keep drawing
      // the old carIcon or notificationIcon after this call.
      carIcon.recycle();
    }
    if (notificationIcon != null) {
      notificationIcon.recycle();
    }
    BitmapFactory.Options options = new BitmapFactory.Options();
    if (hasExit) {
      // A mutable decode lets drawNumberBadge draw in place rather than copy the bitmap and
      // recycle the decoded one.
      options.inMutable = true;
    }

    Bitmap carTurnIcon = leftHandDrive ? BitmapFactory.decodeResource(res, carTurnIconsLhs[turnInstructionId], options)
        : BitmapFactory.decodeResource(res, carTurnIcons[turnInstructionId], options);
    // The car icon gets a white badge and the notification icon a black one, each drawn on its own
    // decoded bitmap.
    carIcon = hasExit ? NumberBadgeRenderer.drawNumberBadge(context, carTurnIcon, exitNumber, Color.WHITE) : carTurnIcon;

    Bitmap turnIcon = leftHandDrive ? BitmapFactory.decodeResource(res, turnIconsLhs[turnInstructionId], options)
        : BitmapFactory.decodeResource(res, turnIcons[turnInstructionId], options);
    notificationIcon = hasExit ? NumberBadgeRenderer
        .drawNumberBadge(context, turnIcon, exitNumber, Color.BLACK) : turnIcon;
  }
}
