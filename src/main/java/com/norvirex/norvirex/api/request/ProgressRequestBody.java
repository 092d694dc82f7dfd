/*
 * Streams a file as an OkHttp request body and reports upload progress to a callback on the
 * Android main thread. A factory picks the media type, either from the file's extension or from a
 * given string. The multipart helpers wrap the body as a form field named "file". While writeTo
 * copies the file to the sink in 2048-byte chunks, it posts a ProgressUpdater for each chunk. Each
 * updater turns bytes sent against file length into a percentage for UploadCallbacks.
 */
package com.norvirex.norvirex.api.request;

import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * RequestBody class for updating progress of uploaded data
 */
public class ProgressRequestBody extends RequestBody {
    private final static int DEFAULT_BUFFER_SIZE = 2048;

    private MediaType contentType;

    private File mFile;
    private ProgressRequestBody.UploadCallbacks mListener;

    private ProgressRequestBody(File file, ProgressRequestBody.UploadCallbacks uploadCallbacks) {
        mFile = file;
        mListener = uploadCallbacks;
    }

    /**
     * Infers the media type from the absolute path's extension, so the path's suffix decides the
     * content type sent.
     */
    public static ProgressRequestBody create(File pFile, ProgressRequestBody.UploadCallbacks uploadCallbacks) {
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(pFile, uploadCallbacks);

        String extension = MimeTypeMap.getFileExtensionFromUrl(pFile.getAbsolutePath());
        Logger.d("extension " + extension);

        // A path with no extension, such as "/cache/photo", is given the jpg type.
        if (extension == null || extension.equalsIgnoreCase(""))
            extension = "jpg";

        // MimeTypeMap may return null for an unknown extension; such files are sent as a generic
        // binary type.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        progressRequestBody.contentType = MediaType.parse(mimeType != null ? mimeType : "application/octet-stream");
        Logger.d("contentType " + progressRequestBody.contentType);

        return progressRequestBody;
    }

    /**
     * Skips extension lookup and uses the caller's type string as given.
     */
    public static ProgressRequestBody create(File pFile, String contentType, ProgressRequestBody.UploadCallbacks uploadCallbacks) {
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(pFile, uploadCallbacks);
        progressRequestBody.contentType = MediaType.parse(contentType);
        return progressRequestBody;
    }

    public static MultipartBody.Part createMultipartBodyPart(File pFile, ProgressRequestBody.UploadCallbacks uploadCallbacks) {
        return MultipartBody.Part.createFormData("file", pFile.getName(), create(pFile, uploadCallbacks));
    }


    public static MultipartBody.Part createMultipartBodyPart(File pFile, String contentType, ProgressRequestBody.UploadCallbacks uploadCallbacks) {
        return MultipartBody.Part.createFormData("file", pFile.getName(), create(pFile, contentType, uploadCallbacks));
    }

    /**
     * Adds a plain text form field named "category" alongside the file part.
     */
    public static MultipartBody.Part createMultipartBodyPartString(String category) {
        return MultipartBody.Part.createFormData("category", category);
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The length is read once up front, so every percentage in this upload is measured against
        // the size at the start of writeTo.
        long fileLength = mFile.length();
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        FileInputStream in = new FileInputStream(mFile);
        long uploaded = 0;
        try {
            int read;
            // Progress callbacks run on the main looper, while writeTo itself runs on OkHttp's
            // calling thread.
            Handler handler = new Handler(Looper.getMainLooper());
            while ((read = in.read(buffer, 0, buffer.length)) != -1) {

                // update progress on UI thread
                handler.post(new ProgressRequestBody.ProgressUpdater(uploaded, fileLength));

                // The count grows only after the update is posted, so each report shows bytes sent
                // before the current chunk. For a 5000-byte file, reads of 2048, 2048 and 904 post
                // 0, 2048 and 4096, which give 0, 40 and 81 percent.
                uploaded += read;
                sink.write(buffer, 0, read);
            }
        } finally {
            // The stream is closed even when a read or sink write throws.
            in.close();
        }
    }

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);
    }

    private class ProgressUpdater implements Runnable {
        private long mUploaded;
        private long mTotal;

        public ProgressUpdater(long uploaded, long total) {
            mUploaded = uploaded;
            mTotal = total;
        }

        @Override
        public void run() {
            // With no listener, updates are dropped. An empty file never enters the read loop, so
            // no updater divides by a zero total.
            if (mListener != null) {
                mListener.onProgressUpdate((int) (100 * mUploaded / mTotal));
            }
        }
    }
}
