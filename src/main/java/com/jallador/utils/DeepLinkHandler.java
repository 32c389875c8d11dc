/*
 * Recognizes Assistant and Maps navigation intents and turns them into navigation actions.
 * canHandleAssistantDeepLink checks, without side effects, for one of three shapes: a
 * LocationAlias extra, a maps.google.com or assistant-maps.google.com URI carrying q or daddr, or
 * a google.navigation scheme URI with q. Home and work requests go through navigateToFavorite,
 * which fetches favorites asynchronously and navigates to the matching item. Other destinations
 * are forwarded to the DeepLinkListener held in a shared static weak reference, so it must be
 * registered through setListener before an intent arrives and kept alive by its owner.
 */
package com.jallador.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.jallador.Logger;
import com.jallador.NativeManager;
import com.jallador.NativeSoundManager;
import com.jallador.navigate.AddressItem;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.strings.DisplayStrings;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Handles deep-linked intents launched via Google Assistant or Google Maps.
 */
public class DeepLinkHandler {

    /**
     * Starts as a reference to null so get() yields null until setListener runs; being weak, it
     * never keeps a registered listener alive.
     */
    private static WeakReference<DeepLinkListener> listener = new WeakReference<>(null);

    /**
     * Checks whether the given intent can be handled as a deep-link navigation intent.
     *
     * @param data intent to check
     * @return whether this is a deep-link intent we can handle.
     */
    public static boolean canHandleAssistantDeepLink(Intent data) {
        // Stays false for a null intent, for an unrecognized URI, and when reading a query
        // parameter throws.
        boolean canHandle = false;
        if (data != null) {
            Uri intentData = data.getData();
            Bundle extras = data.getExtras();

            // Branches are tried in order, so a LocationAlias extra wins even when the URI also
            // names a destination.
            try {
                // Navigate to home and work
                if (extras != null && extras.containsKey("com.google.android.googlequicksearchbox.LocationAlias")) {
                    canHandle = true;
                } else if (intentData != null && intentData.getHost() != null && (intentData.getHost().equals("maps.google.com"))
                        || (intentData != null && intentData.getHost() != null && intentData.getHost().equals("assistant-maps.google.com"))) {
                    // Either host passes; a URI on one of these hosts with an empty q but a
                    // non-empty daddr is still accepted.
                    String queryParam = intentData.getQueryParameter("q");
                    String daddr = intentData.getQueryParameter("daddr");
                    if (!TextUtils.isEmpty(queryParam) || !TextUtils.isEmpty(daddr)) {
                        canHandle = true;
                    }
                } else if (intentData != null && intentData.getScheme() != null && intentData.getScheme().equalsIgnoreCase("google.navigation")) {
                    String queryParam = intentData.getQueryParameter("q");
                    if (!TextUtils.isEmpty(queryParam)) {
                        canHandle = true;
                    }
                }
            } catch (UnsupportedOperationException e) {
                // getQueryParameter throws this for non-hierarchical URIs; the intent is then
                // reported as not handleable.
                Logger.debug("AndroidAuto - canHandleAssistantDeepLink: issue parsing deep-link: " + e);
            }
        }
        return canHandle;
    }

    /**
     * Handles a deep-links Assistant link that requests navigating to a given destination.
     *
     * @param data Intent sent by system to launch the app
     * @return whether this intent has been processed
     */
    public static boolean handleAssistantDeepLink(Intent data) {
        Log.i("AndroidAuto", "handle intent called. Intent = " + data);

        if(data != null){
            Log.i("AndroidAuto", "Intent data = " + data.getData());
            Log.i("AndroidAuto", "Intent extras = " + data.getExtras());
        }

        boolean handled = false;
        if (data != null) {
            Uri intentData = data.getData();
            Bundle extras = data.getExtras();

            if(intentData != null) {
                Log.i("AndroidAuto", "host = " + intentData.getHost());
                Log.i("AndroidAuto", "scheme = " + intentData.getScheme());
            }

         try {
                // The alias is read as an int and passed straight to navigateToFavorite; a value
                // other than 0 or 1 matches no favorite and ends in setFavoriteNotFound(false)
                // when a listener is registered.
                if (extras != null && extras.containsKey("com.google.android.googlequicksearchbox.LocationAlias")) {
                    // This intent sends just the location alias: 0 for Home, 1 for Work.
                    int location = extras.getInt("com.google.android.googlequicksearchbox.LocationAlias");
                    navigateToFavorite(location);
                    handled = true;
                } else if (intentData != null && intentData.getHost() != null && (intentData.getHost().equals("maps.google.com"))
                        || (intentData != null && intentData.getHost() != null && intentData.getHost().equals("assistant-maps.google.com"))) {
                    // Free-text destination query
                    String queryParam = intentData.getQueryParameter("q");

                    // Destination address
                    String daddr = intentData.getQueryParameter("daddr");
                    String navType = intentData.getQueryParameter("nav");

                    // A q equal, ignoring case, to display string 287 or 288 becomes a home or
                    // work favorite request instead of a text search; for example, q equal to the
                    // string 287 leads to navigateToFavorite(0).
                    if (!TextUtils.isEmpty(queryParam)) {
                        String home = DisplayStrings.displayString(287);
                        String work = DisplayStrings.displayString(288);

                        if (queryParam.equalsIgnoreCase(home)) {
                            navigateToFavorite(0 /**Home**/);
                            handled = true;
                        } else if (queryParam.equalsIgnoreCase(work)) {
                            navigateToFavorite(1 /**Work**/);
                            handled = true;
                        }
                    }

                    // Falls back to the listener, with q taking precedence over daddr and position
                    // always 0. The intent counts as handled even when neither parameter is set or
                    // no listener is present.
                    if (!handled) {
                        if (listener != null) {
                            DeepLinkListener retrievedListener = listener.get();
                            if (retrievedListener != null) {
                                if (!TextUtils.isEmpty(queryParam)) {
                                    retrievedListener.navigateToQuery(queryParam, 0);
                                } else if (!TextUtils.isEmpty(daddr)) {
                                    retrievedListener.navigateToQuery(daddr, 0);
                                }
                            }
                        }
                        handled = true;
                    }
                } else if (intentData != null && intentData.getScheme() != null && intentData.getScheme().equalsIgnoreCase("google.navigation")) {
                    // Free-text destination query
                    String queryParam = intentData.getQueryParameter("q");
                    // As in the maps branch, the intent is marked handled whether or not q is
                    // present or a listener exists.
                    if (listener != null) {
                        DeepLinkListener retrievedListener = listener.get();
                        if (retrievedListener != null && !TextUtils.isEmpty(queryParam)) {
                            retrievedListener.navigateToQuery(queryParam, 0);
                        }
                    }
                    handled = true;
                }
            } catch (UnsupportedOperationException e) {
                // Only the query-parameter reads throw, and they run before any branch sets
                // handled, so the method then returns false.
                Logger.debug("AndroidAuto - handleAssistantDeepLink: issue parsing deep-link: " + e);
            }
        }
        return handled;
    }

    /**
     * Maps favoriteType 0 to home and any other value to not-home, tells the listener a favorite
     * was requested, then asks DriveToNativeManager for the top-ten favorites. The listener is
     * read once here, so the callback reports to whichever listener was registered at call time.
     */
    public static void navigateToFavorite(int favoriteType)
    {
        final boolean home = favoriteType == 0;
        final DeepLinkListener retrievedListener = listener.get();
        if (retrievedListener != null) {
            retrievedListener.setFavoriteRequested(home);
        }
        DriveToNativeManager.getInstance().getTopTenFavorites(new DriveToNativeManager.FavoritesCallback() {
            @Override
            public void onFavoritesReceived(AddressItem[] options) {
                if (options != null) {
                    for (final AddressItem item : options) {
                        // Home matches an item of type 1 and work an item of type 3; only the
                        // first match in array order is used, and the return below skips the
                        // not-found report.
                        if (item != null && (item.getType() == 1 && home || item.getType() == 3 && favoriteType == 1)) {
                            String label = DisplayStrings.displayString(home ? 287 : 288);
                            // The spoken message formats display string 4237 with the home or work
                            // label and the address chosen by TextHelper.firstNonEmpty against the
                            // fallback "destination".
                            String addr = TextHelper.firstNonEmpty(item.getAddress(), "destination");
                            NativeSoundManager.getInstance().playTtsMessage(String.format(Locale.US, DisplayStrings.displayString(4237), label, addr));
                            // Stop any active navigation, then navigate to the favorite
                            NativeManager.Post(new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       // Navigation is stopped before navigating to the
                                                       // item, so a route in progress is replaced; both
                                                       // calls run inside the Runnable passed to
                                                       // NativeManager.Post with 2000L.
                                                       NativeManager.getInstance().stopNavigationNTV();
                                                       // favorite work or home
                                                       DriveToNativeManager.getInstance().navigate(item, null);
                                                   }
                                               }
                                    , 2000L);
                            return;
                        }
                    }
                    // Reached when the array holds no matching item, including an empty array; a
                    // null array is reported the same way below.
                    if (retrievedListener != null) {
                        retrievedListener.setFavoriteNotFound(home);
                    }
                }
                else
                {
                    if (retrievedListener != null) {
                        retrievedListener.setFavoriteNotFound(home);
                    }
                }
            }
        });
    }

    /**
     * Replaces any previous listener. Only a weak reference is kept, so the caller must hold its
     * own strong reference or callbacks stop once it is collected.
     */
    public static void setListener(DeepLinkListener l) {
        listener = new WeakReference<>(l);
    }

    /**
     * Receives deep-link results: a text query to search, the home flag when a favorite is
     * requested, and the same flag when no matching favorite was found.
     */
    public interface DeepLinkListener {
        public void navigateToQuery(String query, int position);
        public void setFavoriteRequested(boolean requested);
        public void setFavoriteNotFound(boolean isHome);
    }
}
