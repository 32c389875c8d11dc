/*
 * Connects to another app's media browser service and exposes it as a MediaSessionController.
 * create() resolves the package's service and connect() starts binding. Once the connection
 * callback runs, it builds a controller whose transport controls carry every playback command;
 * until then, commands do nothing. The controller callback caches metadata and playback state and
 * publishes each to AudioSdkManager under the package name. The root's children are organized into
 * MediaGroup entries that each subscribe to their own children, and the whole queue is published
 * only after every group has loaded.
 */
package com.jallador.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.jallador.Logger;
import com.jallador.utils.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MediaBrowserClient implements MediaSessionController {

  private final Context context;
  private final String packageName;
  private final ComponentName serviceName;
  /**
   * Groups in the order the root listed them, with the default group first when there is one; null
   * until the root's children first arrive.
   */
  private List<MediaGroup> groups;
  private MediaBrowserCompat browser;
  private MediaControllerCompat controller;
  /**
   * Non-null only between a successful onConnected and a disconnect or suspension; every command
   * checks it, so calls made before then are dropped.
   */
  private MediaControllerCompat.TransportControls transportControls;
  /**
   * metadata and playbackState keep their last values after disconnect, and only non-null updates
   * replace them.
   */
  private MediaMetadataCompat metadata;
  private PlaybackStateCompat playbackState;

  MediaBrowserClient(Context context, String packageName, ComponentName serviceName) {
    this.context = context.getApplicationContext();
    this.packageName = packageName;
    this.serviceName = serviceName;
  }

  @Override public boolean isConnected() {
    // This is true once connect() has created a browser, and false again after disconnect(),
    // which clears the field.
    return browser != null;
  }

  @Override public void connect() {
    // The browser is stored before connecting because onConnected reads it for the session token
    // and the root id.
    browser = new MediaBrowserCompat(context, serviceName, connectionCallback, null);
    browser.connect();
  }

  @Override public void pause() {
    if (transportControls != null) {
      transportControls.pause();
    }
  }

  @Override public void stop() {
    if (transportControls != null) {
      transportControls.stop();
    }
  }

  @Override public void sendCustomAction(String action) {
    if (transportControls != null && action != null) {
      transportControls.sendCustomAction(action, null);
    }
  }

  @Override public void disconnect() {
    if (browser != null) {
      browser.disconnect();
      if (controller != null) {
        // The callback is unregistered before the controller is dropped, so later state changes
        // are no longer published for this package.
        controller.unregisterCallback(controllerCallback);
        controller = null;
        transportControls = null;
      }
      browser = null;
    }
  }

  @Override public void skipToNext() {
    if (transportControls != null) {
      transportControls.skipToNext();
    }
  }

  @Override public void skipToPrevious() {
    if (transportControls != null) {
      transportControls.skipToPrevious();
    }
  }

  @Override public void fastForward(int seconds) {
    if (transportControls != null) {
      // Seeks relative to the last known position: 5 seconds from 20000 ms goes to 25000 ms.
      transportControls.seekTo(position() + seconds * 1000L);
    }
  }

  @Override public void rewind(int seconds) {
    if (transportControls != null) {
      // Clamped at zero: rewinding 10 seconds from 4000 ms gives max(0, -6000), so it seeks to 0.
      transportControls.seekTo(Math.max(0, position() - seconds * 1000L));
    }
  }

  /**
   * Falls back to 0 when no playback state has been received yet.
   */
  private long position() {
    return playbackState == null ? 0 : playbackState.getPosition();
  }

  @Override public void play() {
    if (transportControls != null) {
      transportControls.play();
    }
  }

  public void prepare() {
    if (transportControls != null) {
      transportControls.prepare();
    }
  }

  @Override public void playFromMediaId(String mediaId) {
    if (transportControls != null) {
      transportControls.playFromMediaId(mediaId, null);
    }
  }

  @Override public void playFromSearch(String query) {
    if (transportControls != null) {
      transportControls.playFromSearch(query, null);
    }
  }

  @Override public MediaMetadataCompat getMetadata() {
    return metadata;
  }

  @Override public PlaybackStateCompat getPlaybackState() {
    return playbackState;
  }

  /**
   * Returns a fresh copy only when every group has finished loading. It returns null while any
   * group is pending and before the root has loaded; an empty group list counts as finished and
   * yields an empty list.
   */
  @Override public List<AudioSdkManager.MediaEntry> getQueue() {
    if (groups != null) {
      boolean finished = true;
      for (MediaGroup group : groups) {
        if (!group.loaded) {
          finished = false;
          break;
        }
      }
      return finished ? new ArrayList<AudioSdkManager.MediaEntry>(groups) : null;
    }
    return null;
  }

  private void notifyGroupsChanged() {
    // Publishing is skipped while the queue is incomplete, so each group's load tries again and
    // whichever group finishes last publishes the full list.
    List<AudioSdkManager.MediaEntry> media = getQueue();
    if (media != null) {
      AudioSdkManager.getInstance().publishPlaylist(packageName, media);
    }
  }

  /**
   * Serves as both a queue entry and the owner of one subscription; loaded becomes true on the
   * first children callback and is never reset.
   */
  private class MediaGroup extends AudioSdkManager.MediaEntry {

    final String mediaId;
    boolean loaded;
    final MediaBrowserCompat.SubscriptionCallback childrenCallback = new MediaBrowserCompat.SubscriptionCallback() {
      @Override public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
        super.onChildrenLoaded(parentId, children);
        mediaItems = new ArrayList<>();
        for (MediaBrowserCompat.MediaItem child : children) {
          // Only playable children are kept. The list is rebuilt on every load, so earlier
          // items are dropped.
          if (child.isPlayable()) {
            mediaItems.add(child);
            // Artwork is requested only for children that have an icon URI but no bitmap.
            loadArtwork(child);
          }
        }
        loaded = true;
        notifyGroupsChanged();
      }
    };

    /**
     * The default group has no browsable parent, so it subscribes to nothing; the root callback
     * feeds its items directly.
     */
    MediaGroup() {
      super("");
      mediaId = "WazeAudioSdk.defaultGroup";
    }

    MediaGroup(MediaBrowserCompat.MediaItem item) {
      super(item);
      mediaId = item.getMediaId();
      // Uses the outer browser, so these groups can only be created while connected; the
      // subscription's callback fills this group.
      browser.subscribe(mediaId, childrenCallback);
    }

    private void loadArtwork(MediaBrowserCompat.MediaItem child) {
      if (child.getDescription().getIconBitmap() == null && child.getDescription().getIconUri() != null) {
        // It looks like the client doesn't provide bitmap
        final ImageLoader.ImageLoadCallback callback = new ImageLoader.ImageLoadCallback() {
          @Override public void onImageLoaded(Bitmap bitmap, Object tag, long id) {
          }

          @Override public void onImageLoadFailed(Object tag, long id) {
          }
        };
        String artwork = child.getDescription().getIconUri().toString();
        com.jallador.utils.ImageLoader.getInstance().loadImage(artwork, callback);
      }
    }

  }

  private final MediaBrowserCompat.ConnectionCallback connectionCallback = new MediaBrowserCompat.ConnectionCallback() {
    @Override public void onConnected() {
      Logger.debug("WazeSdk: Connected to media browser service: " + packageName);
      // Reaching this callback requires browser, because this callback is only handed to the
      // browser created in connect().
      MediaSessionCompat.Token token = browser.getSessionToken();
      try {
        controller = new MediaControllerCompat(context, token);
        transportControls = controller.getTransportControls();
        controller.registerCallback(controllerCallback);
        // Current metadata and state are pushed through controllerCallback so they are cached and
        // published at once instead of waiting for the next change.
        MediaMetadataCompat metadata = controller.getMetadata();
        if (metadata != null) {
          controllerCallback.onMetadataChanged(metadata);
        }
        PlaybackStateCompat state = controller.getPlaybackState();
        if (state != null) {
          controllerCallback.onPlaybackStateChanged(state);
        }

        // The root is subscribed last, so group building starts only after the transport controls
        // exist.
        browser.subscribe(browser.getRoot(), subscriptionCallback);
      } catch (RemoteException e) {
        // On failure both fields are cleared, which leaves commands with no effect while
        // isConnected still reports true, because the browser stays set.
        controller = null;
        transportControls = null;
      }
    }

    @Override public void onConnectionSuspended() {
      // Only the controller is dropped; browser stays set, so isConnected remains true and
      // getPlayer does not reconnect.
      controller = null;
      transportControls = null;
    }

    @Override public void onConnectionFailed() {
      Logger.debug("WazeSdk: Cannot connect to media browser service: " + packageName);
    }
  };

  private final MediaBrowserCompat.SubscriptionCallback subscriptionCallback = new MediaBrowserCompat.SubscriptionCallback() {
    @Override
   public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
      super.onChildrenLoaded(parentId, children);
      // Groups are indexed by media id, so groups that are still listed keep their loaded children
      // and subscription instead of subscribing again.
      Map<String, MediaGroup> existingGroups = new HashMap<>();
      if (groups != null) {
        for (MediaGroup group : groups) {
          existingGroups.put(group.mediaId, group);
        }
      }

      groups = new ArrayList<>();
      List<MediaBrowserCompat.MediaItem> defaultPlaylist = new ArrayList<>();
      for (MediaBrowserCompat.MediaItem child : children) {
        if (child.isBrowsable()) {
          String mediaId = child.getMediaId();
          // Example: with old groups A and B and new root children A and C, A is reused and C is
          // created and subscribes, while B is left in the map and unsubscribed below.
          if (existingGroups.containsKey(mediaId)) {
            groups.add(existingGroups.get(mediaId));
            existingGroups.remove(mediaId);
          } else {
            groups.add(new MediaGroup(child));
          }
        } else {
          // Children that are not browsable are collected rather than dropped.
          defaultPlaylist.add(child);
        }
      }

      // We have playable items that don't belong to groups - put them under default group
      if (!defaultPlaylist.isEmpty()) {
        // A new default group is built on every root load and inserted at index 0; it loads
        // synchronously, so it never holds back the queue.
        MediaGroup group = new MediaGroup();
        groups.add(0, group);
        group.childrenCallback.onChildrenLoaded(group.mediaId, defaultPlaylist);
      }

      // Unsubscribe removed groups
      for (String groupId : existingGroups.keySet()) {
        browser.unsubscribe(groupId);
      }

      // Reused groups that are already loaded, or an empty list, fire no group callback, so the
      // queue is published here whenever it is already complete.
      notifyGroupsChanged();
    }
  };

  private final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
    @Override public void onPlaybackStateChanged(PlaybackStateCompat state) {
      // Null states are ignored, so this callback never clears the cached value.
      if (state != null) {
        playbackState = state;
        AudioSdkManager.getInstance().publishPlaybackState(packageName, playbackState);
      }
    }

    @Override public void onMetadataChanged(MediaMetadataCompat newMetadata) {
      if (newMetadata != null) {
        metadata = newMetadata;
        AudioSdkManager.getInstance().publishMetadata(packageName, metadata);
      }
    }
  };

  /**
   * Looks for services in the package that answer the standard media browser action and takes the
   * first one returned. It returns null when the package has none, which leaves PartnerSession
   * without a player.
   */
  static MediaBrowserClient create(Context context, String packageName) {
    Intent intent = new Intent();
    intent.setPackage(packageName);
    intent.setAction("android.media.browse.MediaBrowserService");
    List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);

    if (services.size() == 0) {
      return null;
    }
    ComponentName serviceName =
        new ComponentName(packageName, services.get(0).serviceInfo.name);

    return new MediaBrowserClient(context, packageName, serviceName);
  }
}
