/*
 * Built either directly, for a call that got no answer, or by fromJson from an error body, with
 * the HTTP status as the fallback. The fields are final in practice: there are no setters.
 */
package com.norvirex.norvirex.api.response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A failed API call: the server's error code and message (and an optional help link), or, when no
 * answer came, code 0 and a message saying so.
 */
public class ErrorResponse {

    private int code;
    private String message;
    private String helpLink;

    public ErrorResponse(int code, String message, String helpLink) {
        this.code = code;
        this.message = message;
        this.helpLink = helpLink;
    }

    /**
     * Reads an error body: {"error": {"code", "message", "help_link"}}, or the same keys at the
     * top level. A missing code is httpCode, a missing message is httpMessage.
     */
    public static ErrorResponse fromJson(JsonObject json, int httpCode, String httpMessage) {
        // A non-object "error" value, such as a plain string, is ignored, and the top-level keys
        // are read instead.
        JsonObject error = json.has("error") && json.get("error").isJsonObject()
                ? json.getAsJsonObject("error") : json;
        // For example, a 404 reply whose body has no code gives code 404.
        int code = httpCode;
        if (error.has("code") && error.get("code").isJsonPrimitive()) {
            // A numeric string such as "17" is also accepted, because Gson's getAsInt parses a
            // string primitive.
            code = error.get("code").getAsInt();
        }
        return new ErrorResponse(code, readString(error, "message", httpMessage), readString(error, "help_link", null));
    }

    /**
     * Returns the fallback when the key is missing, is JSON null, or holds an object or array;
     * numbers and booleans come back as their text.
     */
    private static String readString(JsonObject json, String key, String fallback) {
        JsonElement element = json.get(key);
        return element != null && element.isJsonPrimitive() ? element.getAsString() : fallback;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getHelpLink() {
        return helpLink;
    }

    @Override
    public String toString() {
        return "ErrorResponse{code=" + code + ", message=" + message + ", helpLink=" + helpLink + "}";
    }
}
