package com.jallador.sharedui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.jallador.MainActivity;
import com.jallador.TestSupport;
import com.jallador.sharedui.animation.GridDialog;
import com.jallador.sharedui.utils.ImageTaker;
import com.jallador.sharedui.utils.RequestPermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Picking a photo: the picker sheet, then the permission screen that hands on to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ImageTakerTest {
    private Intent permissionRequest;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        TestSupport.startEngine();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        new ImageTaker(activity, "profile").showPickerDialog();
        TestSupport.idle();
        ViewGroup cells = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(ResourceIds.IdRes.bottomSheetTitleLayout).getParent()).getChildAt(1);
        ((GridDialog.GridCell) cells.getChildAt(1)).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(222, started.requestCode);
        permissionRequest = started.intent;
    }

    @Test
    public void choosingAPhotoAsksForStorageThenOpensTheGallery() {
        assertEquals(RequestPermissionActivity.class.getName(), permissionRequest.getComponent().getClassName());
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                permissionRequest.getStringArrayExtra("needed_permissions"));

        RequestPermissionActivity screen = answer(PackageManager.PERMISSION_GRANTED);
        Intent gallery = gallery(screen);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        assertTrue((gallery.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRefusedPermissionEndsCanceledAndRunsTheDeniedCallback() {
        final boolean[] denied = {false};
        RequestPermissionActivity.setPermissionDeniedCallback(new Runnable() {
            @Override
            public void run() {
                denied[0] = true;
            }
        });
        RequestPermissionActivity screen = answer(PackageManager.PERMISSION_DENIED);
        assertNull(gallery(screen));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertTrue(denied[0]);
    }

    /** The gallery intent that the screen started, if any. */
    private static Intent gallery(Activity screen) {
        for (Intent next = shadowOf(screen).getNextStartedActivity(); next != null; next = shadowOf(screen).getNextStartedActivity()) {
            if (Intent.ACTION_PICK.equals(next.getAction())) {
                return next;
            }
        }
        return null;
    }

    private RequestPermissionActivity answer(int result) {
        RequestPermissionActivity screen = Robolectric.buildActivity(RequestPermissionActivity.class, permissionRequest).setup().get();
        String[] asked = permissionRequest.getStringArrayExtra("needed_permissions");
        screen.onRequestPermissionsResult(1, asked, new int[] {result});
        return screen;
    }
}
