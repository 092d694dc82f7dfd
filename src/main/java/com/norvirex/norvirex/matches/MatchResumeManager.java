/*
 * Resumes or starts live scoring of a match picked from a list. A server check stores two flags,
 * then a dialog offers scoring or plain viewing. Choosing to score fetches the match's full
 * scoring snapshot, or uses a newer copy saved on the device, and writes it table by table into
 * the local database. While writing, it picks the current match, score rows, teams, batsmen and
 * bowler into static fields. The innings-change helpers, the activity-result handler and the next
 * screens all read that shared static state, so each load clears it first. The host activity must
 * forward its activity results, permission results and saved state to the handle methods.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norvirex.media.MediaPicker;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CheckBox;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.DateSelectionListener;
import com.norvirex.norvirex.MatchesActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.CheckUserTokenRequest;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.database.DbContract;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BattingDuration;
import com.norvirex.norvirex.model.FallOfWicket;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchNote;
import com.norvirex.norvirex.model.MatchOverSummary;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayerBowlingInfo;
import com.norvirex.norvirex.model.PlayingSquad;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.scorecard.MatchScoreCardActivity;
import com.norvirex.norvirex.sync.SyncIntentService;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One flow runs at a time. Instance fields keep the mode, tournament ids and list item of the last
 * fetch. Static fields carry the match being scored, so it stays readable after this instance is
 * gone.
 */
public class MatchResumeManager implements ProgressRequestBody.UploadCallbacks, DateSelectionListener {
    /**
     * Static id of the match last loaded. syncMatchData sets it from the snapshot's match_id key,
     * so it is 0 when that key is missing.
     */
    public static int matchId;
    /**
     * When true, syncMatchData stops after the database writes and reports the remembered list
     * item through onMatchClick at position 0 instead of opening a scoring screen.
     */
    boolean forceSync;
    /**
     * Bowler of the last stored ball, set in syncMatchData and sent to the score card as
     * bowler_id; the local of the same name there is a separate value used only to pick the bowler
     * object.
     */
    int bowlerId = 0;
    /**
     * Staging slots for the next innings. switchInnings or the end-of-innings dialog fill them,
     * startNextInnings reads them, and openNextInningsActivity clears all four.
     */
    MatchScore battingTeamScore;
    MatchScore bowlingTeamScore;
    Team battingTeam;
    Team bowlingTeam;
    Activity activity;
    /**
     * Tournament and round of the match being loaded, taken from whichever list item was given and
     * 0 if neither; forwarded when the pre-match screen opens in start mode.
     */
    private int tournamentId, tournamentRoundId;
    LayoutInflater layoutInflater;
    /**
     * Receives the fallback to the plain match view whenever a check or fetch fails or the user
     * picks the viewing option.
     */
    MatchItemClickListener scoringListener;
    /**
     * Current scoring state, static so the helpers below and later screens share one copy. After
     * syncMatchData or switchInnings, teamA is the side of batMatchDetail and teamB the other
     * side.
     */
    public static Team teamA;
    public static Team teamB;
    public static Match match;
    /**
     * Batsmen at the crease and the current bowler; a null here means the next screen has to ask
     * for that player.
     */
    public static Player striker;
    public static Player nonStriker;
    public static Player bowler;
    public static MatchScore batMatchDetail;
    public static MatchScore bowlMatchDetail;
    /**
     * List item and mode remembered from the last successful fetch, used when syncMatchData runs
     * later, possibly after the user answers the option dialog.
     */
    private MultipleMatchItem selectedMultipleMatch;
    private NewsFeed.Match selectedNewsMatch;
    /**
     * 1 when scoring comes from the resume dialog, 2 when it comes from the start dialog; set only
     * once the fetch succeeds.
     */
    private int matchMode;
    /**
     * Flags from the check response, 0 when the key is absent; static and forwarded to every
     * scoring screen this class opens.
     */
    public static int matchSyncBall;
    public static int isVideoAnalyst;
    /**
     * Media picker that receives camera, gallery, permission and state callbacks; every method
     * that uses it returns or skips when it is null.
     */
    private MediaPicker resultCallbacks;

    /**
     * Keeps the host activity, the inflater for the dialogs and the listener; nothing is requested
     * until a check method is called.
     */
    public MatchResumeManager(Activity activity, LayoutInflater layoutInflater, MatchItemClickListener scoringListener) {
        this.activity = activity;
        this.layoutInflater = layoutInflater;
        this.scoringListener = scoringListener;
    }

    /**
     * Entry point for a match already under way. It asks the server whether this device and user
     * may score, then shows the resume dialog. The tournament id sent comes only from the news
     * item, so a multiple-match item alone sends 0.
     */
    public void checkScoringTokenAndStart(final int position, final int matchId, final NewsFeed.Match newsMatch, final MultipleMatchItem multipleMatch) {
        // The progress dialog is closed first thing in the callback, on both success and failure.
        final Dialog progressDialog = AppUtils.showProgress(activity, true);
        CheckUserTokenRequest checkUserTokenRequest = new CheckUserTokenRequest("" + matchId, newsMatch != null ? newsMatch.getTournamentId() : 0);
        NorviRex.client.checkUserScoringToken(AppUtils.getDeviceId(activity), NorviRex.getInstance().getAccessToken2(), checkUserTokenRequest).enqueue(new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                AppUtils.dismissProgress(progressDialog);
                // A failed check sends the user to the plain match view instead of any scoring
                // dialog.
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    MatchesActivity.filterHelpShown = false;
                    scoringListener.onMatchClick(position, newsMatch, multipleMatch);
                    return;
                }
                // A body that fails to parse still leads to the dialog, with the two flags keeping
                // their previous values; optInt gives 0 for a missing key.
                try {
                    JSONObject jsonObject = new JSONObject(baseResponse.getData().toString());

                    matchSyncBall = jsonObject.optInt("match_score_sync_ball");
                    isVideoAnalyst = jsonObject.optInt("is_video_analyst");
                    Logger.d("checkUserCanStartMatch " + jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showResumeDialog(position, matchId, newsMatch, multipleMatch);
            }
        });
    }

    /**
     * Entry point for a match not yet begun. It makes the same kind of check against the start
     * endpoint and opens the start dialog on success. The tournament id falls back from the news
     * item to the multiple-match item, then 0.
     */
    public void checkCanStartMatch(final int position, final int matchId, final NewsFeed.Match newsMatch, final MultipleMatchItem multipleMatch) {
        final Dialog progressDialog = AppUtils.showProgress(activity, true);
        CheckUserTokenRequest checkUserTokenRequest = new CheckUserTokenRequest("" + matchId, newsMatch == null ? multipleMatch == null ? 0 : multipleMatch.getTournamentId() : newsMatch.getTournamentId());
        NorviRex.client.checkUserCanStartMatch(AppUtils.getDeviceId(activity), NorviRex.getInstance().getAccessToken2(), checkUserTokenRequest).enqueue(new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                AppUtils.dismissProgress(progressDialog);
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    MatchesActivity.filterHelpShown = false;
                    scoringListener.onMatchClick(position, newsMatch, multipleMatch);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(baseResponse.getData().toString());

                    matchSyncBall = jsonObject.optInt("match_score_sync_ball");
                    isVideoAnalyst = jsonObject.optInt("is_video_analyst");
                    Logger.d("checkUserCanStartMatch " + jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showStartDialog(position, matchId, newsMatch, multipleMatch);
            }
        });
    }

    /**
     * Builds the two-button choice for a running match. The guards return silently because the
     * response can arrive after the activity is finishing or, on the API levels the check covers,
     * destroyed.
     */
    private void showResumeDialog(final int position, final int matchId, final NewsFeed.Match newsMatch, final MultipleMatchItem multipleMatch) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (activity.isDestroyed()) {
                return;
            }
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.CustomAlertDialogStyle);
        // The same layout serves this dialog and the start dialog; only texts and the mode passed
        // on differ.
        View viewInflated = layoutInflater.inflate(R.layout.raw_score_or_resume_match, null);
        builder.setView(viewInflated);

        final AlertDialog dialog = builder.create();
        dialog.setCancelable(true);

        TextView tvTitle = (TextView) viewInflated.findViewById(com.norvirex.superdad.R.id.tvTitle);
        tvTitle.setText(activity.getString(R.string.resume_scoring_msg));

        // The resume button loads the scoring snapshot in mode 1; the score card button goes to
        // the plain match view through the listener.
        Button btnRetry = (Button) viewInflated.findViewById(R.id.btnResume);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog.cancel();
                resumeMatch(position, matchId, 1, newsMatch, multipleMatch);
            }
        });

        Button btnCancel = (Button) viewInflated.findViewById(R.id.btnScoreCard);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog.cancel();
                MatchesActivity.filterHelpShown = false;
                scoringListener.onMatchClick(position, newsMatch, multipleMatch);
            }
        });

        dialog.show();
    }

    /**
     * Uses the resume layout retitled for an upcoming match. Start loads the snapshot in mode 2,
     * and the detail button opens the plain match view.
     */
    private void showStartDialog(final int position, final int matchId, final NewsFeed.Match newsMatch, final MultipleMatchItem multipleMatch) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (activity.isDestroyed()) {
                return;
            }
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.CustomAlertDialogStyle);
        View viewInflated = layoutInflater.inflate(R.layout.raw_score_or_resume_match, null);
        builder.setView(viewInflated);

        final AlertDialog dialog = builder.create();
        dialog.setCancelable(true);

        TextView tvMatchOver = (TextView) viewInflated.findViewById(R.id.tvMatchOver);
        TextView tvTitle = (TextView) viewInflated.findViewById(com.norvirex.superdad.R.id.tvTitle);
        tvMatchOver.setText(activity.getString(R.string.upcoming_match_title));
        tvTitle.setText(activity.getString(R.string.start_scoring_msg));

        Button btnStart = (Button) viewInflated.findViewById(R.id.btnResume);
        btnStart.setText(activity.getString(R.string.start_coring));
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog.cancel();
                resumeMatch(position, matchId, 2, newsMatch, multipleMatch);
            }
        });

        Button btnDetail = (Button) viewInflated.findViewById(R.id.btnScoreCard);
        btnDetail.setText(activity.getString(R.string.view_details));
        btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog.cancel();
                MatchesActivity.filterHelpShown = false;
                scoringListener.onMatchClick(position, newsMatch, multipleMatch);
            }
        });

        dialog.show();
    }

    /**
     * Clears the static scoring state and the resume ball id; resumeMatch performs the same resets
     * itself at the start of each load.
     */
    public void resetMatchState() {
        teamA = null;
        teamB = null;
        match = null;
        striker = null;
        nonStriker = null;
        bowler = null;
        batMatchDetail = null;
        bowlMatchDetail = null;
        resumeBall = "";
    }

    /**
     * Loads the scoring snapshot for a match and decides whether the server copy or the device's
     * saved sync request is used. mode is sent to the server and later kept in matchMode. All
     * static state is cleared first so nothing from an earlier match leaks into the lookups in
     * syncMatchData.
     */
    public void resumeMatch(final int position, final int matchId, final int mode, final NewsFeed.Match newsMatch, final MultipleMatchItem multipleMatch) {
        teamA = null;
        teamB = null;
        match = null;
        striker = null;
        nonStriker = null;
        bowler = null;
        batMatchDetail = null;
        bowlMatchDetail = null;
        resumeBall = "";
        // Tournament ids prefer the news item, then the multiple-match item, then 0.
        tournamentId = newsMatch != null ? newsMatch.getTournamentId() : multipleMatch != null ? multipleMatch.getTournamentId() : 0;
        tournamentRoundId = newsMatch != null ? newsMatch.getTournamentRoundId() : multipleMatch != null ? multipleMatch.getTournamentRoundId() : 0;
        if (activity == null) {
            return;
        }
        final Dialog progressDialog = AppUtils.showProgress(activity, true);
        NorviRex.client.getSyncScoring(AppUtils.getDeviceId(activity), NorviRex.getInstance().getAccessToken2(),
                matchId,
                mode).enqueue(new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                AppUtils.dismissProgress(progressDialog);
                // On failure only mode 1 falls back to the match view; in mode 2 the progress
                // dialog closes and nothing else happens.
                if (errorResponse != null) {
                    MatchesActivity.filterHelpShown = false;
                    Logger.d("err " + errorResponse);

                    if (mode == 1) {
                        scoringListener.onMatchClick(position, newsMatch, multipleMatch);
                    }
                    return;
                }

                // The Gson body is re-parsed as an org.json object so the server copy and the
                // device copy are read with the same calls.
                final JsonObject jsonObject = (JsonObject) baseResponse.getData();
                Logger.d("JSON RESUME MANGER " + jsonObject);
                // Stored before any branch so that syncMatchData, which may run later from the
                // option dialog, sees this request's mode and list item.
                matchMode = mode;
                selectedNewsMatch = newsMatch;
                selectedMultipleMatch = multipleMatch;
                try {

                    MatchesActivity.filterHelpShown = true;
                    JSONObject mainObj = new JSONObject(jsonObject.toString());

                    // A device copy lives at .syncFile/<matchId>/syncRequest.json under external
                    // storage; when the folder is absent the server data is loaded directly with
                    // players and teams.
                    final File phoneSyncDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), ".syncFile/" + matchId);
                    if (phoneSyncDir.exists()) {
                        File phoneSyncFile = new File(phoneSyncDir.getAbsolutePath(), "syncRequest.json");
                        String response = readSyncFile(phoneSyncFile);
                        if (!AppUtils.isEmptyString(response)) {
                            JSONObject mainObjPhone = new JSONObject(response);

                            // The first row of each copy's match array gives that copy's current
                            // inning, and the score arrays are then scanned for the row of that
                            // inning.
                            Match matchPhone = new Match(mainObjPhone.optJSONArray(DbContract.MatchTable.TABLE_NAME).getJSONObject(0));

                            Match matchServer = new Match(mainObj.optJSONArray(DbContract.MatchTable.TABLE_NAME).getJSONObject(0));

                            ArrayList<MatchScore> phoneList = new ArrayList<>();
                            MatchScore currentInningPhone = null;

                            // Collects every score row of the device copy and keeps the row whose
                            // inning equals the copy's current inning, the last such row if
                            // several match.
                            for (int i = 0; i < mainObjPhone.optJSONArray(DbContract.ScoreTable.TABLE_NAME).length(); i++) {
                                MatchScore matchScore = new MatchScore(mainObjPhone.optJSONArray(DbContract.ScoreTable.TABLE_NAME).getJSONObject(i));
                                phoneList.add(matchScore);
                                if (matchScore.getInning() == matchPhone.getCurrentInning()) {
                                    currentInningPhone = matchScore;
                                }
                            }

                            ArrayList<MatchScore> serverList = new ArrayList<>();
                            MatchScore currentInningServer = null;
                            for (int i = 0; i < mainObj.optJSONArray(DbContract.ScoreTable.TABLE_NAME).length(); i++) {
                                MatchScore matchScore = new MatchScore(mainObj.optJSONArray(DbContract.ScoreTable.TABLE_NAME).getJSONObject(i));
                                serverList.add(matchScore);
                                if (matchScore.getInning() == matchServer.getCurrentInning()) {
                                    currentInningServer = matchScore;
                                }
                            }

                            // The device copy is offered only when it is ahead. That means the
                            // same current inning with more overs played, or a higher current
                            // inning. Example: both at inning 2, device overs 14.3 and server 12.1
                            // give 14.3 > 12.1, so the option dialog appears; 12.1 against 12.1
                            // loads the server data.
                            if (matchPhone.getCurrentInning() == matchServer.getCurrentInning()) {
                                // A missing current-inning row on either side, or empty overs
                                // text, skips the comparison and loads the server data.
                                if (currentInningPhone != null && currentInningServer != null && !AppUtils.isEmptyString(currentInningPhone.getOversPlayed()) && !AppUtils.isEmptyString(currentInningServer.getOversPlayed())) {
                                    if (Double.parseDouble(currentInningPhone.getOversPlayed()) > Double.parseDouble(currentInningServer.getOversPlayed())) {
                                        showResumeOptionDialog(matchPhone, matchServer, currentInningPhone, currentInningServer, phoneList, serverList, mainObjPhone, mainObj, phoneSyncDir);
                                    } else {
                                        //fetch data from server
                                        syncMatchData(mainObj, true);
                                    }
                                } else {
                                    //fetch data from server
                                    syncMatchData(mainObj, true);
                                }
                            } else {
                                // Different current innings: the higher one on the device offers
                                // the choice, a higher one on the server loads the server data
                                // directly.
                                if (matchPhone.getCurrentInning() > matchServer.getCurrentInning()) {
                                    //phone sync data is latest
                                    showResumeOptionDialog(matchPhone, matchServer, currentInningPhone, currentInningServer, phoneList, serverList, mainObjPhone, mainObj, phoneSyncDir);
                                } else {
                                    syncMatchData(mainObj, true);
                                }
                            }
                        } else {
                            //fetch data from server
                            syncMatchData(mainObj, true);
                        }
                    } else {
                        //fetch data from server
                        syncMatchData(mainObj, true);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows both copies side by side so the user picks one. In each copy the first line is the
     * side that batted first and the second the side that fielded first. Both are named by
     * comparing those ids with the A team id.
     */
    private void showResumeOptionDialog(Match matchPhone, Match matchServer, MatchScore currentInningPhone, MatchScore currentInningServer, ArrayList<MatchScore> phoneList, ArrayList<MatchScore> serverList, final JSONObject mainObjPhone, final JSONObject mainObj, final File phoneSyncDir) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogStyle);
        View viewInflated = layoutInflater.inflate(R.layout.raw_dialog_resume_match_option, null);

        builder.setView(viewInflated);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

        LinearLayout layTeamBServer, layTeamBPhone;
        layTeamBServer = viewInflated.findViewById(R.id.layTeamBServer);
        layTeamBPhone = viewInflated.findViewById(R.id.layTeamBPhone);

        TextView tvTeamANameServer, tvTeamBNameServer, tvTeamAScoreServer, tvTeamBScorServer, tvTeamAOversServer, tvTeamBOverServer,
                tvTeamANamePhone, tvTeamBNamePhone, tvTeamAScorePhone, tvTeamBScorePhone, tvTeamAOverPhone, tvTeamBOverPhone;
        tvTeamANameServer = viewInflated.findViewById(R.id.tvTeamANameServer);
        tvTeamBNameServer = viewInflated.findViewById(R.id.tvTeamBNameServer);
        tvTeamAScoreServer = viewInflated.findViewById(R.id.tvTeamAScoreServer);
        tvTeamBScorServer = viewInflated.findViewById(R.id.tvTeamBScoreServer);
        tvTeamAOversServer = viewInflated.findViewById(R.id.tvTeamAOverServer);
        tvTeamBOverServer = viewInflated.findViewById(R.id.tvTeamBOverServer);

        tvTeamANamePhone = viewInflated.findViewById(R.id.tvTeamANamePhone);
        tvTeamBNamePhone = viewInflated.findViewById(R.id.tvTeamBNamePhone);
        tvTeamAScorePhone = viewInflated.findViewById(R.id.tvTeamAScorePhone);
        tvTeamBScorePhone = viewInflated.findViewById(R.id.tvTeamBScorePhone);
        tvTeamAOverPhone = viewInflated.findViewById(R.id.tvTeamAOverPhone);
        tvTeamBOverPhone = viewInflated.findViewById(R.id.tvTeamBOverPhone);

        ImageButton btnClose = viewInflated.findViewById(com.norvirex.superdad.R.id.btnClose);

        tvTeamANameServer.setText(matchServer.getFkBatFirstTeamID() == matchServer.getFkATeamID() ? matchServer.getTeamAName() : matchServer.getTeamBName());
        tvTeamBNameServer.setText(matchServer.getFkFieldFirstTeamID() == matchServer.getFkATeamID() ? matchServer.getTeamAName() : matchServer.getTeamBName());

        tvTeamANamePhone.setText(matchPhone.getFkBatFirstTeamID() == matchPhone.getFkATeamID() ? matchPhone.getTeamAName() : matchPhone.getTeamBName());
        tvTeamBNamePhone.setText(matchPhone.getFkFieldFirstTeamID() == matchPhone.getFkATeamID() ? matchPhone.getTeamAName() : matchPhone.getTeamBName());

        String runServer = "", runPhone = "", runFieldingServer = "", runFieldingPhone = "";

        // Builds each side's score text across all its innings, joined with an ampersand. Two
        // innings of 245/8 and 120/3 give 245/8&120/3. The overs label keeps only the overs of
        // that side's last row in the list.
        for (int j = 0; j < serverList.size(); j++) {
            MatchScore matchScore = serverList.get(j);
            if (matchServer.getFkBatFirstTeamID() == matchScore.getFkTeamId()) {
                if (AppUtils.isEmptyString(runServer)) {
                    runServer = matchScore.getTotalRun() + "/" + matchScore.getTotalWicket();
                } else {
                    runServer += "&" + matchScore.getTotalRun() + "/" + matchScore.getTotalWicket();

                }
                tvTeamAOversServer.setText("(" + matchScore.getOversPlayed() + ")");
            }
            if (matchServer.getFkFieldFirstTeamID() == matchScore.getFkTeamId()) {
                if (AppUtils.isEmptyString(runFieldingServer)) {
                    runFieldingServer = matchScore.getTotalRun() + "/" + matchScore.getTotalWicket();
                } else {
                    runFieldingServer += "&" + matchScore.getTotalRun() + "/" + matchScore.getTotalWicket();
                }
                tvTeamBOverServer.setText("(" + matchScore.getOversPlayed() + ")");
            }
        }

        // Same build for the device copy, using the device match's batting-first and
        // fielding-first ids.
        for (int j = 0; j < phoneList.size(); j++) {
            MatchScore matchScore = phoneList.get(j);
            if (matchPhone.getFkBatFirstTeamID() == matchScore.getFkTeamId()) {
                if (AppUtils.isEmptyString(runPhone)) {
                    runPhone = matchScore.getTotalRun() + "/" + matchScore.getTotalWicket();
                } else {
                    runPhone += "&" + matchScore.getTotalRun() + "/" + matchScore.getTotalWicket();

                }
                tvTeamAOverPhone.setText("(" + matchScore.getOversPlayed() + ")");
            }
            if (matchPhone.getFkFieldFirstTeamID() == matchScore.getFkTeamId()) {
                if (AppUtils.isEmptyString(runFieldingPhone)) {
                    runFieldingPhone = matchScore.getTotalRun() + "/" + matchScore.getTotalWicket();
                } else {
                    runFieldingPhone += "&" + matchScore.getTotalRun() + "/" + matchScore.getTotalWicket();
                }
                tvTeamBOverPhone.setText("(" + matchScore.getOversPlayed() + ")");
            }
        }

        tvTeamAScoreServer.setText(runServer);
        tvTeamBScorServer.setText(runFieldingServer);

        tvTeamAScorePhone.setText(runPhone);
        tvTeamBScorePhone.setText(runFieldingPhone);

        // Resuming from the device loads its copy with showResumeOption false, so its player and
        // team arrays are not written and teams come from the local database.
        Button btnResume = (Button) viewInflated.findViewById(R.id.btnResume);
        btnResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog.cancel();
                syncMatchData(mainObjPhone, false);
            }
        });
        // Choosing the server renames the device file to syncRequestBackup.json, so later loads no
        // longer find syncRequest.json in that folder. The server data is then loaded without its
        // player and team arrays; a failed rename is only logged.
        Button btnCancel = (Button) viewInflated.findViewById(com.norvirex.superdad.R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog.cancel();
                try {
                    //keep the phone sync file as a backup and use the server data
                    boolean isRenamed = new File(phoneSyncDir.getAbsolutePath(), "syncRequest.json").renameTo(new File(phoneSyncDir.getAbsolutePath(), "syncRequestBackup.json"));

                    Logger.d("rename " + isRenamed);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                syncMatchData(mainObj, false);
            }
        });

        // Closing only dismisses; nothing is loaded and the static state stays cleared from
        // resumeMatch.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Replaces the local rows of one match with a snapshot, picks out the scoring state and opens
     * the next screen. With showResumeOption true the player and team arrays are also written;
     * with false they are ignored and teams are looked up locally. Players go in before the
     * lookups that read them back, score rows before batting rows, ball rows before bowling rows,
     * and teams last.
     */
    private void syncMatchData(JSONObject mainObj, boolean showResumeOption) {
        try {
            matchId = mainObj.optInt("match_id");

            JSONArray matchArray = mainObj.optJSONArray(DbContract.MatchTable.TABLE_NAME);
            JSONArray batDetailArray = mainObj.optJSONArray(DbContract.BattingTable.TABLE_NAME);

            JSONArray battingDurationArray = mainObj.optJSONArray(DbContract.BattingDurationTable.TABLE_NAME);
            JSONArray bowlingArray = mainObj.optJSONArray(DbContract.BowlingTable.TABLE_NAME);

            JSONArray fallOfWicketArray = mainObj.optJSONArray(DbContract.FallOfWicketTable.TABLE_NAME);
            JSONArray scoringArray = mainObj.optJSONArray(DbContract.ScoreTable.TABLE_NAME);
            JSONArray ballStatsArray = mainObj.optJSONArray(DbContract.BallStatisticsTable.TABLE_NAME);
            JSONArray partnershipArray = mainObj.optJSONArray(DbContract.PartnershipTable.TABLE_NAME);
            JSONArray squadArray = mainObj.optJSONArray(DbContract.PlayingSquadTable.TABLE_NAME);

            JSONArray playersArray = null, teamArray = null;
            if (showResumeOption) {
                playersArray = mainObj.optJSONArray(DbContract.PlayerTable.TABLE_NAME);
                teamArray = mainObj.optJSONArray(DbContract.TeamTable.TABLE_NAME);
            }
            JSONArray matchNotesArray = mainObj.optJSONArray(DbContract.MatchNoteTable.TABLE_NAME);
            JSONArray matchOverSummaryArray = mainObj.optJSONArray(DbContract.OverSummaryTable.TABLE_NAME);

            // remove the stored rows of this match before inserting the fresh data
            NorviRex.getInstance();
            // Players, teams and the match row are not deleted here; the snapshot rows for them
            // are only inserted further down.
            NorviRex.database.deleteByMatchId(DbContract.ScoreTable.TABLE_NAME, matchId);
            NorviRex.getInstance();
            NorviRex.database.deleteByMatchId(DbContract.PlayingSquadTable.TABLE_NAME, matchId);
            NorviRex.getInstance();
            NorviRex.database.deleteByMatchId(DbContract.BattingTable.TABLE_NAME, matchId);
            NorviRex.getInstance();
            NorviRex.database.deleteByMatchId(DbContract.BattingDurationTable.TABLE_NAME, matchId);
            NorviRex.getInstance();
            NorviRex.database.deleteByMatchId(DbContract.BowlingTable.TABLE_NAME, matchId);
            NorviRex.getInstance();
            NorviRex.database.deleteByMatchId(DbContract.BallStatisticsTable.TABLE_NAME, matchId);
            NorviRex.getInstance();
            NorviRex.database.deleteByMatchId(DbContract.FallOfWicketTable.TABLE_NAME, matchId);
            NorviRex.getInstance();
            NorviRex.database.deleteByMatchId(DbContract.PartnershipTable.TABLE_NAME, matchId);
            NorviRex.getInstance();
            NorviRex.database.deleteByMatchId(DbContract.MatchNoteTable.TABLE_NAME, matchId);
            NorviRex.getInstance();
            NorviRex.database.deleteByMatchId(DbContract.OverSummaryTable.TABLE_NAME, matchId);

            if (playersArray != null) {
                // Each table's array becomes one ContentValues entry per row, written in a single
                // insert call per table.
                ContentValues[] p = new ContentValues[playersArray.length()];
                for (int i = 0; i < playersArray.length(); i++) {
                    Player player = new Player(playersArray.getJSONObject(i));
                    p[i] = player.getContentValue();
                }
                NorviRex.getInstance();
                NorviRex.database.insert(DbContract.PlayerTable.TABLE_NAME, p);
            }

            if (matchArray != null) {
                ContentValues[] m = new ContentValues[matchArray.length()];
                for (int i = 0; i < matchArray.length(); i++) {
                    // Each row overwrites the static match, so with several rows the last one
                    // drives every later decision; the steps below read match, so the snapshot
                    // must carry at least one match row.
                    match = new Match(matchArray.getJSONObject(i));

                    m[i] = match.getContentValueAll();
                }
                NorviRex.getInstance();
                NorviRex.database.insert(DbContract.MatchTable.TABLE_NAME, m);
            }

            if (battingDurationArray != null) {
                ContentValues[] bd = new ContentValues[battingDurationArray.length()];
                for (int i = 0; i < battingDurationArray.length(); i++) {
                    bd[i] = new BattingDuration(battingDurationArray.getJSONObject(i)).getContentValues();
                }
                NorviRex.getInstance();
                NorviRex.database.insert(DbContract.BattingDurationTable.TABLE_NAME, bd);
            }

            if (fallOfWicketArray != null) {
                ContentValues[] fw = new ContentValues[fallOfWicketArray.length()];
                for (int i = 0; i < fallOfWicketArray.length(); i++) {
                    fw[i] = new FallOfWicket(fallOfWicketArray.getJSONObject(i)).getContentValues();
                }
                NorviRex.getInstance();
                NorviRex.database.insert(DbContract.FallOfWicketTable.TABLE_NAME, fw);
            }

            if (matchNotesArray != null) {
                ContentValues[] mm = new ContentValues[matchNotesArray.length()];
                for (int i = 0; i < matchNotesArray.length(); i++) {
                    mm[i] = new MatchNote(matchNotesArray.getJSONObject(i)).getContentValues();
                }
                NorviRex.getInstance();
                NorviRex.database.insert(DbContract.MatchNoteTable.TABLE_NAME, mm);
            }

            if (matchOverSummaryArray != null) {
                ContentValues[] mm = new ContentValues[matchOverSummaryArray.length()];
                for (int i = 0; i < matchOverSummaryArray.length(); i++) {
                    mm[i] = new MatchOverSummary(matchOverSummaryArray.getJSONObject(i)).getContentValues();
                }
                NorviRex.getInstance();
                NorviRex.database.insert(DbContract.OverSummaryTable.TABLE_NAME, mm);
            }

            // Score rows are sorted into batting and bowling sides only outside start mode and
            // only while an inning is in progress, that is a current inning other than 0; every
            // row is still inserted.
            ArrayList<MatchScore> listFirstInning = new ArrayList<>();
            if (scoringArray != null) {
                ContentValues[] bs = new ContentValues[scoringArray.length()];
                for (int i = 0; i < scoringArray.length(); i++) {
                    MatchScore matchScore = new MatchScore(scoringArray.getJSONObject(i));
                    // With a match inning value of 1, the current inning's row is the batting side
                    // and any other row the bowling side, the last one winning. Otherwise all rows
                    // are collected and the bowling side is chosen after the loop.
                    if (match.getInning() == 1) {
                        if (matchMode != 2) {
                            if (match.getCurrentInning() != 0) {
                                if (match.getCurrentInning() == matchScore.getInning()) {
                                    batMatchDetail = matchScore;
                                } else {
                                    bowlMatchDetail = matchScore;
                                }
                            }
                        }
                    } else {
                        if (matchMode != 2) {
                            if (match.getCurrentInning() != 0) {
                                listFirstInning.add(matchScore);
                                if (match.getCurrentInning() == matchScore.getInning()) {
                                    batMatchDetail = matchScore;
                                }
                            }
                        }
                    }

                    bs[i] = matchScore.getContentValues();
                }

                // Any collected row of a team other than the batting one becomes bowlMatchDetail,
                // the last in the array winning. Example: rows inning 1 team X, inning 2 team Y,
                // inning 3 team X with current inning 3 give batting = the inning 3 row and
                // bowling = the inning 2 row.
                if (listFirstInning.size() > 0) {
                    for (int i = 0; i < listFirstInning.size(); i++) {
                        if (batMatchDetail != null && batMatchDetail.getFkTeamId() != listFirstInning.get(i).getFkTeamId()) {
                            bowlMatchDetail = listFirstInning.get(i);
                        }
                    }
                }
                NorviRex.getInstance();
                NorviRex.database.insert(DbContract.ScoreTable.TABLE_NAME, bs);
            }

            // Locals, separate from the bowlerId field, naming the bowler and team of the last
            // ball for the bowler search below; both stay 0 when there are no ball rows or the
            // tests below fail.
            int bowlerId = 0, bowlTeamId = 0;
            if (ballStatsArray != null) {
                ContentValues[] cv = new ContentValues[ballStatsArray.length()];
                for (int i = 0; i < ballStatsArray.length(); i++) {
                    BallStatistics ballStatistics = new BallStatistics(ballStatsArray.getJSONObject(i));
                    cv[i] = ballStatistics.getContentValuesAll();

                    // the last ball decides the current bowler
                    if (i == ballStatsArray.length() - 1 && ballStatistics.getBall().contains(".")) {
                        bowlerId = ballStatistics.getFkBowlerPlayerId();
                        bowlTeamId = ballStatistics.getFkTeamId();
                    }
                    // Together with the test above, the last ball is used when its text contains a
                    // dot, or when it has none and its count flag is 0. A dotless last ball with a
                    // count flag other than 0 leaves both locals at 0.
                    if (i == ballStatsArray.length() - 1 && !ballStatistics.getBall().contains(".") && ballStatistics.getIsCountBall() == 0) {
                        bowlerId = ballStatistics.getFkBowlerPlayerId();
                        bowlTeamId = ballStatistics.getFkTeamId();
                    }
                    // The last ball's id becomes resumeBall for the score card, and its bowler
                    // goes into the field whatever the tests above decided.
                    if (i == ballStatsArray.length() - 1) {
                        resumeBall = "" + ballStatistics.getPkMatchStatId();
                        this.bowlerId = ballStatistics.getFkBowlerPlayerId();
                    }
                }
                NorviRex.getInstance();
                NorviRex.database.insert(DbContract.BallStatisticsTable.TABLE_NAME, cv);
            }

            // The bowler is the player with the last ball's bowler id in the current inning. If
            // the last bowling row belongs to the last ball's team in the current inning, it
            // replaces that choice. Players are read from the local database, so a player missing
            // there leaves bowler null.
            if (bowlingArray != null) {
                ContentValues[] bl = new ContentValues[bowlingArray.length()];
                for (int i = 0; i < bowlingArray.length(); i++) {
                    PlayerBowlingInfo playerBowlingInfo = new PlayerBowlingInfo(bowlingArray.getJSONObject(i));
                    if (bowlerId == playerBowlingInfo.getFkPlayerId() && match.getCurrentInning() == playerBowlingInfo.getInning()) {
                        NorviRex.getInstance();
                        bowler = NorviRex.database.getPlayer(playerBowlingInfo.getFkPlayerId());
                        if (bowler != null) {
                            bowler.setBowlingInfo(playerBowlingInfo);
                        }
                    }
                    if (i == bowlingArray.length() - 1) {
                        if (bowlTeamId == playerBowlingInfo.getFkTeamId() && match.getCurrentInning() == playerBowlingInfo.getInning()) {
                            NorviRex.getInstance();
                            bowler = NorviRex.database.getPlayer(playerBowlingInfo.getFkPlayerId());
                            if (bowler != null) {
                                bowler.setBowlingInfo(playerBowlingInfo);
                            }
                        }
                    }
                    bl[i] = playerBowlingInfo.getContentValues();
                }
                NorviRex.getInstance();
                NorviRex.database.insert(DbContract.BowlingTable.TABLE_NAME, bl);
            }

            if (partnershipArray != null) {
                ContentValues[] part = new ContentValues[partnershipArray.length()];
                for (int i = 0; i < partnershipArray.length(); i++) {
                    Partnership partnership = new Partnership(partnershipArray.getJSONObject(i));
                    part[i] = partnership.getContentValues();
                }
                NorviRex.getInstance();
                NorviRex.database.insert(DbContract.PartnershipTable.TABLE_NAME, part);
            }

            // A missing squad array is only logged; start mode below treats only a present but
            // empty array as no squad.
            if (squadArray != null) {
                Logger.d("playing squad size " + squadArray.length());
                ContentValues[] ps = new ContentValues[squadArray.length()];
                for (int i = 0; i < squadArray.length(); i++) {
                    PlayingSquad playingSquad = new PlayingSquad(squadArray.getJSONObject(i));
                    ps[i] = playingSquad.getContentValues();
                }
                NorviRex.getInstance();
                NorviRex.database.insert(DbContract.PlayingSquadTable.TABLE_NAME, ps);
            } else {
                Logger.d("playing squad null");
            }

            // Batting rows of the batting side's team and inning with status SB give the striker
            // and rows with NSB the non-striker, compared ignoring case; every row is inserted
            // whatever its status.
            if (batDetailArray != null) {
                ContentValues[] bt = new ContentValues[batDetailArray.length()];
                for (int i = 0; i < batDetailArray.length(); i++) {
                    PlayerBattingInfo playerBattingInfo = new PlayerBattingInfo(batDetailArray.getJSONObject(i));
                    if (batMatchDetail != null) {
                        if (batMatchDetail.getFkTeamId() == playerBattingInfo.getFkTeamId()) {
                            if (batMatchDetail.getInning() == playerBattingInfo.getInning()) {
                                if (playerBattingInfo.getStatus().equalsIgnoreCase("SB")) {
                                    NorviRex.getInstance();
                                    striker = NorviRex.database.getPlayer(playerBattingInfo.getFkPlayerId());
                                    if (striker != null) {
                                        striker.setBattingInfo(playerBattingInfo);
                                    }
                                }
                                if (playerBattingInfo.getStatus().equalsIgnoreCase("NSB")) {
                                    NorviRex.getInstance();
                                    nonStriker = NorviRex.database.getPlayer(playerBattingInfo.getFkPlayerId());
                                    if (nonStriker != null) {
                                        nonStriker.setBattingInfo(playerBattingInfo);
                                    }
                                }
                            }
                        }
                    }
                    bt[i] = playerBattingInfo.getContentValues();
                }
                NorviRex.getInstance();
                NorviRex.database.insert(DbContract.BattingTable.TABLE_NAME,
                        bt);
            }

            // Without a known batting side, the first team row becomes teamA and every later one
            // teamB, so the last wins. Otherwise teams are matched by id to the batting and
            // bowling score rows.
            if (teamArray != null) {
                ContentValues[] c = new ContentValues[teamArray.length()];
                for (int i = 0; i < teamArray.length(); i++) {
                    Team team = new Team(teamArray.getJSONObject(i), true);
                    c[i] = team.getContentValue();
                    if (batMatchDetail == null) {
                        if (i == 0) {
                            teamA = team;
                        } else {
                            teamB = team;
                        }
                    } else {
                        if (batMatchDetail != null && batMatchDetail.getFkTeamId() == team.getPk_teamID()) {
                            teamA = team;
                        }
                        if (bowlMatchDetail != null && bowlMatchDetail.getFkTeamId() == team.getPk_teamID()) {
                            teamB = team;
                        }

                    }
                }
                NorviRex.getInstance();
                NorviRex.database.insert(DbContract.TeamTable.TABLE_NAME, c);
            } else {
                // Without team rows, and only after the option dialog, teams are read from the
                // local database. When only one side is known, the other is the match's other team
                // id. Example: A=10, B=20 and a bowling row on team 10 give teamA = team 20.
                if (!showResumeOption) {
                    if (batMatchDetail != null) {
                        NorviRex.getInstance();
                        teamA = NorviRex.database.getTeam(batMatchDetail.getFkTeamId());
                    }
                    if (bowlMatchDetail != null) {
                        NorviRex.getInstance();
                        teamB = NorviRex.database.getTeam(bowlMatchDetail.getFkTeamId());
                    }

                    if (batMatchDetail == null && bowlMatchDetail != null) {
                        NorviRex.getInstance();
                        int batTeam = match.getFkATeamID() == bowlMatchDetail.getFkTeamId() ?
                                match.getFkBTeamID() : match.getFkATeamID();
                        teamA = NorviRex.database.getTeam(batTeam);
                    } else if (batMatchDetail != null && bowlMatchDetail == null) {
                        NorviRex.getInstance();
                        int batTeam = match.getFkATeamID() == batMatchDetail.getFkTeamId() ?
                                match.getFkBTeamID() : match.getFkATeamID();
                        teamB = NorviRex.database.getTeam(batTeam);
                    }
                }
            }

            // Everything below opens screens on the activity, so without one the data stays stored
            // and nothing is shown.
            if (activity == null) {
                return;
            }
            if (forceSync) {
                scoringListener.onMatchClick(0, selectedNewsMatch, selectedMultipleMatch);
                return;
            }
            // Start mode opens the pre-match setup screen when the squad array is present but
            // empty, no toss winner is stored, or no batting side was found. Otherwise it opens
            // the innings setup screen with the sides as found. Both use request code 99.
            if (matchMode == 2) {
                if ((squadArray != null && squadArray.length() == 0) || match.getFkTossWonTeamID() == 0 || batMatchDetail == null) {
                    MatchesActivity.filterHelpShown = true;
                    Intent intent = new Intent(activity, StartMatchActivityNew.class);

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("selected_team_a", teamA);
                    bundle.putParcelable("selected_team_b", teamB);
                    bundle.putParcelable("match", match);
                    bundle.putBoolean("resume_score", true);
                    bundle.putInt("tournament_id", tournamentId);
                    bundle.putInt("tournament_round_id", tournamentRoundId);
                    intent.putExtras(bundle);
                    activity.startActivityForResult(intent, 99);
                } else {
                    Bundle b = new Bundle();
                    b.putParcelable("team_A", teamA);
                    b.putParcelable("team_B", teamB);
                    b.putParcelable("match", match);
                    b.putParcelable("bat_match_detail", batMatchDetail);
                    b.putParcelable("bowl_match_detail", bowlMatchDetail);
                    b.putBoolean("FromStartMatch", true); // Indicates this activity called from start match activity
                    b.putBoolean("resume_score", true);
                    b.putInt("match_sync_ball", matchSyncBall);
                    b.putInt("extra_is_video_analyst", isVideoAnalyst);
                    b.putBoolean("extra_change_inning", true);
                    Intent intentNextInnings = new Intent(activity, StartInningsActivity.class);
                    intentNextInnings.putExtras(b);
                    activity.startActivityForResult(intentNextInnings, 99);
                }
                return;
            }
            // Resume mode treats the innings as over when the batting row has an end time, or when
            // its last over has no balls and a batsman is missing. Then the score card opens for
            // the final inning: inning 2 at match inning value 1, inning 4 at value 2. Otherwise
            // the next innings is set up.
            if ((batMatchDetail != null && !batMatchDetail.getInningEndTime().equalsIgnoreCase("")) ||
                    (batMatchDetail != null && isBowlingPending() && (striker == null || nonStriker == null))) {
                if ((match.getInning() == 1 && batMatchDetail.getInning() == 2) || (match.getInning() == 2 && batMatchDetail.getInning() == 4)) {
                    //open score card activity
                    openScoreCard();
                } else {
                    switchInnings();
                }
            } else {
                // Innings still running: with no batsman known the innings setup screen asks for
                // openers. With no bowler the score card opens; with one batsman missing
                // resumeOrOpenScoreCard decides; with everyone known the score card opens.
                if (nonStriker == null && striker == null) {
                    Bundle b = new Bundle();
                    b.putParcelable("team_A", teamA);
                    b.putParcelable("team_B", teamB);
                    b.putParcelable("match", match);
                    b.putParcelable("bat_match_detail", batMatchDetail);
                    b.putParcelable("bowl_match_detail", bowlMatchDetail);
                    b.putBoolean("FromStartMatch", true); // Indicates this activity called from start match activity
                    b.putBoolean("resume_score", true);
                    b.putInt("match_sync_ball", matchSyncBall);
                    b.putInt("extra_is_video_analyst", isVideoAnalyst);
                    b.putBoolean("extra_change_inning", true);
                    Intent intentNextInnings = new Intent(activity, StartInningsActivity.class);
                    intentNextInnings.putExtras(b);
                    activity.startActivityForResult(intentNextInnings, 99);
                } else {
                    if (bowler == null) {
                        //open score card activity
                        openScoreCard();
                    } else if (striker == null || nonStriker == null) {
                        resumeOrOpenScoreCard();
                    } else {
                        openScoreCard();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole file, joining its lines without separators, which leaves JSON text intact;
     * returns null when the file cannot be opened or read.
     */
    private String readSyncFile(final File phoneSyncFile) {
        try {
            FileInputStream inputStream = new FileInputStream(phoneSyncFile);

            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String receiveString = "";
            StringBuilder stringBuilder = new StringBuilder();

            while ((receiveString = bufferedReader.readLine()) != null) {
                stringBuilder.append(receiveString);
            }

            return stringBuilder.toString();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Id of the last stored ball, handed to the score card so scoring carries on after it; empty
     * until a snapshot with ball rows is loaded.
     */
    public static String resumeBall = "";

    /**
     * Opens live scoring with request code 7. Every value comes from the static fields, the two
     * flags and the bowlerId field, so syncMatchData or a result handler must have set them first.
     */
    private void openScoreCard() {
        Intent intent = new Intent(activity, MatchScoreCardActivity.class);
        intent.putExtra("team_name", AppUtils.getTeamName(match, batMatchDetail));
        intent.putExtra("match", match);
        intent.putExtra("striker", striker);
        intent.putExtra("non_striker", nonStriker);
        intent.putExtra("select_bowler", bowler);
        intent.putExtra("team_A", teamA);
        intent.putExtra("bowler_id", bowlerId);
        intent.putExtra("team_B", teamB);
        intent.putExtra("bat_match_detail", batMatchDetail);
        intent.putExtra("bowl_match_detail", bowlMatchDetail);
        intent.putExtra("resume_ball", resumeBall);
        intent.putExtra("match_sync_ball", matchSyncBall);
        intent.putExtra("extra_is_video_analyst", isVideoAnalyst);
        intent.putExtra("overData", true);
        activity.startActivityForResult(intent, 7);
    }

    /**
     * Moves to the next innings by the match's inning value and current inning. At inning value 1
     * the sides swap. Otherwise inning 2 asks who bats next when its trail value is above 0, else
     * starts inning 3 with the other side batting. Inning 3 starts inning 4 with the other side;
     * any other case swaps sides and stores the finished side's total as the new batting row's
     * trail value.
     */
    private void switchInnings() {
        if (match.getInning() == 1) {
            //batting and bowling sides swap
            MatchScore tempScore = batMatchDetail;
            batMatchDetail = bowlMatchDetail;
            bowlMatchDetail = tempScore;

            Team tempTeam = teamA;
            teamA = teamB;
            teamB = tempTeam;
            openNextInningsActivity();

        } else if (match.getCurrentInning() == 2) {
            // A trail value above 0 opens the choice of the next batting side; otherwise the side
            // of bowlMatchDetail is staged to bat the coming inning.
            if (batMatchDetail.getTrailBy() > 0) {
                showEndInningsDialog();
            } else {
                battingTeamScore = null;
                bowlingTeamScore = null;
                battingTeam = null;
                bowlingTeam = null;

                battingTeamScore = bowlMatchDetail;
                battingTeam = teamB;
                bowlingTeamScore = batMatchDetail;
                bowlingTeam = teamA;

                // startNextInnings stores its first argument as the new row's lead value and its
                // second as the trail value, so this passes the trail value into lead and the lead
                // value into trail.
                startNextInnings(batMatchDetail.getTrailBy(), batMatchDetail.getLeadBy(), false);
            }
        } else if (match.getCurrentInning() == 3) {
            // A forfeited third inning is first recorded through the database with the current
            // batsmen ids, 0 for any unknown one, the bowler and the other side's row.
            if (batMatchDetail.getIsForfeited() == 1) {
                NorviRex.getInstance();
                NorviRex.database.updateForfeitedInning(batMatchDetail,
                        striker != null ? striker.getPkPlayerId() : 0,
                        nonStriker != null ? nonStriker.getPkPlayerId() : 0,
                        bowler,
                        bowlMatchDetail);
            }
            //start inning 4 with the other team batting
            battingTeamScore = null;
            bowlingTeamScore = null;
            battingTeam = null;
            bowlingTeam = null;

            battingTeamScore = bowlMatchDetail;
            battingTeam = teamB;
            bowlingTeamScore = batMatchDetail;
            bowlingTeam = teamA;

            startNextInnings(batMatchDetail.getTrailBy(), batMatchDetail.getLeadBy(), false);
        } else {
            //open next inning activity
            MatchScore tempScore = batMatchDetail;
            batMatchDetail = bowlMatchDetail;
            bowlMatchDetail = tempScore;

            Team tempTeam = teamA;
            teamA = teamB;
            teamB = tempTeam;

            // Example: after the swap, if the side that just batted made 180, the new batting row
            // stores 180 as its trail value and is saved before the next screen opens.
            batMatchDetail.setTrailBy(bowlMatchDetail.getTotalRun());
            NorviRex.getInstance();
            NorviRex.database.updateMatchScore(batMatchDetail.getPkMatchDetId(), batMatchDetail.getContentValueScoreUpdate());

            openNextInningsActivity();
        }
    }

    /**
     * If the last over already has balls, scoring resumes in the score card; if the batting row is
     * missing or the last over is empty, the innings is switched instead.
     */
    private void resumeOrOpenScoreCard() {
        if (batMatchDetail != null && !isBowlingPending()) {
            openScoreCard();
        } else {
            switchInnings();
        }
    }

    // true when the last over of the current inning has no balls stored
    private boolean isBowlingPending() {
        // Both queries use the batting row's team and the match id, so batMatchDetail and match
        // must be set; a last over with no stored balls gives true.
        NorviRex.getInstance();
        String maxOver = NorviRex.database.getLastOver(batMatchDetail.getFkTeamId(), match.getPkMatchId(), batMatchDetail.getInning());
        NorviRex.getInstance();
        return NorviRex.database.getBallsOfOver(batMatchDetail.getFkTeamId(), match.getPkMatchId(), maxOver).size() <= 0;
    }

    /**
     * Lets the user pick which side bats next. The first card stands for the side that just batted
     * (batMatchDetail, teamA), the second for the other side. Each click fills the staging fields
     * and highlights its card. The reason box and drawn checkbox of the shared layout are hidden.
     */
    private void showEndInningsDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.CustomAlertDialogStyle);
        View viewInflated = activity.getLayoutInflater().inflate(R.layout.raw_dialog_end_match, null);

        builder.setView(viewInflated);

        final AlertDialog dialog = builder.create();
        dialog.setCancelable(true);

        TextView tvTitle = (TextView) viewInflated.findViewById(com.norvirex.superdad.R.id.tvTitle);
        TextView tvMessage1 = (TextView) viewInflated.findViewById(R.id.tvMessage1);

        TextView tvMessage2 = (TextView) viewInflated.findViewById(R.id.tvMessage2);

        EditText edtReason = (EditText) viewInflated.findViewById(R.id.edtReason);
        CheckBox cbMatchDrawn = (CheckBox) viewInflated.findViewById(R.id.cbMatchDrawn);
        edtReason.setVisibility(View.GONE);
        cbMatchDrawn.setChecked(false);
        cbMatchDrawn.setVisibility(View.GONE);

        tvTitle.setText(activity.getString(R.string.start_next_inning_title));

        final View viewSelcetedTeam1 = viewInflated.findViewById(R.id.viewBatsman1);
        final View viewSelcetedTeam2 = viewInflated.findViewById(R.id.viewBatsman2);

        final String type = "";
        viewSelcetedTeam1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                battingTeamScore = null;
                bowlingTeamScore = null;
                battingTeam = null;
                bowlingTeam = null;

                battingTeamScore = batMatchDetail;
                battingTeam = teamA;
                bowlingTeamScore = bowlMatchDetail;
                bowlingTeam = teamB;

                // The first message is shown only while the side that just batted is selected, and
                // hidden again when the other card is tapped.
                tvMessage1.setVisibility(View.VISIBLE);

                highlightCard(viewSelcetedTeam1);
                unhighlightCard(viewSelcetedTeam2);
            }
        });

        viewSelcetedTeam2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                battingTeamScore = null;
                bowlingTeamScore = null;
                battingTeam = null;
                bowlingTeam = null;
                tvMessage1.setVisibility(View.INVISIBLE);

                battingTeamScore = bowlMatchDetail;
                battingTeam = teamB;
                bowlingTeamScore = batMatchDetail;
                bowlingTeam = teamA;

                highlightCard(viewSelcetedTeam2);
                unhighlightCard(viewSelcetedTeam1);
            }
        });

        ImageView img1 = (ImageView) viewSelcetedTeam1.findViewById(com.norvirex.superdad.R.id.imgPlayer);
        ImageView img2 = (ImageView) viewSelcetedTeam2.findViewById(com.norvirex.superdad.R.id.imgPlayer);

        TextView tvName1 = (TextView) viewSelcetedTeam1.findViewById(com.norvirex.superdad.R.id.tvPlayerName);
        TextView tvName2 = (TextView) viewSelcetedTeam2.findViewById(com.norvirex.superdad.R.id.tvPlayerName);

        // teamA and teamB must both be set here, as their names and logos fill the two cards.
        tvName1.setText(teamA.getName());
        tvName2.setText(teamB.getName());

        AppUtils.loadImage(activity, teamA.getTeamLogoUrl(), img1,
                false, false, -1, false,
                null, "m", "team_logo/");

        AppUtils.loadImage(activity, teamB.getTeamLogoUrl(),
                img2, false, false, -1, false,
                null, "m", "team_logo/");

        Button btnCancel = (Button) viewInflated.findViewById(com.norvirex.superdad.R.id.btnNegative);
        btnCancel.setVisibility(View.VISIBLE);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btnPositive = (Button) viewInflated.findViewById(com.norvirex.superdad.R.id.btnPositive);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Choosing the side that just batted starts the new innings with lead 0, that
                // side's trail value and the follow-on flag. Choosing the other side starts it
                // like the plain switch. With no choice made a toast asks for one, and the dialog
                // has already closed.
                if (battingTeamScore != null) {
                    if (batMatchDetail.getFkTeamId() == battingTeamScore.getFkTeamId()) {
                        startNextInnings(0, batMatchDetail.getTrailBy(), true);
                    } else {
                        startNextInnings(batMatchDetail.getTrailBy(), batMatchDetail.getLeadBy(), false);
                    }
                } else {
                    AppUtils.showToast(activity, activity.getString(R.string.select_next_bat_team), Toast.LENGTH_LONG, false);
                }
            }
        });

        dialog.show();
    }

    /**
     * Marks a team card as selected with the green background, both selection marks visible and
     * elevation 10; the view passed must be a CardView.
     */
    private void highlightCard(View viewSelcetedTeam1) {
        CardView cv = (CardView) viewSelcetedTeam1;
        cv.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.green_background_color));
        viewSelcetedTeam1.findViewById(R.id.imgSelected).setVisibility(View.VISIBLE);
        viewSelcetedTeam1.findViewById(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cv.setCardElevation(10);
    }

    /**
     * Undoes highlightCard: white background, selection marks gone and elevation back to 4.
     */
    private void unhighlightCard(View viewSelcetedTeam2) {
        CardView cv = (CardView) viewSelcetedTeam2;
        cv.setCardBackgroundColor(ContextCompat.getColor(activity, android.R.color.white));
        viewSelcetedTeam2.findViewById(R.id.imgSelected).setVisibility(View.GONE);
        viewSelcetedTeam2.findViewById(R.id.cvSelectedBackground).setVisibility(View.GONE);
        cv.setCardElevation(4);
    }

    /**
     * Creates the zeroed score row for the coming innings for the staged batting side, numbered
     * current inning plus one. It then makes that row batMatchDetail, the staged bowling row
     * bowlMatchDetail and the staged teams teamA and teamB. Example: at current inning 2 the row
     * gets inning 3. battingTeamScore must be set before the call.
     */
    private void startNextInnings(int leadBy, int trailBy, boolean isFollowOn) {
        MatchScore nextInning = new MatchScore();
        nextInning.setFkMatchId(match.getPkMatchId());
        nextInning.setFkTeamId(battingTeamScore.getFkTeamId());
        nextInning.setInning(match.getCurrentInning() + 1);
        nextInning.setOversPlayed("0");
        nextInning.setTotalRun(0);
        nextInning.setTotalExtra(0);
        nextInning.setTotalWicket(0);
        nextInning.setPenaltyRun(0);
        nextInning.setTrailBy(trailBy);
        nextInning.setLeadBy(leadBy);
        nextInning.setIsDeclare(0);
        nextInning.setIsForfeited(0);
        nextInning.setIsFollowOn(isFollowOn ? 1 : 0);

        NorviRex.getInstance();
        // The row returned by the database replaces the locally built one, so batMatchDetail holds
        // whatever the insert gives back.
        MatchScore matchScore = NorviRex.database.insertMatchScore(nextInning);
        bowlMatchDetail = bowlingTeamScore;
        batMatchDetail = matchScore;
        teamA = battingTeam;
        teamB = bowlingTeam;
        openNextInningsActivity();
    }

    /**
     * Clears the staging fields and all three players, since the new innings needs new batsmen and
     * a new bowler. It then advances and saves the match's current inning and opens the innings
     * setup screen with request code 99.
     */
    private void openNextInningsActivity() {
        battingTeamScore = null;
        bowlingTeamScore = null;
        battingTeam = null;
        bowlingTeam = null;
        nonStriker = null;
        striker = null;
        bowler = null;

        // Runs after startNextInnings numbered its row from the old value, so the row's inning and
        // the match's current inning now agree.
        match.setCurrentInning(match.getCurrentInning() + 1);
        NorviRex.getInstance();
        NorviRex.database.updateMatch(match.getPkMatchId(), match.getContentValueInning());

        Intent intent = new Intent(activity, StartInningsActivity.class);
        intent.putExtra("match", match);
        intent.putExtra("bat_match_detail", batMatchDetail);
        intent.putExtra("bowl_match_detail", bowlMatchDetail);
        intent.putExtra("team_A", teamA);
        intent.putExtra("team_B", teamB);
        intent.putExtra("FromStartMatch", true);
        intent.putExtra("extra_change_inning", true);
        intent.putExtra("extra_change_inning", true);
        activity.startActivityForResult(intent, 99);
    }

    /**
     * Takes effect only for loads that finish after this call, since syncMatchData reads the flag
     * at its end.
     */
    public void setForceSync(boolean forceSync) {
        this.forceSync = forceSync;
    }

    /**
     * Handles the bowler picker (request 4) and batsman picker (request 5) once the match and both
     * score rows exist. Any other OK result goes to the media picker if one is set; results that
     * are not OK are ignored.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.e("RESUME LIVE MATCH", "onActivityResult");
        Activity activity1 = activity;
        if (resultCode == Activity.RESULT_OK && match != null && batMatchDetail != null && bowlMatchDetail != null) {
            switch (requestCode) {
                case 4:
                    // The picker returns the chosen player under the key Selected Player; a null
                    // player ends handling with nothing changed.
                    bowler = data.getExtras().getParcelable("Selected Player");
                    if (bowler == null) {
                        return;
                    }
                    // A bowler new to this inning gets a fresh bowling row for the bowling side
                    // with 0 overs and 0 runs, stored before use; a returning bowler only has its
                    // modified date saved.
                    if (bowler.getBowlingInfo() == null) {
                        PlayerBowlingInfo playerBowlingInfo = new PlayerBowlingInfo();
                        playerBowlingInfo.setFkTeamId(bowlMatchDetail.getFkTeamId());
                        playerBowlingInfo.setFkMatchId(bowlMatchDetail.getFkMatchId());
                        playerBowlingInfo.setFkPlayerId(bowler.getPkPlayerId());
                        playerBowlingInfo.setOvers("0");
                        playerBowlingInfo.setRun(0);
                        playerBowlingInfo.setCreatedDate(AppUtils.getCurrentDateTime());
                        playerBowlingInfo.setModifiedDate(AppUtils.getCurrentDateTime());
                        playerBowlingInfo.setInning(batMatchDetail.getInning());
                        NorviRex.getInstance();
                        PlayerBowlingInfo bowlingInfo = NorviRex.database.insertBowlingInfo(playerBowlingInfo);
                        bowler.setBowlingInfo(bowlingInfo);
                    } else {
                        bowler.getBowlingInfo().setModifiedDate(AppUtils.getCurrentDateTime());
                        NorviRex.getInstance();
                        NorviRex.database.update(DbContract.BowlingTable.TABLE_NAME,
                                bowler.getBowlingInfo().getContentValueDateUpdate(),
                                DbContract.BowlingTable.PK_PLAYER_BOWL_ID + "=='" + bowler.getBowlingInfo().getPkPlayerBowlId() + "'",
                                null);
                    }

                    //show score card screen with two batman selected
                    if (striker != null && nonStriker != null) {

                        // A background sync of the current inning runs with the signed-in user's
                        // token, then live scoring opens with request code 7 and an activity
                        // transition.
                        Bundle bundle = new Bundle();
                        bundle.putInt("match_id", match.getPkMatchId());
                        bundle.putInt("teamId_A", teamA.getPk_teamID());
                        bundle.putInt("teamId_B", teamB.getPk_teamID());
                        bundle.putInt("is_match_end", 0);   //Indicate this is match play
                        bundle.putInt("current_inning", match.getCurrentInning());
                        bundle.putBoolean("leave_scoring", false);
                        bundle.putString("access_token", NorviRex.getInstance().getCurrentUser().getAccessToken());

                        Intent intent = new Intent("android.intent.action.SYNC", null, activity, SyncIntentService.class);
                        intent.putExtra("bundle", bundle);
                        activity.startService(intent);

                        Intent intent1 = new Intent(activity, MatchScoreCardActivity.class);
                        intent1.putExtra("team_name", AppUtils.getTeamName(match, batMatchDetail));
                        intent1.putExtra("match", match);
                        intent1.putExtra("striker", striker);
                        intent1.putExtra("non_striker", nonStriker);
                        intent1.putExtra("select_bowler", bowler);
                        intent1.putExtra("team_A", teamA);
                        intent1.putExtra("team_B", teamB);
                        intent1.putExtra("bat_match_detail", batMatchDetail);
                        intent1.putExtra("bowl_match_detail", bowlMatchDetail);
                        intent1.putExtra("resume_ball", resumeBall);
                        intent1.putExtra("match_sync_ball", matchSyncBall);
                        intent1.putExtra("extra_is_video_analyst", isVideoAnalyst);
                        intent1.putExtra("overData", true);
                        activity.startActivityForResult(intent1, 7);
                        AppUtils.animateActivityTransition(activity, true);
                    } else {
                        // With a batsman still missing, resumeOrOpenScoreCard decides between the
                        // score card and the next innings.
                        resumeOrOpenScoreCard();
                    }
                    break;
                case 5:
                    // The batsman's row for this match, team, player and current inning is reused
                    // if present, with its status and dismissal cleared. Otherwise a new row is
                    // stored one past the last batting position: 5 when the last stored position
                    // is 4.
                    if (data.hasExtra("Selected Player")) {
                        Player player = (Player) data.getExtras().getParcelable("Selected Player");
                        if (player == null) {
                            return;
                        }
                        PlayerBattingInfo battingInfo;
                        NorviRex.getInstance();
                        battingInfo = NorviRex.database.getBattingInfo(match.getPkMatchId(), batMatchDetail.getFkTeamId(), player.getPkPlayerId(), match.getCurrentInning());
                        if (battingInfo == null) {
                            battingInfo = new PlayerBattingInfo();
                            battingInfo.setStatus("");
                            battingInfo.setOutOther("");
                            battingInfo.setFkTeamId(batMatchDetail.getFkTeamId());
                            battingInfo.setFkMatchId(match.getPkMatchId());
                            battingInfo.setFkPlayerId(player.getPkPlayerId());
                            battingInfo.setInning(batMatchDetail.getInning());
                            NorviRex.getInstance();
                            battingInfo.setPosition(NorviRex.database.getLastBattingPosition(batMatchDetail.getFkMatchId(), batMatchDetail.getFkTeamId(), batMatchDetail.getInning()) + 1);
                            NorviRex.getInstance();
                            battingInfo = NorviRex.database.insertBattingInfo(battingInfo);
                        } else {
                            battingInfo.setStatus("");
                            battingInfo.setFkDismissTypeId(0);
                            NorviRex.getInstance();
                            NorviRex.database.updateBattingInfo(battingInfo.getPkPlayerBatId(), battingInfo.getContentValueOutUpdate());
                        }
                        player.setBattingInfo(battingInfo);
                        // The free slot is filled in order: striker while it is null, otherwise
                        // the non-striker. Either way the strike state is saved and the batting
                        // row's current batsmen are refreshed.
                        if (striker == null) {
                            striker = player;
                            striker.getBattingInfo().setStriker();
                            NorviRex.getInstance();
                            NorviRex.database.updateBattingInfo(striker.getBattingInfo().getPkPlayerBatId(), striker.getBattingInfo().getContentValueStrikeUpdate());

                            NorviRex.getInstance();
                            NorviRex.database.updateNewBatsman(batMatchDetail.getFkMatchId(), batMatchDetail.getFkTeamId(), striker.getPkPlayerId(), match.getCurrentInning());
                            NorviRex.getInstance();
                            NorviRex.database.updateCurrentBatsmen(batMatchDetail, striker, nonStriker);

                        } else {
                            nonStriker = player;
                            nonStriker.getBattingInfo().setNonStriker();
                            NorviRex.getInstance();
                            NorviRex.database.updateBattingInfo(nonStriker.getBattingInfo().getPkPlayerBatId(), nonStriker.getBattingInfo().getContentValueStrikeUpdate());
                            NorviRex.getInstance();
                            NorviRex.database.updateNewBatsman(batMatchDetail.getFkMatchId(), batMatchDetail.getFkTeamId(), nonStriker.getPkPlayerId(), match.getCurrentInning());
                            NorviRex.getInstance();
                            NorviRex.database.updateCurrentBatsmen(batMatchDetail, striker, nonStriker);
                        }
                        // After the pick the match is synced and live scoring opens as in the
                        // bowler case, even if the other batsman is still missing.
                        Bundle bundle = new Bundle();
                        bundle.putInt("match_id", match.getPkMatchId());
                        bundle.putInt("teamId_A", teamA.getPk_teamID());
                        bundle.putInt("teamId_B", teamB.getPk_teamID());
                        bundle.putInt("is_match_end", 0);   //Indicate this is match play
                        bundle.putInt("current_inning", match.getCurrentInning());
                        bundle.putBoolean("leave_scoring", false);
                        bundle.putString("access_token", NorviRex.getInstance().getCurrentUser().getAccessToken());

                        Intent intent = new Intent("android.intent.action.SYNC", null, activity, SyncIntentService.class);
                        intent.putExtra("bundle", bundle);
                        activity.startService(intent);

                        Intent intent1 = new Intent(activity, MatchScoreCardActivity.class);
                        intent1.putExtra("team_name", AppUtils.getTeamName(match, batMatchDetail));
                        intent1.putExtra("match", match);
                        intent1.putExtra("striker", striker);
                        intent1.putExtra("non_striker", nonStriker);
                        intent1.putExtra("select_bowler", bowler);
                        intent1.putExtra("team_A", teamA);
                        intent1.putExtra("team_B", teamB);
                        intent1.putExtra("bat_match_detail", batMatchDetail);
                        intent1.putExtra("bowl_match_detail", bowlMatchDetail);
                        intent1.putExtra("resume_ball", resumeBall);
                        intent1.putExtra("match_sync_ball", matchSyncBall);
                        intent1.putExtra("extra_is_video_analyst", isVideoAnalyst);
                        intent1.putExtra("overData", true);
                        activity.startActivityForResult(intent1, 7);
                        AppUtils.animateActivityTransition(activity, true);
                    }
                    break;
            }
        } else if (resultCode == Activity.RESULT_OK && resultCallbacks != null) {
            resultCallbacks.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The camera choice goes through the permission check before capture.
     */
    @Override
    public void onCameraSelected() {
        checkCameraPermission();
    }

    /**
     * The gallery choice asks the picker for a 1000 by 1000 image; without a picker nothing
     * happens.
     */
    @Override
    public void onGallerySelected() {
        if (resultCallbacks == null) {
            return;
        }
        resultCallbacks.setImageSize(1000, 1000);
        resultCallbacks.pickFromGallery((AppCompatActivity) activity);
    }

    /**
     * Only on API 23 and above, a permission dialog whose positive button requests CAMERA with
     * request code 23, which handlePermissionResult later matches.
     */
    private void showCameraPermissionDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == com.norvirex.superdad.R.id.btnPositive) {
                        activity.requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 23);
                    }
                }
            };
            AppUtils.showPermissionDialog(activity, R.drawable.files_graphic, activity.getString(R.string.permission_title), activity.getString(R.string.file_permission_msg), activity.getString(R.string.im_ok), activity.getString(R.string.not_now), listener);
        }
    }

    /**
     * Opens the camera at once when the permission is held, otherwise shows the explaining dialog
     * first.
     */
    void checkCameraPermission() {
        if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showCameraPermissionDialog();
        } else {
            openCamera();
        }
    }

    void openCamera() {
        if (resultCallbacks == null) {
            return;
        }
        resultCallbacks.setImageSize(1000, 1000);
        resultCallbacks.captureFromCamera(activity);
    }

    /**
     * Cancelling the picker choice needs no action.
     */
    @Override
    public void onCancelSelected() {

    }

    /**
     * Lets the picker restore its state after the activity is recreated; the host must call this
     * from its own restore step.
     */
    public void handleInstanceState(Bundle savedInstanceState) {
        if (resultCallbacks != null) {
            resultCallbacks.onRestoreInstanceState(savedInstanceState);
        }
    }

    /**
     * Code 23 is this class's camera request: exactly one granted result opens the camera,
     * anything else shows a toast. Every other code goes to the picker when one is set.
     */
    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 23) {
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(activity, "You need to grant camera permission to use camera", Toast.LENGTH_LONG).show();
            }
        } else if (resultCallbacks != null) {
            resultCallbacks.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Upload progress is not shown anywhere.
     */
    @Override
    public void onProgressUpdate(int percentage) {

    }

    /**
     * The scoring screen's end of an innings: the match, the score rows and the sides as they stand, then the next
     * innings as switchInnings starts it (StartInningsActivity, request 99 of the activity given).
     */
    public void startNextInnings(Match match, MatchScore batMatchDetail, MatchScore bowlMatchDetail, Team battingTeam, Team bowlingTeam) {
        MatchResumeManager.match = match;
        MatchResumeManager.batMatchDetail = batMatchDetail;
        MatchResumeManager.bowlMatchDetail = bowlMatchDetail;
        // The side that was batting goes into teamA because switchInnings treats teamA and
        // batMatchDetail as the side that just finished.
        teamA = battingTeam;
        teamB = bowlingTeam;
        switchInnings();
    }
}
