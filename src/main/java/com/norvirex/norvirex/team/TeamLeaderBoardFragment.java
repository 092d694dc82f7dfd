/*
 * Shows three leaderboard lists in a ViewPager under a row of three tappable text tabs. A swipe or
 * a tap moves the pager and recolours the tabs so the current one stands out. When the host is
 * TournamentHeroesSelectionActivity, the shown list's selection is also cleared. The pager's
 * adapter creates the list fragments, and loadLeaderBoards takes them from its cache to pass
 * filter values down. That call needs the adapter that onCreateView builds.
 */
package com.norvirex.norvirex.team;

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

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.tournament.TournamentHeroesSelectionActivity;

public class TeamLeaderBoardFragment extends Fragment implements View.OnClickListener {

    /**
     * ButterKnife.bind in onCreateView fills these fields. The ids come from three different R
     * classes.
     */
    @BindView(com.norvirex.superdad.R.id.ivDivider)
    ImageView ivDivider;
    @BindView(in.netcore.smartechfcm.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(com.norvirex.superdad.R.id.txt_error)
    TextView txt_error;
    @BindView(R.id.txt_fielder2)
    TextView txtFielder2;
    @BindView(R.id.txt_fielder1)
    TextView txtFielder1;
    @BindView(com.norvirex.superdad.R.id.txt_fielding)
    TextView txt_fielding;
    @BindView(R.id.card_top)
    CardView cardTop;
    @BindView(R.id.leader_pager)
    ViewPager viewPager;
    @BindView(com.norvirex.superdad.R.id.lnr_btm)
    LinearLayout lnrBtm;
    @BindView(R.id.btn_ViewInsights)
    TextView btnLogin;
    View rootView;
    /**
     * Created in setupViewPager and used by the page listener, onClick and loadLeaderBoards. None
     * of these can work before onCreateView has run.
     */
    TeamLeaderBoardPagerAdapter pagerAdapter;
    /**
     * Each list field stays null until loadLeaderBoards finds the matching page in the adapter's
     * cache. Once set, it is not fetched or loaded again.
     */
    public TeamLeaderBoardListFragment firstListFragment;
    public TeamLeaderBoardListFragment secondListFragment;
    public TeamLeaderBoardListFragment thirdListFragment;
    /**
     * Overwritten in onCreateView by the intent's teamId extra, which is null when the intent
     * carries none.
     */
    String teamId="0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container because the fragment framework adds the returned
        // view itself.
        rootView = inflater.inflate(R.layout.fragment_player_stats, container, false);

        ButterKnife.bind(this, rootView);

        // Reads the host activity's intent, so the fragment must be attached when its view is
        // created.
        teamId=getActivity().getIntent().getStringExtra("teamId");
        // These calls force the pager, tab card, third tab and divider visible, whatever their
        // layout defaults are.
        viewPager.setVisibility(View.VISIBLE);
        cardTop.setVisibility(View.VISIBLE);
        txtFielder1.setOnClickListener(this);
        txtFielder2.setOnClickListener(this);
        txt_fielding.setOnClickListener(this);
        txt_fielding.setVisibility(View.VISIBLE);
        ivDivider.setVisibility(View.VISIBLE);
        // The pager is built here and again in onActivityCreated, so the adapter and listener may be set up twice.
        setupViewPager();
        return rootView;
    }

    private void setupViewPager() {

        // Uses the child fragment manager so the list pages belong to this fragment. The count of
        // 3 matches the three tabs handled below.
        pagerAdapter = new TeamLeaderBoardPagerAdapter(getChildFragmentManager(), 3);
        // With three pages, a limit of 3 keeps every page alive once created, which lets
        // getCachedFragment find each list later.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Any position other than 0, 1 or 2 leaves the tab colours unchanged.
                switch (position) {
                    case 0:
                        highlightFirstTab();


                        break;
                    case 1:
                        highlightSecondTab();


                        break;
                    case 2:
                        highlightThirdTab();

                        break;
                }
                // Clears the selection only under that host activity. The cast expects the cached
                // page to be a TeamLeaderBoardListFragment.
                if (TeamLeaderBoardFragment.this.getActivity() != null && TeamLeaderBoardFragment.this.getActivity() instanceof TournamentHeroesSelectionActivity) {
                    ((TeamLeaderBoardListFragment) pagerAdapter.getCachedFragment(position)).clearSelection();
                }


            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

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

        // Runs after onCreateView, so viewPager is already bound here.
        setupViewPager();
    }

    /**
     * Sends the same five filter values to each list the adapter has cached. Example: if only
     * pages 0 and 1 are cached on the first call, those two load and thirdListFragment stays null.
     * A second call then loads only page 2, and any later call does nothing.
     */
    public void loadLeaderBoards(String maleFilterId, String femaleFilterId, String teamFilterId, String teamIds, String teamNames) {
        if (firstListFragment == null) {
            firstListFragment = (TeamLeaderBoardListFragment) pagerAdapter.getCachedFragment(0);

            if (firstListFragment != null) {
                firstListFragment.loadLeaderBoard(maleFilterId, femaleFilterId, teamFilterId, teamIds, teamNames);
            }
        }
        if (secondListFragment == null) {
            secondListFragment = (TeamLeaderBoardListFragment) pagerAdapter.getCachedFragment(1);

            if (secondListFragment != null) {
                secondListFragment.loadLeaderBoard(maleFilterId, femaleFilterId, teamFilterId, teamIds, teamNames);
            }
        }
        if (thirdListFragment == null) {
            thirdListFragment = (TeamLeaderBoardListFragment) pagerAdapter.getCachedFragment(2);

            if (thirdListFragment != null) {
                thirdListFragment.loadLeaderBoard(maleFilterId, femaleFilterId, teamFilterId, teamIds, teamNames);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // setCurrentItem also fires onPageSelected when the page actually changes, so the
        // highlight and clear can run from both places. When the tapped tab is already current, no
        // event fires and these explicit calls are the only ones.
        switch (view.getId()) {
            case R.id.txt_fielder1:
                viewPager.setCurrentItem(0);
                highlightFirstTab();


                if (TeamLeaderBoardFragment.this.getActivity() != null && TeamLeaderBoardFragment.this.getActivity() instanceof TournamentHeroesSelectionActivity) {
                    ((TeamLeaderBoardListFragment) pagerAdapter.getCachedFragment(0)).clearSelection();
                }
                break;
            case R.id.txt_fielder2:
                viewPager.setCurrentItem(1);
                highlightSecondTab();

                if (TeamLeaderBoardFragment.this.getActivity() != null && TeamLeaderBoardFragment.this.getActivity() instanceof TournamentHeroesSelectionActivity) {
                    ((TeamLeaderBoardListFragment) pagerAdapter.getCachedFragment(1)).clearSelection();
                }
                break;
            // This tab's id comes from a different R class than the first two tabs.
            case com.norvirex.superdad.R.id.txt_fielding:
                viewPager.setCurrentItem(2);
                highlightThirdTab();
                if (TeamLeaderBoardFragment.this.getActivity() != null && TeamLeaderBoardFragment.this.getActivity() instanceof TournamentHeroesSelectionActivity) {
                    ((TeamLeaderBoardListFragment) pagerAdapter.getCachedFragment(2)).clearSelection();
                }
                break;
        }
    }

    /**
     * Each highlight method gives the chosen tab white text on #2A373F and the other two #2A373F
     * text on #E7E8EA. All six colours are set every time, so nothing from the previous selection
     * remains.
     */
    private void highlightFirstTab() {
        txtFielder1.setTextColor(Color.WHITE);
        txtFielder2.setTextColor(Color.parseColor("#2A373F"));
        txt_fielding.setTextColor(Color.parseColor("#2A373F"));
        txtFielder1.setBackgroundColor(Color.parseColor("#2A373F"));
        txtFielder2.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txt_fielding.setBackgroundColor(Color.parseColor("#E7E8EA"));
    }

    private void highlightSecondTab() {
        txtFielder1.setTextColor(Color.parseColor("#2A373F"));
        txt_fielding.setTextColor(Color.parseColor("#2A373F"));
        txtFielder2.setTextColor(Color.WHITE);
        txtFielder1.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txt_fielding.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txtFielder2.setBackgroundColor(Color.parseColor("#2A373F"));
    }

    private void highlightThirdTab() {
        txtFielder1.setTextColor(Color.parseColor("#2A373F"));
        txtFielder2.setTextColor(Color.parseColor("#2A373F"));
        txt_fielding.setTextColor(Color.WHITE);
        txtFielder1.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txtFielder2.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txt_fielding.setBackgroundColor(Color.parseColor("#2A373F"));
    }

}
