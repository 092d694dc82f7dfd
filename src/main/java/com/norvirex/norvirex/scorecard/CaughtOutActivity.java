/*
 * Records how a batsman got out, for dismissals that need a chosen batsman and possibly a fielder.
 * onCreate reads the striker, non-striker, match and score from the intent and adapts the screen
 * to the title, such as Stumped, Caught Behind, Hit Wicket or Hit the Ball Twice. The fielder card
 * opens TeamPlayerActivity with request 1, and the out button runs submitDismissal. That method
 * either returns the dismissal straight away or opens the picker again with request 99 for the
 * next batsman, whose result onActivityResult fills with the dismissal data before finishing. The
 * chosen batsman, fielder and extra are kept in static fields shared with those later steps.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.android.text.span.CustomTypefaceSpan2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.matches.TeamPlayerActivity;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;

public class CaughtOutActivity extends OutBaseActivity implements View.OnClickListener {

    /**
     * Static, so a value from an earlier instance would persist; onCreate resets it to null each
     * time.
     */
    static Player fielder;
    static Player dismissedBatsman;
    @BindView(R.id.btn_out)
    Button btnOut;
    @BindView(R.id.viewBatsman1)
    View viewBatsman1;
    @BindView(R.id.viewBatsman2)
    View viewBatsman2;
    @BindView(R.id.ivFielder1)
    SquaredImageView ivFielder1;
    @BindView(R.id.tvFielder1)
    TextView tvFielder1;
    @BindView(R.id.checkboxForOut)
    CheckBox chkForOutBall;
    @BindView(R.id.layoutFielder)
    RelativeLayout fielderLayout;
    @BindView(R.id.tvFielderTitle)
    TextView tvFielderTitle;
    @BindView(com.norvirex.superdad.R.id.recycle_player)
    RecyclerView recyclePlayer;
    /**
     * Drives every mode decision here: which cards are visible, whether a fielder is required, and
     * the checkbox label.
     */
    static String activityTitle;

    int teamId;
    static String extraType;
    /**
     * Either 0 or 1; it is added to the run total sent to the next-batsman picker.
     */
    int extraRuns = 0;
    private MatchScore matchScore;
    private Match match;
    public boolean checkBoxVisible;
    private String teamName;
    int gravity = Gravity.START;
    static String matchOvers;
    static int extraTypeId;
    static Player striker;
    static Player nonStriker;
    ImageView batsman1Image;
    ImageView batsman2Image;
    TextView batsman1Name;
    TextView batsman2Name;
    /**
     * Stays 0 except for Stumped and Caught Behind, where it is read from the intent and passed to
     * the fielder picker.
     */
    int bowlerId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caught_out);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activityTitle = getIntent().getStringExtra("activity_title");
        matchOvers = getIntent().getExtras().getString("match_overs");
        checkBoxVisible = getIntent().getBooleanExtra("isVisibleCheckBoxForBall", false);
        striker = getIntent().getParcelableExtra("striker");
        nonStriker = getIntent().getParcelableExtra("non_striker");
        teamId = getIntent().getExtras().getInt("teamId");
        matchScore = getIntent().getParcelableExtra("bat_match_detail");
        match = getIntent().getParcelableExtra("match");
        teamName = getIntent().getStringExtra("team_name");
        // The reset has to come before bindBatsmanViews, because that call preselects the striker
        // and would otherwise be overwritten.
        fielder = null;
        dismissedBatsman = null;
        // Assigns batsman1Image and the other card views used just below, and selects the striker
        // card as the default dismissed batsman.
        bindBatsmanViews();
        AppUtils.loadImage(this, striker.getPhoto(), batsman1Image, true, false,
                -1, false, null, "m", "user_profile/");
        AppUtils.loadImage(this, nonStriker.getPhoto(), batsman2Image, true, false,
                -1, false, null, "m", "user_profile/");

        batsman1Name.setText(striker.getName());
        batsman2Name.setText(nonStriker.getName());

        extraType = null;
        extraTypeId = 0;
        // The checkbox label decides the extra kind in the listener below. Hit the Ball Twice
        // offers a no ball, and every other title offers a wide. When the checkbox is hidden, the
        // non-striker card is hidden and disabled, so only the striker can be chosen.
        if (checkBoxVisible) {
            chkForOutBall.setVisibility(View.VISIBLE);
            extraType = null;
            if (activityTitle.equalsIgnoreCase("Hit the Ball Twice")) {
                chkForOutBall.setText("No Ball");
            } else {
                chkForOutBall.setText("Wide Ball");
            }
        } else {
            chkForOutBall.setVisibility(View.GONE);
            viewBatsman2.setEnabled(false);
            viewBatsman2.setVisibility(View.INVISIBLE);
        }

        // Stumped also hides the non-striker card and reads the bowler id. Caught Behind reads the
        // bowler id but keeps both batsmen selectable.
        if (activityTitle.equalsIgnoreCase("Stumped")) {
            tvFielderTitle.setText(getString(R.string.wicket_keeper));
            bowlerId = getIntent().getExtras().getInt("bowler_id");
            viewBatsman2.setEnabled(false);
            viewBatsman2.setVisibility(View.INVISIBLE);
        } else if (activityTitle.equalsIgnoreCase("Caught Behind")) {
            bowlerId = getIntent().getExtras().getInt("bowler_id");
            tvFielderTitle.setText(getString(R.string.select_fielder));
        } else {
            tvFielderTitle.setText(getString(R.string.select_fielder));
        }
        // These two titles need no fielder, and submitDismissal skips the fielder check for
        // exactly these titles.
        if (activityTitle.equalsIgnoreCase("Hit the Ball Twice") || activityTitle.equalsIgnoreCase("Hit Wicket")) {
            fielderLayout.setVisibility(View.GONE);
            viewBatsman2.setEnabled(false);
            viewBatsman2.setVisibility(View.INVISIBLE);
        } else {
            fielderLayout.setVisibility(View.VISIBLE);
        }
        chkForOutBall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Both extra kinds add 1 run, and their ids come from the local DB by code "WD" or
                // "NB". Unchecking clears extraType and resets extraRuns to 0.
                if (isChecked) {
                    if (chkForOutBall.getText().toString().equalsIgnoreCase("Wide Ball")) {
                        extraType = "wide_ball";
                        extraRuns = 1;
                        extraTypeId = NorviRex.getInstance().database.getExtraTypeId("WD");  //DB id of  WD
                    } else {
                        extraType = "no_ball";
                        extraRuns = 1;
                        extraTypeId = NorviRex.getInstance().database.getExtraTypeId("NB"); //DB id of NB
                    }
                } else {
                    // The toggle is disabled
                    extraType = null;
                    // extraTypeId keeps its last value here, but it is only sent when extraType is
                    // non-null.
                    extraRuns = 0;
                }
            }
        });
        setTitle(activityTitle);
    }

    /**
     * Opens the fielder picker for the side not batting. If the batting team is team A, the
     * fielders come from team B; otherwise they come from team A. The chosen player comes back
     * under request code 1.
     */
    @OnClick(R.id.card_fielder1)
    void cardFielder1(View view) {
        int teamId;
        if (matchScore.getFkTeamId() == match.getFkATeamID()) {
            teamId = match.getFkBTeamID();
        } else {
            teamId = match.getFkATeamID();
        }
        Intent intet = new Intent(this, TeamPlayerActivity.class);
        intet.putExtra("team_name", teamName);
        intet.putExtra("teamId", teamId);
        intet.putExtra("select_bowler", "Select Fielder Out");
        intet.putExtra("match_id", matchScore.getFkMatchId());
        intet.putExtra("bat_match_detail", matchScore);
        intet.putExtra("match", match);
        // Marks the modes that involve the wicket keeper, together with the bowler id read in
        // onCreate.
        intet.putExtra("is_out_stups", activityTitle.equalsIgnoreCase("Stumped") || activityTitle.equalsIgnoreCase("Caught Behind"));
        intet.putExtra("bowler_id", bowlerId);
        intet.putExtra("current_inning", matchScore.getInning());
        intet.putExtra("wicket", matchScore.getTotalWicket());
        intet.putExtra("totalOver", AppUtils.formatOvers(matchScore.getOversPlayed(), false));
        intet.putExtra("TOTAlRUN", matchScore.getTotalRun());
        startActivityForResult(intet, 1);
    }

    //Select Batsman Card
    private void selectCard(View rl_va) {
        // The card view has to be a CardView for this cast. Selection shows the marker views, uses
        // a green background and raises the elevation to 10, against 4 when deselected.
        CardView cv = ((CardView) (rl_va));
        cv.setCardBackgroundColor(ContextCompat.getColor(this, R.color.green_background_color));
        (rl_va.findViewById(R.id.imgSelected)).setVisibility(View.VISIBLE);
        (rl_va.findViewById(R.id.cvSelectedBackground)).setVisibility(View.VISIBLE);
        cv.setCardElevation(10f);
    }

    //Deselect Batsman Card
    private void deselectCard(View rl_va) {
        CardView cv = ((CardView) (rl_va));
        cv.setCardBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
        (rl_va.findViewById(R.id.imgSelected)).setVisibility(View.GONE);
        (rl_va.findViewById(R.id.cvSelectedBackground)).setVisibility(View.GONE);
        cv.setCardElevation(4f);
    }

    private void bindBatsmanViews() {
        viewBatsman1.setOnClickListener(this);
        viewBatsman2.setOnClickListener(this);
        btnOut.setOnClickListener(this);

        batsman1Image = (ImageView) viewBatsman1.findViewById(com.norvirex.superdad.R.id.imgPlayer);
        batsman2Image = (ImageView) viewBatsman2.findViewById(com.norvirex.superdad.R.id.imgPlayer);

        batsman1Name = (TextView) viewBatsman1.findViewById(com.norvirex.superdad.R.id.tvPlayerName);
        batsman2Name = (TextView) viewBatsman2.findViewById(com.norvirex.superdad.R.id.tvPlayerName);

        // Runs onClick for the striker card, which sets dismissedBatsman to the striker and
        // highlights that card.
        viewBatsman1.callOnClick();
    }

    @Override
    public void setTitle(CharSequence title) {

        // The title gets a custom font span only when there is an action bar; otherwise the
        // default title handling is used.
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            AppUtils.setActionBarTitle(s.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing, so the earlier fielder and batsman choices stay.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The picker returns the chosen player under "Selected Player"; it becomes the
                    // fielder shown on the card.
                    fielder = data.getExtras().getParcelable("Selected Player");
                    tvFielder1.setText(fielder.getName());
                    AppUtils.loadImage(this, fielder.getPhoto(), ivFielder1, true, false,
                            -1, false, null, "m", "user_profile/");
                    break;
                // The next-batsman picker returned. Its data intent is reused: the dismissal, the
                // fielder's substitute flag (false with no fielder) and any extra are added, and
                // it becomes this screen's result.
                case 99:
                    data.putExtra("dismissed_batsman", dismissedBatsman);
                    if (fielder != null) {
                        if (fielder.isSubstitute()) {
                            data.putExtra("substitute", true);
                        } else {
                            data.putExtra("substitute", false);
                        }
                        data.putExtra("fielder1", fielder);
                    } else {
                        data.putExtra("substitute", false);
                    }
                    if (extraType != null) {
                        data.putExtra("extra_type", extraType);
                        data.putExtra("extra_type_ID", extraTypeId);
                        // The extra always counts as 1 run in the result, matching extraRuns.
                        data.putExtra("extra_type_run", 1);
                    }
                    setResult(Activity.RESULT_OK, data);
                    finish();
                    break;
            }
        }
    }

    public void btnOut(View v) {
        AppUtils.showToast(this, getString(R.string.msg_under_development), 3, false);
    }

    /**
     * Titles without a fielder need only a dismissed batsman; all other titles need both a batsman
     * and a fielder. Wickets are compared with the player count minus 2. With 11 players the limit
     * is 9: at 8 wickets down, a next batsman is picked, while at 9 down this wicket is the tenth
     * and the result returns at once with no picker.
     */
    public void submitDismissal() {

        if (activityTitle.equalsIgnoreCase("Hit the Ball Twice") || activityTitle.equalsIgnoreCase("Hit Wicket")) {
            if (dismissedBatsman != null) {
                int playingTeamCount = NorviRex.getInstance().database.getPlayerCount(matchScore.getFkMatchId(), matchScore.getFkTeamId(), matchScore.getInning());
                if (matchScore.getTotalWicket() < (playingTeamCount - 2)) {
                    // When the overs played equal the match overs, only a wide or no ball leads to
                    // a next-batsman pick. Without an extra, the dismissal is returned directly.
                    if (matchScore.getOversPlayed().equalsIgnoreCase(matchOvers)) {
                        if (extraType == "wide_ball" || extraType == "no_ball") {
                            Intent intet = new Intent(this, TeamPlayerActivity.class);
                            intet.putExtra("team_name", teamName);
                            intet.putExtra("teamId", matchScore.getFkTeamId());
                            intet.putExtra("select_bowler", "PlayerSelectionOut");
                            intet.putExtra("bat_match_detail", matchScore);
                            intet.putExtra("match", match);
                            intet.putExtra("match_id", matchScore.getFkMatchId());
                            // The picker gets the totals after this ball: one more wicket, and the
                            // run total plus any extra run.
                            intet.putExtra("wicket", matchScore.getTotalWicket() + 1);
                            intet.putExtra("TOTAlRUN", extraRuns + matchScore.getTotalRun());
                            intet.putExtra("totalOver", AppUtils.formatOvers(matchScore.getOversPlayed(), true));
                            intet.putExtra("current_inning", matchScore.getInning());
                            startActivityForResult(intet, 99);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("dismissed_batsman", dismissedBatsman);
                            intent.putExtra("substitute", false);
                            if (extraType != null) {
                                intent.putExtra("extra_type", extraType);
                                intent.putExtra("extra_type_ID", extraTypeId);
                                intent.putExtra("extra_type_run", 1);
                            }
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    } else {
                        // Before the final over count is reached, a next batsman is always picked.
                        // formatOvers gets true only for a wide or no ball.
                        Intent intet = new Intent(this, TeamPlayerActivity.class);
                        intet.putExtra("team_name", teamName);
                        intet.putExtra("teamId", matchScore.getFkTeamId());
                        intet.putExtra("select_bowler", "PlayerSelectionOut");
                        intet.putExtra("match_id", matchScore.getFkMatchId());
                        intet.putExtra("bat_match_detail", matchScore);
                        intet.putExtra("match", match);
                        intet.putExtra("wicket", matchScore.getTotalWicket() + 1);
                        intet.putExtra("TOTAlRUN", extraRuns + matchScore.getTotalRun());
                        intet.putExtra("current_inning", matchScore.getInning());
                        if (extraType == "wide_ball" || extraType == "no_ball") {
                            intet.putExtra("totalOver", AppUtils.formatOvers(matchScore.getOversPlayed(), true));
                        } else {
                            intet.putExtra("totalOver", AppUtils.formatOvers(matchScore.getOversPlayed(), false));
                        }
                        startActivityForResult(intet, 99);
                    }

                } else { //if team all out
                    // All out: no next batsman is needed, so the dismissal and any extra go
                    // straight back as the result.
                    Intent intent = new Intent();
                    intent.putExtra("dismissed_batsman", dismissedBatsman);
                    intent.putExtra("substitute", false);
                    if (extraType != null) {
                        intent.putExtra("extra_type", extraType);
                        intent.putExtra("extra_type_ID", extraTypeId);
                        intent.putExtra("extra_type_run", 1);
                    }
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            } else {
                // Nothing is submitted until a batsman is selected.
                AppUtils.showToast(this, getString(R.string.batsman_out_check_msg), 1, false);
            }

        } else {
            // Same decisions as the branch above, with the fielder and the fielder's substitute
            // flag added to every direct result.
            if (dismissedBatsman != null && fielder != null) {
                int playingTeamCount = NorviRex.getInstance().database.getPlayerCount(matchScore.getFkMatchId(), matchScore.getFkTeamId(), matchScore.getInning());
                if (matchScore.getTotalWicket() < (playingTeamCount - 2)) {
                    if (matchScore.getOversPlayed().equalsIgnoreCase(matchOvers)) {
                        if (extraType == "wide_ball" || extraType == "no_ball") {
                            Intent intet = new Intent(this, TeamPlayerActivity.class);
                            intet.putExtra("team_name", teamName);
                            intet.putExtra("teamId", matchScore.getFkTeamId());
                            intet.putExtra("select_bowler", "PlayerSelectionOut");
                            intet.putExtra("bat_match_detail", matchScore);
                            intet.putExtra("match", match);
                            intet.putExtra("match_id", matchScore.getFkMatchId());
                            intet.putExtra("wicket", matchScore.getTotalWicket() + 1);
                            // As in the no-fielder branch, the extra run is added to the total
                            // and formatOvers gets true for wides and no balls.
                            intet.putExtra("TOTAlRUN", extraRuns + matchScore.getTotalRun());
                            intet.putExtra("totalOver", AppUtils.formatOvers(matchScore.getOversPlayed(), true));
                            intet.putExtra("current_inning", matchScore.getInning());
                            startActivityForResult(intet, 99);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("dismissed_batsman", dismissedBatsman);
                            if (fielder.isSubstitute()) {
                                intent.putExtra("substitute", true);
                            } else {
                                intent.putExtra("substitute", false);
                            }
                            intent.putExtra("fielder1", fielder);
                            if (extraType != null) {
                                intent.putExtra("extra_type", extraType);
                                intent.putExtra("extra_type_ID", extraTypeId);
                                intent.putExtra("extra_type_run", 1);
                            }
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    } else {
                        Intent intet = new Intent(this, TeamPlayerActivity.class);
                        intet.putExtra("team_name", teamName);
                        intet.putExtra("teamId", matchScore.getFkTeamId());
                        intet.putExtra("select_bowler", "PlayerSelectionOut");
                        intet.putExtra("match_id", matchScore.getFkMatchId());
                        intet.putExtra("bat_match_detail", matchScore);
                        intet.putExtra("match", match);
                        intet.putExtra("wicket", matchScore.getTotalWicket() + 1);
                        intet.putExtra("TOTAlRUN", extraRuns + matchScore.getTotalRun());
                        intet.putExtra("current_inning", matchScore.getInning());
                        // Passes the same flag as the if/else form in the no-fielder branch.
                        intet.putExtra("totalOver", AppUtils.formatOvers(matchScore.getOversPlayed(), extraType == "wide_ball" || extraType == "no_ball"));
                        startActivityForResult(intet, 99);
                    }
                } else { //if team all out
                    // All out with a fielder: returns directly with the fielder, and substitute is
                    // true only if the fielder is a substitute.
                    Intent intent = new Intent();
                    intent.putExtra("dismissed_batsman", dismissedBatsman);
                    if (fielder.isSubstitute()) {
                        intent.putExtra("substitute", true);
                    } else {
                        intent.putExtra("substitute", false);
                    }
                    intent.putExtra("fielder1", fielder);
                    if (extraType != null) {
                        intent.putExtra("extra_type", extraType);
                        intent.putExtra("extra_type_ID", extraTypeId);
                        intent.putExtra("extra_type_run", 1);
                    }
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            } else {
                // Shown when the batsman or the fielder is missing.
                AppUtils.showToast(this, getString(R.string.batsman_fielder_out_check_msg), 1, false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Picking one batsman card deselects the other, so exactly one dismissed batsman stays
        // highlighted. The out button runs submitDismissal with the current choices.
        switch (view.getId()) {
            case R.id.viewBatsman1:
                dismissedBatsman = striker;
                selectCard(viewBatsman1);
                deselectCard(viewBatsman2);
                break;

            case R.id.viewBatsman2:
                dismissedBatsman = nonStriker;
                selectCard(viewBatsman2);
                deselectCard(viewBatsman1);
                break;
            case R.id.btn_out:
                submitDismissal();
                break;
        }
    }
}
