/*
 * A Retrofit interface whose methods both take @Url, so each call goes to the URL it is given
 * rather than to the client's base URL.
 */
package com.norvirex.norvirex.api;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Url;

/**
 * Uploads a failed scoring sync as a file: asks for a signed upload URL, then puts the file there.
 * Both take a full URL.
 */
public interface NorviRexS3Client {

    /**
     * The raw JSON reply comes back as a JsonObject, and the caller picks the signed URL out of
     * it.
     */
    @GET
    Call<JsonObject> getSignedUrl(@Url String url);

    /**
     * Content-Type and Content-Length go out as explicit headers, so the caller must pass the
     * body's real byte length.
     */
    @PUT
    Call<ResponseBody> uploadSyncRequest(@Header("Content-Type") String contentType,
            @Header("Content-Length") long contentLength, @Url String url, @Body RequestBody body);
}
