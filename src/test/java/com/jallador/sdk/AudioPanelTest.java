/*
 * Exercises the audio panel that the map opens, with two partner packages installed in
 * Robolectric's package manager. setUp installs both, but registers an init-action receiver and a
 * last SDK connection time for podcasts only. Tests open the panel through the popup host and
 * click rows obtained from row. They then follow the panel's layouts as it connects, gives up
 * after the wait, or offers the store. All timing comes from advancing the main looper.
 */
package com.jallador.sdk;

import static com.jallador.sdk.PartnerBindingTest.PODCASTS;
import static com.jallador.sdk.PartnerBindingTest.RADIO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jallador.MainActivity;
import com.jallador.R;
import com.jallador.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

/** The audio panel opened from the map: the installed partners, connecting, failing, installing. */
@RunWith(RobolectricTestRunner.class)
public class AudioPanelTest {
    private MainActivity map;
    /**
     * The shadow wraps the application's package manager, so packages installed here are visible
     * to the app code under test.
     */
    private final ShadowPackageManager packages =
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager());

    /**
     * Installs a package known only by its name.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        packages.installPackage(info);
    }

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        map = TestSupport.startApp();
        install(RADIO);
        install(PODCASTS);
        ComponentName init = new ComponentName(PODCASTS, PODCASTS + ".Init");
        packages.addReceiverIfNotPresent(init);
        // The filter matches the init action, so a broadcast with that action can resolve to the
        // podcasts package.
        packages.addIntentFilterForReceiver(init, new IntentFilter("com.jallador.sdk.audio.ACTION_INIT"));
        // Only podcasts gets a recorded connection time; radio has none.
        SdkConfiguration.setLastSdkConnectionTimestamp(PODCASTS, 100);
    }

    private View row(AudioControlPanel panel, int position) {
        RecyclerView list = panel.findViewById(R.id.audioPanelAppList);
        // RecyclerView makes no view holders until it is measured and laid out, so the list gets
        // an exact 1000 by 200 size first. Without that, findViewHolderForAdapterPosition would
        // find nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aPartnerIsPickedWaitedForAndReportedFailed() {
        map.getPopupHost().showAudioControls();
        TestSupport.idle();
        AudioControlPanel panel = AudioControlPanel.getInstance();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.audioPanelAppListLayout).getVisibility());
        // Both installed partners are listed.
        assertEquals(2, ((RecyclerView) panel.findViewById(R.id.audioPanelAppList)).getAdapter().getItemCount());

        row(panel, 0).performClick();
        TestSupport.idle();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.audioPanelConnectingLayout).getVisibility());
        assertEquals("Podcast Lane", ((TextView) panel.findViewById(R.id.audioPanelConnectingAppName)).getText().toString());
        // The last broadcast the application sent is taken as the wake-up, and it must be
        // addressed to the podcasts package.
        Intent wake = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals(PODCASTS, wake.getPackage());

        // No partner answered within 8 seconds.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        // Once the looper passes that wait, the failed layout is expected visible.
        assertEquals(View.VISIBLE, panel.findViewById(R.id.audioPanelConnectionFailedLayout).getVisibility());
    }

    @Test
    public void aPartnerThatCannotBeWokenIsOfferedForInstall() {
        map.getPopupHost().showAudioControls();
        TestSupport.idle();
        // Row 1 is radio, which has no init receiver. Clicking it brings up a dialog whose
        // positive button leads to the store.
        row(AudioControlPanel.getInstance(), 1).performClick();
        TestSupport.idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent is a market URI with the package name as its id.
        assertEquals("market://details?id=" + RADIO, store.getDataString());
    }

    @Test
    public void aPartnerDisabledInSettingsLeavesTheList() {
        map.getPopupHost().showAudioControls();
        TestSupport.idle();
        // The partner is disabled after the panel is already open. The list is expected to shrink
        // from 2 rows to 1 without reopening the panel.
        SdkConfiguration.setIsAudioAppEnabled(RADIO, false);
        TestSupport.idle();
        RecyclerView list = AudioControlPanel.getInstance().findViewById(R.id.audioPanelAppList);
        assertEquals(1, list.getAdapter().getItemCount());
        // With these flags, getPartnerAudioApps still returns both apps, the disabled one
        // included.
        assertTrue(SdkConfiguration.getPartnerAudioApps(map, true, false).size() == 2);
    }

    @Test
    public void aPartnerThatLeftWhileConnectingDoesNotFailTheNextAttempt() throws Exception {
        map.getPopupHost().showAudioControls();
        TestSupport.idle();
        AudioControlPanel panel = AudioControlPanel.getInstance();
        TestSupport.tap(row(panel, 0));
        TestSupport.idle();
        // The partner connects after the row click and then sends message 103, which the panel
        // shows as a failed connection.
        PartnerApp podcasts = new PartnerApp(PODCASTS, "t5");
        podcasts.connect(new android.os.Bundle());
        TestSupport.idle();
        podcasts.send(103, new android.os.Bundle());
        TestSupport.idle();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.audioPanelConnectionFailedLayout).getVisibility());

        // This goes back to the list. The second attempt is checked four seconds after its click,
        // inside the eight-second wait, so it must still be connecting; the partner leaving the
        // first attempt must not mark it failed.
        TestSupport.tap(panel.findViewById(R.id.audioPanelSelectAnotherAppButton));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestSupport.tap(row(panel, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.audioPanelConnectingLayout).getVisibility());
    }
}
