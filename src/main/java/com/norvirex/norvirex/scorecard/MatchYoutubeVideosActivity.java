/*
 * Shows one numbered row per video id from the comma-separated "extra_video_ids" extra and opens
 * the tapped video's YouTube watch page with an ACTION_VIEW intent. The ids array is trimmed in
 * place and then captured by the click listener, so row position and array index always line up.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;

/**
 * The match's streamed videos when there are several (extra_video_ids, comma separated; match_id): one row each, a tap
 * opens that video.
 */
public class MatchYoutubeVideosActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.match_videos));
        // Example: "abc, def" splits into "abc" and " def"; the loop below trims the second to
        // "def".
        final String[] ids = getIntent().getStringExtra("extra_video_ids").split(",");
        String[] rows = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ids[i].trim();
            // Rows are labelled by their 1-based number, not by the id.
            rows[i] = getString(R.string.match_video_row, i + 1);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is the same index the row was built from, so it selects that row's
                // trimmed id.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + ids[position])));
            }
        });
        // The list itself becomes the whole screen, so no layout file is inflated.
        setContentView(list);
    }
}
