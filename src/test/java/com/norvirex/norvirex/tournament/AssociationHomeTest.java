package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.GlobalConstant;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.api.TestServer.Answer;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.TeamData;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.stubserver.StubServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home pages' lists (association tournaments, news, teams, players) load from the stand-in server's seed
 * through the calls and the models the home pages use.
 */
@RunWith(RobolectricTestRunner.class)
public class AssociationHomeTest {

    private StubServer server;
    private String udid;
    private final String associationId = String.valueOf(GlobalConstant.ASSOCIATION_ID);

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
        udid = AppUtils.getDeviceId((Context) RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void homePagesListTheAssociationsSeedData() throws Exception {
        // TournamentListFragment: first page, no year filter
        Answer tournaments = TestServer.call(NorviRex.client.getAssociationTournament(udid, null, associationId, null, null, null));
        assertNull(tournaments.error);
        JSONArray rows = tournaments.response.getJsonArray();
        assertEquals(3, rows.length());
        TournamentModel first = new TournamentModel(rows.getJSONObject(0));
        assertEquals("Riverside Premier League", first.getName());
        assertEquals("2026-11-02T09:00:00", first.getFromDate());
        assertFalse(tournaments.response.getPage().hasNextPage());
        // the list reads the filter block of the answer
        assertEquals(2, tournaments.response.getFilter().getAsJsonArray("year").size());

        // TournamentNewsFragment in association mode
        Answer news = TestServer.call(NorviRex.client.getAssociationNews(udid, null, GlobalConstant.ASSOCIATION_ID, null, null));
        assertEquals("Premier League fixtures out", new NewsFeed.News(news.response.getJsonArray().getJSONObject(0), false).getTitle());

        // TeamFragment and MeamberFragment: one unpaged list each
        Answer teams = TestServer.call(NorviRex.client.getAssociationTeams(udid, null, associationId, null));
        assertEquals("Harbour Strikers", new TeamData(teams.response.getJsonArray().getJSONObject(0)).getTeamName());
        assertFalse(teams.response.hasPage());
        Answer players = TestServer.call(NorviRex.client.getAssociationPlayers(udid, null, associationId, null));
        assertEquals(6, players.response.getJsonArray().length());
        assertEquals("Arjun Mehta", players.response.getJsonArray().getJSONObject(0).optString("name"));
    }
}
