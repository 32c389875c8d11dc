/*
 * Drives the photo picker from the map screen. setUp opens the picker sheet, clicks its second
 * cell and keeps the permission-screen intent that the picker starts for result with code 222. The
 * tests then replay a permission answer on that screen through answer and look for the gallery
 * intent with gallery. The last test skips the screens and feeds a picked gallery row straight to
 * onActivityResult.
 */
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
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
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
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** Picking a photo: the picker sheet, then the permission screen that hands on to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ImageTakerTest {
    /**
     * Intent the picker sent to the permission screen; answer builds that screen from it, so setUp
     * must fill it before any test uses it.
     */
    private Intent permissionRequest;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        TestSupport.startEngine();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        new ImageTaker(activity, "profile").showPickerDialog();
        TestSupport.idle();
        // The title layout's parent holds the grid of choices as its child 1; clicking that grid's
        // cell 1 is the photo choice that asks for storage access.
        ViewGroup cells = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(ResourceIds.IdRes.bottomSheetTitleLayout).getParent()).getChildAt(1);
        ((GridDialog.GridCell) cells.getChildAt(1)).performClick();
        // Robolectric records the started activity instead of launching it; request code 222 is
        // also the code later passed to onActivityResult.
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
        // FORWARD_RESULT sends the gallery's answer back to the activity that started the
        // permission screen, which is why that screen can finish at once.
        assertTrue((gallery.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRefusedPermissionEndsCanceledAndRunsTheDeniedCallback() {
        // A one-element array lets the anonymous Runnable set a flag that the test then reads.
        final boolean[] denied = {false};
        RequestPermissionActivity.setPermissionDeniedCallback(new Runnable() {
            @Override
            public void run() {
                denied[0] = true;
            }
        });
        RequestPermissionActivity screen = answer(PackageManager.PERMISSION_DENIED);
        // A denial starts no pick intent, leaves a canceled result and runs the callback set
        // above.
        assertNull(gallery(screen));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertTrue(denied[0]);
    }

    @Test
    public void aTurnedPhotoPickedFromTheGalleryIsLeftAsItWas() throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/turned.jpg");
        photo.getParentFile().mkdirs();
        // A 40 by 20 JPEG gets EXIF orientation ROTATE_90, and its bytes are then kept, so any
        // rewrite of the file by the picker shows as a difference.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        byte[] before = Files.readAllBytes(photo.toPath());
        // the gallery's row for the picked photo holds its file path
        Uri picked = Uri.parse("content://gallery/photos/7");
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cursor answers moveToFirst with true and every getString with the photo path,
        // whatever column is asked for; close does nothing.
        shadowOf(activity.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public String getString(int column) {
                return photo.getPath();
            }

            @Override
            public void close() {
            }
        });
        // A new ImageTaker receives the result directly, with the request code from setUp, and
        // never passes through the permission screen.
        new ImageTaker(activity, "profile").onActivityResult(222, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(before, Files.readAllBytes(photo.toPath()));
    }

    /** The gallery intent that the screen started, if any. */
    private static Intent gallery(Activity screen) {
        // Reads started intents in order until one is a pick. Intents before it are consumed and
        // are not seen again by later calls.
        for (Intent next = shadowOf(screen).getNextStartedActivity(); next != null; next = shadowOf(screen).getNextStartedActivity()) {
            if (Intent.ACTION_PICK.equals(next.getAction())) {
                return next;
            }
        }
        return null;
    }

    private RequestPermissionActivity answer(int result) {
        // The screen is built from the stored intent, then given one result per requested
        // permission, under request code 1.
        RequestPermissionActivity screen = Robolectric.buildActivity(RequestPermissionActivity.class, permissionRequest).setup().get();
        String[] asked = permissionRequest.getStringArrayExtra("needed_permissions");
        screen.onRequestPermissionsResult(1, asked, new int[] {result});
        return screen;
    }
}
