/*
 * Shows a team's totals and detail rows on a page whose content stays hidden until the host passes
 * the team's info to showInfo. Each detail goes through setRow, which hides the whole row when its
 * value is empty or the text "null" and otherwise fills the value view. showInfo can be called
 * again and rewrites every field.
 */
package com.norvirex.norvirex.team;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

import org.json.JSONObject;

/**
 * The Info page of a team's profile (TeamDetailProfileActivity, last tab): totals (matches, runs, wickets, catches)
 * and the detail rows the team's info holds (location, since, email, batting / bowling style, playing role); a row
 * with no value is left out.
 */
public class PlayerInfoFragment extends Fragment {
    @BindView(R.id.tvMatches)
    TextView tvMatches;
    @BindView(R.id.tvRun)
    TextView tvRun;
    @BindView(R.id.tvWicket)
    TextView tvWicket;
    @BindView(R.id.tvCatches)
    TextView tvCatches;
    @BindView(R.id.tvLocation)
    TextView tvLocation;
    @BindView(R.id.tvDOB)
    TextView tvDOB;
    @BindView(R.id.tvEmail)
    TextView tvEmail;
    @BindView(R.id.tvBowlingStyle)
    TextView tvBowlingStyle;
    @BindView(R.id.tvBattingStyle)
    TextView tvBattingStyle;
    @BindView(R.id.tvPlayingRole)
    TextView tvPlayingRole;
    @BindView(R.id.tvTitleRun)
    TextView tvRunTitle;
    @BindView(R.id.tvTitleWicket)
    TextView tvWicketTitle;
    @BindView(R.id.tvTitleDOB)
    TextView tvTitleDOBTitle;
    @BindView(R.id.card_Catches)
    CardView cardCatch;
    @BindView(R.id.layoutBowlingStyle)
    LinearLayout layoutBowlingStyle;
    @BindView(R.id.layoutBattingStyle)
    LinearLayout layoutBattingStyle;
    @BindView(R.id.layoutPlayingRole)
    LinearLayout layoutPlayingRole;
    @BindView(R.id.lnr_top_match)
    LinearLayout lnrTopMatch;
    @BindView(R.id.main_linear)
    LinearLayout mainLinear;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player_info, container, false);
        ButterKnife.bind(this, view);
        // Hidden until showInfo has data, so the layout's placeholder values are never seen.
        mainLinear.setVisibility(View.GONE);
        return view;
    }

    /** Fills the page from the team's info (server object of team/get-team-profile-info). */
    public void showInfo(JSONObject info) {
        // Does nothing when the fragment is not added or info is null, so a call that comes too
        // early or too late leaves the page as it was.
        if (!isAdded() || info == null) {
            return;
        }
        mainLinear.setVisibility(View.VISIBLE);
        // Each total defaults to "0" when its key is missing.
        tvMatches.setText(info.optString("total_matches", "0"));
        tvRun.setText(info.optString("total_runs", "0"));
        tvWicket.setText(info.optString("total_wickets", "0"));
        tvCatches.setText(info.optString("total_catches", "0"));
        // For these three rows the row is the value view's parent, so the value view must stay a
        // direct child of its row layout.
        setRow(tvLocation, (View) tvLocation.getParent(), info.optString("city_name"));
        // The DOB row holds the team's created_date, reformatted from the server pattern to day,
        // month name and year; a missing date passes "" and so hides the row.
        setRow(tvDOB, (View) tvDOB.getParent(), AppUtils.isEmptyString(info.optString("created_date")) ? ""
                : AppUtils.formatDate(info.optString("created_date"), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));
        setRow(tvEmail, (View) tvEmail.getParent(), info.optString("email"));
        setRow(tvBattingStyle, layoutBattingStyle, info.optString("batting_style"));
        setRow(tvBowlingStyle, layoutBowlingStyle, info.optString("bowling_style"));
        setRow(tvPlayingRole, layoutPlayingRole, info.optString("playing_role"));
    }

    private void setRow(TextView value, View row, String text) {
        // "null" counts as empty because optString turns a JSON null into that text.
        boolean empty = AppUtils.isEmptyString(text) || "null".equals(text);
        row.setVisibility(empty ? View.GONE : View.VISIBLE);
        value.setText(empty ? "" : text);
    }
}
