/*
 * Crops an image file in process, in a single call. crop decodes the file, cuts out the centred
 * part of the set aspect ratio, scales it to the output size, writes a JPEG into the cache
 * directory and reports through deliver to the listener. Setters must be called before crop.
 * Output size and aspect ratio survive an instance-state save and restore; the flags and the
 * listener do not. The Activity or Fragment is used only to reach a Context for the cache
 * directory.
 */
package com.norvirex.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The type Image cropper. Crops an image file to the largest centred part of the aspect ratio,
 * scales it to the output size and writes it as a JPEG file; the listener gets the result.
 */
public class ImageCropper {
  private static final String STATE_OUTPUT = "image_cropper_output";
  private static final String STATE_ASPECT = "image_cropper_aspect";

  /**
   * error_illegal_input_file covers a missing or undecodable input; error_illegal_out_file covers
   * a failed write of the JPEG.
   */
  public enum CropResult { success, error_illegal_input_file, error_illegal_out_file }

  public interface CropListener {
    void onCropResult(CropResult result, File inputFile, File outFile, Uri outUri);
  }

  private final Activity activity;
  private final Fragment fragment;
  private CropListener cropListener;
  private int outputWidth;
  private int outputHeight;
  private int aspectX;
  private int aspectY;
  private boolean fixedAspectRatio = true;
  private boolean scaleEnabled;

  public ImageCropper(Activity activity) {
    this.activity = activity;
    this.fragment = null;
  }

  public ImageCropper(Fragment fragment) {
    this.activity = null;
    this.fragment = fragment;
  }

  public void setCropListener(CropListener cropListener) {
    this.cropListener = cropListener;
  }

  /** 0 keeps the cropped part's own size. */
  public void setOutputSize(int width, int height) {
    outputWidth = width;
    outputHeight = height;
  }

  public void setAspectRatio(int x, int y) {
    aspectX = x;
    aspectY = y;
  }

  /** false crops nothing away: the whole image is scaled instead. */
  public void setFixedAspectRatio(boolean fixedAspectRatio) {
    this.fixedAspectRatio = fixedAspectRatio;
  }

  /** true also scales a smaller image up to the output size; otherwise it is only scaled down. */
  public void setScaleEnabled(boolean scaleEnabled) {
    this.scaleEnabled = scaleEnabled;
  }

  public void crop(File inputFile) {
    // A null, missing or undecodable file each leaves source null and ends in
    // error_illegal_input_file.
    Bitmap source = inputFile != null && inputFile.isFile() ? BitmapFactory.decodeFile(inputFile.getPath()) : null;
    if (source == null) {
      deliver(CropResult.error_illegal_input_file, inputFile, null);
      return;
    }
    int width = source.getWidth();
    int height = source.getHeight();
    if (fixedAspectRatio && aspectX > 0 && aspectY > 0) {
      // The largest centred part of the ratio, e.g. 1:1 of 1000x600 is the middle 600x600.
      if ((long) width * aspectY > (long) height * aspectX) {
        width = height * aspectX / aspectY;
      } else {
        // Integer division rounds down: 16:9 of 1000x1000 keeps the width, since 9000 is not above
        // 16000, and gives height 1000*9/16 = 562.
        height = width * aspectY / aspectX;
      }
    }
    // The offsets centre the cut; the middle 600x600 of 1000x600 starts at x 200, y 0.
    Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
        (source.getHeight() - height) / 2, width, height);
    if (outputWidth > 0 && outputHeight > 0) {
      // The smaller factor keeps the whole crop inside the output box. For example, 600x600 into
      // 300x200 gives min(0.5, 0.333) and a 200x200 result.
      float scale = Math.min((float) outputWidth / width, (float) outputHeight / height);
      if (scale < 1 || scaleEnabled) {
        cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)),
            Math.max(1, Math.round(height * scale)), true);
      }
    }
    // The millisecond stamp names each result file in the cache directory; nothing here deletes
    // them.
    File outFile = new File(context().getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
    try (OutputStream out = new FileOutputStream(outFile)) {
      cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
    } catch (IOException e) {
      deliver(CropResult.error_illegal_out_file, inputFile, null);
      return;
    }
    deliver(CropResult.success, inputFile, outFile);
  }

  /** The crop runs in process, so no activity result belongs to it. */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
  }

  public void onSaveInstanceState(Bundle outState) {
    if (outState != null) {
      // Stored as pairs and read back in the same order by onRestoreInstanceState.
      outState.putIntArray(STATE_OUTPUT, new int[] {outputWidth, outputHeight});
      outState.putIntArray(STATE_ASPECT, new int[] {aspectX, aspectY});
    }
  }

  public void onRestoreInstanceState(Bundle savedInstanceState) {
    // Nothing is restored unless the output pair was saved; onSaveInstanceState always writes the
    // aspect pair alongside it.
    if (savedInstanceState != null && savedInstanceState.getIntArray(STATE_OUTPUT) != null) {
      int[] output = savedInstanceState.getIntArray(STATE_OUTPUT);
      int[] aspect = savedInstanceState.getIntArray(STATE_ASPECT);
      setOutputSize(output[0], output[1]);
      setAspectRatio(aspect[0], aspect[1]);
    }
  }

  private Context context() {
    // With no Activity the Fragment must be attached, since requireContext throws otherwise.
    return activity != null ? activity : fragment.requireContext();
  }

  private void deliver(CropResult result, File inputFile, File outFile) {
    if (cropListener != null) {
      // The Uri is a file Uri of the output, null whenever outFile is. With no listener set, the
      // result is dropped.
      cropListener.onCropResult(result, inputFile, outFile, outFile == null ? null : Uri.fromFile(outFile));
    }
  }
}
