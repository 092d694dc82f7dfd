/*
 * Downloads one image URL in the background, writes it to a timestamped file under the app's
 * folder in external storage and then signals the given handler. A progress dialog is shown before
 * the work and dismissed afterwards. The caller reads the saved file's path from savedPath once
 * the handler message arrives.
 */
package com.norvirex.android.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;

public class ImageDownloadTask extends AsyncTask<String, Void, Bitmap>{

    Context context;
    Dialog progressDialog;
    private String tag = "DownloadImage";
    public String  savedPath = "";

    Handler handler;

    public ImageDownloadTask(Context context, Handler handler){
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = AppUtils.showProgress(context, true);
    }

    @Override
    protected Bitmap doInBackground(String... arg0) {
        Bitmap bitmap = null;
        bitmap = AppUtils.getBitmapFromUrl(arg0[0]);
        saveBitmap(context, bitmap);
        // The bitmap is not passed on: onPostExecute receives null, and callers use savedPath
        // instead.
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        onImageDownloaded(result);
    }

    protected void onImageDownloaded(Bitmap result){
        AppUtils.dismissProgress(progressDialog);
        // Sends an empty message with what set to 0, on the UI thread, after the progress dialog
        // closes.
        handler.sendEmptyMessage(0);
    }

    public void saveBitmap(Context context, Bitmap bitmap) {

        try {
            String dir_image = context.getPackageName() + File.separator + "tournament";
            // The folder path is the external storage root, then the package name, then
            // "tournament"; mkdirs creates any missing folders.
            File directory_vvid = new File(Environment.getExternalStorageDirectory() + File.separator + dir_image + File.separator);
            directory_vvid.mkdirs();
            String fileName = "tour-" + System.currentTimeMillis() + ".jpg";
            File file = new File(directory_vvid, fileName);
            if (file.exists())
                file.delete();
            try {
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                // Makes the file readable by all apps, not only its owner.
                file.setReadable(true,false);

                // Set only after the write succeeds; on any failure, a null bitmap included,
                // savedPath keeps its earlier value, which starts out empty.
                savedPath = file.getAbsolutePath();

                com.orhanobut.logger.Logger.d((Object) ("path " + file.getAbsolutePath()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
