/*
 * Only starts PhotoProcessActivity and never waits on it. Both entry points end in the same square
 * crop and stored path, and differ only in whether a file path is supplied.
 */
package com.norvirex.squarecamera.stickercamera.app.camera;

import android.app.Activity;
import android.content.Intent;

import com.norvirex.squarecamera.stickercamera.app.camera.ui.PhotoProcessActivity;
import com.norvirex.squarecamera.stickercamera.app.model.PhotoItem;

/**
 * The type Camera manager. Starts the square photo flow: PhotoProcessActivity takes a photo (or
 * takes the given one), crops it square and stores the file's path for the caller's onResume.
 */
public class CameraManager {
  private static CameraManager instance;

  /**
   * Created on first use and kept; the instance holds no state.
   */
  public static CameraManager getInstance() {
    if (instance == null) {
      instance = new CameraManager();
    }
    return instance;
  }

  /** Takes a new photo with the camera app. */
  public void openCamera(Activity activity) {
    activity.startActivity(new Intent(activity, PhotoProcessActivity.class));
  }

  /** Makes a square photo of one already on file. */
  public void processPhotoItem(Activity activity, PhotoItem photo) {
    Intent intent = new Intent(activity, PhotoProcessActivity.class);
    // With this extra set, PhotoProcessActivity skips the camera and crops the given file.
    intent.putExtra(PhotoProcessActivity.EXTRA_IMAGE_PATH, photo.getImagePath());
    activity.startActivity(intent);
  }
}
