/*
 * Runs the end-of-over and end-of-innings popup. It reads everything it shows from its arguments
 * Bundle, fills the summary views in populateViews, and turns each button tap into a call on the
 * host activity through OverCompleteListener. The is_over_complete argument chooses the over
 * summary or the innings summary, and it also decides what the first button does. Every button
 * handler dismisses the dialog and clears the static
 * MatchScoreCardActivity.isOverCompletePopupOpen flag. The host must implement
 * OverCompleteListener and be a MatchScoreCardActivity, and arguments must be set before the view
 * is created, because populateViews reads them inside onCreateView.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.EndOverSummary;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;

/**
 * to show over-complete popup at end of over
 */
public class OverCompleteFragment extends DialogFragment {

    /**
     * Set from the arguments in populateViews and read later by the first button's click handler,
     * so that handler depends on populateViews having run during onCreateView.
     */
    private boolean isOverComplete;
    /**
     * Host context, captured in onAttach.
     */
    Context context;
    /**
     * Loaded from the database only in the over-complete branch; it stays null after an innings
     * summary.
     */
    EndOverSummary endOverSummary;
    MatchScore battingMatchScore;
    Match match;
    @BindView(R.id.btnStartNextOver)
    public Button btnStartNextOver;
    @BindView(R.id.btnContinueThisOver)
    public Button btnContinueThisOver;
    @BindView(R.id.btnInningDec)
    public Button btnInningDec;
    @BindView(R.id.btnMatchEvent)
    public Button btnMatchEvent;
    @BindView(R.id.tvEntOver)
    public TextView tvEntOver;
    @BindView(R.id.tvRunsWicketsExtra)
    public TextView tvRunsWicketsExtra;
    @BindView(R.id.tvStriker)
    public TextView tvStriker;
    @BindView(R.id.tvNonStriker)
    public TextView tvNonStriker;
    @BindView(R.id.tvBowler)
    public TextView tvBowler;
    /**
     * Holds the dialog title, although it is bound to the view id tvUserName.
     */
    @BindView(R.id.tvUserName)
    public TextView tvTitle;
    @BindView(R.id.tvTeamScore)
    public TextView tvTeamScore;

    /**
     * Sets no arguments; the caller must call setArguments with every key populateViews reads, or
     * getArguments returns null there.
     */
    public static OverCompleteFragment newInstance() {

        OverCompleteFragment fragment = new OverCompleteFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate, before the dialog is built, so the title-less style and DialogStyle
        // theme take effect.
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.raw_dialog_fragment_over_complete, container);
        rootView.setBackgroundResource(R.color.colordialog);
        // Must run before the listeners are attached, since it fills the button fields that the
        // next lines dereference.
        ButterKnife.bind(this, rootView);

        btnStartNextOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
                OverCompleteListener listener = (OverCompleteListener) getActivity();
                if (isOverComplete) {
                    ((MatchScoreCardActivity) getActivity()).logAnalyticsEvent("popup_end_over_start_next_over");
                    listener.onStartNextOver();
                } else {

                    // Tells end-match from next-innings by comparing the button's label with the
                    // end-match string that populateViews set in the innings branch, so changing
                    // that label logic changes this choice.
                    if (btnStartNextOver.getText().toString().equalsIgnoreCase(getString(R.string.mnu_title_end_match))) {
                        // The end-match path passes no dismissal details: two nulls and a wicket
                        // id of 0.
                        listener.onEndMatch(null, null, 0);
                        ((MatchScoreCardActivity) getActivity()).logAnalyticsEvent("popup_end_match_btn_end_match");
                    } else {
                        listener.onStartNextInning(false);
                        ((MatchScoreCardActivity) getActivity()).logAnalyticsEvent("popup_end_inning_start_next_inning");
                    }
                }

                // Reset so the host knows the popup has closed; every other button handler does
                // the same.
                MatchScoreCardActivity.isOverCompletePopupOpen = false;
            }
        });

        btnContinueThisOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
                OverCompleteListener listener = (OverCompleteListener) getActivity();
                listener.onContinueThisOver();
                MatchScoreCardActivity.isOverCompletePopupOpen = false;
            }
        });

        btnInningDec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
                OverCompleteListener listener = (OverCompleteListener) getActivity();
                listener.onOpenInningSettings();
                ((MatchScoreCardActivity) getActivity()).logAnalyticsEvent("popup_end_over_inning_open_settings");

                MatchScoreCardActivity.isOverCompletePopupOpen = false;
            }
        });

        btnMatchEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
                OverCompleteListener listener = (OverCompleteListener) getActivity();
                listener.onMatchEvent();
                MatchScoreCardActivity.isOverCompletePopupOpen = false;
            }
        });

        // Runs after binding, because it writes into the bound views and sets isOverComplete for
        // the handlers above.
        populateViews();

        return rootView;
    }

    private void populateViews() {
        Bundle bundle = getArguments();
        // Keys read here: is_over_complete, bat_match_detail, match, bowl_match_detail,
        // select_bowler, striker, non_striker and extra_ball_statistics.
        isOverComplete = bundle.getBoolean("is_over_complete");
        battingMatchScore = bundle.getParcelable("bat_match_detail");
        match = bundle.getParcelable("match");
        MatchScore bowlingMatchScore = bundle.getParcelable("bowl_match_detail");

        Player bowler = bundle.getParcelable("select_bowler");

        Player striker = bundle.getParcelable("striker");

        Player nonStriker = bundle.getParcelable("non_striker");

        BallStatistics ballStatistics = bundle.getParcelable("extra_ball_statistics");

        if (isOverComplete) {
            tvTitle.setText(getString(R.string.tv_over_complete));
            if (bowler != null) {
                // For example, with 5 overs played and a bowler present, the header reads "End of
                // over 5 by " followed by the bowler's name.
                tvEntOver.setText("End of over " + battingMatchScore.getOversPlayed() + " by " + bowler.getName());
            } else {
                tvEntOver.setText("End of over " + battingMatchScore.getOversPlayed());
            }

            // Fetches this over's totals, keyed by match, batting team, bowler, current over from
            // the ball statistics, and inning.
            endOverSummary = NorviRex.getInstance().database.getEndOverSummary(battingMatchScore.getFkMatchId(), battingMatchScore.getFkTeamId(), bowler.getPkPlayerId(), ballStatistics.getCurrentOver(),battingMatchScore.getInning());
            if (null != endOverSummary) {
                // Extras add both extra counters. With runs 6, extraRun 1 and extraTypeRuns 2, the
                // line shows Runs 9, Wickets n and Extras 3.
                int extras = endOverSummary.getExtraRun() + endOverSummary.getExtraTypeRuns();
                // The &#160 entities are non-breaking spaces, which keep the gaps between labels
                // from collapsing when the HTML is rendered.
                String htmlString = "<font color='#72797F'>Runs:</font>" + (endOverSummary.getRuns() + endOverSummary.getExtraTypeRuns() + endOverSummary.getExtraRun()) + "<font color='#72797F'>&#160&#160Wickets:</font>" + endOverSummary.getWickets() + "<font color='#72797F'>&#160&#160Extras:</font>" + (extras);
                tvRunsWicketsExtra.setText(Html.fromHtml(htmlString));
            }

            String htmlString = "<font color='#2A373F'>" + AppUtils.getTeamName(match, battingMatchScore) + "&#160&#160</font>";
            // Shows the team name, then runs/wickets and overs, for example "name  120/3 (15)".
            tvTeamScore.setText(Html.fromHtml(htmlString + "" + battingMatchScore.getTotalRun() + "/" + battingMatchScore.getTotalWicket() + " (" + battingMatchScore.getOversPlayed() + ")"));

            if (striker != null) {
                htmlString = "<font color='#72797F'>" + striker.getName() + "&#160&#160</font>";
                // Shows the striker as runs(balls), for example 34(20).
                tvStriker.setText(Html.fromHtml(htmlString + striker.getBattingInfo().getRunScored() + "(" + striker.getBattingInfo().getBallFaced() + ")"));
            } else {
                // Cleared so no text from an earlier render stays when there is no striker.
                tvStriker.setText("");
            }

            if (nonStriker != null) {
                htmlString = "<font color='#72797F'>" + nonStriker.getName() + "&#160&#160</font>";
                tvNonStriker.setText(Html.fromHtml(htmlString + nonStriker.getBattingInfo().getRunScored() + "(" + nonStriker.getBattingInfo().getBallFaced() + ")"));
            } else {
                tvNonStriker.setText("");
            }

            htmlString = "<font color='#72797F'>" + bowler.getName() + "&#160&#160</font>";
            // Shows bowler figures as overs-maidens-runs-wickets, for example 4-0-28-2.
            tvBowler.setText(Html.fromHtml(htmlString + bowler.getBowlingInfo().getOvers() + "-" + bowler.getBowlingInfo().getMaidens() + "-" + bowler.getBowlingInfo().getRun() + "-" + bowler.getBowlingInfo().getWickets()));
        } else {
            // The innings branch summarises the whole innings from battingMatchScore and hides the
            // batter lines.
            tvTitle.setText(getString(R.string.complete_innings));
            tvEntOver.setText("End of innings team " + AppUtils.getTeamName(match, battingMatchScore));
            // The <br/> splits the summary into two lines: runs and wickets, then extras and
            // overs.
            String htmlString = "<font color='#72797F'>Runs:</font>" + battingMatchScore.getTotalRun() + "<font color='#72797F'>&#160&#160&#160Wickets:</font>" + battingMatchScore.getTotalWicket() + "<br/><font color='#72797F'>Extras:</font>" + battingMatchScore.getTotalExtra() + "<font color='#72797F'>&#160&#160&#160Overs:</font>" + battingMatchScore.getOversPlayed();
            tvRunsWicketsExtra.setText(Html.fromHtml(htmlString));
            tvStriker.setText("");
            // GONE, not just empty text, so the hidden rows take no space in the dialog.
            tvStriker.setVisibility(View.GONE);
            tvNonStriker.setText("");
            tvNonStriker.setVisibility(View.GONE);

            // After the first innings, a non-empty match result from the bowling side's score
            // makes the first button end the match. Otherwise it offers the next innings and shows
            // the declaration button.
            if (match.getInning() == 1 && !(NorviRex.getInstance().database.getMatchResult(bowlingMatchScore).equalsIgnoreCase(""))) {
                btnStartNextOver.setText(getString(R.string.mnu_title_end_match));
            } else {
                // The only place in this file that makes the declaration button visible; otherwise
                // its visibility comes from the layout.
                btnInningDec.setVisibility(View.VISIBLE);
                btnStartNextOver.setText(getString(R.string.start_next_inning));
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Replaces DialogFragment.show so the add commits with commitAllowingStateLoss, which does
        // not throw after the host has saved its state, but the dialog may be lost on restore.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Implemented by the host activity. This fragment calls onEndMatch, onStartNextOver,
     * onContinueThisOver, onMatchEvent, onOpenInningSettings and onStartNextInning.
     */
    public interface OverCompleteListener {
        void onEndMatch(String outBy, String caughtBy, int wicketId);

        void onStartNextOver();

        void onContinueThisOver();

        void onMatchEvent();

        void onOpenInningSettings();

        void onEndInning();

        void onStartNextInning(boolean isDec);

        void onMatchTied();

        void onLastOverSelected();
    }
}
