/*
 * Presents a dialog for applying the DL method to a cricket match. The user picks whether to
 * continue or end the current innings and enters revised overs and, where needed, a revised target
 * or a winning margin. onCreateDialog reads the match, both teams and the batting and bowling
 * scores from the arguments, then shapes the layout by innings number. The option-card handlers
 * record the choice in continueSelected, endSelected and selectedTeamId and toggle the matching
 * input sections. On OK, onClick runs the validator for the chosen branch, writes revised overs
 * and targets onto both scores, saves them through the app database, adds a JSON match note and
 * passes the result to the hosting MatchScoreCardActivity through applyDLMethod.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CheckBox;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Team;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DLMethodDialogFragment extends DialogFragment implements View.OnClickListener {


    public static String title;
    @BindView(com.norvirex.superdad.R.id.tvTitle)
    TextView tvTitle;
    @BindView(com.norvirex.superdad.R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.btnOk)
    Button btnOk;
    @BindView(R.id.cbTie)
    CheckBox cbTie;
    /**
     * viewTeam1, viewTeam2, viewContinue and viewEnd are cast to CardView by highlightSelected and
     * clearSelection, and each must contain imgPlayer, tvPlayerName, imgSelected and
     * cvSelectedBackground children.
     */
    @BindView(R.id.viewTeam1)
    View viewTeam1;
    @BindView(R.id.viewTeam2)
    View viewTeam2;
    @BindView(R.id.viewContinue)
    View viewContinue;
    @BindView(R.id.viewEnd)
    View viewEnd;
    @BindView(R.id.layWinRun)
    LinearLayout layWinRun;
    @BindView(R.id.layTeams)
    LinearLayout layTeams;
    @BindView(R.id.layContinueMain)
    LinearLayout layContinueMain;
    @BindView(R.id.edtOversCont)
    EditText edtOversCont;
    @BindView(R.id.layRunCont)
    LinearLayout layRunCont;
    @BindView(R.id.tvInfoMsgCont)
    TextView tvInfoMsgCont;
    @BindView(R.id.layEndMain)
    LinearLayout layEndMain;
    @BindView(R.id.tvInfoMsgEnd)
    TextView tvInfoMsgEnd;
    @BindView(R.id.layEndSecond)
    LinearLayout layEndSecond;
    @BindView(R.id.edtRunsEnd)
    EditText edtRunsEnd;
    @BindView(R.id.layEndFirst)
    LinearLayout layEndFirst;
    @BindView(R.id.edtOversEnd)
    EditText edtOversEnd;
    @BindView(R.id.edtRunsWin)
    EditText edtRunsWin;
    @BindView(R.id.edtRunsCont)
    EditText edtRunsCont;

    /**
     * Both scores come from the arguments; their pkMatchDetId values double as the ids a team card
     * selects, and both receive the same revised overs and target on OK.
     */
    private MatchScore batMatchScore;
    private MatchScore bowlMatchScore;
    private Match match;
    private Team teamA;
    private Team teamB;
    /**
     * -1 means no team chosen, 0 is set when the tie box is checked, and any other value is a
     * pkMatchDetId taken from a team card; validateWinRun accepts only values of 1 or more unless
     * tie is checked.
     */
    private int selectedTeamId = -1;
    /**
     * Passed to applyDLMethod to say which branch ran: 1 is first-innings continue with reduced
     * overs, 2 second-innings continue, 3 first-innings end, 4 second-innings end with a tie or a
     * margin.
     */
    private int resultType = 0;
    /**
     * Copied from the match in onCreateDialog; the title and team cards test for 2, while the
     * option handlers and onClick test for 1 and treat every other value as the second innings.
     */
    int currentInning;
    /**
     * Set as a pair by viewContinue and viewEnd, so at most one is true; if neither card has been
     * tapped, OK does nothing.
     */
    boolean continueSelected = false, endSelected = false;

    /**
     * Creates a new dialog instance and stores the given title.
     *
     * @param title title
     * @return DLMethodDialogFragment
     */
    public static DLMethodDialogFragment newInstance(String title) {
        DLMethodDialogFragment f = new DLMethodDialogFragment();
        DLMethodDialogFragment.title = title;

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the framework title bar, leaving tvTitle from the inflated layout
        // as the only heading.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with a null parent because builder.setView attaches the view to the dialog
        // later.
        View view = inflater.inflate(R.layout.raw_dl_method_dilog, null);
        ButterKnife.bind(this, view);

        // getArguments must not be null and must hold the five parcelables under these keys; a
        // missing match fails at getCurrentInning just below.
        Bundle bundle = getArguments();
        batMatchScore = bundle.getParcelable("bat_match_detail");
        bowlMatchScore = bundle.getParcelable("bowl_match_detail");
        match = bundle.getParcelable("match");
        teamA = bundle.getParcelable("team_A");
        teamB = bundle.getParcelable("team_B");
        currentInning = match.getCurrentInning();

        // Runs after currentInning is set because it picks the End card's label and icon from it.
        setupContinueEndViews();


        // Only the two overs fields get OversInputFilter; the run fields are left without a filter
        // here.
        edtOversCont.setFilters(new InputFilter[]{new OversInputFilter(3, 1)});
        edtOversEnd.setFilters(new InputFilter[]{new OversInputFilter(3, 1)});

        // Team cards are labelled only in the second innings, where a winner and margin can be
        // chosen; the title highlights the innings label inside the formatted string.
        if (currentInning == 2) {
            setupTeamViews();
            tvTitle.setText(AppUtils.highlight(getActivity(), getString(R.string.title_dl_method, "(Second Innings)"), "(Second Innings)"));
        } else {
            tvTitle.setText(AppUtils.highlight(getActivity(), getString(R.string.title_dl_method, "(First Innings)"), "(First Innings)"));
        }
        // Checking the tie box clears both team cards, sets selectedTeamId to 0 and empties the
        // margin so no earlier winner survives. Unchecking only shows the sections again and
        // leaves selectedTeamId at 0 until a team card is tapped.
        cbTie.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    clearSelection(viewTeam2);
                    clearSelection(viewTeam1);
                    selectedTeamId = 0;
                    edtRunsWin.setText("");
                    layTeams.setVisibility(View.GONE);
                    layWinRun.setVisibility(View.GONE);
                } else {
                    layTeams.setVisibility(View.VISIBLE);
                    layWinRun.setVisibility(View.VISIBLE);
                }
            }
        });


        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        builder.setView(view);
        return builder.create();
    }

    /**
     * Labels the two team cards with the teamA and teamB names and loads each logo through
     * AppUtils.loadImage; the cards reuse the player item ids for their image and name views.
     */
    private void setupTeamViews() {

        ImageView imgTeam1 = viewTeam1.findViewById(com.norvirex.superdad.R.id.imgPlayer);
        ImageView imgTeam2 = viewTeam2.findViewById(com.norvirex.superdad.R.id.imgPlayer);


        TextView tvTeam1 = viewTeam1.findViewById(com.norvirex.superdad.R.id.tvPlayerName);
        TextView tvTeam2 = viewTeam2.findViewById(com.norvirex.superdad.R.id.tvPlayerName);
        tvTeam1.setText(teamA.getName());
        tvTeam2.setText(teamB.getName());

        //load team 1 logo
        AppUtils.loadImage(getActivity(), teamA.getTeamLogoUrl(),
                imgTeam1, false, false, -1,
                false, null, "m", "team_logo/");


        AppUtils.loadImage(getActivity(), teamB.getTeamLogoUrl(),
                imgTeam2, false, false, -1,
                false, null, "m", "team_logo/");


    }


    /**
     * Sets the Continue and End card labels and icons; in the first innings End reads as ending
     * the innings, otherwise as ending the match.
     */
    private void setupContinueEndViews() {

        ImageView imgContinue = viewContinue.findViewById(com.norvirex.superdad.R.id.imgPlayer);
        ImageView imgEnd = viewEnd.findViewById(com.norvirex.superdad.R.id.imgPlayer);


        TextView tvContinue = viewContinue.findViewById(com.norvirex.superdad.R.id.tvPlayerName);
        TextView tvEnd = viewEnd.findViewById(com.norvirex.superdad.R.id.tvPlayerName);
        tvContinue.setText(getString(R.string.opt_continue_inning));
        tvEnd.setText(currentInning == 1 ? getString(R.string.opt_end_inning) : getString(R.string.mnu_title_end_match));

        imgContinue.setImageResource(R.drawable.continue_inning);
        imgEnd.setImageResource(currentInning == 1 ? R.drawable.end_inning : R.drawable.stop_match);


    }

    /**
     * Selects the batting score's pkMatchDetId as the winner and clears the other card, so only
     * one team card shows as selected.
     */
    @OnClick(R.id.viewTeam1)
    void viewTeam1(View view) {
        selectedTeamId = batMatchScore.getPkMatchDetId();
        highlightSelected(view);
        clearSelection(viewTeam2);
    }

    /**
     * Mirror of viewTeam1, selecting the bowling score's pkMatchDetId.
     */
    @OnClick(R.id.viewTeam2)
    void viewTeam2(View view) {
        selectedTeamId = bowlMatchScore.getPkMatchDetId();
        highlightSelected(view);
        clearSelection(viewTeam1);
    }

    /**
     * Switches to the end path: shows layEndMain, then by innings either layEndFirst or
     * layEndSecond with the matching info message.
     */
    @OnClick(R.id.viewEnd)
    void viewEnd(View view) {
        continueSelected = false;
        endSelected = true;
        highlightSelected(view);
        clearSelection(viewContinue);
        layEndMain.setVisibility(View.VISIBLE);
        layContinueMain.setVisibility(View.GONE);
        if (currentInning == 1) {
            tvInfoMsgEnd.setText(getString(R.string.dl_first_inning_end_msg));
            layEndSecond.setVisibility(View.GONE);
            layEndFirst.setVisibility(View.VISIBLE);
        } else {
            layEndSecond.setVisibility(View.VISIBLE);
            layEndFirst.setVisibility(View.GONE);
            tvInfoMsgEnd.setText(getString(R.string.dl_second_inning_end_msg));
        }
    }

    /**
     * Resets selectedTeamId to -1 because continuing picks no winner; the revised-run row appears
     * only in the second innings, where a new target is required.
     */
    @OnClick(R.id.viewContinue)
    void viewContinue(View view) {
        continueSelected = true;
        endSelected = false;
        highlightSelected(view);
        clearSelection(viewEnd);
        layEndMain.setVisibility(View.GONE);
        layContinueMain.setVisibility(View.VISIBLE);
        selectedTeamId = -1;
        if (currentInning == 1) {
            tvInfoMsgCont.setText(getString(R.string.dl_first_inning_continue_msg));
            layRunCont.setVisibility(View.GONE);
        } else {

            tvInfoMsgCont.setText(getString(R.string.dl_second_inning_continue_msg));
            layRunCont.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.norvirex.superdad.R.id.btnCancel:
                getDialog().dismiss();
                break;
            case R.id.btnOk:
                // The cast requires the dialog to be hosted by MatchScoreCardActivity; any other
                // host throws ClassCastException on OK.
                MatchScoreCardActivity scoreCardActivity = (MatchScoreCardActivity) getActivity();
                if (continueSelected) {
                    if (currentInning == 1) {
                        // Each validator shows its own toast and returns false, so returning here
                        // keeps the dialog open with the user's input intact.
                        if (!validateOverReduce()) return;
                        // First-innings continue only reduces overs: the match's DL flag is not
                        // set here and no revised target is written.
                        match.setOverReduce(edtOversCont.getText().toString());
                        resultType = 1;

                        batMatchScore.setRevisedOvers(edtOversCont.getText().toString());
                        bowlMatchScore.setRevisedOvers(edtOversCont.getText().toString());
                        // The note is added before the three database updates below.
                        sendOverReduced();
                    } else {
                        if (!validateSecondInningContinue()) return;
                        match.setIsDL(1);
                        resultType = 2;

                        batMatchScore.setRevisedOvers(edtOversCont.getText().toString());
                        // validateSecondInningContinue has already rejected an empty run field and
                        // compared it with the batting total before this parse.
                        batMatchScore.setRevisedTarget(Integer.parseInt(edtRunsCont.getText().toString()));
                        bowlMatchScore.setRevisedOvers(edtOversCont.getText().toString());
                        bowlMatchScore.setRevisedTarget(Integer.parseInt(edtRunsCont.getText().toString()));

                        sendDlsInSecondInning();
                    }
                    // Shared by both continue paths: saves the DL content values of the match and
                    // both scores before notifying the activity.
                    NorviRex.getInstance().database.updateMatch(match.getPkMatchId(), match.getContentValueForDL());
                    NorviRex.getInstance().database.updateMatchScore(batMatchScore.getPkMatchDetId(), batMatchScore.getContentValueForDL());
                    NorviRex.getInstance().database.updateMatchScore(bowlMatchScore.getPkMatchDetId(), bowlMatchScore.getContentValueForDL());

                    // winRuns is always 0 on the continue path.
                    scoreCardActivity.applyDLMethod(resultType, match, batMatchScore, bowlMatchScore, selectedTeamId, 0);
                    AppUtils.hideKeyboard(getActivity(), v);
                    getDialog().dismiss();
                } else if (endSelected) {
                    match.setIsDL(1);
                    // Stays 0 for a first-innings end, becomes -1 for a tie, or takes the entered
                    // margin.
                    int winRuns = 0;
                    if (currentInning == 1) {
                        if (!validateFirstInningEnd()) return;
                        resultType = 3;

                        batMatchScore.setRevisedOvers(edtOversEnd.getText().toString());
                        batMatchScore.setRevisedTarget(Integer.parseInt(edtRunsEnd.getText().toString()));
                        bowlMatchScore.setRevisedOvers(edtOversEnd.getText().toString());
                        bowlMatchScore.setRevisedTarget(Integer.parseInt(edtRunsEnd.getText().toString()));
                        NorviRex.getInstance().database.updateMatch(match.getPkMatchId(), match.getContentValueForDL());
                        NorviRex.getInstance().database.updateMatchScore(batMatchScore.getPkMatchDetId(), batMatchScore.getContentValueForDL());
                        NorviRex.getInstance().database.updateMatchScore(bowlMatchScore.getPkMatchDetId(), bowlMatchScore.getContentValueForDL());
                        // Unlike the continue path, the note here is added after the database
                        // writes.
                        sendDlsInFirstInning();
                    } else {
                        if (!validateWinRun()) return;

                        if (cbTie.isChecked()) {
                            // A tie sends -1 as winRuns and sets the target one run above the
                            // batting total, so a total of 150 gives 151.
                            winRuns = -1;
                            int revisedTarget = batMatchScore.getTotalRun() + 1;
                            resultType = 4;

                            // Revised overs for both scores become the overs the batting side has
                            // played so far.
                            batMatchScore.setRevisedOvers(batMatchScore.getOversPlayed());
                            bowlMatchScore.setRevisedOvers(batMatchScore.getOversPlayed());
                            // The match row is written before the targets are set; the two scores
                            // are written after.
                            NorviRex.getInstance().database.updateMatch(match.getPkMatchId(), match.getContentValueForDL());

                            batMatchScore.setRevisedTarget(revisedTarget);
                            bowlMatchScore.setRevisedTarget(revisedTarget);
                            NorviRex.getInstance().database.updateMatchScore(batMatchScore.getPkMatchDetId(), batMatchScore.getContentValueForDL());

                            NorviRex.getInstance().database.updateMatchScore(bowlMatchScore.getPkMatchDetId(), bowlMatchScore.getContentValueForDL());
                        } else {
                            winRuns = Integer.parseInt(edtRunsWin.getText().toString());
                            int revisedTarget = 0;
                            // The target is derived from the margin and the batting total: with
                            // 150 runs and a margin of 20, the batting score's team gives 151 - 20
                            // = 131, and the bowling score's team gives 150 + 20 + 1 = 171.
                            if (selectedTeamId == batMatchScore.getPkMatchDetId()) {
                                revisedTarget = (batMatchScore.getTotalRun() + 1) - winRuns;
                            } else if (selectedTeamId == bowlMatchScore.getPkMatchDetId()) {
                                revisedTarget = (batMatchScore.getTotalRun() + winRuns + 1);
                            }

                            // A margin of at least total + 1 for the batting score's team yields
                            // zero or less, for example 150 runs and a margin of 151 give 0, and
                            // is rejected. A selectedTeamId that matches neither score leaves the
                            // target at 0 and is rejected too.
                            if (revisedTarget <= 0) {
                                AppUtils.showToast(getActivity(), getString(R.string.error_proper_run), 1, true);
                                return;
                            }
                            resultType = 4;
                            batMatchScore.setRevisedOvers(batMatchScore.getOversPlayed());
                            bowlMatchScore.setRevisedOvers(batMatchScore.getOversPlayed());
                            NorviRex.getInstance().database.updateMatch(match.getPkMatchId(), match.getContentValueForDL());
                            batMatchScore.setRevisedTarget(revisedTarget);
                            bowlMatchScore.setRevisedTarget(revisedTarget);
                            NorviRex.getInstance().database.updateMatchScore(batMatchScore.getPkMatchDetId(), batMatchScore.getContentValueForDL());

                            NorviRex.getInstance().database.updateMatchScore(bowlMatchScore.getPkMatchDetId(), bowlMatchScore.getContentValueForDL());

                        }
                    }
                    // The keyboard is hidden before applyDLMethod here, but after it on the
                    // continue path.
                    AppUtils.hideKeyboard(getActivity(), v);
                    scoreCardActivity.applyDLMethod(resultType, match, batMatchScore, bowlMatchScore, selectedTeamId, winRuns);
                    getDialog().dismiss();
                }
                break;
        }
    }


    /**
     * Records the over reduction as a match note whose body is a JSON object with the new overs
     * and the overs played; the note type id is looked up by name on each call.
     */
    private void sendOverReduced() {
        // overReduced
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("reduce_over", edtOversCont.getText().toString());
            jsonObject.put("current_over", batMatchScore.getOversPlayed());
        } catch (JSONException e) {
            // A JSONException is only logged; the note is still saved with whatever keys were put
            // before the failure.
            e.printStackTrace();
        }
        NorviRex.getInstance().database.addMatchNote(match, batMatchScore, jsonObject.toString(), NorviRex.getInstance().database.getMatchNoteTypeId("OVERS_REDUCED"));
    }


    /**
     * Records a first-innings DL note with the overs played plus the revised target and overs read
     * as text from the end fields.
     */
    private void sendDlsInFirstInning() {
        // DL method in first inning
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("current_over", batMatchScore.getOversPlayed());
            jsonObject.put("revise_target", edtRunsEnd.getText().toString());
            jsonObject.put("revise_over", edtOversEnd.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NorviRex.getInstance().database.addMatchNote(match, batMatchScore, jsonObject.toString(), NorviRex.getInstance().database.getMatchNoteTypeId("DLS_IN_FIRST_INNING"));
    }


    /**
     * Same shape as the first-innings note, but it reads the continue fields that hold the
     * second-innings revised target and overs.
     */
    private void sendDlsInSecondInning() {
        // DL method in second inning
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("current_over", batMatchScore.getOversPlayed());
            jsonObject.put("revise_target", edtRunsCont.getText().toString());
            jsonObject.put("revise_over", edtOversCont.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NorviRex.getInstance().database.addMatchNote(match, batMatchScore, jsonObject.toString(), NorviRex.getInstance().database.getMatchNoteTypeId("DLS_IN_SECOND_INNING"));
    }


    /**
     * Checks run in order and stop at the first failure, each with its own toast: both fields
     * filled, overs numeric, target above the batting total, overs above those played and not
     * above the match overs, then the part after the dot. Example: with 120 runs and 18.2 overs
     * played in a 20-over match, target 130 with overs 19.4 passes, while 19.6 fails the last
     * check.
     */
    private boolean validateSecondInningContinue() {
        if (AppUtils.isEmptyString(edtOversCont.getText().toString()) || AppUtils.isEmptyString(edtRunsCont.getText().toString())) {
            AppUtils.showToast(getActivity(), getString(R.string.error_reduce_over_or_run_blank), 1, true);
            return false;
        } else if (!isNumber(edtOversCont.getText().toString())) {
            AppUtils.showToast(getActivity(), getString(R.string.error_reduce_over_not_valid), 1, true);
            return false;
        } else if (Integer.parseInt(edtRunsCont.getText().toString()) <= batMatchScore.getTotalRun()) {
            AppUtils.showToast(getActivity(), getString(R.string.error_revised_target_not_less), 1, true);
            return false;
        } else if (Double.parseDouble(edtOversCont.getText().toString()) <= Double.parseDouble(batMatchScore.getOversPlayed())) {
            AppUtils.showToast(getActivity(), getString(R.string.error_revised_over_not_less), 1, true);
            return false;
        } else if (Double.parseDouble(edtOversCont.getText().toString()) > Double.parseDouble(match.getOvers())) {
            AppUtils.showToast(getActivity(), getString(R.string.error_revised_over_not_more), 1, true);
            return false;
        } else if (edtOversCont.getText().toString().contains(".")) {
            String overs[] = edtOversCont.getText().toString().split("\\.");
            if (overs.length > 1 && Integer.parseInt(overs[1]) > 5) {
                AppUtils.showToast(getActivity(), getString(R.string.error_reduce_over_round), 1, true);
                return false;
            } else if (overs.length == 1) {
                AppUtils.showToast(getActivity(), getString(R.string.error_reduce_over_not_valid), 1, true);
                return false;
            }
        }
        return true;
    }


    /**
     * Unlike validateSecondInningContinue, there is no lower bound from overs played and no
     * comparison with the batting total; instead the target must be at least 1 and the overs above
     * zero, with the same match-overs cap and dot checks.
     */
    private boolean validateFirstInningEnd() {
        if (AppUtils.isEmptyString(edtOversEnd.getText().toString()) || AppUtils.isEmptyString(edtRunsEnd.getText().toString())) {
            AppUtils.showToast(getActivity(), getString(R.string.error_reduce_over_or_run_blank), 1, true);
            return false;
        } else if (!isNumber(edtOversEnd.getText().toString())) {
            AppUtils.showToast(getActivity(), getString(R.string.error_reduce_over_not_valid), 1, true);
            return false;
        } else if (Double.parseDouble(edtOversEnd.getText().toString()) > Double.parseDouble(match.getOvers())) {
            AppUtils.showToast(getActivity(), getString(R.string.error_reduse_over_not_more), 1, true);
            return false;
        } else if (Integer.parseInt(edtRunsEnd.getText().toString()) < 1) {
            AppUtils.showToast(getActivity(), getString(R.string.error_reduce_run_not_more), 1, true);
            return false;
        } else if (Double.parseDouble(edtOversEnd.getText().toString()) <= 0) {
            AppUtils.showToast(getActivity(), getString(R.string.error_reduce_over_not_valid), 1, true);
            return false;
        } else if (edtOversEnd.getText().toString().contains(".")) {
            String overs[] = edtOversEnd.getText().toString().split("\\.");
            if (overs.length > 1 && Integer.parseInt(overs[1]) > 5) {
                AppUtils.showToast(getActivity(), getString(R.string.error_reduce_over_round), 1, true);
                return false;
            } else if (overs.length == 1) {
                AppUtils.showToast(getActivity(), getString(R.string.error_reduce_over_not_valid), 1, true);
                return false;
            }
        }

        return true;

    }

    /**
     * Only the overs field is checked, since first-innings continue sets no target; overs must be
     * strictly above those played and at most the match overs, so 10.3 played in a 50-over match
     * accepts 10.4 up to 50.
     */
    private boolean validateOverReduce() {
        if (AppUtils.isEmptyString(edtOversCont.getText().toString())) {
            AppUtils.showToast(getActivity(), getString(R.string.error_reduse_over_blank), 1, true);
            return false;
        } else if (!isNumber(edtOversCont.getText().toString())) {
            AppUtils.showToast(getActivity(), getString(R.string.error_reduce_over_not_valid), 1, true);
            return false;
        } else if (Double.parseDouble(edtOversCont.getText().toString()) <= Double.parseDouble(batMatchScore.getOversPlayed())) {
            AppUtils.showToast(getActivity(), getString(R.string.error_reduse_over_not_less), 1, true);
            return false;
        } else if (Double.parseDouble(edtOversCont.getText().toString()) > Double.parseDouble(match.getOvers())) {
            AppUtils.showToast(getActivity(), getString(R.string.error_reduse_over_not_more), 1, true);
            return false;
        } else if (edtOversCont.getText().toString().contains(".")) {
            String overs[] = edtOversCont.getText().toString().split("\\.");
            if (overs.length > 1 && Integer.parseInt(overs[1]) > 5) {
                AppUtils.showToast(getActivity(), getString(R.string.error_reduce_over_round), 1, true);
                return false;
            } else if (overs.length == 1) {
                AppUtils.showToast(getActivity(), getString(R.string.error_reduce_over_not_valid), 1, true);
                return false;
            }
        }

        return true;

    }


    /**
     * Accepts anything Double.parseDouble accepts, so forms such as 1e1 or .5 pass this check.
     */
    private boolean isNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }


    /**
     * With tie checked nothing else is required. Otherwise the margin must be at least 1 and a
     * team card chosen; selectedTeamId below 1 covers both the unset -1 and the 0 left by the tie
     * box.
     */
    private boolean validateWinRun() {
        if (cbTie.isChecked()) {
            return true;
        } else if (AppUtils.isEmptyString(edtRunsWin.getText().toString())) {
            AppUtils.showToast(getActivity(), getString(R.string.error_win_run_blank), 1, true);
            return false;
        } else if (Integer.parseInt(edtRunsWin.getText().toString()) < 1) {
            AppUtils.showToast(getActivity(), getString(R.string.error_win_run_blank), 1, true);
            return false;
        } else if (selectedTeamId < 1) {
            AppUtils.showToast(getActivity(), getString(R.string.error_win_select_team), 1, true);
            return false;
        }

        return true;
    }


    /**
     * Highlight selected option
     *
     * @param view view
     */
    private void highlightSelected(View view) {
        // Selected cards get the green background and elevation 10; clearSelection restores the
        // plain background and elevation 4.
        CardView cv = (CardView) view;

        cv.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green_background_color));
        view.findViewById(R.id.imgSelected).setVisibility(View.VISIBLE);
        view.findViewById(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cv.setCardElevation(10f);
    }

    /**
     * Clear selection
     *
     * @param view view
     */
    private void clearSelection(View view) {
        CardView cv = (CardView) view;
        cv.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.background_color));
        view.findViewById(R.id.imgSelected).setVisibility(View.GONE);
        view.findViewById(R.id.cvSelectedBackground).setVisibility(View.GONE);
        cv.setCardElevation(4f);
    }

    /**
     * Builds its pattern from two digit counts. filter tests the field's existing text, dest,
     * against it rather than the incoming characters, and rejects the edit by returning an empty
     * string.
     */
    public class OversInputFilter implements InputFilter {
        Pattern pattern;

        public OversInputFilter(int digitsBeforeZero, int digitsAfterZero) {
            // Each count is reduced by one in the quantifiers. With (3, 1) the pattern allows up
            // to two digits with an optional dot followed by zero digits, an empty string, or a
            // lone dot.
            pattern = Pattern.compile("[0-9]{0," + (digitsBeforeZero - 1) + "}+((\\.[0-9]{0," + (digitsAfterZero - 1) + "})?)||(\\.)?");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher matcher = pattern.matcher(dest);
            // Returning an empty string drops the incoming text; returning null keeps the edit as
            // typed.
            if (!matcher.matches()) return "";
            return null;
        }
    }

}
