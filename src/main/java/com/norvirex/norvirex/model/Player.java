/*
 * Describes a player for many list screens and moves it between three forms: server JSON, the
 * local player table and a Parcel. The JSON constructor reads profile fields under DbContract
 * column names and list extras under plain keys. The hero constructors add up to two batting and
 * two bowling innings as ScoreInfo lines. The leaderboard setters copy one row's identity and
 * counts onto this object. getContentValue writes only the profile columns back, and the Parcel
 * constructor and writeToParcel must keep one field order.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.database.DbContract;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A player as the server lists it (search, squads, followers, heroes, leaderboards); the profile
 * columns are the local player table's.
 */
public class Player implements Parcelable {
    /**
     * Fields from here to isPlayerPro share their keys with the local player table. That lets one
     * Player move between JSON and database without renaming.
     */
    private int pkPlayerId;
    private String name;
    private String photo;
    private String email;
    private String mobile;
    private String countryCode;
    private String dob;
    private int fkCityId;
    private int fkPlayingRoleId;
    private int fkBowlingTypeId;
    private String battingHand;
    private String playerSkill;
    private int isPlayerPro;
    /**
     * playerName and name come from different keys and are kept apart. Nothing here copies one
     * into the other.
     */
    private String playerName;
    private String cityName;
    /**
     * isVerified, isSecured and isFollow are ints as received, not booleans. setIsFollow lets a
     * screen change the follow state without reparsing.
     */
    private int isVerified;
    private int isSecured;
    private int isFollow;
    /**
     * isInSquad and selected are never read from JSON or stored in the table. They are set by
     * setters and travel only through the Parcel.
     */
    private int isInSquad;
    private boolean selected;
    private boolean substitute;
    /**
     * endorse holds total_endorse_count and isEndorsed holds is_loggedin_endorse, both as ints.
     */
    private int endorse;
    private int isEndorsed;
    private int matchId;
    private int tournamentId;
    private String tournamentName;
    private String teamName;
    private String oppTeamName;
    /**
     * shareText is read from the share_message key.
     */
    private String shareText;
    /**
     * type stays 0 for list players and is set only by the hero constructors. getResHeroIcon reads
     * it.
     */
    private int type;
    /**
     * matches, runs and wickets are kept as text, while totalFour, totalSix and totalBadgeValues
     * are ints.
     */
    private String matches;
    private String runs;
    private String wickets;
    private int totalFour;
    private int totalSix;
    private int totalBadgeValues;
    /**
     * Filled only through setters. No constructor here reads them from JSON.
     */
    private PlayerBattingInfo battingInfo;
    private PlayerBowlingInfo bowlingInfo;
    /**
     * Score lines for up to two batting and two bowling innings. Each stays null when the hero
     * JSON has fewer entries or none.
     */
    private ScoreInfo scoreInfoBat1st;
    private ScoreInfo scoreInfoBat2nd;
    private ScoreInfo scoreInfoBowl1st;
    private ScoreInfo scoreInfoBowl2nd;
    /**
     * The raw leaderboard rows are kept as well as copied into fields, and they cross a Parcel as
     * text.
     */
    private JSONObject badgesLeaderboardData;
    private JSONObject foursLeaderboardData;
    private JSONObject sixLeaderboardData;
    private JSONObject lastBoundary;

    public Player() {
    }

    /**
     * optInt and optString give 0 or an empty string for absent keys, never null. Every String
     * read here is therefore non-null afterwards, and getContentValue's null checks only matter
     * for objects built empty or through setters.
     */
    public Player(JSONObject json) {
        pkPlayerId = json.optInt(DbContract.PlayerTable.COLUMN_PK_PLAYER_ID);
        name = json.optString(DbContract.PlayerTable.COLUMN_NAME);
        photo = json.optString(DbContract.PlayerTable.COLUMN_PHOTO);
        email = json.optString(DbContract.PlayerTable.COLUMN_EMAIL);
        mobile = json.optString(DbContract.PlayerTable.COLUMN_MOBILE);
        countryCode = json.optString(DbContract.PlayerTable.COLUMN_COUNTRY_CODE);
        dob = json.optString(DbContract.PlayerTable.COLUMN_DOB);
        fkCityId = json.optInt(DbContract.PlayerTable.COLUMN_FK_CITY_ID);
        fkPlayingRoleId = json.optInt(DbContract.PlayerTable.COLUMN_FK_PLAYING_ROLE_ID);
        fkBowlingTypeId = json.optInt(DbContract.PlayerTable.COLUMN_FK_BOWLING_TYPE_ID);
        // The batting hand lives under the table's BATTING_STYLE key, both here and in
        // getContentValue.
        battingHand = json.optString(DbContract.PlayerTable.BATTING_STYLE);
        playerSkill = json.optString(DbContract.PlayerTable.COLUMN_PLAYER_SKILL);
        isPlayerPro = json.optInt(DbContract.PlayerTable.COLUMN_IS_PLAYER_PRO);
        playerName = json.optString("player_name");
        cityName = json.optString("city_name");
        isVerified = json.optInt("is_verified");
        isSecured = json.optInt("is_secured");
        isFollow = json.optInt("is_follow");
        // A player is a substitute only when is_substitute is exactly 1. Any other value, or a
        // missing key, means not a substitute.
        substitute = json.optInt("is_substitute") == 1;
        endorse = json.optInt("total_endorse_count");
        isEndorsed = json.optInt("is_loggedin_endorse");
        matchId = json.optInt("match_id");
        tournamentId = json.optInt("tournament_id");
        tournamentName = json.optString("tournament_name");
        teamName = json.optString("team_name");
        oppTeamName = json.optString("opposite_team_name");
        shareText = json.optString("share_message");
        matches = json.optString("matches");
        runs = json.optString("runs");
        wickets = json.optString("wickets");
        totalFour = json.optInt("total_four");
        totalSix = json.optInt("total_six");
        totalBadgeValues = json.optInt("total_badge_values");
    }

    /**
     * Builds a row of the local player table from profile fields only, so list, hero and
     * leaderboard data are never stored. Null strings are left out rather than put as null, so on
     * an update their columns keep their stored values. Ints are always put, so a 0 overwrites the
     * stored value.
     */
    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        // The id is always put, so the row is keyed even when every text field is null.
        values.put(DbContract.PlayerTable.COLUMN_PK_PLAYER_ID, pkPlayerId);
        if (name != null) {
            values.put(DbContract.PlayerTable.COLUMN_NAME, name);
        }
        if (photo != null) {
            values.put(DbContract.PlayerTable.COLUMN_PHOTO, photo);
        }
        if (email != null) {
            values.put(DbContract.PlayerTable.COLUMN_EMAIL, email);
        }
        if (mobile != null) {
            values.put(DbContract.PlayerTable.COLUMN_MOBILE, mobile);
        }
        if (countryCode != null) {
            values.put(DbContract.PlayerTable.COLUMN_COUNTRY_CODE, countryCode);
        }
        if (dob != null) {
            values.put(DbContract.PlayerTable.COLUMN_DOB, dob);
        }
        values.put(DbContract.PlayerTable.COLUMN_FK_CITY_ID, fkCityId);
        values.put(DbContract.PlayerTable.COLUMN_FK_PLAYING_ROLE_ID, fkPlayingRoleId);
        values.put(DbContract.PlayerTable.COLUMN_FK_BOWLING_TYPE_ID, fkBowlingTypeId);
        if (battingHand != null) {
            values.put(DbContract.PlayerTable.BATTING_STYLE, battingHand);
        }
        if (playerSkill != null) {
            values.put(DbContract.PlayerTable.COLUMN_PLAYER_SKILL, playerSkill);
        }
        values.put(DbContract.PlayerTable.COLUMN_IS_PLAYER_PRO, isPlayerPro);
        return values;
    }

    /** Hero types: player of the match, best batsman, best bowler. */
    public static final int TYPE_PLAYER_OF_THE_MATCH = 1;
    public static final int TYPE_BEST_BATSMAN = 2;
    public static final int TYPE_BEST_BOWLER = 3;

    /** A list row; the flag tells a row of the user's own lists from others and is not kept. */
    public Player(JSONObject json, boolean isMyPlayer) {
        // Delegates unchanged, so rows from either kind of list come out alike.
        this(json);
    }

    /** A tournament hero: the award title goes with each innings' score line; its type is the answer's hero_type. */
    public Player(JSONObject json, String title, boolean isMatchHero) {
        // If hero_type is missing, optInt gives 0, which matches no TYPE_ constant, so
        // getResHeroIcon falls back to the award icon.
        this(json, title, isMatchHero, json.optInt("hero_type"));
    }

    /**
     * A hero of a match or of a tournament (type 1 to 3): the "batting" and "bowling"
     * arrays give at most two innings each, the first two entries are kept.
     */
    public Player(JSONObject json, String title, boolean isMatchHero, int type) {
        // The profile and list fields are read first. scoreInfo needs the already-read teamName as
        // its fallback.
        this(json);
        // The type is stored as passed, with no range check.
        this.type = type;
        JSONArray batArray = json.optJSONArray("batting");
        // The loop stops after two entries and is skipped when the array is missing. With three
        // entries, Bat1st and Bat2nd are filled and the third is dropped.
        for (int i = 0; batArray != null && i < batArray.length() && i < 2; i++) {
            JSONObject bat = batArray.optJSONObject(i);
            // A non-object entry is skipped but still uses up its index. With [5, {...}], the
            // object lands in scoreInfoBat2nd and scoreInfoBat1st stays null.
            if (bat == null) {
                continue;
            }
            ScoreInfo info = scoreInfo(bat, title);
            // Every batting figure is kept as text, including the short keys 4s, 6s, SR and HS.
            // Only is_out is read as a number, and it is 0 when missing.
            info.setBatRun(bat.optString("runs"));
            info.setBatBall(bat.optString("ball_faced"));
            info.setBatFour(bat.optString("4s"));
            info.setBatSix(bat.optString("6s"));
            info.setStrikeRate(bat.optString("SR"));
            info.setBatAvg(bat.optString("average"));
            info.setBatHighScore(bat.optString("HS"));
            info.setIsOut(bat.optInt("is_out"));
            if (i == 0) {
                scoreInfoBat1st = info;
            } else {
                scoreInfoBat2nd = info;
            }
        }
        JSONArray bowlArray = json.optJSONArray("bowling");
        // Bowling follows the same two-entry limit and index placement as batting. All its figures
        // are text.
        for (int i = 0; bowlArray != null && i < bowlArray.length() && i < 2; i++) {
            JSONObject bowl = bowlArray.optJSONObject(i);
            if (bowl == null) {
                continue;
            }
            ScoreInfo info = scoreInfo(bowl, title);
            info.setBowlOver(bowl.optString("overs"));
            info.setMaidenOvers(bowl.optString("maidens"));
            info.setBowlRun(bowl.optString("runs"));
            info.setBowlWicket(bowl.optString("wickets"));
            info.setBowlEco(bowl.optString("economy"));
            info.setBowlHeighestWicket(bowl.optString("highest_wicket"));
            if (i == 0) {
                scoreInfoBowl1st = info;
            } else {
                scoreInfoBowl2nd = info;
            }
        }
    }

    /**
     * Starts a ScoreInfo that batting and bowling lines share, setting the title, team and
     * innings.
     */
    private ScoreInfo scoreInfo(JSONObject inning, String title) {
        ScoreInfo info = new ScoreInfo();
        info.setMatchTitle(title);
        // If the inning has no team_name, this player's teamName is used. For example, with
        // teamName "Blue" an inning lacking the key gets "Blue", while an inning whose team_name
        // is "" keeps "" because the key exists.
        info.setTeamName(inning.optString("team_name", teamName));
        info.setInnings(inning.optString("innings"));
        return info;
    }

    /** The badge drawn beside a hero: the award for the player of the match, else bat or ball. */
    public int getResHeroIcon() {
        // Any type other than 2 or 3 gives the award icon. That includes 1 and the 0 of a
        // non-hero.
        if (type == TYPE_BEST_BATSMAN) {
            return R.drawable.ic_batsman;
        } else if (type == TYPE_BEST_BOWLER) {
            return R.drawable.ic_bowler;
        }
        return R.drawable.award_icon;
    }

    public int getPkPlayerId() {
        return pkPlayerId;
    }

    public void setPkPlayerId(int pkPlayerId) {
        this.pkPlayerId = pkPlayerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getDOB() {
        return dob;
    }

    public void setDOB(String dob) {
        this.dob = dob;
    }

    public int getFkCityId() {
        return fkCityId;
    }

    public int getFkPlayingRoleId() {
        return fkPlayingRoleId;
    }

    public int getFkBowlingTypeId() {
        return fkBowlingTypeId;
    }

    public String getBattingHand() {
        return battingHand;
    }

    public void setBattingHand(String battingHand) {
        this.battingHand = battingHand;
    }

    public String getPlayerSkill() {
        return playerSkill;
    }

    public void setPlayerSkill(String playerSkill) {
        this.playerSkill = playerSkill;
    }

    public int getIsPlayerPro() {
        return isPlayerPro;
    }

    public void setIsPlayerPro(int isPlayerPro) {
        this.isPlayerPro = isPlayerPro;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(int isVerified) {
        this.isVerified = isVerified;
    }

    public int getIsSecured() {
        return isSecured;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getIsInSquad() {
        return isInSquad;
    }

    public void setIsInSquad(int isInSquad) {
        this.isInSquad = isInSquad;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSubstitute() {
        return substitute;
    }

    public void setSubstitute(boolean substitute) {
        this.substitute = substitute;
    }

    public int getEndorse() {
        return endorse;
    }

    public void setEndorse(int endorse) {
        this.endorse = endorse;
    }

    public int getIsEndorsed() {
        return isEndorsed;
    }

    public void setIsEndorsed(int isEndorsed) {
        this.isEndorsed = isEndorsed;
    }

    public int getMatchId() {
        return matchId;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public int getTournamentId() {
        return tournamentId;
    }

    public void setTournamentId(int tournamentId) {
        this.tournamentId = tournamentId;
    }

    public String getTournamentName() {
        return tournamentName;
    }

    public void setTournamentName(String tournamentName) {
        this.tournamentName = tournamentName;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getOppTeamName() {
        return oppTeamName;
    }

    public void setOppTeamName(String oppTeamName) {
        this.oppTeamName = oppTeamName;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMatches() {
        return matches;
    }

    public void setMatches(String matches) {
        this.matches = matches;
    }

    public String getRuns() {
        return runs;
    }

    public void setRuns(String runs) {
        this.runs = runs;
    }

    public String getWickets() {
        return wickets;
    }

    public void setWickets(String wickets) {
        this.wickets = wickets;
    }

    public int getTotalFour() {
        return totalFour;
    }

    public int getTotalSix() {
        return totalSix;
    }

    public int getTotalBadgeValues() {
        return totalBadgeValues;
    }

    public PlayerBattingInfo getBattingInfo() {
        return battingInfo;
    }

    public void setBattingInfo(PlayerBattingInfo battingInfo) {
        this.battingInfo = battingInfo;
    }

    public PlayerBowlingInfo getBowlingInfo() {
        return bowlingInfo;
    }

    public void setBowlingInfo(PlayerBowlingInfo bowlingInfo) {
        this.bowlingInfo = bowlingInfo;
    }

    public ScoreInfo getScoreInfoBat1st() {
        return scoreInfoBat1st;
    }

    public ScoreInfo getScoreInfoBat2nd() {
        return scoreInfoBat2nd;
    }

    public ScoreInfo getScoreInfoBowl1st() {
        return scoreInfoBowl1st;
    }

    public ScoreInfo getScoreInfoBowl2nd() {
        return scoreInfoBowl2nd;
    }

    public JSONObject getBadgesLeaderboardData() {
        return badgesLeaderboardData;
    }

    /** A row of a badge's leaderboard: the player (id, name, photo, pro tag) and the badge's count for them. */
    public void setBadgesLeaderboardData(JSONObject badgesLeaderboardData) {
        // The argument must be non-null, because the Player constructor below calls methods on it.
        // The raw row is kept so that it crosses a Parcel as text.
        this.badgesLeaderboardData = badgesLeaderboardData;
        // Decoding into a throwaway Player reuses the JSON constructor's keys. Only id, name,
        // photo, pro tag and badge total are copied, so the other fields of this object keep their
        // values.
        Player row = new Player(badgesLeaderboardData);
        pkPlayerId = row.pkPlayerId;
        name = row.name;
        photo = row.photo;
        isPlayerPro = row.isPlayerPro;
        totalBadgeValues = row.totalBadgeValues;
    }

    public JSONObject getFoursLeaderboardData() {
        return foursLeaderboardData;
    }

    public void setFoursLeaderboardData(JSONObject foursLeaderboardData) {
        this.foursLeaderboardData = foursLeaderboardData;
        // All three boundary setters copy into the same fields through setBoundaryRow. Whichever
        // of them runs last decides the shown identity, team and counts.
        setBoundaryRow(foursLeaderboardData);
    }

    public JSONObject getSixLeaderboardData() {
        return sixLeaderboardData;
    }

    public void setSixLeaderboardData(JSONObject sixLeaderboardData) {
        this.sixLeaderboardData = sixLeaderboardData;
        setBoundaryRow(sixLeaderboardData);
    }

    public JSONObject getLastBoundary() {
        return lastBoundary;
    }

    public void setLastBoundary(JSONObject lastBoundary) {
        this.lastBoundary = lastBoundary;
        setBoundaryRow(lastBoundary);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or moving a field on one
     * side only shifts every later read.
     */
    protected Player(Parcel in) {
        pkPlayerId = in.readInt();
        name = in.readString();
        photo = in.readString();
        email = in.readString();
        mobile = in.readString();
        countryCode = in.readString();
        dob = in.readString();
        fkCityId = in.readInt();
        fkPlayingRoleId = in.readInt();
        fkBowlingTypeId = in.readInt();
        battingHand = in.readString();
        playerSkill = in.readString();
        isPlayerPro = in.readInt();
        playerName = in.readString();
        cityName = in.readString();
        isVerified = in.readInt();
        isSecured = in.readInt();
        isFollow = in.readInt();
        isInSquad = in.readInt();
        // Booleans travel as single bytes, with 1 for true.
        selected = in.readByte() != 0;
        substitute = in.readByte() != 0;
        endorse = in.readInt();
        isEndorsed = in.readInt();
        matchId = in.readInt();
        tournamentId = in.readInt();
        tournamentName = in.readString();
        teamName = in.readString();
        oppTeamName = in.readString();
        shareText = in.readString();
        type = in.readInt();
        matches = in.readString();
        runs = in.readString();
        wickets = in.readString();
        totalFour = in.readInt();
        totalSix = in.readInt();
        totalBadgeValues = in.readInt();
        // Nested parcelables are rebuilt with their own class's loader. A null written by
        // writeParcelable reads back as null.
        battingInfo = in.readParcelable(PlayerBattingInfo.class.getClassLoader());
        bowlingInfo = in.readParcelable(PlayerBowlingInfo.class.getClassLoader());
        // ScoreInfo lines use Java serialization, and a null line reads back as null.
        scoreInfoBat1st = (ScoreInfo) in.readSerializable();
        scoreInfoBat2nd = (ScoreInfo) in.readSerializable();
        scoreInfoBowl1st = (ScoreInfo) in.readSerializable();
        scoreInfoBowl2nd = (ScoreInfo) in.readSerializable();
        // Leaderboard rows come back as text and are parsed again. Null or unparsable text gives
        // null.
        badgesLeaderboardData = parseJSONObject(in.readString());
        foursLeaderboardData = parseJSONObject(in.readString());
        sixLeaderboardData = parseJSONObject(in.readString());
        lastBoundary = parseJSONObject(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pkPlayerId);
        dest.writeString(name);
        dest.writeString(photo);
        dest.writeString(email);
        dest.writeString(mobile);
        dest.writeString(countryCode);
        dest.writeString(dob);
        dest.writeInt(fkCityId);
        dest.writeInt(fkPlayingRoleId);
        dest.writeInt(fkBowlingTypeId);
        dest.writeString(battingHand);
        dest.writeString(playerSkill);
        dest.writeInt(isPlayerPro);
        dest.writeString(playerName);
        dest.writeString(cityName);
        dest.writeInt(isVerified);
        dest.writeInt(isSecured);
        dest.writeInt(isFollow);
        dest.writeInt(isInSquad);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (substitute ? 1 : 0));
        dest.writeInt(endorse);
        dest.writeInt(isEndorsed);
        dest.writeInt(matchId);
        dest.writeInt(tournamentId);
        dest.writeString(tournamentName);
        dest.writeString(teamName);
        dest.writeString(oppTeamName);
        dest.writeString(shareText);
        dest.writeInt(type);
        dest.writeString(matches);
        dest.writeString(runs);
        dest.writeString(wickets);
        dest.writeInt(totalFour);
        dest.writeInt(totalSix);
        dest.writeInt(totalBadgeValues);
        dest.writeParcelable(battingInfo, flags);
        dest.writeParcelable(bowlingInfo, flags);
        dest.writeSerializable(scoreInfoBat1st);
        dest.writeSerializable(scoreInfoBat2nd);
        dest.writeSerializable(scoreInfoBowl1st);
        dest.writeSerializable(scoreInfoBowl2nd);
        // A null row is written as a null string, which parseJSONObject turns back into null.
        dest.writeString(badgesLeaderboardData == null ? null : badgesLeaderboardData.toString());
        dest.writeString(foursLeaderboardData == null ? null : foursLeaderboardData.toString());
        dest.writeString(sixLeaderboardData == null ? null : sixLeaderboardData.toString());
        dest.writeString(lastBoundary == null ? null : lastBoundary.toString());
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android uses this static CREATOR to rebuild a Player from a Parcel, through the protected
     * Parcel constructor.
     */
    public static final Creator<Player> CREATOR = new Creator<Player>() {
        @Override
        public Player createFromParcel(Parcel in) {
            return new Player(in);
        }

        @Override
        public Player[] newArray(int size) {
            return new Player[size];
        }
    };

    /**
     * Gives null for null input and for text that is not a JSON object, instead of throwing.
     */
    private static JSONObject parseJSONObject(String text) {
        try {
            return text == null ? null : new JSONObject(text);
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    /** A row of a tournament's boundary tracker: the player (id, name, photo, pro tag, team) and their fours and sixes. */
    private void setBoundaryRow(JSONObject json) {
        // The json must be non-null. Decoding goes through the JSON constructor, and only the
        // fields a boundary row shows are copied, so the badge total and other fields stay as they
        // were.
        Player row = new Player(json);
        pkPlayerId = row.pkPlayerId;
        name = row.name;
        photo = row.photo;
        isPlayerPro = row.isPlayerPro;
        teamName = row.teamName;
        totalFour = row.totalFour;
        totalSix = row.totalSix;
    }
}
