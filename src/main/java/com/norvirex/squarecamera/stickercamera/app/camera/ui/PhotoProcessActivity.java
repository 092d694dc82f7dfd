/*
 * Picks one input in order: the extra path, then the intent data, then the camera app. Every input
 * ends in process, which crops, writes and records the file. process finishes with nothing stored
 * when there is no bitmap or the write fails. The file is also returned as a URI for callers that
 * use startActivityForResult.
 */
package com.norvirex.squarecamera.stickercamera.app.camera.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The type Photo process activity. Takes the photo named by EXTRA_IMAGE_PATH or the intent's
 * data, or else one from the camera app, crops its centred square, writes it as a JPEG file and
 * stores that file's path under PrefKeys.profileImagePath (PrefKeys.norvirexPref), where the
 * calling screen reads it when it resumes. It shows nothing of its own.
 */
public class PhotoProcessActivity extends AppCompatActivity {
  public static final String EXTRA_IMAGE_PATH = "extra_image_path";
  static final int REQUEST_CAPTURE = 7301;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // On recreation the camera request is already under way and its result still arrives in
    // onActivityResult, so it is not started again.
    if (savedInstanceState != null) {
      return;
    }
    String path = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
    if (path != null) {
      process(BitmapFactory.decodeFile(path));
    } else if (getIntent().getData() != null) {
      process(decode(getIntent().getData()));
    } else {
      Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      if (capture.resolveActivity(getPackageManager()) != null) {
        startActivityForResult(capture, REQUEST_CAPTURE);
      } else {
        // No camera app is present, so the screen closes with nothing stored.
        finish();
      }
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode != REQUEST_CAPTURE) {
      return;
    }
    Object bitmap = resultCode == RESULT_OK && data != null && data.getExtras() != null
        ? data.getExtras().get("data") : null;
    process(bitmap instanceof Bitmap ? (Bitmap) bitmap : null);
  }

  private void process(Bitmap photo) {
    if (photo == null) {
      finish();
      return;
    }
    // Centred square: a 4000×3000 photo gives side 3000 and offsets (500, 0), and a square photo
    // is kept whole.
    int side = Math.min(photo.getWidth(), photo.getHeight());
    Bitmap square = Bitmap.createBitmap(photo, (photo.getWidth() - side) / 2,
        (photo.getHeight() - side) / 2, side, side);
    // A new file name on each run, in the app's cache, so an earlier photo's file is not
    // overwritten.
    File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
    try (OutputStream out = new FileOutputStream(file)) {
      square.compress(Bitmap.CompressFormat.JPEG, 90, out);
    } catch (IOException e) {
      finish();
      return;
    }
    PreferenceStore.getInstance(this, PrefKeys.norvirexPref).putString(PrefKeys.profileImagePath,
        file.getAbsolutePath());
    setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    finish();
  }

  private Bitmap decode(Uri uri) {
    try (InputStream in = getContentResolver().openInputStream(uri)) {
      // A provider may return no stream or deny access; both end as null, which process treats as
      // no photo.
      return in == null ? null : BitmapFactory.decodeStream(in);
    } catch (IOException | SecurityException e) {
      return null;
    }
  }
}
