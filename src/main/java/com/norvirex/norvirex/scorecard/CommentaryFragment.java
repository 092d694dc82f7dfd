/*
 * Shows match commentary in three tabs (full, wickets, boundary), each a page of a ViewPager, with
 * a spinner for choosing the innings. onCreateView binds views, reads the match id from the host
 * intent and adds the tabs. The pager adapter is not created until setInnings is called: that call
 * sorts the innings, builds the spinner titles and picks the requested inning. Picking a tab for
 * the first time reloads that page once. Picking an innings in the spinner reloads all three pages
 * for that team and inning. The first selection event from the spinner is skipped.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.AnalyticsHelper;
import com.norvirex.norvirex.CommentaryDetailFragment;
import com.norvirex.norvirex.CommentaryPagerAdapter;
import com.norvirex.norvirex.InningSpinnerAdapter;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.model.MatchInning;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CommentaryFragment extends Fragment
    implements View.OnClickListener, AdapterView.OnItemSelectedListener, TabLayout.OnTabSelectedListener {
  /**
   * Static, so every instance shares it and it holds whichever host activity was set last.
   */
  private static Activity activity;
  CommentaryPagerAdapter pagerAdapter;
  /**
   * The three page references are filled on each tab's first selection, which makes that tab's
   * initial reload happen only once.
   */
  CommentaryDetailFragment wicketsFragment;
  CommentaryDetailFragment fullFragment;
  CommentaryDetailFragment boundaryFragment;
  @BindView(R.id.layNoInternet)
  LinearLayout layNoInternet;
  @BindView(R.id.btnTryAgain)
  Button btnTryAgain;
  @BindView(R.id.pagerCommentary)
  public ViewPager pagerCommentary;
  @BindView(R.id.tabLayoutCommentary)
  TabLayout tabLayoutCommentary;
  @BindView(com.norvirex.superdad.R.id.rel_error)
  RelativeLayout relError;

  @BindView(com.norvirex.superdad.R.id.txt_error)
  TextView txt_error;

  @BindView(R.id.spinnerTeamName)
  Spinner spinnerTeamName;
  /**
   * setupTeamSpinner sorts this same list in place, so its positions match the spinner positions
   * used in onItemSelected.
   */
  ArrayList<MatchInning> innings;
  /**
   * teamId and inning hold the team and inning used to build the pager adapter. selectedInning
   * holds the requested inning number, not a spinner position.
   */
  int teamId;
  int inning;
  int matchType;
  int selectedInning;
  int matchId;
  /**
   * Consumed by the first onItemSelected call after the spinner gets its adapter and selection.
   * The pages are already built for that inning, so they are not reloaded. It is never reset, so
   * only the very first event is skipped.
   */
  private boolean skipNextSelection = true;

  public CommentaryFragment() {
    // Required empty public constructor
    innings = new ArrayList<>();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_commentary, container, false);
    ButterKnife.bind(this, rootView);
    activity = getActivity();
    // getIntExtra returns 0 when "match_id" is missing, and 0 is then sent as the match id.
    matchId = getActivity().getIntent().getIntExtra("match_id", 0);
    setupTabs();
    // Analytics failures are caught and printed so they cannot stop the view from being created.
    try {
      AnalyticsHelper.getInstance(getActivity()).logEventWithParams("Match_Commentary_Tab_Visits");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return rootView;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {

      case R.id.btnTryAgain:
        // When offline, the button shows a toast and the no-internet layout. When online, this
        // case does nothing further.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
          AppUtils.showToast(getActivity(), getString(R.string.alert_no_internet_found), 1, false);
          layNoInternet.setVisibility(View.VISIBLE);
          return;
        }

        break;
    }
  }


  private void setupTabs() {
    relError.setVisibility(View.GONE);
    // The tab order (0 full, 1 wickets, 2 boundary) must match the positions used in onTabSelected
    // and onItemSelected.
    tabLayoutCommentary.addTab(tabLayoutCommentary.newTab().setText(getString(R.string.full)));
    tabLayoutCommentary.addTab(tabLayoutCommentary.newTab().setText(getString(R.string.wickets)));
    tabLayoutCommentary.addTab(tabLayoutCommentary.newTab().setText(getString(R.string.boundary_tab)));
    tabLayoutCommentary.setTabGravity(TabLayout.GRAVITY_FILL);
    tabLayoutCommentary.setTabMode(TabLayout.MODE_FIXED);
  }

  private void setupViewPager(ArrayList<MatchInning> innings, int matchType, int inning) {
    // Must run before the adapter is built, because it sets teamId and this.inning, which are
    // passed to the adapter constructor.
    setupTeamSpinner(innings, matchType, inning);
    pagerAdapter =
        new CommentaryPagerAdapter(getChildFragmentManager(), tabLayoutCommentary.getTabCount(),
            String.valueOf(matchId), String.valueOf(teamId), String.valueOf(this.inning));
    // An offscreen limit equal to the tab count keeps all three pages created, which
    // onItemSelected relies on when it fetches every registered page.
    pagerCommentary.setOffscreenPageLimit(tabLayoutCommentary.getTabCount());
    pagerCommentary.setAdapter(pagerAdapter);
    // Pager swipes update the tab strip, and tab taps move the pager through onTabSelected,
    // keeping the two in step both ways.
    pagerCommentary.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutCommentary));
    tabLayoutCommentary.addOnTabSelectedListener(this);
    pagerCommentary.setPadding(0, 0, 0, 0);
  }

  private void setupTeamSpinner(ArrayList<MatchInning> innings, int matchType, int inning) {
    ArrayList<String> inningsTitle = new ArrayList<>();
    ArrayList<String> teamName = new ArrayList<>();
    spinnerTeamName.setOnItemSelectedListener(this);
    //sort innings in descending order
    Collections.sort(innings, new Comparator<MatchInning>() {
      @Override
      public int compare(MatchInning inning1, MatchInning inning2) {

        int count1 = inning1.getInning();
        int count2 = inning2.getInning();

        if (count1 > count2) {
          return -1;
        } else if (count1 < count2) {
          return 1;
        } else {
          return 0;
        }
      }
    });

    // Collects each inning's non-empty team A and team B names in sorted order, so the list can
    // hold more entries than there are innings.
    for (MatchInning mi : innings) {
      if (!TextUtils.isEmpty(mi.getTeamA())) {
        teamName.add(mi.getTeamA());
      }
      if (!TextUtils.isEmpty(mi.getTeamB())) {
        teamName.add(mi.getTeamB());
      }
    }
    // Defaults to the first, highest-numbered inning. If the requested inning number is present,
    // its position wins: for sorted [3, 2, 1] and requested 2, the selected position is 1.
    int selectedInning = 0;
    if (innings.size() > 0) {
      teamId = innings.get(0).getTeamId();
      this.inning = innings.get(0).getInning();
    }
    //find the position of the given inning
    for (int i = 0; i < innings.size(); i++) {
      if (innings.get(i).getInning() == inning) {
        selectedInning = i;
        teamId = innings.get(i).getTeamId();
        this.inning = innings.get(i).getInning();
        break;
      }
    }

    // Exceptions here, such as an index past the end of teamName, are caught and printed, which
    // leaves the spinner without an adapter.
    try {
      if (innings.size() > 0) {
        //set innings title depend on matchtype;
        if (matchType == 1) {
          //single innings per team
          inningsTitle.add(teamName.get(0));
          inningsTitle.add(teamName.get(1));
        } else {
          //add inning count
          inningsTitle.add(teamName.get(0) + (teamName.size() > 2 ? " 2nd innings" : " 1st innings"));
          inningsTitle.add(teamName.get(1) + (teamName.size() > 3 ? " 2nd innings" : " 1st innings"));
          if (teamName.size() > 2) {
            inningsTitle.add(teamName.get(2) + " 1st innings");
          }
          if (teamName.size() > 3) {
            inningsTitle.add(teamName.get(3) + " 1st innings");
          }
        }
        InningSpinnerAdapter inningSpinnerAdapter =
            new InningSpinnerAdapter(this.getContext(),
                R.layout.raw_custom_spinner_item_for_commentary, innings, inningsTitle);
        spinnerTeamName.setAdapter(inningSpinnerAdapter);
        // Setting the selection raises the onItemSelected event that skipNextSelection ignores.
        spinnerTeamName.setSelection(selectedInning);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    activity = getActivity();
  }

  @Override
  public void onDestroyView() {
    // Cancels any pending request tagged "get_mini_score_" when the view goes away.
    ApiCallManager.cancelCall("get_mini_score_");
    super.onDestroyView();
  }

  @Override
  public void onTabSelected(TabLayout.Tab f) {
    // Only the first selection of each tab reloads its page. If the page is not registered yet,
    // the field stays null and the reload is tried again the next time that tab is picked.
    pagerCommentary.setCurrentItem(f.getPosition());
    switch (f.getPosition()) {
      case 0:
        if (fullFragment == null) {
          fullFragment = (CommentaryDetailFragment) pagerAdapter.getRegisteredFragment(f.getPosition());
          if (fullFragment != null) {
            // The two arguments are the wickets and boundary filters, each "1" or null, so null,
            // null asks for everything.
            fullFragment.reloadCommentary(null, null); //load full commentary
          }
        }
        break;
      case 1:
        if (wicketsFragment == null) {
          wicketsFragment = (CommentaryDetailFragment) pagerAdapter.getRegisteredFragment(f.getPosition());
          if (wicketsFragment != null) {
            wicketsFragment.reloadCommentary("1", null); //load wickets commentary
          }
        }
        break;
      case 2:
        if (boundaryFragment == null) {
          boundaryFragment = (CommentaryDetailFragment) pagerAdapter.getRegisteredFragment(f.getPosition());
          if (boundaryFragment != null) {
            boundaryFragment.reloadCommentary(null, "1"); //load boundary commentary
          }
        }
        break;
    }
  }

  @Override
  public void onTabUnselected(TabLayout.Tab f) {

  }

  @Override
  public void onTabReselected(TabLayout.Tab f) {

  }

  /**
   * Entry point that builds the pager and spinner. It touches bound views, so it must be called
   * after onCreateView. inning is an inning number.
   */
  public void setInnings(ArrayList<MatchInning> innings, int matchType, int inning) {

    this.innings = innings;
    this.matchType = matchType;
    this.selectedInning = inning;
    setupViewPager(innings, this.matchType, this.selectedInning);
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    com.orhanobut.logger.Logger.d("Position", "onItemSelected: " + position);
    if (skipNextSelection) {
      skipNextSelection = false;
      return;
    }
    // position indexes the sorted innings list, the same list the spinner adapter was given.
    MatchInning mi = (MatchInning) innings.get(position);

    CommentaryDetailFragment fullCommentay =
        (CommentaryDetailFragment) pagerAdapter.getRegisteredFragment(0);
    CommentaryDetailFragment wicketCommentay =
        (CommentaryDetailFragment) pagerAdapter.getRegisteredFragment(1);
    CommentaryDetailFragment boundaryCommentary =
        (CommentaryDetailFragment) pagerAdapter.getRegisteredFragment(2);

    // All three pages reload with the same match, team and inning, and differ only in the wickets
    // and boundary filter arguments.
    fullCommentay.loadCommentary(String.valueOf(matchId), String.valueOf(mi.getTeamId()),
        String.valueOf(mi.getInning()), null, null);
    wicketCommentay.loadCommentary(String.valueOf(matchId), String.valueOf(mi.getTeamId()),
        String.valueOf(mi.getInning()), "1", null);
    boundaryCommentary.loadCommentary(String.valueOf(matchId), String.valueOf(mi.getTeamId()),
        String.valueOf(mi.getInning()), null, "1");
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {

  }
}
