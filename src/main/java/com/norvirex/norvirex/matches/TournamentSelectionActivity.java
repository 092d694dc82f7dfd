/*
 * Lets the user choose between scoring within a tournament or as an individual match, then returns
 * the choice to the calling activity as the result extra "tournament_id", with 0 for individual.
 * The tournament list arrives through the starting intent. The visibility of relTour is the mode
 * flag: visible means tournament mode, gone means individual, and onClick checks it before
 * switching cards. initViews clicks the tournament card programmatically so setup runs through the
 * same onClick path as a tap.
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
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.text.span.CustomTypefaceSpan2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.GravitySnapHelper;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.R;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class TournamentSelectionActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.cardTournament)
    CardView cardTournament;
    @BindView(R.id.cardIndividual)
    CardView cardIndividual;
    @BindView(R.id.recycle_tournament)
    RecyclerView recyclerViewTournament;
    /**
     * Recreated each time the tournament list is shown.
     */
    TournamentSelectionAdapter tournamentAdapter;

    @BindView(R.id.txt_tournament_error)
    TextView txt_tournament_error;

    @BindView(R.id.rel_tour)
    RelativeLayout relTour;

    /**
     * Replaced in initViews by the list from the intent extras.
     */
    private ArrayList<TournamentModel> tournaments = new ArrayList<>();
    @BindView(com.norvirex.superdad.R.id.btnCancel)
    Button btnCancel;

    /**
     * The tournament id to return; 0 means nothing chosen, and btn_next rejects 0 in tournament
     * mode.
     */
    int selectedTournamentId;
    @BindView(R.id.btn_next)
    Button btn_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_tournament);
        // Binding must come before initViews, which reads the bound fields.
        ButterKnife.bind(this);
        setTitle(getString(R.string.create_your_team));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initViews();
    }

    /**
     * With an action bar, the title gets a Roboto Slab typeface span over its whole length and is
     * also passed to AppUtils.setActionBarTitle; without one it falls back to the platform title.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            AppUtils.setActionBarTitle(s.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }
    }

    private void initViews() {
        // The starting intent must carry extras containing a parcelable list under "tournaments";
        // getExtras returns null when it has none.
        tournaments = getIntent().getExtras().getParcelableArrayList("tournaments");

        btn_next.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        cardIndividual.setOnClickListener(this);
        cardTournament.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewTournament.setLayoutManager(layoutManager);

        // SnapHelper.attachToRecyclerView throws if an OnFlingListener is already set, so any
        // existing one is cleared first.
        recyclerViewTournament.setOnFlingListener(null);
        new GravitySnapHelper(Gravity.START, false).attachToRecyclerView(recyclerViewTournament);

        // Enters tournament mode through onClick; this does nothing if relTour is already visible,
        // because that case returns early.
        cardTournament.callOnClick();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        // finish without setResult gives the caller RESULT_CANCELED, the same as the cancel
        // button.
        finish();
    }

    @Override
    public void onStop() {
        ApiCallManager.cancelCall("get-tournaments-by-scorer");
        super.onStop();
    }

    private void bindTournamentList() {
        tournamentAdapter = new TournamentSelectionAdapter(this, tournaments);
        recyclerViewTournament.setAdapter(tournamentAdapter);
        if (tournamentAdapter == null)
            return;

        recyclerViewTournament.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks the tapped item as selected and records its id, which btn_next returns.
                tournamentAdapter.setSelectedPosition(position);
                selectedTournamentId = tournamentAdapter.getSelectedTournament().getTournamentId();
            }
        });

        recyclerViewTournament.setAdapter(tournamentAdapter);
    }

    @Override
    public void onClick(View v) {
        Logger.d((Object) "ONCLICK");
        switch (v.getId()) {
            case R.id.cardTournament:
                // Already in tournament mode, so the cards and list are left as they are.
                if (relTour.getVisibility() == View.VISIBLE)
                    return;
                highlightTournamentCard(cardTournament);
                resetIndividualCard(cardIndividual);
                showTournamentList();
                break;
            case R.id.cardIndividual:
                // Cleared before the early return, so picking individual always drops any earlier
                // tournament choice.
                selectedTournamentId = 0;
                if (relTour.getVisibility() == View.GONE)
                    return;
                highlightIndividualCard(cardIndividual);
                resetTournamentCard(cardTournament);
                hideTournamentList();
                break;
            case R.id.btn_next:
                // Three outcomes: tournament mode with nothing picked shows an error and stays
                // open; individual mode returns 0; otherwise the picked id is returned, e.g.
                // tapping the tournament with id 12 gives "tournament_id" 12.
                if (selectedTournamentId == 0 && relTour.getVisibility() == View.VISIBLE) {
                    AppUtils.showToast(this, getString(R.string.error_select_tournament), 1, false);
                    return;
                } else if (relTour.getVisibility() == View.GONE) {
                    Intent intent = new Intent();
                    intent.putExtra("tournament_id", 0);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    return;
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("tournament_id", selectedTournamentId);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
            // Closes with no result set, so the caller receives RESULT_CANCELED.
            case com.norvirex.superdad.R.id.btnCancel:
                finish();
                break;
        }
    }


    /**
     * A selected card gets the green background, a visible check image and selected background,
     * and elevation 10; the reset methods undo these with elevation 4. The individual card uses
     * the ids ending in 1.
     */
    private void highlightTournamentCard(CardView cardTournament) {
        cardTournament.setCardBackgroundColor(ContextCompat.getColor(this, R.color.green_background_color));
        cardTournament.findViewById(R.id.imgSelected).setVisibility(View.VISIBLE);
        cardTournament.findViewById(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cardTournament.setCardElevation(10f);
    }

    private void resetTournamentCard(CardView cardTournament) {
        cardTournament.setCardBackgroundColor(ContextCompat.getColor(this, R.color.raw_background));
        cardTournament.findViewById(R.id.imgSelected).setVisibility(View.GONE);
        cardTournament.findViewById(R.id.cvSelectedBackground).setVisibility(View.GONE);
        cardTournament.setCardElevation(4f);
    }

    private void resetIndividualCard(CardView cardIndividual) {
        cardIndividual.setCardBackgroundColor(ContextCompat.getColor(this, R.color.raw_background));
        cardIndividual.findViewById(R.id.imgSelected1).setVisibility(View.GONE);
        cardIndividual.findViewById(R.id.cvSelectedBackground1).setVisibility(View.GONE);
        cardIndividual.setCardElevation(4f);
    }

    private void highlightIndividualCard(CardView cardIndividual) {
        cardIndividual.setCardBackgroundColor(ContextCompat.getColor(this, R.color.green_background_color));
        cardIndividual.findViewById(R.id.imgSelected1).setVisibility(View.VISIBLE);
        cardIndividual.findViewById(R.id.cvSelectedBackground1).setVisibility(View.VISIBLE);
        cardIndividual.setCardElevation(10f);
    }

    private void hideTournamentList() {
        // Leaving tournament mode also drops the selection, so returning to it requires a new
        // pick.
        selectedTournamentId = 0;
        relTour.setVisibility(View.GONE);
    }

    private void showTournamentList() {
        relTour.setVisibility(View.VISIBLE);
        bindTournamentList();
    }
}
