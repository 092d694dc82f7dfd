/*
 * Records a run-out dismissal during live scoring. The launching Intent supplies the striker, the
 * non-striker, the batting score and the match. The user picks which batsman is out, up to two
 * fielders from the opposing team, an optional extra (bye, leg bye, no ball or wide) and the runs
 * completed. Fielder and next-batsman choices go through TeamPlayerActivity using request codes 3,
 * 4 and 99, and onActivityResult either stores a fielder or, for 99, adds the out details to the
 * returned data and finishes. The extra choice is kept in static fields that setupViews resets on
 * every creation, while the run field's watcher and selectExtraType together decide when the
 * bye/leg-bye/from-bat group is shown.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.android.text.span.CustomTypefaceSpan2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.matches.TeamPlayerActivity;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;

import java.util.ArrayList;

public class RunOutActivity extends OutBaseActivity implements View.OnClickListener {

    /**
     * Both batsmen are read from the Intent in setupViews and are never null after it, because
     * their photos and names are read there straight away.
     */
    private Player striker;
    private Player nonStriker;
    /**
     * Filled by request codes 3 and 4 and null until then; submitOut moves fielder2 into fielder1
     * when only the second slot was chosen.
     */
    private Player fielder1;
    private Player fielder2;
    /**
     * Set by tapping a batsman card and null until then, which makes submitOut show a toast
     * instead of submitting.
     */
    private Player dismissedBatsman;

    /**
     * These are looked up inside the two included batsman cards in setupViews rather than bound by
     * ButterKnife.
     */
    ImageView batsman1Image;
    ImageView batsman2Image;
    TextView batsman1Name;
    TextView batsman2Name;
    int gravity = Gravity.START;

    @BindView(R.id.btnBye)
    Button btnBye;

    @BindView(R.id.btnLegBye)
    Button btnLegBye;

    @BindView(R.id.btnNoBall)
    Button btnNoBall;

    @BindView(R.id.btnWideBall)
    Button btnWide;

    @BindView(R.id.btn_out)
    Button btnOut;

    @BindView(R.id.cbBye)
    RadioButton cbBye;

    @BindView(R.id.cbLegBye)
    RadioButton cbLegBye;

    @BindView(R.id.cbFromBat)
    RadioButton cbFromBat;

    /**
     * Holds cbBye, cbLegBye and cbFromBat; it is visible only while no ball is selected and the
     * run field holds a number above zero.
     */
    @BindView(R.id.layBye)
    RadioGroup layBye;

    /**
     * Runs completed during the run out; an empty field is sent as run 0 and leaves out the bye
     * flags.
     */
    @BindView(R.id.edtRun)
    EditText edtRun;

    /**
     * The batsman cards are cast to CardView when highlighted, so the layout must declare them as
     * CardViews.
     */
    @BindView(R.id.viewBatsman1)
    View viewBatsman1;

    @BindView(R.id.viewBatsman2)
    View viewBatsman2;

    @BindView(R.id.tvFielder1)
    TextView tvFielder1;

    @BindView(R.id.tvFielder2)
    TextView tvFielder2;

    @BindView(R.id.ivFielder1)
    SquaredImageView ivFielder1;

    @BindView(R.id.ivFielder2)
    SquaredImageView ivFielder2;

    @BindView(R.id.txt_fielder1)
    TextView txtFielder1;

    @BindView(R.id.txt_fielder2)
    TextView txtFielder2;

    /**
     * recyclePlayer and recycle_player2 are toggled by the two fielder tabs in onClick so that
     * only one is visible at a time.
     */
    @BindView(com.norvirex.superdad.R.id.recycle_player)
    RecyclerView recyclePlayer;

    @BindView(R.id.recycle_player2)
    RecyclerView recycle_player2;


    /**
     * Read from the "match_overs" extra in onCreate and compared with oversPlayed in submitOut to
     * tell whether the innings' overs are used up.
     */
    static String matchOvers;
    /**
     * One of "bye", "leg_bye", "no_ball", "wide_ball" or null; these statics are shared by every
     * instance, which is why setupViews clears them.
     */
    static String extraType = null;
    /**
     * Database id looked up from the short code "B", "LB", "NB" or "WD"; it is 0 when no extra is
     * selected.
     */
    static int extraTypeId = 0;
    /**
     * Penalty run for the extra: 1 for no ball and wide, 0 for bye, leg bye and no extra.
     */
    static int extraTypeRun = 0;
    private Match match;
    private MatchScore batMatchDetail;
    private String teamName;
    int teamId;
    ArrayList<Player> players = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, which looks up the annotated views
        // in it.
        setContentView(R.layout.activity_run_out);

        ButterKnife.bind(RunOutActivity.this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Goes through the overridden setTitle below so the action bar title gets the custom
        // typeface.
        setTitle(getIntent().getStringExtra("title"));

        // getExtras() is used without a null check, so the launcher must always send extras,
        // including match_overs.
        matchOvers = getIntent().getExtras().getString("match_overs");

        // setupViews touches the bound views, so it has to run after bind.
        setupViews();

    }

    /**
     * Wires the click handlers, loads both batsmen and the score context from the Intent, clears
     * any earlier selection and attaches the watcher that keeps the bye group in step with the run
     * field.
     */
    private void setupViews() {
        txtFielder1.setOnClickListener(this);
        txtFielder2.setOnClickListener(this);
        viewBatsman2.setOnClickListener(this);
        viewBatsman1.setOnClickListener(this);
        btnOut.setOnClickListener(this);


        btnLegBye.setOnClickListener(this);
        btnBye.setOnClickListener(this);
        btnWide.setOnClickListener(this);
        btnNoBall.setOnClickListener(this);

        batsman1Image = (ImageView) viewBatsman1.findViewById(com.norvirex.superdad.R.id.imgPlayer);
        batsman2Image = (ImageView) viewBatsman2.findViewById(com.norvirex.superdad.R.id.imgPlayer);
        batsman1Name = (TextView) viewBatsman1.findViewById(com.norvirex.superdad.R.id.tvPlayerName);
        batsman2Name = (TextView) viewBatsman2.findViewById(com.norvirex.superdad.R.id.tvPlayerName);

        // Both parcelables are dereferenced a few lines below, so the caller must pass both
        // "striker" and "non_striker".
        striker = getIntent().getParcelableExtra("striker");
        nonStriker = getIntent().getParcelableExtra("non_striker");

        teamId = getIntent().getExtras().getInt("teamId");

        // batMatchDetail and match are later used to find the opposing team, the wickets fallen
        // and the overs played.
        batMatchDetail = (MatchScore) getIntent().getParcelableExtra("bat_match_detail");
        match = (Match) getIntent().getParcelableExtra("match");
        teamName = getIntent().getStringExtra("team_name");

        AppUtils.loadImage(RunOutActivity.this, striker.getPhoto(), batsman1Image, true, false, -1, false, null, "m", "user_profile/");
        AppUtils.loadImage(RunOutActivity.this, nonStriker.getPhoto(), batsman2Image, true, false, -1, false, null, "m", "user_profile/");

        batsman1Name.setText(striker.getName());
        batsman2Name.setText(nonStriker.getName());

        // The extra fields are static and could still hold a choice from an earlier run-out
        // screen, so everything starts cleared.
        fielder1 = null;
        fielder2 = null;
        dismissedBatsman = null;
        extraType = null;
        extraTypeId = 0;
        extraTypeRun = 0;

        edtRun.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no ball selected, typing "2" shows the group; typing "0" or clearing the
                // field hides it and unchecks all three options; with any other extra, a non-zero
                // value leaves the visibility as it was.
                if (!AppUtils.isEmptyString(edtRun.getText().toString())) {
                    if (Integer.parseInt(edtRun.getText().toString()) != 0) {
                        if (extraType != null && (extraType.equalsIgnoreCase("no_ball")))
                            layBye.setVisibility(View.VISIBLE);
                    } else {
                        layBye.setVisibility(View.INVISIBLE);
                        cbBye.setChecked(false);
                        cbLegBye.setChecked(false);
                        cbFromBat.setChecked(false);
                    }
                } else {
                    layBye.setVisibility(View.INVISIBLE);
                    cbBye.setChecked(false);
                    cbLegBye.setChecked(false);
                    cbFromBat.setChecked(false);
                }

            }
        });
    }

    @OnClick(R.id.cardFielder1)
    void cardFielder1(View view) {
        // Fielders come from the team that is not batting: if team A has id 7 and team B has id 9
        // and the batting team is 7, the picker opens for 9.
        int opponentTeamId = batMatchDetail.getFkTeamId() == match.getFkATeamID() ? match.getFkBTeamID() : match.getFkATeamID();

        Intent intent2 = new Intent(RunOutActivity.this, TeamPlayerActivity.class);
        intent2.putExtra("team_name", teamName);
        intent2.putExtra("teamId", opponentTeamId);
        intent2.putExtra("select_bowler", "Select Fielder");
        intent2.putExtra("match_id", batMatchDetail.getFkMatchId());
        intent2.putExtra("bat_match_detail", batMatchDetail);
        intent2.putExtra("match", match);
        intent2.putExtra("current_inning", batMatchDetail.getInning());
        intent2.putExtra("wicket", batMatchDetail.getTotalWicket());
        intent2.putExtra("totalOver", AppUtils.formatOvers(batMatchDetail.getOversPlayed(), false));
        intent2.putExtra("TOTAlRUN", batMatchDetail.getTotalRun());
        // The picked player comes back in onActivityResult under request code 3 and fills
        // fielder1.
        startActivityForResult(intent2, 3);
    }

    @OnClick(R.id.cardFielder2)
    void cardFielder2(View view) {
        int opponentTeamId = batMatchDetail.getFkTeamId() == match.getFkATeamID() ? match.getFkBTeamID() : match.getFkATeamID();

        Intent intent2 = new Intent(RunOutActivity.this, TeamPlayerActivity.class);
        intent2.putExtra("team_name", teamName);
        intent2.putExtra("teamId", opponentTeamId);
        intent2.putExtra("select_bowler", "Select Fielder");
        intent2.putExtra("match_id", batMatchDetail.getFkMatchId());
        intent2.putExtra("bat_match_detail", batMatchDetail);
        intent2.putExtra("match", match);
        intent2.putExtra("current_inning", batMatchDetail.getInning());
        intent2.putExtra("wicket", batMatchDetail.getTotalWicket());
        intent2.putExtra("totalOver", AppUtils.formatOvers(batMatchDetail.getOversPlayed(), false));
        intent2.putExtra("TOTAlRUN", batMatchDetail.getTotalRun());
        // Same opposing-team picker as cardFielder1, but request code 4 routes the result into
        // fielder2.
        startActivityForResult(intent2, 4);
    }

    @Override
    public void setTitle(CharSequence title) {
        // When getSupportActionBar() returns null, the title is set without the custom typeface span.
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            // The typeface span covers the whole title, from 0 to its length.
            s.setSpan(new CustomTypefaceSpan2(RunOutActivity.this, getString(R.string.font_roboto_slab_regular)), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            AppUtils.setActionBarTitle(s.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }
    }

    /**
     * Works as a toggle group: every tap first unselects all four buttons and resets the bye
     * group, then either deselects the tapped extra if it was already chosen or makes it the only
     * selected one.
     */
    private void selectExtraType(View view) {
        btnWide.setSelected(false);
        btnNoBall.setSelected(false);
        btnBye.setSelected(false);
        btnLegBye.setSelected(false);


        // Because the group is hidden and unchecked on every tap, switching extras never carries
        // an old bye or from-bat choice over.
        layBye.setVisibility(View.INVISIBLE);
        layBye.clearCheck();
        cbBye.setChecked(false);
        cbLegBye.setChecked(false);
        cbFromBat.setChecked(false);

        switch (view.getId()) {

            case R.id.btnBye:
                // A second tap on Bye while bye is chosen restores its background and clears type,
                // id and run; the early return skips setSelected(true), so the button ends up
                // unselected.
                if (extraType != null && (extraType.equalsIgnoreCase("bye"))) {
                    btnBye.setBackgroundResource(R.drawable.score_out_selector);
                    extraTypeRun = 0;
                    extraTypeId = 0;
                    extraType = null;
                    return;
                }

                btnBye.setSelected(true);
                extraType = "bye";
                // getInstance() is called before the static database field is read; its return
                // value is not used.
                NorviRex.getInstance();
                extraTypeId = NorviRex.database.getExtraTypeId("B");
                extraTypeRun = 0;
                btnWide.setBackgroundResource(R.drawable.score_out_selector);
                btnNoBall.setBackgroundResource(R.drawable.score_out_selector);
                btnBye.setBackgroundResource(R.color.colorAccent);
                btnLegBye.setBackgroundResource(R.drawable.score_out_selector);
                break;

            case R.id.btnNoBall:
                if (extraType != null && (extraType.equalsIgnoreCase("no_ball"))) {
                    btnNoBall.setBackgroundResource(R.drawable.score_out_selector);
                    extraTypeRun = 0;
                    extraTypeId = 0;
                    extraType = null;
                    return;
                }

                // If the run field already holds a value above zero, the group appears at once;
                // later edits are handled by the watcher.
                if (!AppUtils.isEmptyString(edtRun.getText().toString())) {
                    if ((Integer.parseInt(edtRun.getText().toString()) > 0)) {
                        layBye.setVisibility(View.VISIBLE);
                    }
                }
                btnNoBall.setSelected(true);
                extraType = "no_ball";
                NorviRex.getInstance();
                extraTypeId = NorviRex.database.getExtraTypeId("NB");
                // A no ball adds one penalty run, so for 2 runs typed the picker in submitOut is
                // sent total + 1 + 2.
                extraTypeRun = 1;
                btnWide.setBackgroundResource(R.drawable.score_out_selector);
                btnNoBall.setBackgroundResource(R.color.colorAccent);
                btnBye.setBackgroundResource(R.drawable.score_out_selector);
                btnLegBye.setBackgroundResource(R.drawable.score_out_selector);
                break;

            // A wide gets the same penalty run as a no ball but never shows the bye group.
            case R.id.btnWideBall:
                if (extraType != null && (extraType.equalsIgnoreCase("wide_ball"))) {
                    btnWide.setBackgroundResource(R.drawable.score_out_selector);
                    extraTypeRun = 0;
                    extraTypeId = 0;
                    extraType = null;
                    return;
                }
                btnWide.setSelected(true);
                extraType = "wide_ball";
                NorviRex.getInstance();
                extraTypeId = NorviRex.database.getExtraTypeId("WD");
                extraTypeRun = 1;
                btnWide.setBackgroundResource(R.color.colorAccent);
                btnNoBall.setBackgroundResource(R.drawable.score_out_selector);
                btnBye.setBackgroundResource(R.drawable.score_out_selector);
                btnLegBye.setBackgroundResource(R.drawable.score_out_selector);
                break;

            case R.id.btnLegBye:
                if (extraType != null && (extraType.equalsIgnoreCase("leg_bye"))) {
                    btnLegBye.setBackgroundResource(R.drawable.score_out_selector);
                    extraTypeRun = 0;
                    extraTypeId = 0;
                    extraType = null;
                    return;
                }
                btnLegBye.setSelected(true);
                extraType = "leg_bye";
                NorviRex.getInstance();
                extraTypeId = NorviRex.database.getExtraTypeId("LB");
                extraTypeRun = 0;
                btnWide.setBackgroundResource(R.drawable.score_out_selector);
                btnNoBall.setBackgroundResource(R.drawable.score_out_selector);
                btnBye.setBackgroundResource(R.drawable.score_out_selector);
                btnLegBye.setBackgroundResource(R.color.colorAccent);
                break;

        }
    }

    /*
   on activity result of run out
   3: fielder1 selected
   4: fielder2 selected
   99: next batsman selected, the out is returned to the caller
    */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out of the picker, is ignored, so
        // earlier fielder choices stay.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 3: {
                    // TeamPlayerActivity returns the chosen player under the key "Selected
                    // Player".
                    fielder1 = data.getExtras().getParcelable("Selected Player");
                    tvFielder1.setText(fielder1.getName());
                    AppUtils.loadImage(RunOutActivity.this, fielder1.getPhoto(), ivFielder1, true, false, -1, false, null, "m", "user_profile/");
                    break;
                }

                case 4: {
                    fielder2 = data.getExtras().getParcelable("Selected Player");
                    tvFielder2.setText(fielder2.getName());
                    AppUtils.loadImage(RunOutActivity.this, fielder2.getPhoto(), ivFielder2, true, false, -1, false, null, "m", "user_profile/");
                    break;
                }

                // Here data is the Intent returned by the next-batsman picker, so whatever it
                // carries is passed on to this screen's caller along with the out details.
                case 99: {
                    data.putExtra("dismissed_batsman", dismissedBatsman);
                    // The substitute flag is true if either fielder is a substitute: fielder1
                    // writes true or false, and fielder2 can only turn a false into true, so a
                    // non-substitute fielder1 with a substitute fielder2 gives true.
                    boolean isFielder1Substitute = false;

                    if (fielder1 != null) {
                        data.putExtra("fielder1", fielder1);
                        if (fielder1.isSubstitute()) {
                            data.putExtra("substitute", true);
                            isFielder1Substitute = true;
                        } else
                            data.putExtra("substitute", false);
                    }

                    if (fielder2 != null) {
                        data.putExtra("fielder2", fielder2);
                        if (fielder2.isSubstitute() && !isFielder1Substitute)
                            data.putExtra("substitute", true);
                    }

                    if (extraType != null) {
                        data.putExtra("extra_type", extraType);
                        data.putExtra("extra_type_ID", extraTypeId);
                        data.putExtra("extra_type_run", extraTypeRun);
                    }
                    // An empty field sends run 0 without bye flags; otherwise the run and the bye
                    // and leg-bye checkbox states are added, with boundary always false.
                    if (edtRun.getText().toString().equalsIgnoreCase(""))
                        data.putExtra("run", 0);
                    else {
                        data.putExtra("run", Integer.parseInt(edtRun.getText().toString()));
                        data.putExtra("extra_is_boundary", false);
                        data.putExtra("extra_is_bye_run", cbBye.isChecked());
                        data.putExtra("extra_is_leg_bye_run", cbLegBye.isChecked());
                    }

                    // Both return paths mark the result with run_type "rn".
                    data.putExtra("run_type", "rn");
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                }
            }
        }
    }

    /**
     * Needs a dismissed batsman and at least one fielder; it then either opens the next-batsman
     * picker, whose result is finished in onActivityResult case 99, or returns the out directly.
     */
    public void submitOut() {
        if (dismissedBatsman == null || (fielder1 == null && fielder2 == null))
            AppUtils.showToast(RunOutActivity.this, getString(R.string.batsman_fielder_out_check_msg), 1, false);
        else {
            // This swap guarantees fielder1 is set whenever any fielder was picked, so the
            // returned extras never hold fielder2 alone.
            if (fielder1 == null) {
                fielder1 = fielder2;
                fielder2 = null;
            }
            NorviRex.getInstance();
            // Number of players listed for the batting team in this match and innings, used to see
            // whether another batsman can come in.
            int totalWicket = NorviRex.database.getPlayerCount(batMatchDetail.getFkMatchId(), batMatchDetail.getFkTeamId(), batMatchDetail.getInning());
            // A next batsman is picked while wickets are below count minus 2 and either the overs
            // are not used up or the ball is a wide or no ball. With 11 players, 8 wickets gives 8
            // < 9, so the picker opens; at 9 wickets it returns at once.
            if ((batMatchDetail.getTotalWicket() < totalWicket - 2) && (!batMatchDetail.getOversPlayed().equalsIgnoreCase(matchOvers)
                    || extraType == "wide_ball" || extraType == "no_ball")) {
                Intent intent = new Intent(RunOutActivity.this, TeamPlayerActivity.class);
                intent.putExtra("team_name", teamName);
                intent.putExtra("teamId", batMatchDetail.getFkTeamId());
                intent.putExtra("select_bowler", "PlayerSelectionOut");
                intent.putExtra("match_id", batMatchDetail.getFkMatchId());
                intent.putExtra("bat_match_detail", batMatchDetail);
                intent.putExtra("match", match);
                intent.putExtra("current_inning", batMatchDetail.getInning());
                // The picker is given the total after this ball: with 120 runs, a no ball and 2
                // typed, it gets 123.
                if (edtRun.getText().toString().equalsIgnoreCase(""))
                    intent.putExtra("TOTAlRUN", extraTypeRun + batMatchDetail.getTotalRun());
                else {
                    intent.putExtra("TOTAlRUN", extraTypeRun + batMatchDetail.getTotalRun() + Integer.parseInt(edtRun.getText().toString()));
                    intent.putExtra("extra_is_boundary", false);
                    intent.putExtra("extra_is_bye_run", cbBye.isChecked());
                    intent.putExtra("extra_is_leg_bye_run", cbLegBye.isChecked());
                }
                // formatOvers gets true for a wide or no ball and false for any other delivery.
                if (extraType == "wide_ball" || extraType == "no_ball") {
                    intent.putExtra("totalOver", AppUtils.formatOvers(batMatchDetail.getOversPlayed(), true));
                } else {
                    intent.putExtra("totalOver", AppUtils.formatOvers(batMatchDetail.getOversPlayed(), false));
                }
                // The wicket count sent already includes this dismissal.
                intent.putExtra("wicket", batMatchDetail.getTotalWicket() + 1);
                startActivityForResult(intent, 99);
            } else {
                // No new batsman is needed here, so the same extras as in case 99 go into a fresh
                // Intent and the screen finishes.
                Intent intent = new Intent();
                intent.putExtra("dismissed_batsman", dismissedBatsman);
                boolean isFielder1Substitute = false;

                if (fielder1 != null) {
                    intent.putExtra("fielder1", fielder1);
                    if (fielder1.isSubstitute()) {
                        intent.putExtra("substitute", true);
                        isFielder1Substitute = true;
                    } else
                        intent.putExtra("substitute", false);
                }

                if (fielder2 != null) {
                    intent.putExtra("fielder2", fielder2);
                    if (fielder2.isSubstitute() && !isFielder1Substitute)
                        intent.putExtra("substitute", true);
                }

                if (extraType != null) {
                    intent.putExtra("extra_type", extraType);
                    intent.putExtra("extra_type_ID", extraTypeId);
                    intent.putExtra("extra_type_run", extraTypeRun);
                }
                if (edtRun.getText().toString().equalsIgnoreCase(""))
                    intent.putExtra("run", 0);
                else {
                    intent.putExtra("run", Integer.parseInt(edtRun.getText().toString()));
                    intent.putExtra("extra_is_boundary", false);
                    intent.putExtra("extra_is_bye_run", cbBye.isChecked());
                    intent.putExtra("extra_is_leg_bye_run", cbLegBye.isChecked());
                }
                intent.putExtra("run_type", "rn");
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnBye:
            case R.id.btnLegBye:
            case R.id.btnNoBall:
            case R.id.btnWideBall:
                selectExtraType(view);
                break;

            case R.id.btn_out:
                // Out is only submitted once validateExtra accepts the extra and run combination.
                if (validateExtra()) {
                    submitOut();
                }
                break;
            // The two fielder tabs swap the dark and light colours and show only the matching
            // player list.
            case R.id.txt_fielder1:
                txtFielder1.setTextColor(Color.WHITE);
                txtFielder2.setTextColor(Color.parseColor("#2A373F"));
                txtFielder1.setBackgroundColor(Color.parseColor("#2A373F"));
                txtFielder2.setBackgroundColor(Color.parseColor("#E7E8EA"));
                recyclePlayer.setVisibility(View.VISIBLE);
                recycle_player2.setVisibility(View.GONE);
                break;

            case R.id.txt_fielder2:
                txtFielder1.setTextColor(Color.parseColor("#2A373F"));
                txtFielder2.setTextColor(Color.WHITE);
                txtFielder1.setBackgroundColor(Color.parseColor("#E7E8EA"));
                txtFielder2.setBackgroundColor(Color.parseColor("#2A373F"));
                recyclePlayer.setVisibility(View.GONE);
                recycle_player2.setVisibility(View.VISIBLE);
                break;

            // Tapping a batsman card makes that player the dismissed one; the last tap wins and
            // the other card is unhighlighted.
            case R.id.viewBatsman1:
                dismissedBatsman = striker;
                highlightBatsman(viewBatsman1);
                unhighlightBatsman(viewBatsman2);
                break;

            case R.id.viewBatsman2:
                dismissedBatsman = nonStriker;
                highlightBatsman(viewBatsman2);
                unhighlightBatsman(viewBatsman1);
                break;
        }

    }

    /**
     * Bye and leg bye need at least one run, and a no ball with runs needs one of bye, leg bye or
     * from bat; any other case passes. A leg bye with "0" or an empty field fails, a no ball with
     * "3" and nothing checked fails, and a no ball with "0" passes.
     */
    private boolean validateExtra() {
        if (!AppUtils.isEmptyString(extraType) && (extraType.equalsIgnoreCase("bye") || extraType.equalsIgnoreCase("leg_bye"))) {
            if (!AppUtils.isEmptyString(edtRun.getText().toString()) && Integer.parseInt(edtRun.getText().toString()) < 1) {
                AppUtils.showToast(RunOutActivity.this, getString(R.string.bye_run_non_zero), 1, false);
                return false;
            } else if (AppUtils.isEmptyString(edtRun.getText().toString())) {
                AppUtils.showToast(RunOutActivity.this, getString(R.string.bye_run_non_zero), 1, false);
                return false;
            } else {
                return true;
            }
        } else if (!AppUtils.isEmptyString(extraType) && (extraType.equalsIgnoreCase("no_ball"))) {
            if (!AppUtils.isEmptyString(edtRun.getText().toString()) && Integer.parseInt(edtRun.getText().toString()) > 0) {
                if (!cbBye.isChecked() && !cbLegBye.isChecked() && !cbFromBat.isChecked()) {
                    AppUtils.showToast(RunOutActivity.this, getString(R.string.error_bye_legbye_frombat), 1, false);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Marks the chosen batsman with a green background, a visible tick and overlay, and a raised
     * elevation of 10.
     */
    private void highlightBatsman(View view) {
        ((CardView) view).setCardBackgroundColor(ContextCompat.getColor(RunOutActivity.this, R.color.green_background_color));
        view.findViewById(R.id.imgSelected).setVisibility(View.VISIBLE);
        view.findViewById(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        ((CardView) view).setCardElevation(10);
    }

    /**
     * Restores the card to a white background, hides the tick and overlay, and lowers the
     * elevation to 4.
     */
    private void unhighlightBatsman(View view) {
        ((CardView) view).setCardBackgroundColor(ContextCompat.getColor(RunOutActivity.this, android.R.color.white));
        view.findViewById(R.id.imgSelected).setVisibility(View.GONE);
        view.findViewById(R.id.cvSelectedBackground).setVisibility(View.GONE);
        ((CardView) view).setCardElevation(4);
    }
}
