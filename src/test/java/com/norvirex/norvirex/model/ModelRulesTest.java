package com.norvirex.norvirex.model;

import android.app.Application;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Parcel;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.database.DbContract.BattingTable;
import com.norvirex.norvirex.database.DbContract.MatchTable;
import com.norvirex.norvirex.database.DbContract.PlayerTable;
import com.norvirex.norvirex.database.DbContract.ScoreTable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The parsing, parcel and row rules of the models that the screens and the scorer rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModelRulesTest {

    @Test
    public void newsFeedRowHoldsTheObjectOfItsItemType() throws Exception {
        JSONObject live = new JSONObject().put("item_type", 1).put("id", "f1")
                .put("data", new JSONObject().put("match_id", 42).put("team_a", "Lions").put("type", 1));
        MainNewsFeed liveRow = new MainNewsFeed(RuntimeEnvironment.getApplication(), live);
        assertEquals(1, liveRow.getItemType());
        assertEquals(42, liveRow.getMatchLive().getMatchId());
        assertEquals("Lions", liveRow.getMatchLive().getTeamA());
        assertNull(liveRow.getMatchPast());

        JSONObject news = new JSONObject().put("item_type", 19)
                .put("data", new JSONArray().put(new JSONObject().put("news_id", 5)).put(new JSONObject().put("news_id", 6)));
        MainNewsFeed newsRow = new MainNewsFeed(RuntimeEnvironment.getApplication(), news);
        assertEquals(2, newsRow.getNewsList().size());
        assertEquals(6, newsRow.getNewsList().get(1).getNewsId());

        // A row type the feed has no layout for is 0, which the screens leave out.
        assertEquals(0, new MainNewsFeed(RuntimeEnvironment.getApplication(), new JSONObject().put("item_type", 99)).getItemType());
    }

    @Test
    public void heroKeepsItsFirstTwoInningsUnderTheAwardTitle() throws Exception {
        JSONObject json = new JSONObject().put("player_id", 9).put("player_name", "Ravi").put("team_name", "Lions")
                .put("batting", new JSONArray()
                        .put(new JSONObject().put("runs", "54").put("4s", "6"))
                        .put(new JSONObject().put("runs", "12"))
                        .put(new JSONObject().put("runs", "99")))
                .put("bowling", new JSONArray().put(new JSONObject().put("overs", "4").put("wickets", "3")));
        Player hero = new Player(json, "Best Batsman", true, Player.TYPE_BEST_BATSMAN);

        assertEquals("54", hero.getScoreInfoBat1st().getBatRun());
        assertEquals("6", hero.getScoreInfoBat1st().getBatFour());
        assertEquals("12", hero.getScoreInfoBat2nd().getBatRun());
        assertEquals("Best Batsman", hero.getScoreInfoBat1st().getMatchTitle());
        assertEquals("Lions", hero.getScoreInfoBat1st().getTeamName());
        assertEquals("3", hero.getScoreInfoBowl1st().getBowlWicket());
        assertNull(hero.getScoreInfoBowl2nd());
        assertEquals(R.drawable.ic_batsman, hero.getResHeroIcon());
        assertEquals(R.drawable.award_icon, new Player(json, "Player of the match", true, Player.TYPE_PLAYER_OF_THE_MATCH).getResHeroIcon());
    }

    @Test
    public void modelsSurviveABundleRoundTrip() throws Exception {
        Player player = new Player(new JSONObject().put("player_id", 3).put("name", "Asha")
                .put("batting", new JSONArray().put(new JSONObject().put("runs", "20"))), "Best Batsman", true, 2);
        PlayerBattingInfo batting = new PlayerBattingInfo(new JSONObject().put(BattingTable.COLUMN_RUN_SCORED, 17));
        batting.setStriker();
        player.setBattingInfo(batting);
        MatchScore score = new MatchScore(new JSONObject().put(ScoreTable.COLUMN_TOTAL_RUN, 143).put(ScoreTable.COLUMN_OVERS_PLAYED, "19.4"));
        TossCompareModel toss = new TossCompareModel();
        toss.setGraphConfig(new GraphConfig());
        toss.setTeamA(new TossInsights());
        toss.setTeamB(new TossInsights());
        toss.setStatements(new ArrayList<>(Arrays.asList(new TitleValueModel("Won toss", "7"))));

        Bundle bundle = new Bundle();
        bundle.putParcelable("player", player);
        bundle.putParcelable("score", score);
        bundle.putParcelable("filter", new FilterModel("5", "Leather", true));
        bundle.putParcelable("toss", toss);
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle back = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();

        Player playerBack = back.getParcelable("player");
        assertEquals(3, playerBack.getPkPlayerId());
        assertEquals("20", playerBack.getScoreInfoBat1st().getBatRun());
        assertEquals(PlayerBattingInfo.STRIKER, playerBack.getBattingInfo().getStatus());
        MatchScore scoreBack = back.getParcelable("score");
        assertEquals(143, scoreBack.getTotalRun());
        assertEquals("19.4", scoreBack.getOversPlayed());
        FilterModel filterBack = back.getParcelable("filter");
        assertEquals("Leather", filterBack.getName());
        assertTrue(filterBack.isCheck());
        TossCompareModel tossBack = back.getParcelable("toss");
        assertEquals("7", tossBack.getStatements().get(0).getValue());
    }

    @Test
    public void rowsCarryTheColumnsOfTheLocalDatabase() throws Exception {
        JSONObject row = new JSONObject().put(MatchTable.COLUMN_PK_MATCH_ID, 11).put(MatchTable.COLUMN_CURRENT_INNING, 2)
                .put(MatchTable.COLUMN_OVERS, "20").put(MatchTable.COLUMN_IS_DL, 1);
        Match match = new Match(row);
        ContentValues all = match.getContentValueAll();
        assertEquals(Integer.valueOf(11), all.getAsInteger(MatchTable.COLUMN_PK_MATCH_ID));
        assertEquals(Integer.valueOf(2), all.getAsInteger(MatchTable.COLUMN_CURRENT_INNING));
        assertEquals("20", all.getAsString(MatchTable.COLUMN_OVERS));

        MatchScore score = new MatchScore();
        score.setRevisedTarget(121);
        score.setRevisedOvers("15");
        ContentValues dl = score.getContentValueForDL();
        assertEquals(new HashSet<>(Arrays.asList(ScoreTable.COLUMN_REVISED_TARGET, ScoreTable.COLUMN_REVISED_OVERS)), dl.keySet());

        Player player = new Player(new JSONObject().put(PlayerTable.COLUMN_PK_PLAYER_ID, 8).put(PlayerTable.COLUMN_NAME, "Dev")
                .put(PlayerTable.BATTING_STYLE, "RHB"));
        ContentValues playerRow = player.getContentValue();
        assertEquals(Integer.valueOf(8), playerRow.getAsInteger(PlayerTable.COLUMN_PK_PLAYER_ID));
        assertEquals("RHB", playerRow.getAsString(PlayerTable.BATTING_STYLE));

        // A date the row has not been given is left out, so that the database stamps it.
        PlayerBattingInfo newBatsman = new PlayerBattingInfo();
        newBatsman.setFkPlayerId(8);
        assertTrue(!newBatsman.getContentValues().containsKey(BattingTable.COLUMN_CREATED_DATE));
    }

    @Test
    public void signedInUserSurvivesItsStoredJson() {
        JsonObject stored = new JsonObject();
        stored.addProperty("user_id", 77);
        stored.addProperty("access_token", "t0k");
        stored.addProperty("is_pro", 1);
        stored.addProperty("city_id", 4);
        User user = User.fromJson(stored);
        assertEquals(77, user.getUserId());
        assertEquals(1, user.getIsPro());

        User again = User.fromJson(user.toJson());
        assertEquals("t0k", again.getAccessToken());
        assertEquals(4, again.getCityId());
        assertNotNull(again.getContentValue().getAsInteger(PlayerTable.COLUMN_PK_PLAYER_ID));
    }

}
