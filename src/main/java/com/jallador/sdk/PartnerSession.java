/*
 * Holds the host side of one partner app: its config, theme color, consent state, an optional
 * Messenger back to the partner and an optional media player. Navigation updates reach the partner
 * through the listener methods only while the session is listening, the scope would send
 * transportation data and the user has agreed. setListening checks these conditions again on the
 * main thread on every call. applyConfig and setAgreed feed the consent state, getPlayer connects
 * the player lazily when the scope allows audio, and close disconnects the player and tells the
 * partner why the route stopped.
 */
package com.jallador.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.jallador.Logger;
import com.jallador.NativeManager;
import com.jallador.NavBarManager;
import com.jallador.R;
import com.jallador.sdk.legacy.LegacyAudioClient;

import java.util.List;

public class PartnerSession implements NavBarManager.NavigationUpdateListener {

  private final String packageName;
  private final String clientKey;
  private final SdkOptionsBase options;
  private final int color;
  private final MediaSessionController player;
  private final Messenger messenger;
  /**
   * Listener registration and player shutdown are posted to this main-thread handler, so they run
   * after the calling method has returned.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());

  /**
   * Set when the partner's binder dies or when linking to it fails; never cleared.
   */
  private boolean dead;
  private SdkConfiguration.AppConfig config;
  private String appName;
  private Integer scope;
  /**
   * null means not asked yet, true means agreed, and false means declined.
   */
  private Boolean userAgreed;
  /**
   * The last value requested through setListening, kept so that setAgreed can apply it again.
   */
  private boolean listening;

  private PartnerSession(Context context, String packageName, String clientKey,
      SdkConfiguration.AppConfig config, SdkOptionsBase options, Messenger messenger,
      MediaSessionController player) {
    this.packageName = packageName;
    this.clientKey = clientKey;
    this.options = options;
    // The theme color defaults to the Blue500 resource when the options give none.
    color = options.themeColor ==
        null ? context.getResources().getColor(R.color.Blue500) : options.themeColor;
    this.messenger = messenger;
    if (this.messenger != null) {
      try {
        // binderDied unlinks itself, marks the session dead and asks AudioSdkManager to disconnect
        // this package.
        this.messenger.getBinder().linkToDeath(new IBinder.DeathRecipient() {
          @Override public void binderDied() {
            Logger.debug("WazeSdk: Oops, client died: " + getPackageName());
            PartnerSession.this.messenger.getBinder().unlinkToDeath(this, 0);
            dead = true;
            AudioSdkManager.getInstance().disconnectByPackage(getPackageName());
          }
        }, 0);
      } catch (RemoteException e) {
        dead = true;
      }
    }
    this.player = player;
    // config here is the constructor argument, which shadows the field; applyConfig stores it in
    // the field.
    if (config != null) {
      applyConfig(config);
    }
  }

  PartnerSession(Context context, String packageName, String clientKey,
      SdkConfiguration.AppConfig config, SdkOptionsBase options, Messenger messenger) {
    // Looks up a media browser service in the partner's package; when there is none, player is
    // null and the player accessors return null.
    this(context, packageName, clientKey, config, options, messenger,
        MediaBrowserClient.create(context, packageName));
  }

  boolean isAlive() {
    return !dead;
  }

  void close(final int reason) {
    // The player is stopped later on the main thread, while the route-stopped message is sent
    // right away on the calling thread, so the partner can receive it before its player is
    // disconnected. A failed send is ignored.
    handler.post(new Runnable() {
      @Override public void run() {
        setListening(false);
        if (player != null) {
          if (reason == 1) {
            // Reason 1 calls pause() before disconnect().
            player.pause();
          }
          player.disconnect();
        }
      }
    });
    if (messenger != null) {
      try {
        messenger.send(MessageFactory.createRouteStoppedMessage(reason));
      } catch (RemoteException e) {
      }
    }
  }

  void applyConfig(SdkConfiguration.AppConfig config) {
    appName = config.appName;
    scope = config.scope;
    // Scopes that never send transportation data need no consent, so they count as agreed.
    // Otherwise an unknown answer is taken from a stored valid agreement, and an earlier true or
    // false answer is kept.
    if (!SdkConfiguration.wouldSendTransportationData(scope)) {
      userAgreed = true;
    } else if (userAgreed == null && SdkConfiguration.hasValidUserAgreement(packageName)) {
      userAgreed = true;
    }
    this.config = config;
  }

  void openPartnerApp(Context context) {
    // Does nothing without an open intent; if sending the intent fails, it falls back to
    // launchPartnerApp with no token.
    if (options.openIntent != null) {
      try {
        options.openIntent.send();
      } catch (Exception e) {
        Logger.warning("WazeSdk: Failed to open partner app: " + packageName + ", try to wake it up.");
        launchPartnerApp(context, packageName, null);
      }
    }
  }

  static boolean launchPartnerApp(Context context, String packageName, String token) {
    // Returns false only when openAudioSdk does not handle the package and no receiver in it
    // accepts the init broadcast.
    boolean success = true;
    if (isPartnerInstalled(context, packageName)) {
      openAudioSdk(context);
    } else {
      Intent intent = new Intent();
      intent.setAction("com.jallador.sdk.audio.ACTION_INIT");
      intent.setPackage(packageName);
      // Stopped packages are included so that a partner that has not run yet can still receive the
      // token.
      intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
      intent.putExtra("token", token);
      List<ResolveInfo> list = context.getPackageManager().queryBroadcastReceivers(intent, 0);
      if (list != null && !list.isEmpty()) {
        context.sendBroadcast(intent);
      } else {
        success = false;
      }
    }
    return success;
  }

  @Deprecated
  private static void openAudioSdk(Context context) {
    // When legacy audio is on, it binds and records consent; otherwise it only pauses the legacy
    // client.
    if (AudioSdkManager.getInstance().isLegacyAudioOn()) {
      AudioSdkManager.getInstance().bindFromContext(context);
      AudioSdkManager.getInstance().applyAudioConsent(true);
    } else {
      LegacyAudioClient.getInstance().pause();
    }
  }

  String getPackageName() {
    return packageName;
  }

  String getAppName() {
    return appName;
  }

  int getThemeColor() {
    return color;
  }

  public void requestIcon(Context context, SdkConfiguration.IconLoadCallback callback) {
    if (config != null) {
      config.requestIcon(context, callback);
    }
  }

  boolean isAgreementUnknown() {
    return userAgreed == null;
  }

  boolean isAgreed() {
    return userAgreed != null && userAgreed;
  }

  void setAgreed(boolean userAgreed) {
    // Storing true turns the audio SDK on and records the agreement time for this package. In
    // either case the current listening request runs again, so navigation updates start or stop to
    // match.
    this.userAgreed = userAgreed;
    if (this.userAgreed) {
      SdkConfiguration.enableAudioSdk(true);
      SdkConfiguration.setLastSdkDataAgreementShownTimestamp(packageName, System.currentTimeMillis());
    }
    setListening(listening);
  }

  void setListening(final boolean listening) {
    handler.post(new Runnable() {
      @Override public void run() {
        PartnerSession.this.listening = listening;
        // Example: with listening true but consent still null, the result is false, so the session
        // is removed as a listener.
        final boolean canSendTransportation = listening && canSendTransportation();
        NativeManager nativeManager = NativeManager.getInstance();
        NavBarManager navBarManager = nativeManager.getNavBarManager();
        if (navBarManager != null) {
          if (canSendTransportation) {
            Logger.debug("WazeSdk: Listening to navigation data for " + packageName);
            navBarManager.addNavigationUpdateListener(PartnerSession.this);
          } else {
            Logger.debug("WazeSdk: Stop listening to navigation data for " + packageName);
            navBarManager.removeNavigationUpdateListener(PartnerSession.this);
          }
        } else {
          Logger.warning("WazeSdk: Can't set/unset listener, NavBarManager is null...");
        }
      }
    });
  }

  MediaSessionController getPlayer() {
    // Returns null unless the scope supports audio. On access it connects the player whenever
    // it is not connected yet.
    if (player != null && scope != null && SdkConfiguration.isAudioSupported(scope)) {
      if (!player.isConnected()) {
        player.connect();
      }
      return player;
    }
    return null;
  }

  MediaMetadataCompat getMetadata() {
    return player == null ? null : player.getMetadata();
  }

  PlaybackStateCompat getPlaybackState() {
    return player == null ? null : player.getPlaybackState();
  }

  List<AudioSdkManager.MediaEntry> getGroups() {
    return player == null ? null : player.getQueue();
  }

  boolean isClient(String client) {
    return client != null && client.equals(clientKey);
  }

  @Deprecated
  boolean isLegacy() {
    return false;
  }

  @Override public void onNavigationStatusUpdated(boolean navigating) {
    try {
      // Send failures are dropped silently; the partner misses that one update and nothing retries
      // it.
      messenger.send(MessageFactory.createNavigatingMessage(navigating));
      Logger.debug("WazeSdk: Sent onNavigationStatusUpdated: " + navigating);
    } catch (RemoteException e) {
    }
  }

  @Override public void onInstructionUpdated(int instructionId) {
    try {
      messenger.send(MessageFactory.createInstructionMessage(instructionId));
      Logger.debug("WazeSdk: Sent onInstructionUpdated: " + instructionId);
    } catch (RemoteException e) {
    }
  }

  @Override public void onInstructionDistanceUpdated(String instructionFirstArg,
      String instructionSecondArg, int value) {
    try {
      // Example: "Turn" and "left" give "Turn left"; if either part is null, the message carries
      // null text with only the numeric value.
      String instructionText = instructionFirstArg == null || instructionSecondArg == null ? null
          : instructionFirstArg + " " + instructionSecondArg;
      messenger.send(MessageFactory.createDistanceMessage(instructionText, value));
      Logger.debug("WazeSdk: Sent onInstructionDistanceUpdated: " + instructionFirstArg
          + " " + instructionSecondArg + ", " + value);
    } catch (RemoteException e) {
    }
  }

  @Override public void onInstructionExitUpdated(int exit) {
    try {
      messenger.send(MessageFactory.createExitMessage(exit));
      Logger.debug("WazeSdk: Sent onInstructionExitUpdated: " + exit);
    } catch (RemoteException e) {
    }
  }

  @Override public void onStreetNameUpdated(String streetName) {
    try {
      messenger.send(MessageFactory.createStreetNameMessage(streetName));
      Logger.debug("WazeSdk: Sent onStreetNameUpdated: " + streetName);
    } catch (RemoteException e) {
    }
  }

  @Override public void onTrafficSideUpdated(boolean leftTraffic) {
    try {
      messenger.send(MessageFactory.createLeftHandTrafficMessage(leftTraffic));
      Logger.debug("WazeSdk: Sent onTrafficSideUpdated: " + (leftTraffic ? "left" : "right"));
    } catch (RemoteException e) {
    }
  }

  /**
   * These updates are not forwarded to partners.
   */
  @Override public void onNextTurnUpdated(String nextInstructionName, String nextInstructionUnits,
      int nextInstructionDistanceValue) {
  }

  @Override public void onInstructionSignUpdated(String exitSign) {
  }

  @Override public void onNextStreetUpdated(String nextStreetName) {
  }

  @Override public void onEtaUpdated(String newEta, String header, int eta) {
  }

  @Override public void onTimeLeftUpdated(int timeLeft) {
  }

  @Deprecated
  static boolean isPartnerInstalled(Context context, String packageName) {
    // Only one fixed package name is recognized. For it, the result is true whenever the package
    // is installed, since any int versionCode passes the comparison.
    if ("com.spotify.music".equals(packageName)) {
      try {
        return context.getPackageManager().getPackageInfo(packageName, 0).versionCode <= Integer.MAX_VALUE;
      } catch (PackageManager.NameNotFoundException e) {
        return false;
      }
    }
    return false;
  }

  private boolean canSendTransportation() {
    // Needs a set scope that sends transportation data and an explicit true agreement; unknown
    // consent counts as no.
    return scope != null && SdkConfiguration.wouldSendTransportationData(scope) && isAgreed();
  }

  @Deprecated
  static PartnerSession createSpotifySession(Context context) {
    // This session has no messenger and uses the legacy audio client as its player, so no binder
    // death link is set up.
    return new PartnerSession(
        context,
        "com.spotify.music",
        "",
        SdkConfiguration.getSpotifyAppConfig(),
        new SdkOptions.SdkOptionsBuilder().setThemeColor(0xFF1ED760).build(),
        null,
        LegacyAudioClient.getInstance()) {
      @Override public void openPartnerApp(Context context) {
        LegacyAudioClient.getInstance().openApp();
      }

      // This replaces the base close, so no route-stopped message is sent and listening is not
      // changed; it shuts the legacy client down and stops transportation for the package.
      @Override public void close(int reason) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override public void run() {
            LegacyAudioClient.getInstance().shutdown();
            TransportationSdkManager.getInstance().stopTransportation("com.spotify.music");
          }
        });
      }

      @Override void setAgreed(boolean userAgreed) {
        // Only stores the answer; unlike the base version, it neither records the agreement nor
        // applies listening again.
        super.userAgreed = userAgreed;
      }

      @Override boolean isLegacy() {
        return true;
      }
    };
  }
}
