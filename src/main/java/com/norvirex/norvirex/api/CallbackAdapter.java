/*
 * Subclasses implement only onApiResponse, where exactly one argument is non-null. Cancelled calls
 * are dropped in onFailure, so screens that cancel on destroy get no late callbacks.
 */
package com.norvirex.norvirex.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns each answer of the server into one onApiResponse call: a 2xx body becomes a BaseResponse
 * (error null); any other answer, or no answer at all, becomes an ErrorResponse (response null).
 * A call that was cancelled calls back nothing.
 */
public abstract class CallbackAdapter implements Callback<JsonObject> {

    /**
     * The error text used when no answer arrives; such errors carry code 0.
     */
    public static final String NO_CONNECTION_MESSAGE = "Could not reach the server. Please check your internet connection.";

    public abstract void onApiResponse(ErrorResponse error, BaseResponse response);

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // A 2xx answer with an empty body goes to readError, like any failure.
        if (response.isSuccessful() && response.body() != null) {
            BaseResponse baseResponse;
            try {
                baseResponse = BaseResponse.fromJson(response.body());
            } catch (RuntimeException e) {
                onApiResponse(new ErrorResponse(response.code(), "Unreadable answer from the server", null), null);
                return;
            }
            onApiResponse(null, baseResponse);
        } else {
            onApiResponse(readError(response), null);
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        if (call.isCanceled()) {
            return;
        }
        // Code 0 marks that no HTTP status was received.
        onApiResponse(new ErrorResponse(0, NO_CONNECTION_MESSAGE, null), null);
    }

    private static ErrorResponse readError(Response<JsonObject> response) {
        try {
            // The error body can be read only once. If it is not a JSON object or cannot be
            // parsed, the error falls back to the HTTP code and status message.
            String body = response.errorBody() != null ? response.errorBody().string() : "";
            return ErrorResponse.fromJson(JsonParser.parseString(body).getAsJsonObject(), response.code(), response.message());
        } catch (Exception e) {
            return new ErrorResponse(response.code(), response.message(), null);
        }
    }
}
