/*
 * Shows the photo viewer fragment over the map screen for a PNG written to the app's files, with a
 * listener that records which callbacks fire. After running the main looper for a fixed number of
 * steps, the test checks that the viewer is fully shown. It then clicks delete, retake and the
 * image, and expects the three callbacks in that order plus an analytics line for the delete. The
 * fragment is removed at the end so that idle can finish.
 */
package com.jallador.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.jallador.MainActivity;
import com.jallador.R;
import com.jallador.TestSupport;
import com.jallador.engine.NativeEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The full-screen view of a photo just taken (the parking spot's), grown over the map screen. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    @Test
    public void deleteRetakeAndCloseReachTheListener() throws Exception {
        TestSupport.freshProcess();
        MainActivity main = TestSupport.startApp();
        // A real 300x400 PNG is written so the viewer has a file to decode and size.
        File photo = new File(main.getFilesDir(), "parking.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Final so the anonymous listener can add to it; the order of its entries is checked
        // below.
        final List<String> heard = new ArrayList<>();
        PhotoViewerFragment viewer = new PhotoViewerFragment();
        viewer.setPhotoData(photo.getPath(), new PhotoViewerFragment.PhotoViewerListener() {
            @Override
            public void onDelete() {
                heard.add("delete");
            }

            @Override
            public void onRetake() {
                heard.add("retake");
            }

            @Override
            public void onClose() {
                heard.add("close");
            }
        }, main.findViewById(R.id.mainMenuButton));
        // commitNow attaches the view at once, so the loop below has layouts to run.
        main.getFragmentManager().beginTransaction().add(R.id.mainLayout, viewer).commitNow();
        // The viewer sizes the photo on every layout of the screen, which asks for the next one:
        // the queue never empties while it is shown, so a few passes are run.
        for (int i = 0; i < 20; i++) {
            // runOneTask runs a single queued task on each pass, so the loop always ends after 20
            // tasks however many more are queued.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // After those passes the viewer's view must be fully opaque.
        assertEquals(1f, viewer.getView().getAlpha(), 0f);

        viewer.getView().findViewById(R.id.showPhotoDelete).performClick();
        viewer.getView().findViewById(R.id.showPhotoRetake).performClick();
        // Tapping the image area itself is the close action.
        viewer.getView().findViewById(R.id.showPhotoImageLayout).performClick();
        assertEquals(Arrays.asList("delete", "retake", "close"), heard);
        assertTrue(NativeEngine.get().getAnalytics().contains("PARKING_PHOTO_VIEWER_CLICK|ACTION=DELETE"));

        // Removing the fragment first ends its chain of layouts, so idle can empty the queue.
        main.getFragmentManager().beginTransaction().remove(viewer).commitNow();
        TestSupport.idle();
    }
}
