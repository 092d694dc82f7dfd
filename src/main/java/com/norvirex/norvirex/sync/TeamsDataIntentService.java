/*
 * Syncs the signed-in user's teams, each team's squad and the user's own players from the API into
 * the local database, as an IntentService. onHandleIntent starts a chain of enqueued callbacks.
 * Team pages are fetched one after another, and each team on a page fires its own squad request.
 * When team paging ends or a team request fails, player pages are fetched in the same way. The
 * first non-empty team page clears the team table, squad rows are replaced per team, and stopSelf
 * is called only after the last player page is handled without an error.
 */
package com.norvirex.norvirex.sync;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.database.DbContract.PlayerTable;
import com.norvirex.norvirex.database.DbContract.TeamPlayerTable;
import com.norvirex.norvirex.database.DbContract.TeamTable;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayerMapping;
import com.google.gson.JsonArray;
import com.orhanobut.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;

public class TeamsDataIntentService extends IntentService {

    public TeamsDataIntentService() {
        super(TeamsDataIntentService.class.getName());
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // Passing null for both the page and the date requests the first page, and loadMyTeams
        // uses that same null pair to decide when to clear the team table. The rest of the work
        // runs in the enqueued callbacks.
        loadMyTeams(null, null);
    }

    /**
     * Load my teams page by page, then my players*/
    private void loadMyTeams(Long nextPage, Long lastDate) {
        // Pages hold 100 rows. nextPage and lastDate are null on the first call and come from the
        // previous response's page info after that.
        NorviRex.client.getMyTeam(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), nextPage, lastDate, 100).enqueue(new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {

                    Logger.d("getMyTeams err " + errorResponse);

                    // A failed team request still moves on to player loading, so the player sync
                    // is not skipped.
                    loadMyPlayers(null, null);

                    return;
                } else {

                    // The cast assumes the payload is a JSON array. It is re-parsed into an
                    // org.json JSONArray because the Team and Player constructors take org.json
                    // objects.
                    JsonArray result = (JsonArray) baseResponse.getData();


                    try {
                        JSONArray arr = new JSONArray(result.toString());


                        // An empty page leaves the stored teams untouched, even on the first call.
                        if (arr.length() > 0) {

                            // first page: replace the stored teams
                            if (nextPage == null && lastDate == null) {
                                // Clearing only on the first page keeps the rows that earlier
                                // pages of this same sync inserted. The current user is saved
                                // right after the table is cleared.
                                NorviRex.getInstance().database.clearTable(TeamTable.TABLE_NAME);
                                NorviRex.getInstance().database.saveCurrentUser(NorviRex.getInstance().getCurrentUser());
                            }


                            ContentValues[] values = new ContentValues[arr.length()];

                            for (int i = 0; i < arr.length(); i++) {

                                Team team = new Team(arr.getJSONObject(i));
                                
                                values[i]=team.getContentValue();

                                // One squad request is enqueued per team while this loop is still
                                // building the page's batch. Its callback later rewrites the team
                                // row if it finds a captain.
                                loadTeamPlayers(team);


                            }
                            
                            // All teams of the page are inserted in one batch call.
                            NorviRex.getInstance().database.insert(TeamTable.TABLE_NAME,values);

                        }

                    } catch (JSONException e1) {
                        // A parse failure abandons the rest of this page, including its batch
                        // insert. Squad requests already fired for earlier teams still run, and
                        // the paging check below still runs.
                        e1.printStackTrace();
                    }


                    //load next page team
                    if (baseResponse.hasPage() && baseResponse.getPage().hasNextPage()) {
                        // Each further page is a fresh request that carries the next page number
                        // and the datetime from this response.
                        loadMyTeams(baseResponse.getPage().getNextPage(), baseResponse.getPage().getDatetime());

                    } else {
                        loadMyPlayers(null, null);
                    }

                }
            }

        });

    }


    /**
     * Load team players(squads) */
    private void loadTeamPlayers(final Team team) {


        // The team id is sent as a string with a limit of 100. No paging is done, so at most one
        // response is handled per team.
        NorviRex.client.getTeamPlayer(AppUtils.getDeviceId(this)
                , NorviRex.getInstance().getAccessToken2(), String.valueOf(team.getPk_teamID()), 100).enqueue(new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.d("getTeamPlayer err " + errorResponse);
                    // On error the stored squad for this team is left as it was.
                    return;
                } else {
                    JsonArray result = (JsonArray) baseResponse.getData();
                    try {

                        //deleting teams players
                        NorviRex.getInstance().database.deleteTeamPlayers(team.getPk_teamID());


                        // deleteTeamPlayers has already run at this point, so a parse failure
                        // leaves whatever it removed unreplaced.
                        JSONArray arr = new JSONArray(result.toString());
                        ContentValues []values=new ContentValues[arr.length()];
                        // Player rows and mapping rows are parallel arrays: index i in both
                        // describes the same JSON entry.
                        ContentValues []teamMappingValues=new ContentValues[arr.length()];


                            for (int i = 0; i < arr.length(); i++) {

                                Player player = new Player(arr.getJSONObject(i), false);

                                values[i]=player.getContentValue();

                                // optInt yields 0 when the key is missing.
                                // getString("player_skill") throws instead, which ends the loop
                                // before either batch insert.
                                int is_admin = arr.getJSONObject(i).optInt("is_admin");

                                int isCaptain = arr.getJSONObject(i).optInt("is_captain");

                                teamMappingValues[i] = (new TeamPlayerMapping(team.getPk_teamID()
                                        , player.getPkPlayerId(), is_admin, arr.getJSONObject(i).getString("player_skill"))).getContentValue();

                                // The team row is rewritten for every entry flagged as captain. If
                                // several entries are flagged, the last one wins.
                                if (isCaptain != 0) {
                                    team.setFk_captainID(player.getPkPlayerId());
                                    // The where clause is built by embedding the team id in the
                                    // column test.
                                    NorviRex.getInstance().database.update(TeamTable.TABLE_NAME,
                                            team.getContentValue(),
                                            TeamTable.ID_COLUMN + "=='" + team.getPk_teamID() + "'"
                                            , null);
                                }
                            }
                            //insert into player table
                            NorviRex.getInstance().database.insert(PlayerTable.TABLE_NAME,values);

                            //insert into team player mapping table
                            NorviRex.getInstance().database.insert(TeamPlayerTable.TABLE_NAME,teamMappingValues);


                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }



    /**
     * Load my players list*/
    private void loadMyPlayers(Long nextPage, Long lastDate) {

        // This uses the same 100-row paging as the team requests, starting from null page and
        // date.
        NorviRex.client.getMyPlayer(AppUtils.getDeviceId(this)
                , NorviRex.getInstance().getAccessToken2(), nextPage, lastDate, 100).enqueue(new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {

                if (errorResponse != null) {

                    Logger.d("getMyPlayers err " + errorResponse);
                    // On error the chain stops here and stopSelf is not reached.
                    return;
                } else {

                    JsonArray result = (JsonArray) baseResponse.getData();

                    try {

                        JSONArray arr = new JSONArray(result.toString());

                        if (arr.length() > 0) {

                            ContentValues[] values = new ContentValues[arr.length()];

                            // comma separated ids of my players
                            String myPlayerIds = PreferenceStore.getInstance(TeamsDataIntentService.this, PrefKeys.norvirexPref)
                                    .getString("my_player_ids");

                            for (int i = 0; i < arr.length(); i++) {

                                Player player = new Player(arr.getJSONObject(i), true);

                                values[i] = player.getContentValue();

                                // Wrapping both the list and the id in commas makes the match
                                // exact. For stored "12,345" and id 34, the search ",34," fails
                                // against ",12,345,", so 34 is appended to give "12,345,34".
                                if (!("," + myPlayerIds + ",").contains("," + player.getPkPlayerId() + ",")) {
                                    // This avoids a leading comma: an empty list with id 7 becomes
                                    // "7", not ",7".
                                    if (myPlayerIds.equalsIgnoreCase(""))
                                        myPlayerIds = String.valueOf(player.getPkPlayerId());
                                    else
                                        myPlayerIds = myPlayerIds + "," + String.valueOf(player.getPkPlayerId());
                                }

                            }

                            // The id list is written once per page, after the loop, and before the
                            // player rows are inserted.
                            PreferenceStore.getInstance(TeamsDataIntentService.this, PrefKeys.norvirexPref)
                                    .putString("my_player_ids", myPlayerIds);
                            NorviRex.getInstance().database.insert(PlayerTable.TABLE_NAME, values);

                        }

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    //load next page player
                    if (baseResponse.hasPage() && baseResponse.getPage().hasNextPage()) {
                        // This requests the next player page with the page number and datetime
                        // from this response.
                        loadMyPlayers(baseResponse.getPage().getNextPage(), baseResponse.getPage().getDatetime());

                    } else {
                        Logger.e("TeamsDataIntentService","stopSelf");
                        // This is reached only after a successful last player page, and it ends
                        // the service.
                        stopSelf();
                    }

                }
            }
        });

    }
}
