/*
 * Part of the stand-in server (see StubServer): the push SDK's server (in.netcore.smartechfcm, whose jobs post to the
 * setting smartech.server.url, pointed at smartech/ here). Each post, a form with one field "data=<json>" (the SDK does
 * not encode it), is kept in the Store's table "push_request" with its endpoint (pn_register, app_activity, pn_deliver,
 * pn_open, ...). A registration's panelStatus is 1 when it names an app id, else 0, which stops the SDK.
 */
package com.norvirex.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.norvirex.stubserver.StubServer.Request;

public class PushSdkApi {

    private final Store store;

    PushSdkApi(Store store) {
        this.store = store;
    }

    JsonObject record(Request request) {
        if (!request.body.startsWith("data=")) {
            throw new StubServer.ApiError(400, 400, "The form has no data");
        }
        JsonObject row = JsonParser.parseString(request.body.substring("data=".length())).getAsJsonObject();
        row.addProperty("endpoint", request.param("action"));
        store.insert("push_request", "request_id", row);
        JsonObject reply = StubServer.message("Recorded");
        if ("pn_register".equals(request.param("action"))) {
            reply.addProperty("panelStatus", UserApi.text(row, "appid").isEmpty() ? 0 : 1);
        }
        return reply;
    }
}
