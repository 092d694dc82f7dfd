/*
 * Gets a photo from the gallery or the camera app through activity results and turns it into a
 * JPEG in the cache directory. A pick or capture method starts the intent. The host must then pass
 * its onActivityResult, and for the camera its onRequestPermissionsResult, to this same instance.
 * That instance filters by request code, decodes or reads the bitmap, scales and saves it in save,
 * and reports the path or an error to ImagePickerListener.
 */
package com.norvirex.media;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * The type Media picker. Picks a photo from the gallery or takes one with the camera app, through
 * Android intents, and hands the listener a JPEG file of it, scaled down to fit the image size.
 * The activity passes its onActivityResult and onRequestPermissionsResult on to it.
 */
public class MediaPicker {
  /**
   * These request codes let the two result methods pick out this class's results from the host's;
   * any other code is ignored.
   */
  static final int REQUEST_GALLERY = 7201;
  static final int REQUEST_CAMERA = 7202;
  static final int REQUEST_CAMERA_PERMISSION = 7203;
  private static final String STATE_WIDTH = "media_picker_width";
  private static final String STATE_HEIGHT = "media_picker_height";

  private final Activity activity;
  private ImagePickerListener listener;
  private int maxWidth;
  private int maxHeight;
  /**
   * Who asked for the camera, or null for the activity; set on every capture and reused after the
   * permission answer.
   */
  private Fragment cameraFragment;

  public MediaPicker(Activity activity) {
    this.activity = activity;
  }

  public void setImagePickerListener(ImagePickerListener listener) {
    this.listener = listener;
  }

  /** The picked image is scaled down to fit width x height; 0 keeps its size. */
  public void setImageSize(int width, int height) {
    this.maxWidth = width;
    this.maxHeight = height;
  }

  public void pickFromGallery(Activity activity) {
    activity.startActivityForResult(galleryIntent(), REQUEST_GALLERY);
  }

  /** The result comes back to the fragment's onActivityResult. */
  public void pickFromGallery(Fragment fragment) {
    fragment.startActivityForResult(galleryIntent(), REQUEST_GALLERY);
  }

  /** The camera permission is asked first where the app declares it and it isn't granted. */
  public void captureFromCamera(Activity activity) {
    capture(null);
  }

  /** The result and the permission answer come back to the fragment. */
  public void captureFromCamera(Fragment fragment) {
    capture(fragment);
  }

  private void capture(Fragment fragment) {
    cameraFragment = fragment;
    // The runtime request is made only when the manifest lists CAMERA; an app that doesn't declare
    // it goes straight to the capture intent.
    if (declaresCameraPermission() && ContextCompat.checkSelfPermission(activity,
        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
      String[] permissions = {Manifest.permission.CAMERA};
      if (fragment != null) {
        fragment.requestPermissions(permissions, REQUEST_CAMERA_PERMISSION);
      } else {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CAMERA_PERMISSION);
      }
      // The capture waits for onRequestPermissionsResult, which calls capture again on a grant.
      return;
    }
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    if (fragment != null) {
      fragment.startActivityForResult(intent, REQUEST_CAMERA);
    } else {
      activity.startActivityForResult(intent, REQUEST_CAMERA);
    }
  }

  private static Intent galleryIntent() {
    return Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), null);
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode != REQUEST_GALLERY && requestCode != REQUEST_CAMERA) {
      return;
    }
    // A cancelled pick, or one with no data, ends here without a listener call. Only failures
    // after RESULT_OK reach onImagePickError.
    if (resultCode != Activity.RESULT_OK || data == null) {
      return;
    }
    Bitmap bitmap = null;
    // The gallery returns a content Uri, decoded through the content resolver. The camera, given
    // no output Uri, returns its picture as a Bitmap in the "data" extra.
    if (requestCode == REQUEST_GALLERY && data.getData() != null) {
      bitmap = decode(data.getData());
    } else if (requestCode == REQUEST_CAMERA && data.getExtras() != null
        && data.getExtras().get("data") instanceof Bitmap) {
      bitmap = (Bitmap) data.getExtras().get("data");
    }
    // Decoding and saving run on the calling thread, before the listener is checked.
    File file = bitmap == null ? null : save(bitmap);
    if (listener == null) {
      return;
    }
    if (file != null) {
      listener.onImagePicked(file.getAbsolutePath());
    } else {
      listener.onImagePickError();
    }
  }

  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode != REQUEST_CAMERA_PERMISSION) {
      return;
    }
    // An empty grantResults, as when the request is interrupted, counts as a denial.
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      capture(cameraFragment);
    } else if (listener != null) {
      listener.onImagePickError();
    }
  }

  public void onSaveInstanceState(Bundle outState) {
    if (outState != null) {
      outState.putInt(STATE_WIDTH, maxWidth);
      outState.putInt(STATE_HEIGHT, maxHeight);
    }
  }

  public void onRestoreInstanceState(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      // Missing keys keep the current values.
      maxWidth = savedInstanceState.getInt(STATE_WIDTH, maxWidth);
      maxHeight = savedInstanceState.getInt(STATE_HEIGHT, maxHeight);
    }
  }

  private Bitmap decode(Uri uri) {
    // A null stream, a thrown IOException or SecurityException, or an undecodable stream all give
    // null, and so end in onImagePickError.
    try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
      return in == null ? null : BitmapFactory.decodeStream(in);
    } catch (IOException | SecurityException e) {
      return null;
    }
  }

  private File save(Bitmap bitmap) {
    // The image is only ever scaled down, and only when both limits are set. For example,
    // 4000x3000 into 1000x1000 gives scale min(0.25, 0.333) = 0.25 and a 1000x750 result.
    if (maxWidth > 0 && maxHeight > 0
        && (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight)) {
      float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
      bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
          Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
    // The millisecond stamp names each file in the cache directory; nothing here removes them.
    File file = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
    try (OutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
      return file;
    } catch (IOException e) {
      return null;
    }
  }

  private boolean declaresCameraPermission() {
    try {
      PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
          PackageManager.GET_PERMISSIONS);
      // A missing package, or one listing no permissions, counts as not declared.
      return info.requestedPermissions != null
          && Arrays.asList(info.requestedPermissions).contains(Manifest.permission.CAMERA);
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  public interface ImagePickerListener {
    void onImagePicked(String imagePath);

    void onImagePickError();
  }
}
