package com.norvirex.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaPickerTest {
  private static byte[] jpeg(int width, int height) {
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.RED);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    return out.toByteArray();
  }

  @Test public void aPhotoPickedFromTheGalleryComesBackAsAFileWithinTheImageSize() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final List<String> picked = new ArrayList<>();
    MediaPicker picker = new MediaPicker(activity);
    picker.setImagePickerListener(new MediaPicker.ImagePickerListener() {
      @Override public void onImagePicked(String imagePath) {
        picked.add(imagePath);
      }

      @Override public void onImagePickError() {
        picked.add("error");
      }
    });
    picker.setImageSize(100, 100);
    picker.pickFromGallery(activity);

    ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
    assertNotNull(request);
    Uri uri = Uri.parse("content://media/external/images/media/7");
    shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg(400, 200)));
    picker.onActivityResult(request.requestCode, Activity.RESULT_OK, new Intent().setData(uri));

    assertEquals(1, picked.size());
    BitmapFactory.Options bounds = new BitmapFactory.Options();
    bounds.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(picked.get(0), bounds);
    assertEquals(100, bounds.outWidth);
    assertEquals(50, bounds.outHeight);
  }

  @Test public void theCropperCutsTheCentredSquareOrTellsOfAMissingInput() throws IOException {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    File input = new File(activity.getCacheDir(), "input.jpg");
    try (FileOutputStream out = new FileOutputStream(input)) {
      out.write(jpeg(300, 200));
    }
    final List<Object[]> results = new ArrayList<>();
    ImageCropper cropper = new ImageCropper(activity);
    cropper.setCropListener(new ImageCropper.CropListener() {
      @Override public void onCropResult(ImageCropper.CropResult result, File inputFile, File outFile, Uri outUri) {
        results.add(new Object[] {result, outUri});
      }
    });
    cropper.setOutputSize(80, 80);
    cropper.setAspectRatio(1, 1);
    cropper.crop(input);
    cropper.crop(new File(activity.getCacheDir(), "missing.jpg"));

    assertEquals(ImageCropper.CropResult.success, results.get(0)[0]);
    BitmapFactory.Options bounds = new BitmapFactory.Options();
    bounds.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(((Uri) results.get(0)[1]).getPath(), bounds);
    assertEquals(80, bounds.outWidth);
    assertEquals(80, bounds.outHeight);
    assertEquals(ImageCropper.CropResult.error_illegal_input_file, results.get(1)[0]);
    assertTrue(results.get(1)[1] == null);
  }
}
