/*
 * Shows the end-of-match summary dialog. onCreateView reads the scores, match and end details from
 * the fragment arguments, decides the result text, fills the innings score rows and wires two
 * buttons that dismiss the dialog and report to the host activity through OverCompleteListener.
 * When no winner id and no drawn, abandoned or tie reason arrive, resolveResult works out the
 * winner and margin itself, overwriting endReason, wonBy and winMatchDetailId, which the End Match
 * button later passes on. A tie found there can make onResume close the dialog at once and report
 * the tie instead.
 */
package com.norvirex.norvirex.scorecard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class EndMatchDialogFragment extends DialogFragment {

    /**
     * Scores of the batting side and the other side, from the arguments. resolveResult compares
     * them, and bindScores shows them when match.getInning() is not 2.
     */
    private MatchScore battingScore, bowlingScore;

    private Match match;
    /**
     * Assigned in onCreateView from the host activity; read by both button handlers and by
     * onResume.
     */
    OverCompleteFragment.OverCompleteListener overCompleteListener;
    @BindView(R.id.tvBatTeamName)
    TextView tvBatTeamName;
    @BindView(R.id.tvBatTeamRun)
    TextView tvBatTeamRun;
    @BindView(R.id.tvBatTeamWickets)
    TextView tvBatTeamWickets;
    @BindView(R.id.tvBatTeamOvers)
    TextView tvBatTeamOvers;

    @BindView(R.id.tvBatTeamName3)
    TextView tvBatTeamName3;
    @BindView(R.id.tvBatTeamRun3)
    TextView tvBatTeamRun3;
    @BindView(R.id.tvBatTeamWickets3)
    TextView tvBatTeamWickets3;
    @BindView(R.id.tvBatTeamOvers3)
    TextView tvBatTeamOvers3;

    @BindView(R.id.tvBatTeamName4)
    TextView tvBatTeamName4;
    @BindView(R.id.tvBatTeamRun4)
    TextView tvBatTeamRun4;
    @BindView(R.id.tvBatTeamWickets4)
    TextView tvBatTeamWickets4;
    @BindView(R.id.tvBatTeamOvers4)
    TextView tvBatTeamOvers4;

    @BindView(R.id.tvBowlTeamName)
    TextView tvBowlTeamName;
    @BindView(R.id.tvBowlTeamRun)
    TextView tvBowlTeamRun;
    @BindView(R.id.tvBowlTeamWickets)
    TextView tvBowlTeamWickets;
    @BindView(R.id.tvBowlTeamOvers)
    TextView tvBowlTeamOvers;
    @BindView(R.id.btnEndMatch)
    Button btnEndMatch;
    @BindView(R.id.btnLastOver)
    Button btnLastOver;
    @BindView(R.id.tvResult)
    TextView tvResult;
    @BindView(R.id.img_won)
    ImageView img_won;
    @BindView(R.id.layInn3)
    LinearLayout layInn3;
    @BindView(R.id.layInn4)
    LinearLayout layInn4;
    /**
     * These start as argument values and may be replaced by resolveResult. The End Match button
     * reports whatever they hold when it is tapped.
     */
    private String endReason;
    private String wonBy;
    private int winMatchDetailId;
    /**
     * This flag is set only by resolveResult when the match is tied and the caller did not pass
     * the "No" flag. onResume() then closes the dialog and reports the tie.
     */
    private boolean dismissOnTie = false;
    /**
     * Copied from the boolean argument "No", which Bundle reports as false when absent. When true,
     * a computed tie leaves the dialog open.
     */
    private boolean keepOpenOnTie = false;

    public static EndMatchDialogFragment newInstance() {
        EndMatchDialogFragment fragment = new EndMatchDialogFragment();
        return fragment;
    }

    @Override
    public void onResume() {

        super.onResume();

        // onResume follows onCreateView, so the flag and the listener are both set by this point.
        if (dismissOnTie) {
            getDialog().dismiss();
            overCompleteListener.onMatchTied();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.raw_dialog_fragment_match_over, container);
        view.setBackgroundResource(R.color.colordialog);
        // Views must be bound before any result text or score row is written below.
        ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        battingScore = bundle.getParcelable("bat_match_detail");
        bowlingScore = bundle.getParcelable("bowl_match_detail");
        match = bundle.getParcelable("match");
        endReason = bundle.getString("extra_end_reason");
        wonBy = bundle.getString("wonBy");
        keepOpenOnTie = bundle.getBoolean("No");
        Logger.d((Object) ("wonBy >> " + wonBy));
        // 0 is the default when no winner id is passed, and is read below as "winner not decided
        // yet".
        winMatchDetailId = bundle.getInt("win_team_match_detail_id", 0);
        Logger.d((Object) ("winTeamMatchDetailId " + winMatchDetailId));

        // Only an undecided result goes to resolveResult; a known winner or a drawn, abandoned or
        // tie reason is shown as passed in. extra_end_reason must be present, since it is
        // dereferenced here.
        if (winMatchDetailId == 0 && !endReason.equalsIgnoreCase("Drawn") && !endReason.equalsIgnoreCase("Abandoned") && !endReason.equalsIgnoreCase("Tie")) {
            resolveResult(endReason);
        } else {
            // For example, team_name "Lions" with wonBy "5 wickets" shows "Lions won by 5
            // wickets". In the last branch, wonBy "Drawn" shows "Drawn between" followed by both
            // team names.
            if (winMatchDetailId != 0) {
                tvResult.setText("" + bundle.getString("team_name") + " won by " + wonBy);
            } else if (match.getInning() == 2) {
                tvResult.setText(wonBy);
            } else {
                tvResult.setText("" + wonBy + " between " + (AppUtils.getTeamName(match, battingScore)) + " and " + (AppUtils.getTeamName(match, bowlingScore)));
            }
        }

        bindScores();

        // The object returned by getActivity() must implement OverCompleteListener, or this cast throws.
        overCompleteListener = (OverCompleteFragment.OverCompleteListener) getActivity();

        // Both buttons dismiss first and then call back, so the listener acts while the dialog is
        // already closing.
        btnEndMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
                overCompleteListener.onEndMatch(endReason, wonBy, winMatchDetailId);
            }

        });
        btnLastOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
                overCompleteListener.onLastOverSelected();
            }
        });


        return view;
    }

    /**
     * When match.getInning() is 2, rows come from every score stored for the match, placed by each
     * score's own inning. Innings 1 and 2 fill the top two rows with a "1st" suffix, and innings 3
     * and 4 fill rows whose layouts are made visible only when such a score is found. Otherwise
     * the two argument scores fill the top rows with plain team names.
     */
    private void bindScores() {

        if (match.getInning() == 2) {

            ArrayList<MatchScore> matchScores = NorviRex.getInstance().database.getMatchScores(match.getPkMatchId());

            for (int i = 0; i < matchScores.size(); i++) {
                MatchScore ms = matchScores.get(i);
                if (ms.getInning() == 1) {
                    tvBatTeamName.setText(AppUtils.formatFirstInningTeamName((AppUtils.getTeamName(match, ms) + " 1st")));
                    tvBatTeamRun.setText("" + ms.getTotalRun());
                    tvBatTeamWickets.setText("" + ms.getTotalWicket());
                    tvBatTeamOvers.setText(ms.getOversPlayed());
                    continue;
                }

                if (ms.getInning() == 2) {
                    tvBowlTeamName.setText(AppUtils.formatFirstInningTeamName((AppUtils.getTeamName(match, ms) + " 1st")));
                    tvBowlTeamRun.setText("" + ms.getTotalRun());
                    tvBowlTeamWickets.setText("" + ms.getTotalWicket());
                    tvBowlTeamOvers.setText(ms.getOversPlayed());
                    continue;
                }
                if (ms.getInning() == 3) {
                    layInn3.setVisibility(View.VISIBLE);
                    tvBatTeamName3.setText(AppUtils.formatSecondInningTeamName((AppUtils.getTeamName(match, ms) + " 2nd")));
                    tvBatTeamRun3.setText("" + ms.getTotalRun());
                    tvBatTeamWickets3.setText("" + ms.getTotalWicket());
                    tvBatTeamOvers3.setText(ms.getOversPlayed());
                    continue;
                }
                if (ms.getInning() == 4) {
                    layInn4.setVisibility(View.VISIBLE);
                    tvBatTeamName4.setText(AppUtils.formatSecondInningTeamName((AppUtils.getTeamName(match, ms) + " 2nd")));
                    tvBatTeamRun4.setText("" + ms.getTotalRun());
                    tvBatTeamWickets4.setText("" + ms.getTotalWicket());
                    tvBatTeamOvers4.setText(ms.getOversPlayed());
                    continue;
                }
            }
        } else {
            tvBatTeamName.setText(AppUtils.getTeamName(match, battingScore));
            tvBowlTeamName.setText(AppUtils.getTeamName(match, bowlingScore));
            tvBatTeamRun.setText("" + battingScore.getTotalRun());
            tvBowlTeamRun.setText("" + bowlingScore.getTotalRun());
            tvBatTeamWickets.setText("" + battingScore.getTotalWicket());
            tvBowlTeamWickets.setText("" + bowlingScore.getTotalWicket());
            tvBatTeamOvers.setText(battingScore.getOversPlayed());
            tvBowlTeamOvers.setText(bowlingScore.getOversPlayed());
        }


    }

    /**
     * Works out the target, compares the batting total with it, and sets tvResult, endReason,
     * wonBy and winMatchDetailId. A non-empty reasonPreDefined replaces the computed margin, but
     * the winner is still chosen by runs.
     */
    private void resolveResult(String reasonPreDefined) {
        int target;

        // With the DL flag set and a revised target present, the batting side must beat
        // revisedTarget - 1. For example, revised target 150 gives target 149, so 150 wins and 149
        // ties. Without one, the other side's total is the target.
        if (match.getIsDL() == 1) {
            if (battingScore.getRevisedTarget() == 0) {
                target = bowlingScore.getTotalRun();
            } else {
                target = battingScore.getRevisedTarget() - 1;
            }

        } else
            target = bowlingScore.getTotalRun();


        if (battingScore.getTotalRun() > target) {
            //batting team won
            int teamMemberCount = NorviRex.getInstance().database.getPlayerCount(battingScore.getFkMatchId(), battingScore.getFkTeamId()) - 1;
            //if won by parameter not empty then don't calculate won by
            if (reasonPreDefined.equalsIgnoreCase("")) {
                // Wickets in hand are the player count minus one, minus wickets lost. For example,
                // 11 players with 3 down gives 7, shown as "7 wickets"; exactly 1 uses the
                // singular.
                int wicket = teamMemberCount - battingScore.getTotalWicket();
                if (match.getIsDL() == 1) {
                    wonBy = wicket + (wicket > 1 ? " wickets " : " wicket ");


                    // A revised target appends revised overs and target through the formatted
                    // string; otherwise a fixed by-run suffix is appended.
                    if (battingScore.getRevisedTarget() > 0)
                        wonBy += getString(R.string.match_result_end_inning, new Object[]{battingScore.getRevisedOvers(), (battingScore.getRevisedTarget() + "")});
                    else
                        wonBy += getString(R.string.match_result_end_inning_by_run);

                } else if (!AppUtils.isEmptyString(match.getOverReduce())) {
                    // A non-empty over-reduction value appends its own formatted suffix after the
                    // wicket count.
                    wonBy = wicket + (wicket > 1 ? " wickets " : " wicket ");
                    wonBy += getString(R.string.match_result_first_inning, new Object[]{match.getOverReduce()});
                } else {
                    wonBy = wicket + (wicket > 1 ? " wickets" : " wicket");
                }
            } else {
                wonBy = reasonPreDefined;
            }
            // "Resulted" replaces the passed reason, so the End Match callback reports a decided
            // match with this side's match-detail id.
            endReason = "Resulted";
            winMatchDetailId = battingScore.getPkMatchDetId();
            tvResult.setText("" + (AppUtils.getTeamName(match, battingScore)) + " won by " + wonBy);
        } else if (battingScore.getTotalRun() == target) {
            tvResult.setText("Tie between " + (AppUtils.getTeamName(match, battingScore)) + " and " + (AppUtils.getTeamName(match, bowlingScore)));

            endReason = "Tie";
            // Under DL the tie text gets the same suffix as a DL result by runs.
            wonBy = "Tie" + (match.getIsDL() == 1 ? getString(R.string.match_result_end_inning_by_run) : "");
            // The winner image is hidden because neither side won.
            img_won.setVisibility(View.GONE);
            // the dialog closes itself in onResume() unless the caller asked to keep it open
            if (!keepOpenOnTie)
                dismissOnTie = true;
        } else {
            // bowling team won
            if (reasonPreDefined.equalsIgnoreCase("")) {
                // The margin is target minus batting total. For example, target 200 with 180
                // scored gives "20 runs"; a margin of exactly 1 uses the singular.
                int run = target - battingScore.getTotalRun();

                if (match.getIsDL() == 1) {
                    wonBy = run + (run > 1 ? " runs " : " run ");

                    if (battingScore.getRevisedTarget() > 0)
                        wonBy += getString(R.string.match_result_end_inning, new Object[]{battingScore.getRevisedOvers(), (battingScore.getRevisedTarget() + "")});
                    else
                        wonBy += getString(R.string.match_result_end_inning_by_run);

                } else if (!AppUtils.isEmptyString(match.getOverReduce())) {
                    wonBy = run + (run > 1 ? " runs " : " run ");
                    wonBy += getString(R.string.match_result_first_inning, new Object[]{match.getOverReduce()});
                } else {
                    // When the current inning is 3, the margin is prefixed, e.g. "an innings and
                    // 20 runs".
                    String inning = (match.getCurrentInning() == 3 ? "an innings and " : "");
                    wonBy = inning + (run > 1 ? (run + " runs") : (run + " run"));
                }
            } else {
                wonBy = reasonPreDefined;
            }
            endReason = "Resulted";
            // The other side's match-detail id becomes the winner id reported by the End Match
            // button.
            winMatchDetailId = bowlingScore.getPkMatchDetId();
            tvResult.setText("" + (AppUtils.getTeamName(match, bowlingScore)) + " won by " + wonBy);
        }
    }

    @Override
    public void show(FragmentManager fragmentManager, String s) {
        // Uses its own transaction, committed with commitAllowingStateLoss, so showing works even
        // after the activity has saved its state. The added fragment may then not survive a state
        // restore, and no back-stack entry is created.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, s);
        ft.commitAllowingStateLoss();
    }
}
