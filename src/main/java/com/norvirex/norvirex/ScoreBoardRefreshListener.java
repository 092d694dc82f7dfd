/*
 * The callback contract between the match viewer and its tabs: both methods pass the loaded JSON
 * with the tab position and flags for showing the scorecard, refreshing and first load.
 */
package com.norvirex.norvirex;

import org.json.JSONObject;

/**
 * Implemented by the match viewer (scorecard.ScoreBoardActivity): its tabs hand it the scorecard they loaded
 * (onScoreCardResponse) or ask it to show the scorecard of one team (refreshScoreBoard).
 */
public interface ScoreBoardRefreshListener {
    void refreshScoreBoard(JSONObject jsonObject, String teamName, boolean showScoreCard, int position, boolean isRefresh, boolean isFirstLoad);

    void onScoreCardResponse(JSONObject jsonObject, String message, boolean showScoreCard, int position, boolean isRefresh, boolean isFirstLoad);
}
