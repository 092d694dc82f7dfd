/*
 * Lets an activity pick an image through a system chooser and get back both the content Uri and
 * the path of a copy in the app's cache directory. choosePhoto stores the listener, then either
 * opens the chooser or first asks for read-storage permission. The owning activity must forward
 * onRequestPermissionsResult and onActivityResult here: the first opens the chooser once
 * permission is granted, and the second copies the chosen content before notifying the listener.
 * The listener is kept across both round trips, and a later choosePhoto call replaces it.
 */
package com.norvirex.android.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a picture from the gallery for its activity, which hands on its onActivityResult and
 * onRequestPermissionsResult; the picture is copied to the app's cache and both its Uri and the
 * copy's path are reported.
 */
public class PhotoPicker {

    public interface OnPhotoSelectedListener {
        void onPhotoSelected(Uri resultUri, String root);
    }

    /**
     * The two request codes tell the forwarded callbacks apart; calls with any other code are
     * ignored.
     */
    static final int REQUEST_PICK_PHOTO = 7101;
    static final int REQUEST_STORAGE_PERMISSION = 7102;

    private final Activity activity;
    private OnPhotoSelectedListener listener;

    public PhotoPicker(Activity activity) {
        this.activity = activity;
    }

    public void choosePhoto(OnPhotoSelectedListener listener) {
        // Stored before any permission request, because the result comes back later through a
        // separate callback.
        this.listener = listener;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_STORAGE_PERMISSION);
            return;
        }
        openGallery();
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_PICK_PHOTO);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denial, or a cancelled request with empty grantResults, does nothing, and the listener
        // is never told.
        if (requestCode == REQUEST_STORAGE_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && listener != null) {
            openGallery();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks, other request codes and results without a Uri all return without
        // calling the listener.
        if (requestCode != REQUEST_PICK_PHOTO || resultCode != Activity.RESULT_OK || data == null
                || data.getData() == null || listener == null) {
            return;
        }
        Uri uri = data.getData();
        // The timestamp keeps successive picks from overwriting each other; the file is named .jpg
        // whatever the source format is.
        File copy = new File(activity.getCacheDir(), "picked_photo_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return;
            }
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // If reading or writing fails, the listener is not called.
            return;
        }
        // Runs only after try-with-resources has closed both streams, so the copy is fully
        // written.
        listener.onPhotoSelected(uri, copy.getAbsolutePath());
    }
}
