/*
 * Immutable holder of a file path and a timestamp; CameraManager.processPhotoItem reads the path
 * to crop that file.
 */
package com.norvirex.squarecamera.stickercamera.app.model;

/**
 * The type Photo item. A photo file and the time it was taken or picked.
 */
public class PhotoItem {
  private final String imagePath;
  private final long date;

  public PhotoItem(String imagePath, long date) {
    this.imagePath = imagePath;
    this.date = date;
  }

  public String getImagePath() {
    return imagePath;
  }
}
