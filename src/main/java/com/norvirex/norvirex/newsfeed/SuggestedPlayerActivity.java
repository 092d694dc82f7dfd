/*
 * Shows one list of players, filled by a single request that the is_suggested extra chooses: the
 * popular-cricketers call on authClient, or the liked-users call on client for the feed post id.
 * The players list is shared by the adapter, both click handlers and both callbacks, so a clicked
 * position indexes straight into it. A row tap opens that player's profile. A child-view click
 * sends a follow request, and its callback marks that same position followed and redraws only that
 * row.
 */
package com.norvirex.norvirex.newsfeed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.PlayerIdRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.model.Player;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A list of players: with "is_suggested" the players suggested to follow, else the people who liked the feed post of
 * "extra_news_feed_id". A player opens their profile; Follow follows them.
 */
public class SuggestedPlayerActivity extends BaseActivity {

    /**
     * One list instance for the whole screen: the adapter holds it, the load callback appends to
     * it, and click positions index it, so it is never replaced, only added to.
     */
    private final ArrayList<Player> players = new ArrayList<>();
    private SuggestedPlayersAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggested_player);
        // A missing extra counts as false, which takes the likes branch, and that branch reads
        // extra_news_feed_id.
        boolean suggested = getIntent().getBooleanExtra("is_suggested", false);
        setTitle(getString(suggested ? R.string.suggested_player_to_follow : R.string.title_feed_likes));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        RecyclerView list = (RecyclerView) findViewById(R.id.recycle_news);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SuggestedPlayersAdapter(this, players, false);
        list.setAdapter(adapter);
        // A plain row tap and a tap on a child view of the row are told apart here: the first
        // opens the profile, the second follows.
        list.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                startActivity(new Intent(SuggestedPlayerActivity.this, PlayerProfileActivity.class)
                        .putExtra("playerId", players.get(position).getPkPlayerId()).putExtra("myProfile", false));
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int position) {
                follow(position);
            }
        });
        String udid = AppUtils.getDeviceId(this);
        String token = NorviRex.getInstance().getAccessToken2();
        // The same flag that chose the title picks the call, so the title and the list always
        // match.
        ApiCallManager.enqueue("get_players", suggested ? NorviRex.authClient.getPopularCricketers(udid, token)
                : NorviRex.client.getAllLikedUser(udid, token, getIntent().getStringExtra("extra_news_feed_id")), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse response) {
                // The spinner goes away on both outcomes, so an error leaves only the error text
                // on screen.
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                if (error != null) {
                    showError(error.getMessage());
                    return;
                }
                // A malformed row stops the loop, but rows parsed before it stay in the list and
                // are still shown by the notify below.
                try {
                    JSONArray rows = response.getJsonArray();
                    for (int i = 0; i < rows.length(); i++) {
                        players.add(new Player(rows.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
                // Covers both an empty reply and a parse failure on the very first row.
                if (players.isEmpty()) {
                    showError(getString(R.string.no_players_found));
                }
            }
        });
    }

    /**
     * Shared by the API-error path and the empty-list path, so the last message wins if both run.
     */
    private void showError(String message) {
        TextView error = (TextView) findViewById(R.id.txt_error);
        error.setVisibility(View.VISIBLE);
        error.setText(message);
    }

    private void follow(final int position) {
        // Signed-out users get a toast and no request is sent, so the row keeps its unfollowed
        // state.
        if (NorviRex.getInstance().isLoggedOut()) {
            AppUtils.showToast(this, getString(R.string.please_login_msg), 3, true);
            return;
        }
        // The id goes to the server as a string, e.g. player 42 is sent as "42"; position is
        // captured so the callback updates the row that was clicked.
        ApiCallManager.enqueue("follow-player", NorviRex.client.followPlayer(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(),
                new PlayerIdRequest(String.valueOf(players.get(position).getPkPlayerId()))), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse response) {
                if (error != null) {
                    AppUtils.showToast(SuggestedPlayerActivity.this, error.getMessage(), 1, false);
                    return;
                }
                // Only the local flag changes, with no reload; notifyItemChanged redraws just that
                // row.
                players.get(position).setIsFollow(1);
                adapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes the screen instead of navigating to a parent, returning to whatever opened it.
        finish();
        return true;
    }
}
