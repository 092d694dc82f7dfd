/*
 * Carries a match's shot data from Gson to other screens. Gson fills the four fields from JSON,
 * and the Parcel constructor and writeToParcel pass them through a Parcel as Java-serialized
 * objects. Both Parcel methods must keep the same order: match info, players, types-of-runs shots,
 * then wagon wheel shots.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The wagon wheel (or types of runs) of a match: the two teams, the players and each scoring shot;
 * mapped by Gson and handed to the filter dialog in a Bundle.
 */
public class WagonWheelData implements Parcelable {
    @SerializedName("match_info")
    @Expose
    private MatchInfo matchInfo;
    @SerializedName("player_data")
    @Expose
    private ArrayList<PlayerDataItem> playerData;
    @SerializedName("type_of_runs_graph_data")
    @Expose
    private ArrayList<WagonWheelDataItem> typeOfRunsGraphData;
    @SerializedName("wagon_wheel_data")
    @Expose
    private ArrayList<WagonWheelDataItem> wagonWheelData;

    public WagonWheelData() {
    }

    public MatchInfo getMatchInfo() {
        return matchInfo;
    }

    public void setMatchInfo(MatchInfo matchInfo) {
        this.matchInfo = matchInfo;
    }

    public ArrayList<PlayerDataItem> getPlayerData() {
        return playerData;
    }

    public void setPlayerData(ArrayList<PlayerDataItem> playerData) {
        this.playerData = playerData;
    }

    /**
     * The two shot lists have no setters, so only Gson or the Parcel constructor fills them. Both
     * stay null if their keys are missing.
     */
    public ArrayList<WagonWheelDataItem> getTypeOfRunsGraphData() {
        return typeOfRunsGraphData;
    }

    public ArrayList<WagonWheelDataItem> getWagonWheelData() {
        return wagonWheelData;
    }

    /**
     * Each read is cast unchecked. readSerializable rebuilds a new object graph, so the receiver
     * gets copies rather than the sender's lists.
     */
    protected WagonWheelData(Parcel in) {
        matchInfo = (MatchInfo) in.readSerializable();
        playerData = (ArrayList<PlayerDataItem>) in.readSerializable();
        typeOfRunsGraphData = (ArrayList<WagonWheelDataItem>) in.readSerializable();
        wagonWheelData = (ArrayList<WagonWheelDataItem>) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeSerializable uses Java serialization, so MatchInfo, each PlayerDataItem and each
        // WagonWheelDataItem must be Serializable or writing fails. ArrayList itself is
        // Serializable.
        dest.writeSerializable(matchInfo);
        dest.writeSerializable(playerData);
        dest.writeSerializable(typeOfRunsGraphData);
        dest.writeSerializable(wagonWheelData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WagonWheelData> CREATOR = new Creator<WagonWheelData>() {
        @Override
        public WagonWheelData createFromParcel(Parcel in) {
            return new WagonWheelData(in);
        }

        @Override
        public WagonWheelData[] newArray(int size) {
            return new WagonWheelData[size];
        }
    };
}
