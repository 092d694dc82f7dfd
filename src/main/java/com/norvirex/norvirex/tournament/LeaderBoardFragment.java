/*
 * Hosts the leaderboard screen: a ViewPager of LeaderBoardListFragment pages with a strip of text
 * tabs above it. There are four pages (batting, bowling, fielding, MVP) when the host is
 * TournamentMatchesActivity, MainActivity or AssociationDetailActivity, and two otherwise. Team
 * lists arrive through loadTeams and reach the pages through distributeTeams. applyFilter clears
 * the cached page references, fetches the filtered leaderboard and hands the parsed JSON to the
 * pages through populateFragments. Tab taps and swipes both go through the same tab-styling
 * methods, so the highlighted tab follows the visible page.
 */
package com.norvirex.norvirex.tournament;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MainActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.association.AssociationDetailActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class LeaderBoardFragment extends Fragment implements View.OnClickListener {


    View rootView;

    @BindView(com.norvirex.superdad.R.id.txt_error)
    TextView txt_error;
    @BindView(in.netcore.smartechfcm.R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.leader_pager)
    ViewPager viewPager;

    @BindView(com.norvirex.superdad.R.id.lnr_btm)
    LinearLayout lnrBtm;

    /**
     * Recreated by every setupViewPager call; the cached page fields below are resolved through
     * it.
     */
    LeaderBoardPagerAdapter pagerAdapter;
    @BindView(R.id.card_top)
    CardView cardTop;

    /**
     * Read from the host activity's intent in onCreateView, 0 when absent, and sent with every
     * leaderboard request.
     */
    int tournamentId;

    @BindView(R.id.btn_ViewInsights)
    TextView btnLogin;
    @BindView(R.id.txt_fielder1)
    TextView txtFielder1;
    @BindView(R.id.txt_fielder2)
    TextView txtFielder2;

    @BindView(com.norvirex.superdad.R.id.txt_fielding)
    TextView txt_fielding;

    @BindView(com.norvirex.superdad.R.id.ivDivider)
    ImageView ivDivider;

    @BindView(R.id.tvMVP)
    TextView tvMVP;

    @BindView(R.id.ivDivider2)
    ImageView ivDivider2;

    /**
     * Cached page fragments, filled lazily from pagerAdapter. distributeTeams and
     * populateFragments skip any non-null entry, so applyFilter nulls all four to let the next
     * response reach every page.
     */
    LeaderBoardListFragment battingFragment;
    LeaderBoardListFragment bowlingFragment;
    LeaderBoardListFragment fieldingFragment;
    LeaderBoardListFragment mvpFragment;
    /**
     * -1 matches the All Teams entry that loadTeams places at index 0 of teamIds.
     */
    String selectedTeamId = "-1";
    /**
     * teamNames and teamIds are parallel lists: index i of one names the team whose id sits at
     * index i of the other.
     */
    private ArrayList<String> teamNames = new ArrayList();
    private ArrayList<String> teamIds = new ArrayList();
    /**
     * Either 4 or 2, decided in onCreateView before setupViewPager reads it for the adapter and
     * the offscreen limit.
     */
    private int pageCount;
    /**
     * Comma-separated team ids, sent with the request and counted by hasSingleTeam; null until
     * applyFilter sets it.
     */
    private String selectedTeamIds;

    public LeaderBoardFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_player_stats, container, false);
        ButterKnife.bind(this, rootView);

        // tournamentId comes from the host activity's intent rather than from fragment arguments,
        // and defaults to 0.
        tournamentId = getActivity().getIntent().getIntExtra("tournamentId", 0);

        viewPager.setVisibility(View.VISIBLE);
        cardTop.setVisibility(View.VISIBLE);

        txtFielder1.setOnClickListener(this);
        txtFielder2.setOnClickListener(this);
        txt_fielding.setOnClickListener(this);
        tvMVP.setOnClickListener(this);

        txtFielder1.setText(getString(R.string.batting_short));
        txtFielder2.setText(getString(R.string.bowling_short));
        txt_fielding.setText(getString(R.string.fielding_short));

        // Only these hosts show the fielding and MVP tabs and their dividers. In any other host
        // those views keep their layout visibility and pageCount stays 2.
        if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity || getActivity() instanceof MainActivity ||
                getActivity() instanceof AssociationDetailActivity) {
            txt_fielding.setVisibility(View.VISIBLE);
            tvMVP.setVisibility(View.VISIBLE);
            ivDivider.setVisibility(View.VISIBLE);
            ivDivider2.setVisibility(View.VISIBLE);
            pageCount = 4;
        } else {
            pageCount = 2;
        }
        setupViewPager();
        return rootView;
    }

    /**
     * Builds a new adapter and page listener on each call. It runs both from onCreateView and
     * again from onActivityCreated, so the adapter in use is the one from the later call. An
     * offscreen limit equal to pageCount asks the pager to create and keep all pages, not only the
     * neighbours of the current one.
     */
    private void setupViewPager() {

        pagerAdapter = new LeaderBoardPagerAdapter(getChildFragmentManager(), pageCount);
        viewPager.setOffscreenPageLimit(pageCount);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions map to batting, bowling, fielding and MVP in that order; 2 and 3 occur
                // only when pageCount is 4.
                switch (position) {
                    case 0:
                        selectBattingTab();
                        break;
                    case 1:
                        selectBowlingTab();
                        break;
                    case 2:
                        selectFieldingTab();
                        break;
                    case 3:
                        selectMvpTab();
                        break;
                    default:
                        break;

                }
                // Only a TournamentHeroesSelectionActivity host notifies the page that it has
                // become visible.
                if (getActivity() != null && getActivity() instanceof TournamentHeroesSelectionActivity) {
                    LeaderBoardListFragment topPlayersFragment = (LeaderBoardListFragment) pagerAdapter.getFragment(position);
                    topPlayersFragment.onTabSelected();
                }
            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(pagerAdapter);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViewPager();
    }

    /**
     * Hands the team lists to each page that is not yet cached. A page that getFragment cannot yet
     * supply stays null and is retried on the next call. A page already cached is skipped, so
     * loadTeams must run before the first distributeTeams for the lists to reach that page.
     */
    public void distributeTeams() {
        if (battingFragment == null) {
            battingFragment = (LeaderBoardListFragment) pagerAdapter.getFragment(0);//position 0 is batting fragment
            if (battingFragment != null) {
                battingFragment.setTeams(teamNames, teamIds);
            }
        }

        if (bowlingFragment == null) {
            bowlingFragment = (LeaderBoardListFragment) pagerAdapter.getFragment(1);//position 1 is bowling fragment
            if (bowlingFragment != null) {
                bowlingFragment.setTeams(teamNames, teamIds);
            }
        }

        if (fieldingFragment == null) {
            fieldingFragment = (LeaderBoardListFragment) pagerAdapter.getFragment(2);//position 2 is fielding fragment
            if (fieldingFragment != null) {
                fieldingFragment.setTeams(teamNames, teamIds);
            }
        }

        if (mvpFragment == null) {
            mvpFragment = (LeaderBoardListFragment) pagerAdapter.getFragment(3);//position 3 is MVP fragment
            if (mvpFragment != null) {
                mvpFragment.setTeams(teamNames, teamIds);
            }
        }
    }

    /**
     * Passes one leaderboard response to every page not yet cached, together with whether the
     * filter covers a single team. Cached pages are skipped, so a fresh response reaches them only
     * after applyFilter has nulled the cache.
     */
    public void populateFragments(JSONObject jsonObject) {
        if (battingFragment == null) {
            battingFragment = (LeaderBoardListFragment) pagerAdapter.getFragment(0);//position 0 is batting fragment
            if (battingFragment != null) {
                battingFragment.setLeaderboardData(jsonObject, hasSingleTeam());
            }
        }

        if (bowlingFragment == null) {
            bowlingFragment = (LeaderBoardListFragment) pagerAdapter.getFragment(1);//position 1 is bowling fragment
            if (bowlingFragment != null) {
                bowlingFragment.setLeaderboardData(jsonObject, hasSingleTeam());
            }
        }

        if (fieldingFragment == null) {
            fieldingFragment = (LeaderBoardListFragment) pagerAdapter.getFragment(2);//position 2 is fielding fragment
            if (fieldingFragment != null) {
                fieldingFragment.setLeaderboardData(jsonObject, hasSingleTeam());
            }
        }

        if (mvpFragment == null) {
            mvpFragment = (LeaderBoardListFragment) pagerAdapter.getFragment(3);//position 3 is MVP fragment
            if (mvpFragment != null) {
                mvpFragment.setLeaderboardData(jsonObject, hasSingleTeam());
            }
        }
    }

    /**
     * Rebuilds both lists with All Teams and -1 at index 0, then appends each array entry's
     * team_name and team_id. A null array leaves only the All Teams entry. An entry that
     * getJSONObject rejects is skipped in both loops, so names and ids stay aligned, and a missing
     * key yields an empty string through optString.
     */
    public void loadTeams(JSONArray jsonAry) {
        this.teamNames = new ArrayList();
        this.teamIds = new ArrayList();
        this.teamNames.add("All Teams");
        this.teamIds.add("-1");
        if (jsonAry != null) {
            int i;
            for (i = 0; i < jsonAry.length(); i++) {
                try {
                    JSONObject jsonOrg = jsonAry.getJSONObject(i);
                    this.teamNames.add(jsonOrg.optString("team_name"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            for (i = 0; i < jsonAry.length(); i++) {
                try {
                    JSONObject jsonOrg2 = jsonAry.getJSONObject(i);
                    this.teamIds.add(jsonOrg2.optString("team_id"));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores the filter and drops the cached pages so populateFragments will resolve and fill them
     * again, then starts the request.
     */
    public void applyFilter(String teamId, String teamIds) {
        selectedTeamId = teamId;
        selectedTeamIds = teamIds;
        battingFragment = null;
        bowlingFragment = null;
        fieldingFragment = null;
        mvpFragment = null;
        fetchLeaderboard();
    }

    @Override
    public void onClick(View view) {
        // setCurrentItem also fires onPageSelected when the page actually changes. The explicit
        // styling call covers a tap on the tab already shown, where no page change fires.
        switch (view.getId()) {
            case R.id.txt_fielder1:
                viewPager.setCurrentItem(0);
                selectBattingTab();
                if (getActivity() != null && getActivity() instanceof TournamentHeroesSelectionActivity) {
                    LeaderBoardListFragment topPlayersFragment = (LeaderBoardListFragment) pagerAdapter.getFragment(0);
                    topPlayersFragment.onTabSelected();
                }
                break;
            case R.id.txt_fielder2:
                viewPager.setCurrentItem(1);
                selectBowlingTab();
                if (getActivity() != null && getActivity() instanceof TournamentHeroesSelectionActivity) {
                    LeaderBoardListFragment topPlayersFragment = (LeaderBoardListFragment) pagerAdapter.getFragment(1);
                    topPlayersFragment.onTabSelected();
                }
                break;
            case com.norvirex.superdad.R.id.txt_fielding:
                viewPager.setCurrentItem(2);
                selectFieldingTab();
                if (getActivity() != null && getActivity() instanceof TournamentHeroesSelectionActivity) {
                    LeaderBoardListFragment topPlayersFragment = (LeaderBoardListFragment) pagerAdapter.getFragment(2);
                    topPlayersFragment.onTabSelected();
                }
                break;
            case R.id.tvMVP:
                viewPager.setCurrentItem(3);
                selectMvpTab();
                if (getActivity() != null && getActivity() instanceof TournamentHeroesSelectionActivity) {
                    LeaderBoardListFragment topPlayersFragment = (LeaderBoardListFragment) pagerAdapter.getFragment(3);
                    topPlayersFragment.onTabSelected();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the batting tab with white text on #2A373F and sets the other three tabs to
     * #2A373F text on #E7E8EA. The three methods below follow the same scheme for their own tab.
     */
    private void selectBattingTab() {
        txtFielder1.setTextColor(Color.WHITE);
        txtFielder2.setTextColor(Color.parseColor("#2A373F"));
        txt_fielding.setTextColor(Color.parseColor("#2A373F"));
        tvMVP.setTextColor(Color.parseColor("#2A373F"));
        txtFielder1.setBackgroundColor(Color.parseColor("#2A373F"));
        tvMVP.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txtFielder2.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txt_fielding.setBackgroundColor(Color.parseColor("#E7E8EA"));

    }

    private void selectBowlingTab() {
        txtFielder1.setTextColor(Color.parseColor("#2A373F"));
        txt_fielding.setTextColor(Color.parseColor("#2A373F"));
        tvMVP.setTextColor(Color.parseColor("#2A373F"));
        txtFielder2.setTextColor(Color.WHITE);
        txtFielder1.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txt_fielding.setBackgroundColor(Color.parseColor("#E7E8EA"));
        tvMVP.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txtFielder2.setBackgroundColor(Color.parseColor("#2A373F"));


    }

    private void selectFieldingTab() {
        txtFielder1.setTextColor(Color.parseColor("#2A373F"));
        txtFielder2.setTextColor(Color.parseColor("#2A373F"));
        tvMVP.setTextColor(Color.parseColor("#2A373F"));
        txt_fielding.setTextColor(Color.WHITE);
        txtFielder1.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txtFielder2.setBackgroundColor(Color.parseColor("#E7E8EA"));
        tvMVP.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txt_fielding.setBackgroundColor(Color.parseColor("#2A373F"));

    }

    private void selectMvpTab() {
        txtFielder1.setTextColor(Color.parseColor("#2A373F"));
        txtFielder2.setTextColor(Color.parseColor("#2A373F"));
        txt_fielding.setTextColor(Color.parseColor("#2A373F"));
        tvMVP.setTextColor(Color.WHITE);
        txtFielder1.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txtFielder2.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txt_fielding.setBackgroundColor(Color.parseColor("#E7E8EA"));
        tvMVP.setBackgroundColor(Color.parseColor("#2A373F"));

    }


    /**
     * Draws rootView at its current size into a new ARGB_8888 bitmap. Before layout the width or
     * height is 0, so createBitmap throws and the method returns null; callers must handle a null
     * result.
     */
    public Bitmap captureScreenshot() {
        try {
            Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(),
                    rootView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            rootView.draw(canvas);
            return bitmap;
        } catch (Exception e) {

            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fetches the leaderboard for the selected teams.
     **/
    public void fetchLeaderboard() {

        // Sends the device id, the access token, the selected team id, tournamentId and the comma
        // list of ids. With no filter applied these two filter values are -1 and null.
        Call<JsonObject> call = NorviRex.authClient.getLeaderboardFilter(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), selectedTeamId, tournamentId, selectedTeamIds);
        // The callback dismisses this dialog first, on both the error path and the success path.
        progressDialog = AppUtils.showProgress(getActivity(), true);
        ApiCallManager.enqueue("getLeaderboardFilter", call, new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse response) {
                AppUtils.dismissProgress(progressDialog);
                if (error != null) {
                    com.orhanobut.logger.Logger.d("getLeaderboardFilter err " + error);
                    AppUtils.showToast(getActivity(), error.getMessage(), 1, false);

                } else {
                    JsonObject jsondata = (JsonObject) response.getData();
                    com.orhanobut.logger.Logger.d("getLeaderboardFilter " + jsondata);
                    if (jsondata != null) {
                        try {
                            // The Gson object is re-parsed into org.json through its string form
                            // because populateFragments takes a JSONObject.
                            JSONObject jsonObject = new JSONObject(jsondata.toString());
                            populateFragments(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        });
    }

    /**
     * Set by fetchLeaderboard and dismissed in its callback.
     */
    Dialog progressDialog;

    /**
     * True when no ids are selected or the comma list has fewer than two entries. For example,
     * null or "" gives true, "12" splits to one entry and gives true, and "12,34" splits to two
     * entries and gives false.
     */
    public boolean hasSingleTeam() {
        boolean singleTeam;
        singleTeam = AppUtils.isEmptyString(selectedTeamIds)
                || selectedTeamIds.split(",").length < 2;
        return singleTeam;
    }
}
