/*
 * Service that feeds app navigation data to the auto SDK base class it extends. onCreate builds
 * the sender object, and a callback whose b() override calls loadFavorites. It also registers a
 * receiver for the app's own update broadcast, and each such broadcast goes through
 * handleNavUpdate. That method turns the bundle extras into a summary and, when a street name is
 * present, a turn instruction, and passes both to navSender. loadFavorites asks the native manager
 * for home and work addresses, and sendFavoritesIfReady passes the collected items to navCallback
 * only after both replies are in. The config override sets CarModeHelper's vanagon flag, and
 * onDestroy clears it.
 */
package com.jallador.android_auto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.apps.auto.sdk.a.g;
import com.jallador.FreeMapAppActivity;
import com.jallador.NativeManager;
import com.jallador.navigate.AddressItem;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.strings.DisplayStrings;

import java.util.ArrayList;
import java.util.List;

public class WazeNavProviderService extends com.google.android.apps.auto.sdk.a.e {
    /**
     * Returned from b(). Its b() override reloads home and work favorites each time it is called.
     */
    private g navCallback;
    private BroadcastReceiver updateReceiver;
    private com.google.android.apps.auto.sdk.a.f navSender;
    /**
     * Filled by both address callbacks and cleared at the start of each loadFavorites, so repeated
     * loads do not stack duplicate entries.
     */
    private List<com.google.android.apps.auto.sdk.a.b.a_2> pendingItems = new ArrayList<>();
    /**
     * Each flag is set by its own callback even when no address came back, so a missing home or
     * work favorite never blocks sending the other.
     */
    private boolean homeLoaded, workLoaded;

    @Override
    public void onCreate() {
        super.onCreate();
        navSender = new com.google.android.apps.auto.sdk.a.f();
        navCallback = new g() {
            @Override
            public void b() {
                super.b();
                loadFavorites();
            }
        };
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // Only the update action is handled; any other intent reaching this receiver is
                // ignored.
                if("com.jallador.carnavprovider.update".equals(intent.getAction()))
                {
                    handleNavUpdate(intent.getExtras());
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jallador.carnavprovider.update");
        // The flag overload exists only from API 33. RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts from this app; before that, the signature permission this app declares and
        // holds does.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(updateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(updateReceiver, filter, "com.jallador.permission.CARNAVPROVIDER_UPDATE", null);
        }
    }

    private void loadFavorites()
    {
        // When the native app has not started, nothing is requested, and the flags and list keep
        // their previous values.
        if(NativeManager.IsAppStarted())
        {
            homeLoaded = false;
            workLoaded = false;
            pendingItems.clear();
            DriveToNativeManager.getInstance().getHome(new DriveToNativeManager.AddressItemsListener() {
                @Override
                public void onComplete(AddressItem[] addressItems) {
                    homeLoaded = true;
                    if (addressItems != null && addressItems.length > 0) {
                        Intent i;
                        // In vanagon mode the item targets WazeCarService with location alias 0,
                        // where the work item uses 1. Otherwise it opens the main activity with a
                        // home favorite URI.
                        if (CarModeHelper.isVanagonActive()) {
                            i = new Intent(WazeNavProviderService.this, WazeCarService.class);
                            i.setData(Uri.parse("https://assistant-maps.google.com"));
                            i.putExtra("com.google.android.googlequicksearchbox.LocationAlias", 0);
                        }
                        else
                        {
                            i = new Intent(WazeNavProviderService.this, FreeMapAppActivity.class);
                            i.setAction(Intent.ACTION_MAIN);
                            i.setData(Uri.parse("waze://?favorite=home&n=T"));
                        }

                        // Only the first returned address is used: its address text, coordinates
                        // and the chosen intent, labelled with display string 287.
                        pendingItems.add(new com.google.android.apps.auto.sdk.a.b.a_2.a_3().a(DisplayStrings.displayString(287)).b(addressItems[0].getAddress()).a(addressItems[0].getLatitude(), addressItems[0].getLongitude()).a(i).a());
                    }
                    // Both callbacks end here, and whichever finishes second triggers the send.
                    // For example, if home returns first, workLoaded is still false and nothing is
                    // sent; when work returns, both flags are true and a list of 0 to 2 items goes
                    // out.
                    sendFavoritesIfReady();
                }
            });
            DriveToNativeManager.getInstance().getWork(new DriveToNativeManager.AddressItemsListener() {
                @Override
                public void onComplete(AddressItem[] addressItems) {
                    workLoaded = true;
                    if (addressItems != null && addressItems.length > 0) {
                        Intent i;
                        if(CarModeHelper.isVanagonActive()) {
                            i = new Intent(WazeNavProviderService.this, WazeCarService.class);
                            i.setData(Uri.parse("https://assistant-maps.google.com"));
                            i.putExtra("com.google.android.googlequicksearchbox.LocationAlias", 1);
                        }
                        else
                        {
                            i = new Intent(WazeNavProviderService.this, FreeMapAppActivity.class);
                            i.setAction(Intent.ACTION_MAIN);
                            i.setData(Uri.parse("waze://?favorite=work&n=T"));
                        }

                        pendingItems.add(new com.google.android.apps.auto.sdk.a.b.a_2.a_3().a(DisplayStrings.displayString(288)).b(addressItems[0].getAddress()).a(addressItems[0].getLatitude(), addressItems[0].getLongitude()).a(i).a());
                    }
                    sendFavoritesIfReady();
                }
            });
        }
    }

    private void sendFavoritesIfReady()
    {
        // The whole list is sent, and it is empty when neither address exists. A RemoteException
        // leaves the favorites unsent until the next load.
        if(homeLoaded && workLoaded) {
            try {
                navCallback.a(pendingItems.toArray(new com.google.android.apps.auto.sdk.a.b.a_2[pendingItems.size()]));
            } catch (RemoteException e) {
            }
        }
    }

    private void handleNavUpdate(Bundle extras)
    {
        // Bundle getters return null or 0 for absent keys, so a missing ETA string, status or
        // seconds value reaches the summary as null or 0.
        CharSequence eta = extras.getCharSequence("NAV_SUMMARY_ETA_STRING");
        int navStatus = extras.getInt("NAV_SUMMARY_NAVIGATION_STATUS");
        int timeLeft = extras.getInt("NAV_SUMMARY_SECONDS_TO_DEST");
        com.google.android.apps.auto.sdk.a.a.b_2 navSummary = new com.google.android.apps.auto.sdk.a.a.b_2.a_2().a(eta).b(navStatus).a(timeLeft).a();
        // A turn instruction is considered only when the street name key is present. The summary
        // is built and sent either way.
        if(extras.containsKey("NAV_TURN_STREET_NAME"))
        {
            String street = extras.getString("NAV_TURN_STREET_NAME");
            int turnIcon = extras.getInt("NAV_TURN_INSTRUCTION_ID", 0);
            // The defaults here are chosen so that an absent exit number (-1) fails the positive
            // check below, and an absent unit becomes 1.
            int exitNumber = extras.getInt("NAV_TURN_EXIT_NUMBER", -1);
            int distance = extras.getInt("NAV_TURN_DISTANCE_METERS", 0);
            int displayDistance = extras.getInt("NAV_TURN_DISPLAY_DISTANCE_E3", 0);
            int unit = extras.getInt("NAV_TURN_UNIT", 1);

            com.google.android.apps.auto.sdk.a.a.c.a_2 instruction = new com.google.android.apps.auto.sdk.a.a.c.a_2();
            if(street != null)
                instruction.a(street);
            // The distance, display distance and unit are set only for a positive distance, so 0
            // or a missing value leaves all three unset.
            if(distance > 0)
            {
                instruction.c(distance);
                instruction.e(displayDistance);
                instruction.d(unit);
            }
            // The instruction is built and sent only inside this branch, so an id of 0 or one at
            // or past the table length sends no turn instruction, even with a street name. For
            // example, id 6 maps to TurnIcon(13, 0, true): icon 13 is set, style 0 is not passed,
            // and a positive exit number is added.
            if(turnIcon > 0 && turnIcon < turnIcons.length)
            {
                TurnIcon icon = turnIcons[turnIcon];
                if(icon != null) {
                    instruction.a(icon.icon);
                    // Only styles 1 and 2 are passed on; style 0 leaves the builder's default.
                    if(icon.style == 1 || icon.style == 2)
                        instruction.b(icon.style);
                    // The icon is passed again together with the exit number, but only when the
                    // table entry allows one and the broadcast gave a positive number.
                    if(icon.hasExitNumber && exitNumber > 0) {
                        instruction.a(icon.icon, exitNumber);
                    }
                }

                com.google.android.apps.auto.sdk.a.a.c turnInstruction = instruction.a();
                try {
                    navSender.a(turnInstruction);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // The summary is sent on every update broadcast, after the turn instruction when there
            // is one.
            navSender.a(navSummary);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate. The vanagon flag is then cleared so later
        // favorites use the non-vanagon intents.
        unregisterReceiver(updateReceiver);
        CarModeHelper.setVanagonActive(false);
    }

    @Override
    protected com.google.android.apps.auto.sdk.a.f a() {
        return navSender;
    }

    @Override
    protected g b() {
        return navCallback;
    }

    @Override
    protected int c() {
        return 1;
    }

    @Override
    protected int d() {
        return 1;
    }

    @Override
    protected void a(com.google.android.apps.auto.sdk.a.b_2 config) {
        super.a(config);
        // Vanagon mode is on only when config.a() returns 1; any other value turns it off.
        boolean vanagonEnabled = config.a() == 1;
        CarModeHelper.setVanagonActive(vanagonEnabled);
    }

    @Override
    protected void e() {
        super.e();
        // Runs after the base handling so CarModeHelper refreshes its notification on this event.
        CarModeHelper.refreshNotification();
    }

    // Indexed by native turn instruction id: icon, style and whether an exit number applies
    private static final TurnIcon[] turnIcons = new TurnIcon[]{
            null,
            new TurnIcon(4, 1),
            new TurnIcon(4, 2),
            new TurnIcon(8, 1),
            new TurnIcon(8, 2),
            new TurnIcon(14, 0),
            new TurnIcon(13, 0, true),
            new TurnIcon(13, 0, true),
            new TurnIcon(12, 1, true),
            new TurnIcon(12, 1, true),
            new TurnIcon(12, 0, true),
            new TurnIcon(12, 0, true),
            new TurnIcon(12, 2, true),
            new TurnIcon(12, 2, true),
            new TurnIcon(12, 0, true),
            new TurnIcon(12, 0, true),
            new TurnIcon(19, 0),
            new TurnIcon(8, 1),
            new TurnIcon(8, 2),
            null,
            new TurnIcon(6, 0),
            null,
            null,
            null,
            null,
            null,
            new TurnIcon(19, 0)
    };



    /**
     * Pairs an icon value with a style and an exit-number flag. The two-argument constructor means
     * no exit number applies.
     */
    private static class TurnIcon
    {
        public int icon;
        public int style;
        public boolean hasExitNumber;
        public TurnIcon(int icon, int style)
        {
            this.icon = icon;
            this.style = style;
            this.hasExitNumber = false;
        }

        public TurnIcon(int icon, int style, boolean hasExitNumber)
        {
            this.icon = icon;
            this.style = style;
            this.hasExitNumber = hasExitNumber;
        }
    }
}
