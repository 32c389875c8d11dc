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

/**
 * Wraps a partner's media browser service. Transport calls are silently ignored until a connection
 * has produced a controller, and again after the connection fails or drops.
 */
class MediaBrowserClient implements MediaSessionController {

  private final Context context;
  private final String packageName;
  private final ComponentName serviceName;
  private List<MediaGroup> groups;
  private MediaBrowserCompat browser;
  private MediaControllerCompat controller;
  private MediaControllerCompat.TransportControls transportControls;
  private MediaMetadataCompat metadata;
  private PlaybackStateCompat playbackState;

  MediaBrowserClient(Context context, String packageName, ComponentName serviceName) {
    this.context = context.getApplicationContext();
    this.packageName = packageName;
    this.serviceName = serviceName;
  }

  @Override public boolean isPlaying() {
    // This is true once pause() has created a browser, and stays true after stop(), because stop()
    // never clears the field.
    return browser != null;
  }

  @Override public void pause() {
    // A new browser replaces any earlier one each time this runs. The callback fills controller
    // and transportControls later, not here.
    browser = new MediaBrowserCompat(context, serviceName, connectionCallback, null);
    browser.a();
  }

  @Override public void stop() {
    if (browser != null) {
      browser.b();
      if (controller != null) {
        controller.b(controllerCallback);
        controller = null;
        transportControls = null;
      }
    }
  }

  @Override public void skipToNext() {
    if (transportControls != null) {
      transportControls.a();
    }
  }

  @Override public void skipToPrevious() {
    if (transportControls != null) {
      transportControls.b();
    }
  }

  @Override public void seekTo(int position) {
    if (transportControls != null) {
      // Seconds are scaled by 1000, so 5 becomes 5000. The product is computed in int, so inputs
      // above 2147483 overflow before the call.
      transportControls.a(position * 1000);
    }
  }

  @Override public void setRepeatMode(int position) {
    if (transportControls != null) {
      // This uses the same call as seekTo with the sign flipped, so 5 becomes -5000.
      transportControls.a(-1 * position * 1000);
    }
  }

  @Override public void play() {
    if (transportControls != null) {
      transportControls.d();
    }
  }

  @Override public void prepare() {
    if (transportControls != null) {
      transportControls.c();
    }
  }

  @Override public void playFromMediaId(String mediaId) {
    if (transportControls != null) {
      transportControls.b(mediaId, null);
    }
  }

  @Override public void playFromSearch(String query) {
    if (transportControls != null) {
      transportControls.a(query, null);
    }
  }

  @Override public MediaMetadataCompat getMetadata() {
    return metadata;
  }

  @Override public PlaybackStateCompat getPlaybackState() {
    return playbackState;
  }

  /**
   * Returns null until every group has loaded its children, so callers never see a half-filled
   * list. An empty group list counts as finished and yields an empty copy.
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

  /**
   * Publishes only a complete queue. Each group that finishes loading calls this, and only the
   * last one to finish actually publishes.
   */
  private void notifyGroupsChanged() {
    List<AudioSdkManager.MediaEntry> media = getQueue();
    if (media != null) {
      AudioSdkManager.getInstance().publishPlaylist(packageName, media);
    }
  }

  private class MediaGroup extends AudioSdkManager.MediaEntry {

    final String mediaId;
    boolean loaded;
    /**
     * Field initializers run after super() but before the constructor body, so this callback
     * already exists when the constructor subscribes with it.
     */
    final MediaBrowserCompat.SubscriptionCallback childrenCallback = new MediaBrowserCompat.SubscriptionCallback() {
      @Override public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
        super.onChildrenLoaded(parentId, children);
        mediaItems = new ArrayList<>();
        for (MediaBrowserCompat.MediaItem child : children) {
          // Only children passing b() are kept. The list is rebuilt on every load, so earlier
          // items are dropped.
          if (child.b()) {
            mediaItems.add(child);
            loadArtwork(child);
          }
        }
        loaded = true;
        notifyGroupsChanged();
      }
    };

    MediaGroup() {
      // The default group has no subscription of its own. It is filled by calling childrenCallback
      // directly.
      super("");
      mediaId = "WazeAudioSdk.defaultGroup";
    }

    MediaGroup(MediaBrowserCompat.MediaItem item) {
      super(item);
      mediaId = item.d();
      // Subscribes as soon as the group is built, so browser must already be set.
      browser.a(mediaId, childrenCallback);
    }

    private void loadArtwork(MediaBrowserCompat.MediaItem child) {
      if (child.c().c() == null && child.c().d() != null) {
        // It looks like the client doesn't provide bitmap
        final ImageLoader.ImageLoadCallback callback = new ImageLoader.ImageLoadCallback() {
          @Override public void onImageLoaded(Bitmap bitmap, Object tag, long id) {
          }

          @Override public void onImageLoadFailed(Object tag, long id) {
          }
        };
        String artwork = child.c().d().toString();
        com.jallador.utils.ImageLoader.getInstance().loadImage(artwork, callback);
      }
    }

  }

  private final MediaBrowserCompat.ConnectionCallback connectionCallback = new MediaBrowserCompat.ConnectionCallback() {
    @Override public void a() {
      Logger.debug("WazeSdk: Connected to media browser service: " + packageName);
      // Reaching this callback requires browser, because this callback is only handed to the
      // browser created in pause().
      MediaSessionCompat.Token token = browser.d();
      try {
        controller = new MediaControllerCompat(context, token);
        transportControls = controller.a();
        controller.a(controllerCallback);
        MediaMetadataCompat metadata = controller.c();
        if (metadata != null) {
          // Pushes the current values through the same callback so they are published right away
          // instead of waiting for the next change.
          controllerCallback.onMetadataChanged(metadata);
        }
        PlaybackStateCompat state = controller.b();
        if (state != null) {
          controllerCallback.onPlaybackStateChanged(state);
        }

        // This subscription is made last, only after controller setup succeeded.
        browser.a(browser.c(), subscriptionCallback);
      } catch (RemoteException e) {
        // On failure, both fields are cleared so that every transport method becomes a no-op.
        controller = null;
        transportControls = null;
      }
    }

    @Override public void b() {
      controller = null;
      transportControls = null;
    }

    @Override public void c() {
      Logger.debug("WazeSdk: Cannot connect to media browser service: " + packageName);
    }
  };

  private final MediaBrowserCompat.SubscriptionCallback subscriptionCallback = new MediaBrowserCompat.SubscriptionCallback() {
    @Override
   public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
      super.onChildrenLoaded(parentId, children);
      // Existing groups are indexed by mediaId, so a refreshed listing reuses them along with
      // their loaded items instead of subscribing again. A reused id is removed from the map, so a
      // duplicate id in the same listing gets a new group.
      Map<String, MediaGroup> existingGroups = new HashMap<>();
      if (groups != null) {
        for (MediaGroup group : groups) {
          existingGroups.put(group.mediaId, group);
        }
      }

      groups = new ArrayList<>();
      List<MediaBrowserCompat.MediaItem> defaultPlaylist = new ArrayList<>();
      for (MediaBrowserCompat.MediaItem child : children) {
        if (child.a()) {
          String mediaId = child.d();
          if (existingGroups.containsKey(mediaId)) {
            groups.add(existingGroups.get(mediaId));
            existingGroups.remove(mediaId);
          } else {
            groups.add(new MediaGroup(child));
          }
        } else {
          // Children failing a() are collected rather than dropped.
          defaultPlaylist.add(child);
        }
      }

      // We have playable items that don't belong to groups - put them under default group
      if (!defaultPlaylist.isEmpty()) {
        MediaGroup group = new MediaGroup();
        // The default group always comes first and is filled synchronously.
        groups.add(0, group);
        group.childrenCallback.onChildrenLoaded(group.mediaId, defaultPlaylist);
      }

      // Unsubscribe removed groups
      for (String groupId : existingGroups.keySet()) {
        // Only ids missing from the new listing remain in the map at this point.
        browser.a(groupId);
      }

      if (groups.isEmpty()) {
        // With no groups, no group callback will ever fire, so an empty queue is published here.
        notifyGroupsChanged();
      }
    }
  };

  private final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
    @Override public void onPlaybackStateChanged(PlaybackStateCompat state) {
      // Null updates are ignored, so the last known value is kept.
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

  static MediaBrowserClient create(Context context, String packageName) {
    Intent intent = new Intent();
    intent.setPackage(packageName);
    intent.setAction("android.media.browse.MediaBrowserService");
    List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);

    // Returns null when the package exposes no media browser service. The session then runs
    // without a player.
    if (services.size() == 0) {
      return null;
    }
    // If several services match, the first one wins.
    ComponentName serviceName =
        new ComponentName(packageName, services.get(0).serviceInfo.name);

    return new MediaBrowserClient(context, packageName, serviceName);
  }
}
