/*
 * Keeps at most one bound audio partner session and routes its media data to the UI. A partner
 * asking to bind through tryBindApp is bound at once when its configuration is known; otherwise it
 * waits on a stack until SdkConfiguration loads, with retries every three seconds on the
 * main-thread handler. Binding first closes any previous session, then on the main thread notifies
 * the session callback and asks the user for data consent, whose result is stored in
 * SdkConfiguration and reported back. The shared currentApp field is guarded by lock, and
 * callbacks and listeners are held weakly and mostly invoked through posts to the main looper.
 */
package com.jallador.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.jallador.AppService;
import com.jallador.Logger;
import com.jallador.MainActivity;
import com.jallador.NativeManager;
import com.jallador.PopupHost;
import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.ifs.callbacks.AppStartedCallback;
import com.jallador.utils.ImageUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class AudioSdkManager {
   /**
    * Created lazily by getInstance; the constructor is private.
    */
   private static AudioSdkManager instance;

   /**
    * Guards currentApp; the consent click handler also takes it while it clears consentDialog.
    */
   private final Object lock = new Object();

   /**
    * Sessions whose configuration was unknown when they asked to bind; processPendingApps pops
    * them last-in first-out.
    */
   private final Stack<PartnerSession> pendingApps = new Stack<>();
   /**
    * The single bound session, or null when nothing is bound.
    */
   private PartnerSession currentApp;
   /**
    * Main-looper handler, so every posted task here runs on the UI thread.
    */
   private Handler handler = new Handler(Looper.getMainLooper());
   /**
    * Non-null while a retry is pending, which stops enqueueApp from scheduling a second one;
    * processPendingApps clears it once configuration has loaded.
    */
   private Runnable retryTask;
   /**
    * Makes restoreLastApp launch the last connected app at most once for this manager.
    */
   private boolean lastAppRestored;

   /**
    * Weak references, so listeners that are never removed can still be collected; cleared entries
    * are pruned while notifying or removing.
    */
   private final List<WeakReference<AppStateListener>> listeners = new ArrayList<>();
   private WeakReference<SessionCallback> sessionCallback;
   private WeakReference<MetadataCallback> metadataCallback;
   private WeakReference<PlaylistCallback> playlistCallback;
   private WeakReference<ModeChangeListener> modeListener;
   /**
    * Last consent dialog created; checked so a second dialog is not stacked on a showing one, and
    * dismissed when the session is unbound.
    */
   private Dialog consentDialog;

   /**
    * Compares the bound session's package under lock; false when nothing is bound.
    */
   private boolean isBoundTo(String packageName) {
         synchronized (lock) {
            if (currentApp != null && currentApp.getPackageName().equals(packageName)) {
               return true;
            }
            return false;
         }
      }

   /**
    * Passes only when a session is bound and its isClient accepts the token, and logs which check
    * failed. Callers that already hold lock can call it, since Java monitors are reentrant.
    */
   boolean isAuthenticated(String token) {
      synchronized (lock) {
         if (currentApp == null) {
            Logger.log("NavSdk: Authentication failed because no bound app is found.");
            return false;
         }
         if (!currentApp.isClient(token)) {
            Logger.log("NavSdk: Authentication failed because token is not matched.");
            return false;
         }
         return true;
      }
   }

   /**
    * onAppConnected and onAppDisconnected arrive through main-thread posts, but setSessionCallback
    * replays state synchronously on the caller's thread.
    */
   interface SessionCallback {
      void onAppConnected(PartnerSession partnerSession);
      void onSessionStateChanged(PartnerSession partnerSession, boolean appAgreed);
      void onAppDisconnected(PartnerSession partnerSession);
   }

   interface MetadataCallback {
      void onMetadataChanged(MediaMetadataCompat metadata);
      void onPlaybackStateChanged(PlaybackStateCompat state);
   }

   interface PlaylistCallback {
      void onPlaylistUpdated(List<MediaEntry> playlist);
   }

   public static class MediaEntry {
      final String appId;
      public List<MediaBrowserCompat.MediaItem> mediaItems;
      final MediaBrowserCompat.MediaItem mediaItem;

      public MediaEntry(MediaBrowserCompat.MediaItem mediaItem) {
         // A null title becomes an empty appId.
         this.appId = mediaItem.getDescription().getTitle() == null ? "" : mediaItem.getDescription().getTitle().toString();
         this.mediaItem = mediaItem;
      }

      /**
       * Builds a browsable item from the id; for appId "abc" the media id is "id_abc" and the
       * title is "abc".
       */
      public MediaEntry(final String appId) {
         this.appId = appId;
         mediaItem = new MediaBrowserCompat.MediaItem(
            new MediaDescriptionCompat.Builder()
               .setMediaId(String.format("id_%s", appId))
               .setTitle(appId)
               .build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE);
      }
   }

   public interface AppStateListener {
      void onAppStateChanged(String appName, boolean active);
      void onListenersRefresh();
   }

   public interface ModeChangeListener {
      void onModeChanged(boolean audioOn);
   }

   /**
    * Static synchronized, so concurrent first calls still create only one instance.
    */
   public static synchronized AudioSdkManager getInstance() {
      if (instance == null) {
         instance = new AudioSdkManager();
      }
      return instance;
   }

   /**
    * If the native app has already started, refreshes the app list and then either retries in
    * three seconds or restores the last app on the next loop; otherwise waits for the start event
    * and then processes pending sessions.
    */
   private AudioSdkManager() {
      if (NativeManager.IsAppStarted()) {
         SdkConfiguration.updateAppList();
         if (!SdkConfiguration.isSdkConfigurationLoaded()) {
            scheduleRetry();
         } else {
            handler.post(new Runnable() {
               @Override
               public void run() {
                  restoreLastApp();
               }
            });
         }
      } else {
         NativeManager.registerOnAppStartedEvent(new AppStartedCallback() {
            @Override
            public void onAppStarted() {
               handler.post(new Runnable() {
                  @Override
                  public void run() {
                     processPendingApps();
                  }
               });
            }
         });
      }
   }

   /**
    * Returns false when the configuration is known but its scope is not whitelisted, or when the
    * session is not alive. An unknown configuration returns true even though the deferred bind may
    * still be refused later with close code 2.
    */
   boolean tryBindApp(Context context, final String packageName, String authToken, Bundle parameters, final Messenger callback) {
      SdkConfiguration.AppConfig config = SdkConfiguration.getAppConfig(packageName);
      if (config != null && !SdkConfiguration.isWhiteListed(config.scope)) {
         return false;
      }
      final PartnerSession session = new PartnerSession(context, packageName, authToken, config, new SdkOptionsBase(parameters), callback);

      // Enqueueing is posted so the stack is only touched on the main thread, and is skipped if
      // the session died in the meantime.
      if (config == null) {
         handler.post(new Runnable() {
            @Override
            public void run() {
               if (session.isAlive()) {
                  enqueueApp(session);
               }
            }
         });
      } else if (session.isAlive()) {
         onAppBound(session);
      } else {
         return false;
      }
      return true;
   }

   /**
    * When the native app has not started yet no retry is scheduled here; processing then depends
    * on the app-started callback the constructor registered.
    */
   private void enqueueApp(PartnerSession session) {
      pendingApps.push(session);
      if (NativeManager.IsAppStarted() && retryTask == null) {
         scheduleRetry();
      }
   }

   /**
    * Overwrites retryTask with a fresh runnable delayed by 3000 ms.
    */
   private void scheduleRetry() {
      retryTask = new Runnable() {
         @Override
         public void run() {
            processPendingApps();
         }
      };
      handler.postDelayed(retryTask, 3000L);
   }

   /**
    * Reschedules and keeps the stack while configuration is not loaded. Otherwise each popped
    * session is closed with 7 if dead, 1 if an app is bound, 2 if unconfigured or not whitelisted,
    * else bound. Since onAppBound sets currentApp, after pushes A then B that are both eligible, B
    * is bound and A is closed with 1. An empty stack restores the last app instead.
    */
   private void processPendingApps() {
      SdkConfiguration.updateAppList();
      if (!SdkConfiguration.isSdkConfigurationLoaded()) {
         scheduleRetry();
         return;
      }
      // Cleared before draining so a later enqueueApp can schedule a new retry.
      retryTask = null;
      if (pendingApps.size() > 0) {
         while (!pendingApps.empty()) {
            final PartnerSession waitingApp = pendingApps.pop();
            if (!waitingApp.isAlive()) {
               waitingApp.close(7);
            } else if (currentApp != null) {
               waitingApp.close(1);
            } else {
               SdkConfiguration.AppConfig config = SdkConfiguration.getAppConfig(waitingApp.getPackageName());
               if (config == null || !SdkConfiguration.isWhiteListed(config.scope)) {
                  waitingApp.close(2);
               } else {
                  waitingApp.applyConfig(config);
                  onAppBound(waitingApp);
               }
            }
         }
      } else {
         restoreLastApp();
      }
   }

   /**
    * Uses close code 7, the only code for which unbindCurrentApp keeps the last connected app
    * recorded, so restoreLastApp can still relaunch it.
    */
   void disconnectByPackage(String packageName) {
         synchronized (lock) {
            if (currentApp != null && currentApp.getPackageName().equals(packageName)) {
               unbindCurrentApp(7);
            }
         }
      }

   /**
    * The flag is set before the lookup, so even when no app was recorded no later call tries
    * again.
    */
   private void restoreLastApp() {
      if (!lastAppRestored) {
         lastAppRestored = true;
         String lastConnected = SdkConfiguration.getLastConnectedAudioApp();
         if (lastConnected != null) {
            PartnerSession.launchPartnerApp(AppService.getAppContext(), lastConnected, null);
         }
      }
   }

   /**
    * Turning audio off hides the control panel and popup controls, then unbinds with code 6, which
    * clears the last connected app; the mode listener is told in both directions.
    */
   public void setAudioActive(boolean on) {
      if (on) {
         if (AppService.getMainActivity() != null) {
            AppService.getMainActivity().getPopupHost().showAudioControls();
         }
      } else {
         if (AppService.getMainActivity() != null) {
            if (AudioControlPanel.getInstance() != null) {
               AudioControlPanel.getInstance().hide();
            }
            AppService.getMainActivity().getPopupHost().hideAudioControls();
         }
         unbindCurrentApp(6);
      }
      if (modeListener != null && modeListener.get() != null) {
         modeListener.get().onModeChanged(on);
      }
   }

   /**
    * Unbinds with code 5 only when the token matches the bound session.
    */
   void revokeIfAuthorized(String token) {
         synchronized (lock) {
            if (isAuthenticated(token)) {
               unbindCurrentApp(5);
            }
         }
      }

   /**
    * Before the native manager exists, registers for app start and re-runs itself on the main
    * thread once it starts, with the same arguments.
    */
   void setNavigationDataEnabled(final String token, final boolean enabled) {
      if (NativeManager.getInstance() == null) {
         NativeManager.registerOnAppStartedEvent(new AppStartedCallback() {
            @Override
            public void onAppStarted() {
               handler.post(new Runnable() {
                  @Override
                  public void run() {
                     setNavigationDataEnabled(token, enabled);
                  }
               });
            }
         });
      } else {
         synchronized (lock) {
            if (isAuthenticated(token)) {
               // Captured so the posted task can compare identity against currentApp.
               final PartnerSession session = currentApp;
               handler.post(new Runnable() {
                  @Override
                  public void run() {
                     // currentApp is checked again because it may be unbound or replaced between
                     // authentication and this run.
                     synchronized (lock) {
                        if (currentApp == session) {
                           session.setListening(enabled);
                        }
                     }
                  }
               });
            } else {
               Logger.log("NavSdk: Rejects sending navigation data... Authentication failed.");
            }
         }
      }
   }

   /**
    * Closes any previous session with code 1 before replacing it, so two sessions are never bound
    * at once.
    */
   private void onAppBound(final PartnerSession session) {
      Logger.log("NavSdk: On new app bound: " + session.getPackageName());

      unbindCurrentApp(1);

      synchronized (lock) {
         currentApp = session;
      }

      // Records the package as the external app with the audio client type.
      SdkConfiguration.setExternalAppAndType(session.getPackageName(), SdkConfiguration.CLIENT_API_TYPE_AUDIO);

      handler.post(new Runnable() {
         @Override
         public void run() {
            if (sessionCallback != null && sessionCallback.get() != null) {
               sessionCallback.get().onAppConnected(session);
            }

            // Legacy sessions skip the prompt; their consent arrives through applyAudioConsent.
            if (!session.isLegacy()) {
               promptAudioConsent();
            }
         }
      });
   }

   /**
    * Does nothing when nothing is bound. The session is closed and cleared under lock, while the
    * dialog, the callback and the icon are updated later on the main thread.
    */
   private void unbindCurrentApp(int exitCode) {
      synchronized (lock) {
         if (currentApp != null) {
            currentApp.close(exitCode);
            final PartnerSession session = currentApp;
            currentApp = null;

            handler.post(new Runnable() {
               @Override
               public void run() {
                  if (consentDialog != null && consentDialog.isShowing()) {
                     consentDialog.dismiss();
                  }

                  if (sessionCallback != null && sessionCallback.get() != null) {
                     sessionCallback.get().onAppDisconnected(session);
                  }

                  // Runs after currentApp is cleared, so it shows the generic icon unless a new
                  // session was bound before this task ran.
                  updateAppIcon();
               }
            });

            // Every code except 7 forgets the last connected app, so it will not be relaunched.
            if (exitCode != 7) {
               SdkConfiguration.setLastConnectedAudioApp(null);
            }
         }
      }
   }

   /**
    * Binding is checked on the caller's thread and delivery happens on the main thread; updates
    * from any other package, or with no callback set, are dropped.
    */
   public void publishMetadata(final String packageName, final MediaMetadataCompat metadata) {
      if (isBoundTo(packageName)) {
         handler.post(new Runnable() {
            @Override
            public void run() {
               if (metadataCallback != null && metadataCallback.get() != null) {
                  metadataCallback.get().onMetadataChanged(metadata);
               }
            }
         });
      }
   }

   public void publishPlaybackState(final String packageName, final PlaybackStateCompat state) {
      if (isBoundTo(packageName)) {
         handler.post(new Runnable() {
            @Override
            public void run() {
               if (metadataCallback != null && metadataCallback.get() != null) {
                  metadataCallback.get().onPlaybackStateChanged(state);
               }
            }
         });
      }
   }

   public void publishPlaylist(final String packageName, final List<MediaEntry> mediaList) {
      if (isBoundTo(packageName)) {
         handler.post(new Runnable() {
            @Override
            public void run() {
               if (playlistCallback != null && playlistCallback.get() != null) {
                  playlistCallback.get().onPlaylistUpdated(mediaList);
               }
            }
         });
      }
   }

   /**
    * Prunes collected listeners while notifying the rest.
    */
   public void notifyListenersRefresh() {
      Iterator<WeakReference<AppStateListener>> iterator = listeners.iterator();
      while (iterator.hasNext()) {
         WeakReference<AppStateListener> ref = iterator.next();
         if (ref.get() != null) {
            ref.get().onListenersRefresh();
         } else {
            iterator.remove();
         }
      }
   }

   /**
    * An inactive report for the bound package unbinds it with code 3 before listeners hear of the
    * change.
    */
   public void notifyAppStateChanged(final String packageName, boolean active) {
      if (!active && isBoundTo(packageName)) {
         unbindCurrentApp(3);
      }
      Iterator<WeakReference<AppStateListener>> iterator = listeners.iterator();
      while (iterator.hasNext()) {
         WeakReference<AppStateListener> ref = iterator.next();
         if (ref.get() != null) {
            ref.get().onAppStateChanged(packageName, active);
         } else {
            iterator.remove();
         }
      }
   }

   /**
    * Replays the bound session's current metadata and playback state right away, on the caller's
    * thread and outside the lock; either is skipped when null.
    */
   public void setMetadataCallback(MetadataCallback callback) {
      if (callback == null) {
         metadataCallback = null;
      } else {
         metadataCallback = new WeakReference<>(callback);
         MediaMetadataCompat metadata;
         PlaybackStateCompat state;
         synchronized (lock) {
            metadata = currentApp != null ? currentApp.getMetadata() : null;
            state = currentApp != null ? currentApp.getPlaybackState() : null;
         }
         if (metadata != null) {
            callback.onMetadataChanged(metadata);
         }
         if (state != null) {
            callback.onPlaybackStateChanged(state);
         }
      }
   }

   /**
    * With nothing bound, only stores the callback; otherwise delivers the session's current groups
    * at once.
    */
   public void setPlaylistCallback(PlaylistCallback callback) {
      if (callback == null) {
         playlistCallback = null;
      } else {
         playlistCallback = new WeakReference<>(callback);
         List<MediaEntry> playlist;
         synchronized (lock) {
            if (currentApp == null) {
               return;
            }
            playlist = currentApp.getGroups();
         }
         callback.onPlaylistUpdated(playlist);
      }
   }

   /**
    * Replays a connection, and an agreed state when the session has already agreed, so a late
    * subscriber sees the same events as an early one.
    */
   public void setSessionCallback(SessionCallback callback) {
      sessionCallback = new WeakReference<>(callback);
      PartnerSession session;
      synchronized (lock) {
         session = currentApp;
      }
      if (session != null) {
         callback.onAppConnected(session);
         if (session.isAgreed()) {
            callback.onSessionStateChanged(session, true);
         }
      }
   }

   /**
    * Adds without a duplicate check; removeListener drops every reference to the listener together
    * with any cleared ones.
    */
   public void addListener(AppStateListener listener) {
      listeners.add(new WeakReference<>(listener));
   }

   public void removeListener(AppStateListener listener) {
      Iterator<WeakReference<AppStateListener>> iterator = listeners.iterator();
      while (iterator.hasNext()) {
         WeakReference<AppStateListener> ref = iterator.next();
         if (ref.get() == null || ref.get() == listener) {
            iterator.remove();
         }
      }
   }

   public void setModeListener(ModeChangeListener listener) {
      modeListener = new WeakReference<>(listener);
   }

   String getBoundAppId() {
      synchronized (lock) {
         return currentApp != null ? currentApp.getPackageName() : null;
      }
   }

   public String getBoundAppName() {
      synchronized (lock) {
         return currentApp != null ? currentApp.getAppName() : null;
      }
   }

   /**
    * True while a partner session is bound; otherwise the answer comes from
    * TransportationSdkManager.
    */
   public boolean hasAudioConnection() {
      synchronized (lock) {
         if (currentApp != null) {
            return true;
         }
      }
      return TransportationSdkManager.getInstance().isActive();
   }

   /**
    * The icon, option and legacy queries that follow all delegate to TransportationSdkManager.
    */
   public void openTransportationApp() {
      TransportationSdkManager.getInstance().onButtonClicked();
   }

   public Drawable getAudioIcon() {
      return TransportationSdkManager.getInstance().getIcon();
   }

   public boolean isAudioEnabled() {
      return TransportationSdkManager.getInstance().isOptionEnabled();
   }

   @Deprecated
   public boolean isLegacyAudioOn() {
      return TransportationSdkManager.getInstance().isSpotifyConnected();
   }

   @Deprecated
   public boolean isLegacyAudioEnabled() {
      return TransportationSdkManager.getInstance().isLegacyEnabled();
   }

   /* package */ @Deprecated
   void bindFromContext(Context context) {
      // Binds a legacy session through the normal path, so any bound session is closed with code 1
      // first.
      onAppBound(PartnerSession.createSpotifySession(context));
   }

   /**
    * Shows the audio user consent for the bound app.
    */
   public void promptAudioConsent() {
      // Does nothing when the user is not logged in. With no session bound it tries to restore the
      // last app instead.
      if (!NativeManager.getInstance().isLoggedIn()) {
         return;
      }
      final MainActivity activity = AppService.getMainActivity();

      synchronized (lock) {
         if (currentApp == null) {
            restoreLastApp();
         } else if (currentApp.isAgreementUnknown() || !SdkConfiguration.isAudioSdkEnabled()) {
            if (consentDialog != null && consentDialog.isShowing()) {
               return;
            }

            // No dialog without a running activity; the prompt comes back on a later call.
            if (activity == null || !activity.isRunning()) {
               return;
            }

            // Captured so the click handler acts on this session; its isBoundTo check ignores
            // clicks arriving after an unbind or a replacement.
            final PartnerSession session = currentApp;

            AnalyticsEvent.create("AUDIOKIT_DATA_CONSENT_SHOWN")
               .addParam("PARTNER_NAME", session.getPackageName())
               .send();

            consentDialog = DialogHelper.createConfirmDialog(currentApp.getAppName(), new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialogInterface, int button) {
                  synchronized (lock) {
                     AnalyticsEvent.create("AUDIOKIT_DATA_CONSENT_CLICKED")
                        .addParam("PARTNER_NAME", session.getPackageName())
                        .addParam("ACTION", button == 1 ? "ACCEPT" : "DECLINE")
                        .send();

                     if (isBoundTo(session.getPackageName())) {
                        // Button value 1 accepts; any other value declines.
                        session.setAgreed(button == 1);
                        applyConsentResult(session);

                        // Cleared so a later prompt is not blocked by the dismissed dialog.
                        consentDialog = null;

                        PopupHost popupHost = activity.getPopupHost();
                        if (popupHost != null) {
                           popupHost.showAudioControls();
                        }
                     }
                  }
               }
            });
         } else {
            applyConsentResult(currentApp);
         }
      }

      // Attaches the activity whenever it is running, whether or not a dialog was shown.
      if (activity != null && activity.isRunning()) {
         TransportationSdkManager.getInstance().attach(activity);
      }
   }

   /* package */ @Deprecated
   void applyAudioConsent(final boolean accepted) {
      // Posted to the main thread and applied only while a legacy session is bound.
      handler.post(new Runnable() {
         @Override
         public void run() {
            synchronized (lock) {
               if (currentApp != null && currentApp.isLegacy()) {
                  currentApp.setAgreed(accepted);
                  applyConsentResult(currentApp);
               }
            }
         }
      });
   }

   /**
    * Agreement stores the connection time and the last connected app and refreshes the icon; a
    * decline shows the audio SDK dialog. Both paths store the enabled flag and notify the session
    * callback.
    */
   private void applyConsentResult(final PartnerSession session) {
      boolean agreed = session.isAgreed();
      if (agreed) {
         SdkConfiguration.setLastSdkConnectionTimestamp(session.getPackageName(), System.currentTimeMillis());
         SdkConfiguration.setLastConnectedAudioApp(session.getPackageName());
         updateAppIcon();
      } else {
         DialogHelper.createAudioSdkDialog(session.getAppName());
      }
      SdkConfiguration.setIsAudioAppEnabled(session.getPackageName(), agreed);

      if (sessionCallback != null && sessionCallback.get() != null) {
         sessionCallback.get().onSessionStateChanged(session, agreed);
      }
   }

   /**
    * Returns early without a live activity. With no session the generic icon is used; otherwise
    * the session's icon is loaded, turned into a bitmap and shown as a circle.
    */
   private void updateAppIcon() {
      final MainActivity activity = AppService.getMainActivity();
      if (activity == null || !activity.isAlive()) {
         return;
      }

      synchronized (lock) {
         if (currentApp == null) {
            Drawable icon = activity.getResources().getDrawable(R.drawable.audio_generic_music_icon);
            activity.getPopupHost().setAudioIcon(icon);
         } else {
            currentApp.requestIcon(activity, new SdkConfiguration.IconLoadCallback() {
               @Override
               public void onIconLoaded(Drawable icon) {
                  Bitmap bitmap = ImageUtils.drawableToBitmap(icon);
                  RoundedBitmapDrawable roundDrawable = RoundedBitmapDrawableFactory.create(activity.getResources(), bitmap);
                  roundDrawable.setCircular(true);
                  activity.getPopupHost().setAudioIcon(roundDrawable);
               }
            });
         }
      }
   }

   /**
    * Exposes the player only after the user agreed; null when nothing is bound or consent is
    * missing.
    */
   public MediaSessionController getCurrentSession() {
      synchronized (lock) {
         if (currentApp != null && currentApp.isAgreed()) {
            return currentApp.getPlayer();
         }
         return null;
      }
   }
}
