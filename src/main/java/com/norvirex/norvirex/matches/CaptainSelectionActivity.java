/*
 * Lets the user choose a captain, a wicket keeper and optionally a substitute from players passed
 * in the launching intent, each shown in its own horizontal snapping list. onCreate reads the
 * team, the preselected ids and the player lists, then builds the lists. The keeper list reuses
 * the captain list's ArrayList, and the substitute list is built only when substitutes were
 * passed. Each choice lives in its PlayerGridAdapter's selectedPlayer field. returnResult and the
 * done button read those fields and send the chosen ids back with RESULT_OK, and only the done
 * button requires a captain.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.text.span.CustomTypefaceSpan2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.GravitySnapHelper;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;

import java.util.ArrayList;

public class CaptainSelectionActivity extends AppCompatActivity {
    @BindView(R.id.recyclerCaptain)
    RecyclerView recyclerCaptain;
    @BindView(R.id.recyclerWicketKeeper)
    RecyclerView recyclerWicketKeeper;
    @BindView(R.id.recyclerSubstitute)
    RecyclerView recyclerSubstitute;
    @BindView(R.id.laySubstitute)
    LinearLayout laySubstitute;
    @BindView(R.id.btnDonePlayingSquad)
    com.norvirex.android.view.Button btnDonePlayingSquad;
    /**
     * Gravity shared by every snap helper below; START snaps items to the leading edge.
     */
    int gravity = Gravity.START;
    PlayerGridAdapter captainAdapter;
    PlayerGridAdapter keeperAdapter;
    PlayerGridAdapter substituteAdapter;
    ArrayList<Player> players;
    ArrayList<Player> keeperPlayers;
    ArrayList<Player> substitutePlayers;
    String teamName;
    Team team;
    /**
     * Preselected player ids from the intent. Each is 0 when its extra is missing, and then it
     * matches only a player whose id is 0.
     */
    int captainId, keeperId, substituteId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initScreen();
        setContentView(R.layout.activity_captain_selection);
        ButterKnife.bind(this);
        // The team comes from the selected_team_name extra even though the value is a Team object.
        // A missing extra leaves team null, and getName() then throws.
        team = getIntent().getParcelableExtra("selected_team_name");
        teamName = team.getName();
        setTitle(String.format(getString(R.string.title_playing_captain), teamName));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        captainId = getIntent().getIntExtra("captain_id", 0);
        keeperId = getIntent().getIntExtra("extra_keeper_id", 0);
        substituteId = getIntent().getIntExtra("extra_substitute_id", 0);

        players = getIntent().getParcelableArrayListExtra("player_list");
        substitutePlayers = getIntent().getParcelableArrayListExtra("player_list_substitute");
        // The keeper list and the captain list are the same object, so both adapters show
        // identical players and a change to the list's contents appears in both.
        keeperPlayers = players;
        setupCaptainList();
        setupKeeperList();
        // substitutePlayers must be non-null here. When it is empty, the section is not made
        // visible and substituteAdapter stays null, which is why the result code checks it for
        // null.
        if (substitutePlayers.size() > 0) {
            laySubstitute.setVisibility(View.VISIBLE);
            setupSubstituteList();
        }

    }

    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new CustomTypefaceSpan2(CaptainSelectionActivity.this, getString(R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);

            AppUtils.setActionBarTitle(s.toString(), getSupportActionBar(), CaptainSelectionActivity.this);

        } else {
            super.setTitle(title);
        }
    }

    private void setupCaptainList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerCaptain.setLayoutManager(layoutManager);
        // A SnapHelper refuses to attach to a RecyclerView that already has a fling listener, so
        // any existing one is cleared first.
        recyclerCaptain.setOnFlingListener(null);
        GravitySnapHelper gravitySnapHelper = new GravitySnapHelper(gravity, false);
        gravitySnapHelper.attachToRecyclerView(recyclerCaptain);

        captainAdapter = new PlayerGridAdapter(R.layout.raw_team_player_grid_activity, players, this);
        captainAdapter.selectionMode = false;
        captainAdapter.isSingleSelect = true;
        captainAdapter.isEditMode = false;
        // The captain highlight starts at position 0, unlike keeper and substitute, which start at
        // -1. selectedPlayer is left untouched unless an id matches below.
        captainAdapter.selectedPosition = 0;

        com.orhanobut.logger.Logger.d("CAPTIAIN ID " + captainId);

        //for highlight already selected captain item
        for (int i = 0; i < players.size(); i++) {
            com.orhanobut.logger.Logger.d("PLAYER ID " + players.get(i).getPkPlayerId());
            // The loop does not stop at a match, so the last matching player wins. For example,
            // with captainId 7 and players at positions 1 and 4 both having id 7, selectedPosition
            // ends as 4.
            if (captainId == players.get(i).getPkPlayerId()) {
                captainAdapter.selectedPosition = i;
                captainAdapter.selectedPlayer = players.get(i);
            }
        }
        com.orhanobut.logger.Logger.d("selectedPos " + captainAdapter.selectedPosition);
        // Selection state is set before the adapter is attached, so the first layout already shows
        // the highlight.
        recyclerCaptain.setAdapter(captainAdapter);
        captainAdapter.notifyDataSetChanged();

        // Taps are detected through the list library's item touch listener and forwarded to the
        // adapter, which decides how the selection changes.
        recyclerCaptain.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Player p = captainAdapter.getItem(position);
                captainAdapter.onPlayerClicked(view, p, position);
            }
        });
    }

    private void setupKeeperList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerWicketKeeper.setLayoutManager(layoutManager);
        recyclerWicketKeeper.setOnFlingListener(null);
        GravitySnapHelper gravitySnapHelper = new GravitySnapHelper(gravity, false);
        gravitySnapHelper.attachToRecyclerView(recyclerWicketKeeper);


        keeperAdapter = new PlayerGridAdapter(R.layout.raw_team_player_grid_activity, keeperPlayers, this);
        keeperAdapter.selectionMode = false;
        keeperAdapter.isSingleSelect = true;
        keeperAdapter.isEditMode = false;
        // -1 leaves no keeper highlighted unless a matching id is found below.
        keeperAdapter.selectedPosition = -1;

        com.orhanobut.logger.Logger.d("KEEPER ID " + keeperId);

        //for highlight already selected keeper item
        for (int i = 0; i < keeperPlayers.size(); i++) {
            com.orhanobut.logger.Logger.d("PLAYER ID " + keeperPlayers.get(i).getPkPlayerId());
            // keeperPlayers is the captain list, so the same index can be chosen here for a
            // different id than the captain's.
            if (keeperId == keeperPlayers.get(i).getPkPlayerId()) {
                keeperAdapter.selectedPosition = i;
                keeperAdapter.selectedPlayer = keeperPlayers.get(i);
            }
        }
        com.orhanobut.logger.Logger.d("selectedPos " + keeperAdapter.selectedPosition);
        recyclerWicketKeeper.setAdapter(keeperAdapter);
        keeperAdapter.notifyDataSetChanged();

        recyclerWicketKeeper.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Player p = keeperAdapter.getItem(position);
                keeperAdapter.onPlayerClicked(view, p, position);
            }
        });
    }

    private void setupSubstituteList() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerSubstitute.setLayoutManager(layoutManager);
        recyclerSubstitute.setOnFlingListener(null);
        GravitySnapHelper gravitySnapHelper = new GravitySnapHelper(gravity, false);
        gravitySnapHelper.attachToRecyclerView(recyclerSubstitute);

        // This runs only when substitutePlayers is non-empty, so substituteAdapter is null
        // whenever there are no substitutes.
        substituteAdapter = new PlayerGridAdapter(R.layout.raw_team_player_grid_activity, substitutePlayers, this);
        substituteAdapter.selectionMode = false;
        substituteAdapter.isSingleSelect = true;
        substituteAdapter.isEditMode = false;
        substituteAdapter.selectedPosition = -1;

        com.orhanobut.logger.Logger.d("SUBSTITUTE ID " + substituteId);

        //for highlight already selected substitute item
        for (int i = 0; i < substitutePlayers.size(); i++) {
            com.orhanobut.logger.Logger.d("PLAYER ID " + substitutePlayers.get(i).getPkPlayerId());
            if (substituteId == substitutePlayers.get(i).getPkPlayerId()) {
                substituteAdapter.selectedPosition = i;
                substituteAdapter.selectedPlayer = substitutePlayers.get(i);
            }
        }
        com.orhanobut.logger.Logger.d("selectedPos " + substituteAdapter.selectedPosition);
        recyclerSubstitute.setAdapter(substituteAdapter);
        substituteAdapter.notifyDataSetChanged();

        recyclerSubstitute.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // tapping the selected substitute again clears the selection
                if (substituteAdapter.selectedPosition == position) {
                    substituteAdapter.onPlayerClicked(view, null, -1);
                } else {
                    Player p = substituteAdapter.getItem(position);
                    substituteAdapter.onPlayerClicked(view, p, position);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // returnResult finishes the activity; super is still invoked afterwards, and its
            // return value is passed on.
            returnResult();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so back always goes through returnResult and never
        // leaves without setting a result.
        returnResult();
    }

    /**
     * Back and home always return RESULT_OK; when no captain is set the captain id falls back to
     * 0 and the captain object is null.
     */
    private void returnResult() {
        Intent intent = new Intent();
        // The list sent back is the one received, holding the same Player objects the adapters
        // display.
        intent.putParcelableArrayListExtra("player_list", players);

        intent.putExtra("captain_id", captainAdapter.selectedPlayer != null ? captainAdapter.selectedPlayer.getPkPlayerId() : 0);
        intent.putExtra("player_captain", captainAdapter.selectedPlayer);
        intent.putExtra("extra_keeper_id", keeperAdapter.selectedPlayer != null ? keeperAdapter.selectedPlayer.getPkPlayerId() : 0);
        // The check on substituteAdapter covers the case where no substitutes were passed and
        // setupSubstituteList never ran.
        intent.putExtra("extra_substitute_id", substituteAdapter != null && substituteAdapter.selectedPlayer != null ? substituteAdapter.selectedPlayer.getPkPlayerId() : 0);

        setResult(Activity.RESULT_OK, intent);
        finish();
        AppUtils.animateActivityTransition(CaptainSelectionActivity.this, false);
    }


    @OnClick(R.id.btnDonePlayingSquad)
    void btnDonePlayingSquad(View v) {
        // Only this path demands a captain. Without one, a toast asks for a selection and the
        // activity stays open, whereas back and home return without a captain.
        if (captainAdapter.selectedPlayer == null) {
            AppUtils.showToast(this, getString(R.string.error_msg_please_select_any_player), 1, true);

        } else {
            // Builds the same extras as returnResult, except that the captain id needs no fallback
            // because the check above guarantees a captain.
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("player_list", players);
            intent.putExtra("captain_id", captainAdapter.selectedPlayer.getPkPlayerId());
            intent.putExtra("extra_keeper_id", keeperAdapter.selectedPlayer != null ? keeperAdapter.selectedPlayer.getPkPlayerId() : 0);
            intent.putExtra("extra_substitute_id", substituteAdapter != null && substituteAdapter.selectedPlayer != null ? substituteAdapter.selectedPlayer.getPkPlayerId() : 0);
            intent.putExtra("player_captain", captainAdapter.selectedPlayer);

            setResult(Activity.RESULT_OK, intent);
            finish();
            AppUtils.animateActivityTransition(CaptainSelectionActivity.this, false);
        }

    }

}
