/*
 * Fetches the images for the gallery type, shows them in a two-column grid, and on a tap downloads
 * the chosen image on a background thread into the cache directory, then returns its path as the
 * result and finishes. A fetch error or an empty list shows a message on the screen; a failed
 * download shows a toast and leaves the screen open for another pick. Leaving by Up returns
 * without a result.
 */
package com.norvirex.norvirex.tournament;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.JsonArray;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Media;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The server's ready-made images for a tournament's logo or banner (extra "galleryType": "logo" or "banner"):
 * the picked one is saved to a local file, whose path goes back under PrefKeys.extraPickedPath, as for an image
 * picked from the device.
 */
public class SelectTournamentGalleryKt extends AppCompatActivity {

    /**
     * Shared by the fetch callback and pick: the first holds the fetch error or empty message, the
     * second spans the fetch and each download.
     */
    private TextView txtError;
    private View progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_gallery);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.gallery_title));
        txtError = (TextView) findViewById(R.id.txt_error);
        progressBar = findViewById(R.id.progressBar);
        final RecyclerView rvGallery = (RecyclerView) findViewById(R.id.rvGallery);
        rvGallery.setLayoutManager(new GridLayoutManager(this, 2));
        // Attached before any adapter exists; a tap reads the Media from whichever adapter is set,
        // so taps only reach it after the list has loaded.
        rvGallery.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                pick(((Media) adapter.getData().get(position)).getMediaUrl());
            }
        });
        String type = getIntent().getStringExtra("galleryType");
        // A missing "galleryType" extra asks for "logo"; the tag is the one onDestroy cancels.
        ApiCallManager.enqueue("get_tournament_gallery", NorviRex.client.getTournamentGallery(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), type == null ? "logo" : type), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                // Hidden on every reply, error or not.
                progressBar.setVisibility(View.GONE);
                if (errorResponse != null) {
                    showError(errorResponse.getMessage());
                    return;
                }
                List<Media> images = new ArrayList<>();
                try {
                    // The Gson JsonArray is converted to org.json through its string form.
                    JSONArray array = new JSONArray(String.valueOf((JsonArray) response.getData()));
                    for (int i = 0; i < array.length(); i++) {
                        images.add(new Media(array.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    // A parse error keeps the images read before it; if none were read the empty
                    // message shows below.
                    e.printStackTrace();
                }
                if (images.isEmpty()) {
                    showError(getString(R.string.media_blank_stat));
                    return;
                }
                // The adapter is set only when at least one image was read.
                rvGallery.setAdapter(new BaseQuickAdapter<Media, BaseViewHolder>(R.layout.raw_gallery_image, images) {
                    @Override
                    protected void convert(BaseViewHolder holder, Media media) {
                        AppUtils.loadImage(SelectTournamentGalleryKt.this, media.getMediaUrl(), (ImageView) holder.getView(R.id.imgGallery),
                                true, false, -1, false, null, "m", "tournament_media/");
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        ApiCallManager.cancelCall("get_tournament_gallery");
        super.onDestroy();
    }

    private void showError(String message) {
        txtError.setText(message);
        txtError.setVisibility(View.VISIBLE);
    }

    /** Saves the image at url to the app's cache and hands its path back. */
    private void pick(final String url) {
        progressBar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The timestamp makes each pick a new file, e.g. "gallery_<millis>.jpg"; the name
                // always ends in .jpg whatever the downloaded content is.
                final File file = new File(getCacheDir(), "gallery_" + System.currentTimeMillis() + ".jpg");
                boolean saved;
                // Both streams are closed by try-with-resources; any exception, including a
                // malformed URL or a network or disk error, counts as a failed download.
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    // read returns -1 at end of stream, which ends the loop.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    saved = true;
                } catch (Exception e) {
                    saved = false;
                }
                final boolean ok = saved;
                // The progress view, the toast and the result all touch the UI, so they run back
                // on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        if (!ok) {
                            AppUtils.showToast(SelectTournamentGalleryKt.this, getString(R.string.error_select_file), 1, false);
                            return;
                        }
                        // The caller reads the path under PrefKeys.extraPickedPath.
                        setResult(RESULT_OK, new Intent().putExtra(PrefKeys.extraPickedPath, file.getAbsolutePath()));
                        finish();
                    }
                });
            }
        }).start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes without a result, so the caller receives RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
