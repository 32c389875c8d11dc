/*
 * Opens a place's photos through the native manager, which shows a gallery dialog with a pager.
 * The test likes and flags the first photo and deletes the second, which was posted by the user.
 * It then checks the reports the engine received for venue v7. Every photo gets a small bitmap up
 * front, so no loading takes place.
 */
package com.jallador.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;

import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.TestSupport;
import com.jallador.engine.NativeEngine;
import com.jallador.reports.PlacePhotoController.PlacePhoto;
import com.jallador.sharedui.animation.ActionSheet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** A place's photos in the full-screen gallery, which the engine opens over the map. */
@RunWith(RobolectricTestRunner.class)
public class PlacePhotosTest {
    @Before
    public void setUp() {
        TestSupport.freshProcess();
        TestSupport.startApp();
    }

    /**
     * The url fills both url fields. byUser marks the photo as the user's own, and the test shows
     * that flag then asks to delete it rather than offering reasons.
     */
    private static PlacePhoto photo(String url, boolean byUser) {
        PlacePhoto photo = new PlacePhoto(url, url, "dana", null, false, byUser, false);
        // Setting the bitmap directly gives each page something to draw.
        photo.bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        return photo;
    }

    /**
     * Moves the pager to the page without animation and lays it out, so both page views exist.
     * Children follow page order here, so the index picks the page.
     */
    private static View page(PhotoGalleryDialog gallery, int index) {
        android.support.v4.view.ViewPager pager = gallery.findViewById(R.id.galleryPager);
        pager.setCurrentItem(index, false);
        TestSupport.layout(pager);
        // Both pages are built, in their order.
        return pager.getChildAt(index);
    }

    @Test
    public void likeFlagAndDeleteReachTheEngine() {
        ArrayList<PlacePhoto> photos = new ArrayList<>();
        photos.add(photo("https://localhost/front.jpg", false));
        photos.add(photo("https://localhost/mine.jpg", true));
        // Opens the gallery at index 0 for venue v7.
        NativeManager.getInstance().openPlacePhotos("v7", photos, 0);
        TestSupport.idle();
        PhotoGalleryDialog gallery = (PhotoGalleryDialog) ShadowDialog.getLatestDialog();
        View front = page(gallery, 0);
        front.findViewById(R.id.placePhotoLike).performClick();
        front.findViewById(R.id.placePhotoFlag).performClick();
        ((ActionSheet) ShadowDialog.getLatestDialog()).selectItem(5);

        // On the user's own photo the same button asks for confirmation, and the positive button
        // deletes the photo.
        page(gallery, 1).findViewById(R.id.placePhotoFlag).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();

        // Each report is a string of the action, then the reason when there is one, then the venue
        // and the photo url.
        List<String> reports = NativeEngine.get().places.getReports();
        assertTrue(reports.toString(), reports.contains("PHOTO_LIKE venue=v7 photo=https://localhost/front.jpg"));
        assertTrue(reports.contains("PHOTO_FLAG reason=5 venue=v7 photo=https://localhost/front.jpg"));
        assertTrue(reports.contains("PHOTO_DELETE venue=v7 photo=https://localhost/mine.jpg"));
    }
}
