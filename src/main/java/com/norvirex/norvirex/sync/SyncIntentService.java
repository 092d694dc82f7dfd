/*
 * Runs as an IntentService that sends one match's scoring state to the server. startSync reads ids
 * and flags from the intent's "bundle" extra, collects that match's rows from the local database
 * into one JSON object and posts it through the authenticated client. Because the call is
 * enqueued, the callbacks finish the work, not onHandleIntent. On success they broadcast
 * sync_status true. On failure they build a storage client, get an upload URL, write the JSON to a
 * file, zip it and upload it. Each outcome handled in the callbacks sends the
 * intent_sync_event_broadcast intent and then calls stopSelf.
 */
package com.norvirex.norvirex.sync;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.NorviRexS3Client;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.database.DbContract;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SyncIntentService extends IntentService {

    /**
     * Created only in the error branch of startSync; fetchSignedUrl and uploadSyncFile both use
     * it, so they must not run before that branch has set it.
     */
    NorviRexS3Client s3Client;
    private Gson gson = new GsonBuilder().create();

    public SyncIntentService() {
        super(SyncIntentService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.d("SyncIntentService", "Service Started!");
        // Without a "bundle" extra nothing is synced and no broadcast is sent.
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            startSync(bundle);
        }
    }

    private void startSync(Bundle bundle) {
        // Bundle.getInt returns 0 for missing keys, so an absent id or flag is sent as 0.
        final int matchId = bundle.getInt("match_id");
        int teamIdA = bundle.getInt("teamId_A");
        int teamIdB = bundle.getInt("teamId_B");
        int isMatchEnd = bundle.getInt("is_match_end");
        int currentInnings = bundle.getInt("current_inning");
        int isOverComplete = bundle.getInt("is_over_complete");

        Logger.e("SyncIntentService", "= " + matchId);
        Logger.e("SyncIntentService", "= isMatchEnd" + isMatchEnd);

        // Passed as the auth argument of the sync call; a missing key yields null.
        String authKey = bundle.getString("access_token");

        final JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("match_id", matchId);
            jsonObject.put("teamId_A", teamIdA);
            jsonObject.put("teamId_B", teamIdB);
            jsonObject.put("is_match_end", isMatchEnd);
            jsonObject.put("current_inning", currentInnings);
            // The bundle's is_over_complete value is sent under the key is_over_finish.
            jsonObject.put("is_over_finish", isOverComplete);
            NorviRex.getInstance();
            // Each table is added under its DbContract table name; match and match-setting rows
            // are filtered by match id only, and the other tables also by the current innings.
            JSONArray matchArray = NorviRex.database.getMatchData(matchId);
            jsonObject.put(DbContract.MatchTable.TABLE_NAME, matchArray);
            NorviRex.getInstance();
            JSONArray matchSettingArray = NorviRex.database.getMatchSettingData(matchId);
            jsonObject.put(DbContract.MatchSettingTable.TABLE_NAME, matchSettingArray);
            NorviRex.getInstance();
            JSONArray ballArray = NorviRex.database.getBallData(matchId, currentInnings);
            jsonObject.put(DbContract.BallTable.TABLE_NAME, ballArray);
            NorviRex.getInstance();
            JSONArray batsmanArray = NorviRex.database.getBatsmanData(matchId, currentInnings);
            jsonObject.put(DbContract.BatsmanTable.TABLE_NAME, batsmanArray);
            NorviRex.getInstance();
            JSONArray bowlerArray = NorviRex.database.getBowlerData(matchId, currentInnings);
            jsonObject.put(DbContract.BowlerTable.TABLE_NAME, bowlerArray);
            NorviRex.getInstance();
            JSONArray extraRunArray = NorviRex.database.getExtraRunData(matchId, currentInnings);
            jsonObject.put(DbContract.ExtraRunTable.TABLE_NAME, extraRunArray);
            NorviRex.getInstance();
            JSONArray wicketArray = NorviRex.database.getWicketData(matchId, currentInnings);
            jsonObject.put(DbContract.WicketTable.TABLE_NAME, wicketArray);
            NorviRex.getInstance();
            JSONArray partnershipArray = NorviRex.database.getPartnershipData(matchId, currentInnings);
            jsonObject.put(DbContract.PartnershipTable.TABLE_NAME, partnershipArray);
            NorviRex.getInstance();
            JSONArray overArray = NorviRex.database.getOverData(matchId, currentInnings);
            jsonObject.put(DbContract.OverTable.TABLE_NAME, overArray);
            NorviRex.getInstance();
            JSONArray inningArray = NorviRex.database.getInningData(matchId, currentInnings);
            jsonObject.put(DbContract.InningTable.TABLE_NAME, inningArray);
            NorviRex.getInstance();
            JSONArray playingSquadArray = NorviRex.database.getPlayingSquadData(matchId, currentInnings);
            jsonObject.put(DbContract.PlayingSquadTable.TABLE_NAME, playingSquadArray);

            Logger.d((Object) jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The org.json object is turned into a Gson JsonObject by serializing and reparsing it,
        // because syncScoring takes a Gson JsonObject.
        JsonObject obj = gson.fromJson(jsonObject.toString(), JsonObject.class);
        // The device id and access token go with the body, and the call is enqueued, so this
        // method returns before any response arrives.
        final Call<JsonObject> call = NorviRex.authClient.syncScoring(AppUtils.getDeviceId(SyncIntentService.this), authKey, obj);
        call.enqueue(new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, final BaseResponse baseResponse) {
                //send broadcast
                Intent intent = new Intent();
                intent.setAction("intent_sync_event_broadcast");
                // The result broadcast echoes two flags from the original bundle, each false when
                // missing.
                intent.putExtra("leave_scoring", bundle.getBoolean("leave_scoring"));
                intent.putExtra("is_inning_end", bundle.getBoolean("is_inning_end"));

                if (error != null) {
                    Logger.d("SyncIntentService", error.getMessage());
                    // s3Client is built here, before either upload path runs, because both paths
                    // call it.
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl("https://scoring-api.example/api/v1/")
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                    s3Client = retrofit.create(NorviRexS3Client.class);

                    // A non-empty help link from the error is used directly as the upload URL;
                    // otherwise a signed URL is requested first.
                    if (!AppUtils.isEmptyString(error.getHelpLink())) {
                        saveRequestFile(jsonObject.toString(), getApplicationContext(), error.getHelpLink(), intent);
                        Logger.d((Object) error.getHelpLink());
                    } else {
                        fetchSignedUrl(matchId, jsonObject.toString(), intent);
                    }
                    // Returning skips the stopSelf below; the upload chain broadcasts and stops
                    // the service when it ends.
                    return;
                } else {
                    // On success no file is written and the broadcast carries sync_status true
                    // without the upload extra.
                    intent.putExtra("sync_status", true);
                    sendBroadcast(intent);
                    Logger.e("SyncIntentService", "= " + baseResponse);
                }
                stopSelf();
            }
        });
    }

    /**
     * Asks the sync-fail endpoint for an upload URL keyed by the match id, so match 42 sends
     * key=42. A non-empty signed_url field continues to saveRequestFile. An empty field, an
     * unparsable body or a network failure broadcasts sync_status and extra_sync_file_upload as
     * false and stops the service.
     */
    private void fetchSignedUrl(final int matchId, final String jsonObject, final Intent intent) {

        String url = "https://sync-gateway.example/production/sync-fail?key=" + matchId;
        Call<JsonObject> callSignedURL = s3Client.getSignedUrl(url);
        callSignedURL.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {
                Logger.d((Object) ("response " + response.isSuccessful()));
                Logger.d((Object) ("response code " + response.code()));
                Logger.d((Object) ("response msg " + response.message()));

                try {
                    // a missing body is parsed as "null" and ends up in the failure branch
                    JSONObject jsonResponse = new JSONObject(String.valueOf(response.body()));
                    // optString returns an empty string when signed_url is absent, and that takes
                    // the failure branch.
                    final String signedUrl = jsonResponse.optString("signed_url");
                    if (!AppUtils.isEmptyString(signedUrl)) {
                        saveRequestFile(jsonObject, getApplicationContext(), signedUrl, intent);
                    } else {
                        intent.putExtra("sync_status", false);
                        intent.putExtra("extra_sync_file_upload", false);
                        //stop service if fail to sync
                        sendBroadcast(intent);
                        stopSelf();
                    }
                    Logger.d((Object) ("response body " + jsonResponse));
                } catch (JSONException e) {
                    e.printStackTrace();
                    intent.putExtra("sync_status", false);
                    intent.putExtra("extra_sync_file_upload", false);
                    //stop service if fail to sync
                    sendBroadcast(intent);
                    stopSelf();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();

                call.cancel();
                intent.putExtra("sync_status", false);
                intent.putExtra("extra_sync_file_upload", false);
                //stop service if fail to sync
                sendBroadcast(intent);
                stopSelf();
            }
        });
    }

    /**
     * Writes the JSON to syncRequest.json in internal storage with MODE_PRIVATE, replacing any
     * earlier copy, then passes its absolute path on for zipping. Any exception while writing
     * broadcasts failure and stops the service.
     */
    private void saveRequestFile(String jsonObject1, Context context, String signedUrl, Intent intent) {
        String FILE_NAME = "syncRequest.json";
        String data = jsonObject1;
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
            String jsonFilePath = new File(context.getFilesDir(), FILE_NAME).getAbsolutePath();
            // Only a file name; getSyncFile places it inside the .syncFile folder.
            String zipFilePath = "syncRequest.zip";
            compressAndUpload(jsonFilePath, zipFilePath, context, signedUrl, intent);
        } catch (Exception ex) {
            Logger.e("Exception", "File write failed: " + ex.toString());
            intent.putExtra("sync_status", false);
            intent.putExtra("extra_sync_file_upload", false);
            sendBroadcast(intent);
            stopSelf();
        }

    }

    /**
     * files is the path of the single JSON file and fileName is the zip's name. If the sync folder
     * can't be made, or any read, write or zip step throws, failure is broadcast and the service
     * stops.
     */
    public void compressAndUpload(String files, String fileName, Context context, String signedUrl, Intent intent) {
        File file = getSyncFile(fileName);
        if (file == null) {
            intent.putExtra("sync_status", false);
            intent.putExtra("extra_sync_file_upload", false);
            sendBroadcast(intent);
            stopSelf();
            return;
        }
        String _zipFile = file.getAbsolutePath();

        try {

            int BUFFER = 2048;
            BufferedInputStream origin;
            // FileOutputStream creates the zip file or truncates an existing one, so each run
            // starts from an empty archive.
            FileOutputStream dest = new FileOutputStream(_zipFile);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
                    dest));
            byte data[] = new byte[BUFFER];

            Logger.v("Compress", "Adding: " + files);
            FileInputStream fi = new FileInputStream(files);
            origin = new BufferedInputStream(fi, BUFFER);

            // The entry is named after the last path segment, so ".../files/syncRequest.json"
            // becomes "syncRequest.json".
            ZipEntry entry = new ZipEntry(files.substring(files.lastIndexOf("/") + 1));
            out.putNextEntry(entry);
            int count;

            // Copies at most 2048 bytes per read until read returns -1 at end of file.
            while ((count = origin.read(data, 0, BUFFER)) != -1) {
                //Write the file to the output stream
                out.write(data, 0, count);
            }
            //Close the stream
            origin.close();

            //Close the zip file
            out.close();
            // The zip stream is closed before uploading so the archive's closing records are
            // written and the file is complete.
            uploadSyncFile(signedUrl, file, intent);


        } catch (Exception e) {
            e.printStackTrace();
            intent.putExtra("sync_status", false);
            intent.putExtra("extra_sync_file_upload", false);
            //stop service if fail to sync
            sendBroadcast(intent);
            stopSelf();
        }

    }

    /**
     * Get the sync file inside the app's private sync directory
     */
    private File getSyncFile(String fileName) {
        // The folder sits under getFilesDir(), in internal app storage; if mkdirs fails, null is
        // returned and the caller reports failure.
        File externalFolder = new File(getFilesDir(), ".syncFile");
        //If dir doesn't exists create one
        if (!externalFolder.exists()) {
            if (!externalFolder.mkdirs()) {
                return null;
            }
        }

        // The returned File is not created here; compressAndUpload creates it when it opens the
        // output stream.
        return new File(externalFolder.getPath() + File.separator + fileName);
    }

    /**
     * Uploads the zip to the given URL through s3Client, passing the content type and the byte
     * length as separate arguments alongside the body. Both callbacks broadcast sync_status false
     * and then stop the service.
     */
    public void uploadSyncFile(String signedUrl, File file, final Intent intent) {
        Logger.d((Object) ("exist  " + file.exists()));
        Logger.d((Object) ("path " + file.getAbsolutePath()));
        Logger.d((Object) ("NAME " + file.getName()));
        // The body's media type matches the content type string passed to the upload call.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/zip; charset=utf-8"), file);
        Logger.d((Object) ("lenth " + file.length()));
        Call callUploadFile
                = s3Client.uploadSyncRequest("application/zip; charset=utf-8", file.length(), signedUrl, requestBody);
        callUploadFile.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Logger.d((Object) ("response " + response.isSuccessful()));
                Logger.d((Object) ("response code " + response.code()));
                Logger.d((Object) ("response msg " + response.message()));
                Logger.d((Object) ("response body " + response.body()));
                // The server sync itself has already failed, so sync_status stays false.
                // extra_sync_file_upload is true only when the upload returns a successful status.
                intent.putExtra("sync_status", false);
                intent.putExtra("extra_sync_file_upload", response.isSuccessful());
                sendBroadcast(intent);
                stopSelf();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                t.printStackTrace();

                // After a network failure the call is cancelled and the upload is reported as not
                // done.
                call.cancel();
                intent.putExtra("sync_status", false);
                intent.putExtra("extra_sync_file_upload", false);

                //stop service if fail to sync
                sendBroadcast(intent);
                stopSelf();
            }
        });
    }
}
