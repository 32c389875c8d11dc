/*
 * Lets the user take a photo or pick one from the gallery, then crops it to a set size and keeps
 * the result both on disk and in memory. showPickerDialog starts the camera or the picker with
 * request code 222, going through RequestPermissionActivity when camera or storage permission is
 * missing. The hosting activity must pass its results to onActivityResult, which turns the
 * returned image into a file path, rotates it per EXIF and starts a system crop with code 223, or
 * crops in-process when no crop activity exists. The crop result fills croppedPath and
 * capturedBitmap for callers, while selectedPath carries the picked file between the two rounds.
 */
package com.jallador.sharedui.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds;
import com.jallador.sharedui.UiAnalytics;
import com.jallador.sharedui.animation.GridDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ImageTaker {
	
	private final Activity activity;
	private final String filePrefix;
    /**
     * Folder under the storage root; after a crop result, files here whose names start with the
     * capture name are deleted.
     */
    final String baseDir;
    
    /**
     * Image to crop, set while handling a 222 result and read again while handling the 223 result
     * for the fallback crop, so the same instance must receive both results.
     */
    private String selectedPath = null;
    /**
     * Saved path of the cropped image; null until a crop result or the fallback crop writes one.
     */
    private String croppedPath = null;
    /**
     * Cropped bitmap handed to callers; like croppedPath, it is cleared at the start of every
     * result.
     */
    Bitmap capturedBitmap = null;
    
    /**
     * Switches the dialog to its onboarding strings and makes the click send an analytics event.
     */
    private boolean onboarding;

    /**
     * Output size and aspect ratio used by both the crop activity and fallbackCrop: 512x512 at 1:1
     * until setCropParams changes them.
     */
    private int cropWidth = 512;
    private int cropHeight = 512;
    private int aspectX = 1;
    private int aspectY = 1;

    public ImageTaker(Activity activity, String filePrefix) {
    	this.activity = activity;
        this.filePrefix = filePrefix;
        this.baseDir = getStorageRoot() + "/appdata/";
    }
    
    /**
     * On API 23 and newer, returns the parent of the app's private files directory, so baseDir
     * lies in app storage; older versions use the shared external storage root.
     */
    private String getStorageRoot(){
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
    		return activity.getApplicationContext().getFilesDir().getParent();
    	}else{
    		return Environment.getExternalStorageDirectory().getPath();
    	}
    }
    
    /**
     * All file names start with filePrefix, so instances with different prefixes use different
     * files.
     */
    private String getTmpCaptureName() {
        return filePrefix + "CaptureTmp.jpg";
    }

    /**
     * Only used as the name prefix for the cleanup filter after a crop result.
     */
    private String getCaptureName() {
        return filePrefix + "Capture.jpg";
    }

    private String getFinalName() {
        return filePrefix + "Final.jpg";
    }
    
    /**
     * Read when the dialog is built, when cells are bound and on click, so set it before
     * showPickerDialog.
     */
    public void setOnboarding(boolean onboarding){
    	this.onboarding = onboarding;
    }

    public void showPickerDialog() {
    	final GridDialog dialog = new GridDialog(activity, Localizer.instance().getString(onboarding ? ResourceIds.string.IMAGE_TAKER_TITLE_ONBOARDING : ResourceIds.string.IMAGE_TAKER_TITLE), GridDialog.ListStyle.COLUMN_TEXT);
		dialog.setAdapter(new GridDialog.ListAdapter2() {
			@Override
			public int getCount() {
				// Two fixed rows: position 0 takes a new photo, position 1 picks an existing one.
				return 2;
			}
			@Override
			public void bindCell(int position, GridDialog.GridCell cell) {
				if(position == 0) {
					cell.setText(Localizer.instance().getString(onboarding ? ResourceIds.string.IMAGE_TAKER_TAKE_NEW_ONBOARDING : ResourceIds.string.IMAGE_TAKER_TAKE_NEW));
				} else {
					cell.setText(Localizer.instance().getString(onboarding ? ResourceIds.string.IMAGE_TAKER_CHOOSE_ONBOARDING : ResourceIds.string.IMAGE_TAKER_CHOOSE));
				}
			}
			@Override
			public void onItemClick(int position) {
                // Built for both choices but sent only in onboarding mode.
                final UiAnalytics.EventBuilder addPhotoAsEvent = UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_OB_ADD_PHOTO_AS_CLICKED);
                Intent chooseIntent;
                boolean needsCameraPermission = false;
				if(position == 0) {
                    addPhotoAsEvent.put(UiAnalytics.EventParam.ACTION, "TAKE_PICTURE");
                    chooseIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    String extDir = Environment.getExternalStorageDirectory().getPath();
                    // Removes the old final and temp capture files, because onActivityResult falls
                    // back to the temp capture file if it exists, and a leftover from an earlier
                    // run would be taken as this photo.
                    File tmpOutFile = new File(extDir, getFinalName());
                    if (tmpOutFile.exists()) {
                        tmpOutFile.delete();
                    }
                    tmpOutFile = new File(extDir, getTmpCaptureName());
                    if (tmpOutFile.exists()) {
                        tmpOutFile.delete();
                    }
                    tmpOutFile.deleteOnExit();
                    // The camera app writes the photo to this FileProvider content URI.
                    Uri uri = getUriForFile(tmpOutFile);
                    chooseIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    chooseIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    chooseIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    final List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(chooseIntent, 0);
                    // A content URI is readable by another app only after an explicit grant, so
                    // each activity that can handle the capture intent gets read and write access.
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    // Camera permission matters only for the capture path; storage permission is
                    // checked for both choices below.
                    needsCameraPermission = (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED);

				} else {
                    addPhotoAsEvent.put(UiAnalytics.EventParam.ACTION, "CHOOSE_EXISTING");
                    chooseIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				}
                if (onboarding) {
                    addPhotoAsEvent.send();
                }
                boolean needsWritePermission = (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED);
                if (needsCameraPermission || needsWritePermission) {
                    Intent requestPermIntent = new Intent(activity, RequestPermissionActivity.class);
					// One slot when only one permission is missing, two when both are; e.g. camera
					// granted and storage missing gives size 1, and idx puts
					// WRITE_EXTERNAL_STORAGE in slot 0.
					String[] neededPermissions = new String[(!needsCameraPermission || !needsWritePermission) ? 1 : 2];
					int idx = 0;
					if (needsCameraPermission) {
                        neededPermissions[idx++] = Manifest.permission.CAMERA;
                    }
					if (needsWritePermission) {
                        neededPermissions[idx++] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    }
                    requestPermIntent.putExtra("needed_permissions", neededPermissions);
                    // The original camera or picker intent goes along under "on_granted", next to
                    // the permission list under "needed_permissions".
                    requestPermIntent.putExtra("on_granted", chooseIntent);
                    Localizer.instance().logDebug("ImageTaker: onClick: Requesting permission CAMERA and/or READ_EXTERNAL_STORAGE");
                    // Both paths use request code 222, so onActivityResult handles the result the
                    // same way either way.
                    activity.startActivityForResult(requestPermIntent, 222);
                } else {
                    activity.startActivityForResult(chooseIntent, 222);
                }
				dialog.dismiss();
			}
		});
		dialog.show();
    }
    
    /**
     * Call before the crop step: width and height are the output pixels, and ax:ay is the aspect
     * ratio.
     */
    public void setCropParams(int width, int height, int ax, int ay) {
        cropWidth = width;
        cropHeight = height;
        aspectX = ax;
        aspectY = ay;
    }

    /**
     * Handles both rounds: code 222 (camera or picker) finds an image file and starts the crop,
     * and code 223 (crop) loads the cropped output. Any other code or a non-OK result only clears
     * the outputs.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, a cancel too, starts without an image, so no earlier one is handed back.
        croppedPath = null;
        capturedBitmap = null;
        // selectedPath is cleared for each new pick or capture. Each fallback below runs only while
        // it is still null.
        if (requestCode == 222 && resultCode == Activity.RESULT_OK) {
            selectedPath = null;
            Uri uri = null;
            if (data != null && data.getData() != null) {
                uri = data.getData();
                String uriPath = null;
                ContentResolver cs = activity.getContentResolver();
                try {
                    // Asks the content provider for the file-path column of the picked image; any
                    // exception just leaves uriPath null.
                    Cursor cursor = cs.query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                    if (cursor != null) {
                        try {
                            cursor.moveToFirst();
                            int idx = 0;
                            uriPath = cursor.getString(idx);
                        } finally {
                            cursor.close();
                        }
                    }
                } catch (Exception e) {

                }
                // No usable path, as with a content URI that has no file behind it: decode from
                // the stream at about 480x480 and save that as the temp capture.
                if (uriPath == null || uriPath.length() <= 0) {
                    Bitmap bmp = decodeSampledUri(cs, uri, 480, 480);
                    if (bmp != null) {
                        selectedPath = saveBitmap(bmp, getTmpCaptureName());
                    }
                } else {
                    Uri pathUri = Uri.parse(uriPath);
                    // A path with an http or https scheme is a remote image, handed straight to
                    // the crop activity, and the rest of this round is skipped; anything else,
                    // including a plain path with no scheme, is taken as a local file.
                    if (pathUri == null || pathUri.getScheme() == null || (!pathUri.getScheme().equals("http") && !pathUri.getScheme().equals("https")))
                    {
                        selectedPath = uriPath;
                    } else {
                        startCrop(pathUri);
                        return;
                    }
                }
            }
            // When no data URI gave a path, use the temp capture file that the camera intent named
            // as EXTRA_OUTPUT.
            if (selectedPath == null) {
                String extDir = Environment.getExternalStorageDirectory().getPath();
                File file = new File(extDir, getTmpCaptureName());
                if (file.exists()) {
                    selectedPath = file.getAbsolutePath();
                }
            }
            // Last fallback: a bitmap under the "data" extra, saved as the temp capture.
            if (selectedPath == null && data != null && data.hasExtra("data")) {
                Bitmap bmp = (Bitmap) data.getExtras().get("data");
                selectedPath = saveBitmap(bmp, getTmpCaptureName());
            }
            if (selectedPath != null) {
                File file = new File(selectedPath);
                if (file.exists()) {
                    // fixOrientation may point selectedPath at a rotated copy, so the file is
                    // rebuilt from it.
                    fixOrientation(selectedPath);
                    file = new File(selectedPath);
                    selectedPath = file.getAbsolutePath();
                    // Prefer a content URI for the local file, then the URI returned by the picker
                    Uri fileUri = null;
                    try {
                        // FileProvider throws when the file lies outside the paths it covers,
                        // hence the catch.
                        fileUri = getUriForFile(file);
                    } catch (Exception e) {
                    }
                    if (fileUri == null) {
                        fileUri = uri;
                    }
                    if (fileUri == null) {
                        // With no URI at all, a scaled copy is written into Pictures and the
                        // provider lookup is tried again.
                        selectedPath = saveScaledCopy(selectedPath, getTmpCaptureName());
                        if (selectedPath != null) {
                            file = new File(selectedPath);
                            try {
                                fileUri = getUriForFile(file);
                            } catch (Exception e) {
                                fileUri = null;
                            }
                        }
                    }
                    if (fileUri == null) {
                        try {
                            fileUri = Uri.fromFile(file);
                            startCrop(fileUri);
                        } catch (Exception e) {
                        }
                    } else {
                        startCrop(fileUri);
                    }
                }
            }
        } else if (requestCode == 223 && resultCode == Activity.RESULT_OK) {
            // Crop activities that put the bitmap in the "data" extra are handled first by saving
            // it as the final file.
            if (data != null && data.hasExtra("data")) {
                capturedBitmap = (Bitmap) data.getExtras().get("data");
                if (capturedBitmap != null) {
                    croppedPath = saveBitmap(capturedBitmap, getFinalName());
                }
            }
            // Otherwise read the output file that startCrop named with EXTRA_OUTPUT.
            if (croppedPath == null) {
                String extDir = Environment.getExternalStorageDirectory().getPath();
                File file = new File(extDir, getFinalName());
                if (file.exists()) {
                    capturedBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (capturedBitmap != null) {
                        croppedPath = file.getAbsolutePath();
                    }
                }
            }
            // The crop activity gave nothing usable, so the selected image is cropped in-process.
            if ((croppedPath == null) && (selectedPath != null)) {
                fallbackCrop(selectedPath, new File(baseDir, getFinalName()));
            }
            // Removes files in baseDir whose names begin with the capture name.
            File dir = new File(baseDir, ".");
            File[] filesList = dir.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String filename) {
                    return filename.startsWith(getCaptureName());
                }
            });
            if (filesList != null) {
                for (File file : filesList) {
                    file.delete();
                }
            }
        }
    }
    
    /**
     * Writes a rotated PNG copy as the temp capture in Pictures and points selectedPath at it,
     * leaving the source file as it is, but only for EXIF rotations of
     * 90, 180 or 270. All other values, and a missing tag, leave the file untouched. The rewrite
     * is decoded with a sample size toward 1024x1024, so large images shrink.
     */
    private void fixOrientation(String path) {
    	ExifInterface ei;
        try {
            ei = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        String orientString = ei.getAttribute(ExifInterface.TAG_ORIENTATION);
        if (orientString != null) {
            Localizer.instance().logDebug("EXIF value = "+ orientString);
            int orientation = Integer.parseInt(orientString);
            int rotationAngle = 0;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) rotationAngle = 90;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) rotationAngle = 180;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) rotationAngle = 270;
            else return;

            Bitmap srcBitmap = decodeSampledFile(path, 1024, 1024);
            Matrix matrix = new Matrix();
            matrix.postRotate(rotationAngle);
            // The rotation matrix swaps width and height for 90 and 270 degrees; filtering smooths
            // the rotated pixels.
            Bitmap rotatedBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
            File imageFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getTmpCaptureName());
            try {
                FileOutputStream out = new FileOutputStream(imageFile);
                // PNG is lossless, so the quality value 90 has no effect.
                rotatedBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
                out.close();
                selectedPath = imageFile.getAbsolutePath();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Decodes path sampled toward 1024x1024 and writes it as PNG into Pictures under fileName,
     * overwriting any file there; returns the new absolute path, or null when writing fails.
     */
    private String saveScaledCopy(String path, String fileName) {
        Bitmap bmp = decodeSampledFile(path, 1024, 1024);
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            return file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True only after a crop result or the fallback crop produced a bitmap.
     */
    public boolean hasCapturedBitmap() {
        return capturedBitmap != null;
    }

    public String getCroppedPath() {
        return croppedPath;
    }

    public Bitmap getCapturedBitmap() {
        return capturedBitmap;
    }
    
    /**
     * Writes the bitmap as PNG into the public Pictures directory, first deleting any file of that
     * name, and marks it for deletion when the VM exits. Returns the absolute path, or null on an
     * IOException.
     */
    private String saveBitmap(Bitmap bitmap, String name) {
        String tmpOutFile = null;
        try {
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
            if (f.exists()) {
                f.delete();
            }
            FileOutputStream out = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            f.deleteOnExit();
            tmpOutFile = f.getAbsolutePath();
        } catch (IOException e) {
            tmpOutFile = null;
        }
        return tmpOutFile;
    }
    
    /**
     * Decodes in two passes: the first reads only the dimensions, the second decodes with a
     * power-of-two sample size. The URI is opened twice because the first pass uses up its stream,
     * and null is returned when either open fails.
     */
    public static Bitmap decodeSampledUri(ContentResolver cs, Uri uri, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = null;
        try {
            in = cs.openInputStream(uri);
        } catch (Exception e) {
            return bitmap;
        }
        BitmapFactory.decodeStream(in, null, options);
        closeQuietly(in);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        try {
            in = cs.openInputStream(uri);
        } catch (FileNotFoundException e) {
            return bitmap;
        }
        bitmap = BitmapFactory.decodeStream(in, null, options);
        closeQuietly(in);
        return bitmap;
    }

    /**
     * Ignores a null stream and errors on close.
     */
    private static void closeQuietly(InputStream in) {
        if (in == null) {
            return;
        }
        try {
            in.close();
        } catch (IOException e) {
        }
    }
    
    /**
     * File version of decodeSampledUri: bounds first, then a sampled decode; returns whatever
     * BitmapFactory returns for an unreadable file.
     */
    public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
    	BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
    
    /**
     * Doubles the sample size while both half-dimensions, divided by it, stay above the request,
     * so the decoded image stays at least reqWidth by reqHeight. E.g. 4000x3000 with 1024x1024:
     * halves 2000 and 1500 both exceed 1024, so 2; then 1000 and 750 don't, so it returns 2 and
     * decodes 2000x1500. An 800x600 image returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Sends the image to the system crop action, asking for a cropWidth x cropHeight result at
     * aspectX:aspectY written to the final file; return-data false asks for that file rather than
     * a bitmap extra. The result comes back with code 223.
     */
    private void startCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        String extDir = Environment.getExternalStorageDirectory().getPath();
        File file = new File(extDir, getFinalName());
        Uri outputUri = getUriForFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri );
        intent.putExtra("outputX", cropWidth);
        intent.putExtra("outputY", cropHeight);
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        try {
            // Both the input and the output URI are granted to each matching crop app, since it
            // must read one and write the other.
            List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.grantUriPermission(packageName, outputUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            activity.startActivityForResult(intent, 223);
        } catch (ActivityNotFoundException e) {
            // No crop activity available, crop in-process instead
            fallbackCrop(selectedPath, file);
        }
    }

    /**
     * Crops the largest centred region with the aspectX:aspectY ratio from originalPath, decoded
     * toward 1024x1024, and scales it to cropWidth x cropHeight. On a decode failure it only logs
     * a warning, leaving croppedPath and capturedBitmap null.
     */
    private void fallbackCrop(String originalPath, File outfile) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(originalPath, options);
        
        // Getting dimension of the Bitmap
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        
        // Same as calculateInSampleSize(options, 1024, 1024)
        int reqHeight = 1024;
        int reqWidth = 1024;
        int inSampleSize = 1;
        if (imageHeight > reqHeight || imageWidth > reqWidth) {
            final int halfHeight = imageHeight / 2;
            final int halfWidth = imageWidth / 2;
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        Bitmap originalBitmap = BitmapFactory.decodeFile(originalPath, options);
        if (originalBitmap == null) {
            Localizer.instance().logWarning("ImageTaker: fallbackCrop: failed decoding file, resulting bitmap is null");
        } else {
            int mWidth = originalBitmap.getWidth();
            int mHeight = originalBitmap.getHeight();
            // Trims the dimension that is too long for the ratio. E.g. 1:1 on 2000x1500: 1*2000 >
            // 1*1500, so mWidth becomes 1500; the height test then fails, giving a 1500x1500 crop.
            if (aspectY * mWidth > aspectX * mHeight) {
                mWidth = (aspectX * mHeight / aspectY );
            }
            if (aspectX * mHeight > aspectY * mWidth) {
                mHeight = (aspectY * mWidth / aspectX );
            }
            // Centres the crop: for the 2000x1500 example, dw = (2000 - 1500) / 2 = 250 and dh =
            // 0.
            int dw = (originalBitmap.getWidth() - mWidth) / 2;
            if (dw < 0) {
                Localizer.instance().logWarning("ImageTaker: fallbackCrop: dw < 0, setting to 0; mCapturedBitmap width=" + originalBitmap.getWidth() + "; mWidth=" + mWidth);
                dw = 0;
            }
            int dh = (originalBitmap.getHeight() - mHeight) / 2;
            if (dh < 0) {
                Localizer.instance().logWarning("ImageTaker: fallbackCrop: dh < 0, setting to 0; mCapturedBitmap hight=" + originalBitmap.getHeight() + "; mHeight=" + mHeight);
                dh = 0;
            }
            Bitmap croppedBmp = Bitmap.createBitmap(originalBitmap, dw, dh, mWidth, mHeight);
            // Scaled to exactly cropWidth x cropHeight, whatever size the crop had.
            capturedBitmap = Bitmap.createScaledBitmap(croppedBmp, cropWidth, cropHeight, true);

            // saveBitmap writes into Pictures under the final name, and croppedPath points there.
            croppedPath = saveBitmap(capturedBitmap, getFinalName());
        }
    }
    
    /**
     * The authority is the app's package name plus ".provider"; FileProvider throws
     * IllegalArgumentException for a file outside that provider's paths.
     */
    private Uri getUriForFile(File file){
    	return FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName()+".provider", file);
    }
}
