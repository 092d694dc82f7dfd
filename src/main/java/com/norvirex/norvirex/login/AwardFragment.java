/*
 * Hosts a two-page ViewPager of AwardListFragment pages with two text tabs above it, and forwards
 * filter values to whichever page is showing. applyFilters stores the filters, then after a 400 ms
 * delay clears both cached page references and loads the current page. Selecting a page later, by
 * swipe or tab tap, recolours the tabs and loads that page once through loadTabFragment. A
 * non-null page field means that page has already been given the current filters. Views must be
 * bound in onCreateView before onActivityCreated builds the adapter, and applyFilters must run
 * after that, because its delayed task reads viewPager.
 */
package com.norvirex.norvirex.login;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.AwardModel;

import java.util.ArrayList;
import java.util.List;

public class AwardFragment extends Fragment implements View.OnClickListener {
    @BindView(com.norvirex.superdad.R.id.txt_error)
    TextView txt_error;
    @BindView(in.netcore.smartechfcm.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.txt_fielder1)
    TextView txtFielder1;
    @BindView(R.id.txt_fielder2)
    TextView txtFielder2;
    @BindView(R.id.card_top)
    CardView cardTop;
    @BindView(R.id.leader_pager)
    ViewPager viewPager;

    /**
     * Built in onActivityCreated with two pages, so getCachedFragment only ever sees positions 0 and 1.
     */
    private AwardPagerAdapter pagerAdapter;
    /**
     * Cached page fragments taken from pagerAdapter; null means the page has not yet been given
     * the current filters, and applyFilters resets both to null.
     */
    private AwardListFragment tournamentListFragment, matchListFragment;
    private List<AwardModel> matchAwards = new ArrayList<>();
    private List<AwardModel> tournamentAwards = new ArrayList<>();
    /**
     * Filter values from the last applyFilters call, forwarded unchanged to a page each time
     * loadTabFragment fills it.
     */
    private int tournamentId;
    private String fromDate;
    private String toDate;
    private String season;
    private String teamName;
    private String opponentName;
    private int sortOrder;

    public AwardFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_player_stats, container, false);
        // Binds the annotated fields through AwardFragment_ViewBinding; every later use of
        // txtFielder1, txtFielder2 and viewPager depends on this running first.
        ButterKnife.bind(this, v);

        txtFielder1.setText("Match");
        txtFielder2.setText("Tournament");

        txtFielder1.setOnClickListener(this);
        txtFielder2.setOnClickListener(this);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        pagerAdapter = new AwardPagerAdapter(getChildFragmentManager(), 2);
        // With only two pages, a limit of 1 keeps the neighbouring page alive, so both page
        // fragments stay created while this fragment's view exists.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            // ViewPager does not report the page shown when the adapter is first set, so page 0 is
            // first loaded through applyFilters rather than here.
            @Override
            public void onPageSelected(int i) {
                switch (i) {
                    case 0:
                        highlightMatchTab();
                        break;
                    case 1:
                        highlightTournamentTab();
                        break;
                }
                // Runs after the tab colours change; a page already filled since the last
                // applyFilters is not reloaded.
                loadTabFragment(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Marks the first tab as selected: it takes white text on #2A373F, and the second tab takes
     * #2A373F text on #E7E8EA.
     */
    private void highlightMatchTab() {
        txtFielder2.setTextColor(Color.parseColor("#2A373F"));
        txtFielder1.setTextColor(Color.WHITE);

        txtFielder2.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txtFielder1.setBackgroundColor(Color.parseColor("#2A373F"));
    }

    /**
     * Mirror of highlightMatchTab, giving the selected colours to the second tab.
     */
    private void highlightTournamentTab() {
        txtFielder2.setTextColor(Color.WHITE);
        txtFielder1.setTextColor(Color.parseColor("#2A373F"));

        txtFielder2.setBackgroundColor(Color.parseColor("#2A373F"));
        txtFielder1.setBackgroundColor(Color.parseColor("#E7E8EA"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_fielder1:
                // setCurrentItem triggers onPageSelected, which also recolours and loads the page
                // when the item changes; the direct highlight call covers a tap on the tab already
                // shown, which changes no page.
                viewPager.setCurrentItem(0);
                highlightMatchTab();
                break;
            case R.id.txt_fielder2:
                viewPager.setCurrentItem(1);
                highlightTournamentTab();
                break;
        }
    }

    /**
     * Takes the page fragment at this position from the adapter's cache the first time it is
     * needed after applyFilters, and passes it the stored filters plus one of the two award lists;
     * if the cache has no fragment yet, the field stays null and the next call tries again.
     */
    private void loadTabFragment(int position) {
        if (position == 1) {
            if (matchListFragment == null) {
                matchListFragment = (AwardListFragment) pagerAdapter.getCachedFragment(1);
                // getActivity() is null while the page is not attached; the field stays set anyway, so that
                // page is not retried until applyFilters clears it again.
                if (matchListFragment != null && matchListFragment.getActivity() != null) {
                    matchListFragment.setFilters(matchAwards, tournamentId, fromDate, toDate, season, teamName, opponentName, sortOrder);
                }
            }
        } else {
            if (tournamentListFragment == null) {
                tournamentListFragment = (AwardListFragment) pagerAdapter.getCachedFragment(0);
                if (tournamentListFragment != null && tournamentListFragment.getActivity() != null) {
                    tournamentListFragment.setFilters(tournamentAwards, tournamentId, fromDate, toDate, season, teamName, opponentName, sortOrder);
                }
            }
        }
    }

    public void applyFilters(int tournamentId, String fromDate, String toDate, String season, String teamName, String opponentName, int sortOrder) {
        this.tournamentId = tournamentId;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.season = season;
        this.teamName = teamName;
        this.opponentName = opponentName;
        this.sortOrder = sortOrder;
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clearing both fields makes each page reload once with the new filters: the
                // current page now, and the other when it is next selected.
                tournamentListFragment = null;
                matchListFragment = null;
                loadTabFragment(viewPager.getCurrentItem());
            }
        }, 400);
    }
}
