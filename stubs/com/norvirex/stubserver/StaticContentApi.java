/*
 * Part of the stand-in server (see StubServer): the staticcontent/... pages of the premium features
 * (premium/PremiumFeatureActivity), from the Store's table "premium_page": one row a feature ("feature": POWER_PROMOTE,
 * SUPER_SPONSOR, WHITE_LABEL_APP, YOUR_NEWS, LIVE_STREAMING) and "language", under the keys PreminumFeatureModel reads
 * (header_image, main_data, contact_section, footer). A language without its own row gets the English one.
 */
package com.norvirex.stubserver;

import com.google.gson.JsonObject;

import com.norvirex.stubserver.StubServer.Request;

public class StaticContentApi {

    private final Store store;

    StaticContentApi(Store store) {
        this.store = store;
    }

    JsonObject page(Request request, String feature) {
        String language = request.query("language") == null ? "en" : request.query("language");
        JsonObject english = null;
        for (JsonObject page : store.where("premium_page", "feature", feature)) {
            if (language.equals(UserApi.text(page, "language"))) {
                return StubServer.data(Store.reply(page));
            }
            english = "en".equals(UserApi.text(page, "language")) ? page : english;
        }
        if (english == null) {
            throw new StubServer.ApiError(404, 404, "Page not found");
        }
        return StubServer.data(Store.reply(english));
    }
}
