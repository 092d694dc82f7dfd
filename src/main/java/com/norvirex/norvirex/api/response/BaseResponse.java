/*
 * Wraps one API reply as a Gson tree. fromJson pulls out data, access token, page, scorer flag,
 * chat flag, help link, total count and filter, and falls back to null or 0 for any key that is
 * absent. It then picks one of two constructors depending on whether a filter is present. Callers
 * get the raw data as an Object and can convert it to org.json types through getJsonObject or
 * getJsonArray. toString serialises the whole object with snake_case field names.
 */
package com.norvirex.norvirex.api.response;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse {
    
    private static Gson gson;
    private Page page = null;
    private Object data;
    private JSONObject jsonObject;
    private JSONArray jsonArray;
    private String accessToken = null;
    private JsonObject filter = null;
    private int isUserIsTournamentScorer = 0;
    private int isChatEnable = 0;
    private int totalCount = 0;
    private String helpLink;

    
    static {
        // Shared by all instances and used only by toString, so field names such as helpLink print
        // as help_link.
        gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    }
    
    public BaseResponse(Object data, Page page, String accessToken, int isUserIsTournamentScorer,
                        int isChatEnable, String helpLink, int count) {
        this.data = data;
        this.page = page;
        this.accessToken = accessToken;
        this.isUserIsTournamentScorer = isUserIsTournamentScorer;
        this.isChatEnable = isChatEnable;
        this.helpLink = helpLink;
        this.totalCount = count;
    }

    public BaseResponse(Object data, Page page, String accessToken, JsonObject filter, int isUserIsTournamentScorer,
                        int isChatEnable, String helpLink) {
        this.data = data;
        this.page = page;
        this.accessToken = accessToken;
        this.filter = filter;
        this.isUserIsTournamentScorer = isUserIsTournamentScorer;
        this.isChatEnable = isChatEnable;
        this.helpLink = helpLink;
    }

    /**
     * A missing "data" key leaves data null. Each optional key is read only when present, so
     * absent keys keep the defaults above.
     */
    public static BaseResponse fromJson(JsonObject json)
    {
        JsonElement jData = json.get("data");

        String accessToken=null;
        // The hyphenated key is checked first; "access_token" is used only when "access-token" is
        // absent.
        if( json.has("access-token"))
            accessToken = json.get("access-token").getAsString();

        else if( json.has("access_token"))
            accessToken = json.get("access_token").getAsString();


        Page page=null;
        if( json.has("page"))
            page = Page.fromJson(json.getAsJsonObject("page"));

        int isUserIsTournamentScorer=0;
        if( json.has("is_user_is_tournament_scorer"))
            isUserIsTournamentScorer = json.get("is_user_is_tournament_scorer").getAsInt();

        int isChatEnable=0;
        if( json.has("is_match_chat_enable"))
            isChatEnable = json.get("is_match_chat_enable").getAsInt();

        String helpLink=null;
        if( json.has("help_link"))
            helpLink = json.get("help_link").getAsString();

        int count = 0;
        if (json.has("total_count")) {
            count = json.get("total_count").getAsInt();
        }

        // With a filter, the filter constructor is used and takes no count, so totalCount stays 0
        // even when "total_count" was sent.
        if( json.has("filter"))
            return new BaseResponse(jData, page, accessToken, json.get("filter").getAsJsonObject(), isUserIsTournamentScorer,
                    isChatEnable, helpLink);
        else
            return new BaseResponse(jData, page, accessToken, isUserIsTournamentScorer, isChatEnable, helpLink, count);

    }

    public JsonObject getFilter() {
        return filter;
    }

    public void setFilter(JsonObject filter) {
        this.filter = filter;
    }

    public Object getData() {
        return data;
    }
    public void setData(Object data) {
        this.data = data;
    }
    public Page getPage() {
        return page;
    }
    public void setPage(Page page) {
        this.page = page;
    }
    public boolean hasPage()
    {
        return this.page!=null;
    }
    public String getAccessToken() {
        return accessToken;
    }
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getIsUserIsTournamentScorer() {
        return isUserIsTournamentScorer;
    }

    public void setIsUserIsTournamentScorer(int isUserIsTournamentScorer) {
        this.isUserIsTournamentScorer = isUserIsTournamentScorer;
    }

    public int getIsChatEnable() {
        return isChatEnable;
    }

    public void setIsChatEnable(int isChatEnable) {
        this.isChatEnable = isChatEnable;
    }

    public String getHelpLink() {
        return helpLink;
    }

    public void setHelpLink(String helpLink) {
        this.helpLink = helpLink;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Data must be a Gson JsonObject, or the cast throws ClassCastException. The conversion goes
     * through its JSON text and caches the result in the field.
     */
    public JSONObject getJsonObject() throws JSONException {
        JsonObject jsonObject = (JsonObject) getData();
        this.jsonObject = new JSONObject(jsonObject.toString());
        return this.jsonObject;
    }

    /**
     * Same round trip as getJsonObject, but the data must be a Gson JsonArray.
     */
    public JSONArray getJsonArray() throws JSONException {
        JsonArray jsonArray = (JsonArray) getData();
        this.jsonArray = new JSONArray(jsonArray.toString());
        return this.jsonArray;
    }

    @Override
    public String toString() {
        return gson.toJson(this);
    }
}
