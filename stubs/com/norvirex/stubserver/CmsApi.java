/*
 * Part of the stand-in server (see StubServer): cms/save-contact-us-detail, the "contact us" message of the app's
 * ContactWriteFragment, kept as a row of the Store's table "contact_us" (name, mobile, message, type, country_code).
 */
package com.norvirex.stubserver;

import com.google.gson.JsonObject;

import com.norvirex.stubserver.StubServer.Request;

public class CmsApi {

    private final Store store;

    CmsApi(Store store) {
        this.store = store;
    }

    JsonObject contactUs(Request request) {
        JsonObject body = request.body();
        if (!body.has("message") || body.get("message").getAsString().trim().isEmpty()) {
            throw new StubServer.ApiError(400, 400, "Message is required");
        }
        store.insert("contact_us", "contact_id", body.deepCopy());
        return StubServer.message("Thank you for contacting us");
    }
}
