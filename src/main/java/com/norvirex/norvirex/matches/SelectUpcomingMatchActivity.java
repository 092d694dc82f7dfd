/*
 * Shows a list of matches passed in by the caller as a JSON array string and returns the one the
 * user taps. onCreate binds the views, reads the "matchArray" extra and calls loadMatches.
 * loadMatches turns each array element into a MultipleMatchItem, fills a MatchesAdapter and
 * attaches a click listener. A tap puts the chosen item under "match" in a result intent with
 * RESULT_OK and finishes, so the caller must start this screen for a result to get the choice
 * back.
 */
package com.norvirex.norvirex.matches;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.MatchesAdapter;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.superdad.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectUpcomingMatchActivity extends BaseActivity {

    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;

    @BindView(in.netcore.smartechfcm.R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.txt_error)
    TextView txt_error;

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Parsed matches, shared by the adapter and the click listener, so a tapped position indexes
     * the same list the adapter shows.
     */
    private ArrayList<MultipleMatchItem> matches;
    private MatchesAdapter adapter;
    /**
     * Raw JSON array text; replaced in onCreate by the intent extra before loadMatches reads it.
     */
    private String matchArray = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.fragment_matches_live);

        ButterKnife.bind(this);
        setTitle("Matches");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh stays off because the list comes only from the intent and there is
        // nothing to reload.
        mSwipeRefreshLayout.setEnabled(false);
        matchArray = getIntent().getStringExtra("matchArray");
        matches = new ArrayList<>();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must come after the extra is read and the list is created, since loadMatches parses
        // matchArray and appends to matches.
        loadMatches();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up closes the screen without calling setResult, so the caller gets the default
            // canceled result and no match.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * For example, an array of two objects yields two items in array order. When
     * AppUtils.isEmptyString reports the text empty, parsing is skipped and the list stays empty.
     */
    public void loadMatches() {
        // build the match list from the JSON passed in the intent
        progressBar.setVisibility(View.VISIBLE);
        txt_error.setVisibility(View.GONE);

        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        try {
            if (!AppUtils.isEmptyString(matchArray)) {
                JSONArray jsonArray = new JSONArray(matchArray);

                // Items are appended in array order, so adapter position i is array index i.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject data = jsonArray.getJSONObject(i);
                    MultipleMatchItem match = new MultipleMatchItem(data);
                    matches.add(match);
                }
                adapter = new MatchesAdapter(this, matches, false);
                recyclerView.setAdapter(adapter);
                recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                        // Ignores the tap if the adapter is missing or empty or the position is
                        // negative, such as RecyclerView.NO_POSITION.
                        if (baseQuickAdapter != null && baseQuickAdapter.getData().size() > 0 && i >= 0) {
                            Intent output = new Intent();
                            output.putExtra("match", (Serializable) matches.get(i));
                            setResult(RESULT_OK, output);
                            finish();
                        }
                    }
                });
            }
        } catch (JSONException e) {
            // A parse failure is only logged. Items added before the bad element stay in the list,
            // but the adapter and the listener are never set.
            e.printStackTrace();
        }

        // Runs after both success and failure, so an empty array, a skipped parse or a failure at
        // the first element shows the error text.
        if (matches.size() == 0) {
            txt_error.setVisibility(View.VISIBLE);
        }
    }
}
