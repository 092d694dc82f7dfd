package com.norvirex.norvirex.scorecard;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.norvirex.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The match viewer: opened for a match as the match lists open it, with its tabs, and its innings cards. */
@RunWith(RobolectricTestRunner.class)
public class ScoreBoardTest {

    ScoreBoardActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoreBoardActivity.class);
        intent.putExtra("isLiveMatch", false);
        intent.putExtra("showHeroes", true);
        intent.putExtra("fromMatch", true);
        intent.putExtra("team1", "Home XI");
        intent.putExtra("team2", "Away XI");
        intent.putExtra("teamId_A", 11);
        intent.putExtra("teamId_B", 12);
        intent.putExtra("groundName", "Town Ground");
        intent.putExtra("match_id", 501);
        ScoreBoardActivity activity = Robolectric.buildActivity(ScoreBoardActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void opensOnTheSummaryWithTheMatchTabs() {
        ScoreBoardActivity activity = open();

        TabLayout tabs = activity.findViewById(R.id.tabLayoutScoreBoard);
        assertEquals(8, tabs.getTabCount());
        assertEquals("Scorecard", tabs.getTabAt(ScoreBoardActivity.TAB_SCORECARD).getText().toString());
        assertEquals(ScoreBoardActivity.TAB_SUMMARY, ((ViewPager) activity.findViewById(R.id.pagerScoreBoard)).getCurrentItem());
        assertEquals("Home XI vs Away XI", activity.getSupportActionBar().getTitle().toString());
        assertTrue(activity.pagerAdapter.getFragment(ScoreBoardActivity.TAB_SUMMARY) instanceof SummaryFragment);

        activity.selectTab(ScoreBoardActivity.TAB_SCORECARD);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.pagerAdapter.getFragment(ScoreBoardActivity.TAB_SCORECARD) instanceof TeamScoreCardFragment);
    }

    @Test
    public void theScorecardShowsEachInningsInTheOrderPlayed() throws Exception {
        ScoreBoardActivity activity = open();
        JSONObject home = new JSONObject().put("name", "Home XI").put("innings", new JSONArray()
                .put(new JSONObject().put("inning", 2).put("team_id", 11).put("total_run", 0).put("overs_played", "0")));
        JSONObject away = new JSONObject().put("name", "Away XI").put("innings", new JSONArray()
                .put(new JSONObject().put("inning", 1).put("team_id", 12).put("total_run", 150).put("overs_played", "20")
                        .put("score_summary", "150/6").put("batting", new JSONArray()).put("bowling", new JSONArray())));
        activity.onScoreCardResponse(new JSONObject().put("team_a", home).put("team_b", away).put("inning", 1),
                "", false, 0, false, true);
        ShadowLooper.idleMainLooper();

        TeamScoreCardFragment scoreCard = (TeamScoreCardFragment) activity.pagerAdapter.getFragment(ScoreBoardActivity.TAB_SCORECARD);
        Fragment first = scoreCard.getChildFragmentManager().findFragmentById(R.id.lay1stInn);
        Fragment second = scoreCard.getChildFragmentManager().findFragmentById(R.id.lay2ndInn);
        assertNotNull(first);
        assertEquals("Away XI", first.getArguments().getString("team_A"));
        assertEquals("Home XI", first.getArguments().getString("team_B"));
        assertEquals("Home XI", second.getArguments().getString("team_A"));
    }
}
