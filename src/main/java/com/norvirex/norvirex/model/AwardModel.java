/*
 * Turns award JSON into plain fields plus up to two batting and two bowling ScoreInfo records,
 * passes the result between Android components as a Parcelable, and renders those records as HTML
 * summary lines. The JSONObject constructor reads tournament keys such as dates, innings, average,
 * high score and highest wicket. The String constructor reads match keys such as player, match,
 * ground, balls faced, the out flag and bowling runs. getBatSummary and getBowlSummary print the
 * match keys and the two tournament summaries print the tournament keys, so each renderer fits the
 * constructor that filled its values. writeToParcel and the Parcel constructor must keep one
 * shared field order.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AwardModel implements Parcelable {

  /**
   * optString turns an absent key into an empty string, but a key that a constructor never reads
   * stays null; for example, fromDate, toDate and tournamentId stay unset after the String
   * constructor.
   */
  private String awardName, tournamentName, fromDate, toDate, teamName, oppTeamName, groundName, matchDateTime,icon, shareText, mobileIcon, titleColor;
  /**
   * A missing int key becomes 0 through optInt. Neither JSON constructor sets this class-level
   * isOut; the String constructor stores the out flag on each batting ScoreInfo instead.
   */
  private int tournamentId, totalOvers, playerId, isEndorsed, endorseCount, matchId, isOut;

  /**
   * These hold the first two entries of the batting and bowling arrays and stay null when an array
   * is missing or empty. They are parcelled with writeSerializable, so ScoreInfo has to remain
   * Serializable for this class to compile.
   */
  private ScoreInfo batScoreInfo1st, bowlScoreInfo1st, batScoreInfo2nd, bowlScoreInfo2nd;

  /**
   * Reads the tournament-shaped payload. Only getJSONObject can throw here, when an array element
   * is not an object; parsing then stops at that point and the fields set before it keep their
   * values.
   */
  public AwardModel(JSONObject jsonObject) {
    try {
      setTournamentId(jsonObject.optInt("tournament_id"));
      setTournamentName(jsonObject.optString("tournament_name"));
      setAwardName(jsonObject.optString("name"));
      setTeamName(jsonObject.optString("team_name"));
      setFromDate(jsonObject.optString("from_date"));
      setToDate(jsonObject.optString("to_date"));
      setEndorseCount(jsonObject.optInt("total_endorse_count"));
      setIsEndorsed(jsonObject.optInt("is_loggedin_endorse"));
      setTitleColor(jsonObject.optString("title_color"));
      setIcon(jsonObject.optString("icon"));
      setShareText(jsonObject.optString("share_message"));
      setMobileIcon(jsonObject.optString("mobile_icon"));

      JSONArray batArray = jsonObject.optJSONArray("batting");
      // An empty JSON array prints as "[]", which is two characters long, so this test skips it. A
      // null from optJSONArray means the key is absent or its value is not an array.
      if (batArray != null && batArray.toString().length() > 2) {
        for (int i = 0; i < batArray.length(); i++) {
          ScoreInfo batInfo = new ScoreInfo();
          JSONObject jsonBatObject = batArray.getJSONObject(i);
          batInfo.setBatRun(jsonBatObject.optString("runs"));
          batInfo.setBatFour(jsonBatObject.optString("4s"));
          batInfo.setBatSix(jsonBatObject.optString("6s"));
          batInfo.setStrikeRate(jsonBatObject.optString("SR"));
          batInfo.setInnings(jsonBatObject.optString("innings"));
          batInfo.setBatAvg(jsonBatObject.optString("average"));
          batInfo.setBatHighScore(jsonBatObject.optString("HS"));

          // Only indexes 0 and 1 are kept. A three-element array fills both slots, and the third
          // ScoreInfo is built and then discarded.
          if (i == 0) {
            setBatScoreInfo1st(batInfo);
          } else if (i == 1) {
            setBatScoreInfo2nd(batInfo);
          }
        }
      }

      JSONArray bowlArray = jsonObject.optJSONArray("bowling");

      if (bowlArray != null && bowlArray.toString().length() > 2) {
        for (int i = 0; i < bowlArray.length(); i++) {
          ScoreInfo bowlInfo = new ScoreInfo();
          JSONObject jsonBowlObject = bowlArray.getJSONObject(i);
          bowlInfo.setBowlOver(jsonBowlObject.optString("overs"));
          bowlInfo.setMaidenOvers(jsonBowlObject.optString("maidens"));
          bowlInfo.setBowlWicket(jsonBowlObject.optString("wickets"));
          // Highest wicket, innings and average are read only by this constructor, and only the
          // two tournament summaries print them.
          bowlInfo.setBowlHeighestWicket(jsonBowlObject.optString("highest_wicket"));
          bowlInfo.setInnings(jsonBowlObject.optString("innings"));
          bowlInfo.setBowlEco(jsonBowlObject.optString("economy"));

          if (i == 0) {
            setBowlScoreInfo1st(bowlInfo);
          } else if (i == 1) {
            setBowlScoreInfo2nd(bowlInfo);
          }
        }
      }
    } catch (JSONException e) {
      // The caller gets no signal of the failure and receives a partly filled object.
      e.printStackTrace();
    }
  }

  /**
   * Parses the match-shaped payload from raw text. If the text is not valid JSON, the JSONObject
   * constructor throws, the catch below swallows it, and every field keeps its default: null
   * strings, zero ints and null score slots.
   */
  public AwardModel(String awardData) {
    try {
      JSONObject jsonObject = new JSONObject(awardData);
      setPlayerId(jsonObject.optInt("player_id"));
      setMatchId(jsonObject.optInt("match_id"));
      setTournamentName(jsonObject.optString("tournament_name"));
      setOppTeamName(jsonObject.optString("opposite_team_name"));
      setGroundName(jsonObject.optString("ground_name"));
      setAwardName(jsonObject.optString("name"));
      setTeamName(jsonObject.optString("team_name"));
      setMatchDateTime(jsonObject.optString("match_date_time"));
      setTotalOvers(jsonObject.optInt("total_overs"));
      setEndorseCount(jsonObject.optInt("total_endorse_count"));
      setIsEndorsed(jsonObject.optInt("is_loggedin_endorse"));
      setTitleColor(jsonObject.optString("title_color"));
      setIcon(jsonObject.optString("icon"));
      setShareText(jsonObject.optString("share_message"));
      setMobileIcon(jsonObject.optString("mobile_icon"));

      JSONArray batArray = jsonObject.optJSONArray("batting");

      if (batArray != null && batArray.toString().length() > 2) {
        for (int i = 0; i < batArray.length(); i++) {
          ScoreInfo batInfo = new ScoreInfo();
          JSONObject jsonBatObject = batArray.getJSONObject(i);
          // Balls faced and the per-innings out flag are read only here, and getBatSummary needs
          // both for its runs(balls) form with the optional star.
          batInfo.setBatBall(jsonBatObject.optString("ball_faced"));
          batInfo.setBatRun(jsonBatObject.optString("runs"));
          batInfo.setIsOut(jsonBatObject.optInt("is_out"));
          batInfo.setBatFour(jsonBatObject.optString("4s"));
          batInfo.setBatSix(jsonBatObject.optString("6s"));
          batInfo.setStrikeRate(jsonBatObject.optString("SR"));

          if (i == 0) {
            setBatScoreInfo1st(batInfo);
          } else if (i == 1) {
            setBatScoreInfo2nd(batInfo);
          }
        }
      }

      JSONArray bowlArray = jsonObject.optJSONArray("bowling");

      if (bowlArray != null && bowlArray.toString().length() > 2) {
        for (int i = 0; i < bowlArray.length(); i++) {
          ScoreInfo bowlInfo = new ScoreInfo();
          JSONObject jsonBowlObject = bowlArray.getJSONObject(i);
          bowlInfo.setBowlOver(jsonBowlObject.optString("overs"));
          bowlInfo.setMaidenOvers(jsonBowlObject.optString("maidens"));
          // Bowling runs come only from this constructor; getBowlSummary prints them in the R
          // column.
          bowlInfo.setBowlRun(jsonBowlObject.optString("runs"));
          bowlInfo.setBowlWicket(jsonBowlObject.optString("wickets"));
          bowlInfo.setBowlEco(jsonBowlObject.optString("economy"));

          if (i == 0) {
            setBowlScoreInfo1st(bowlInfo);
          } else if (i == 1) {
            setBowlScoreInfo2nd(bowlInfo);
          }
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Reads in exactly the order that writeToParcel writes: ten strings, four ints, four ScoreInfo
   * values, three ints, then two strings. Moving or adding a field on one side only shifts every
   * later read onto the wrong value.
   */
  protected AwardModel(Parcel in) {
    awardName = in.readString();
    shareText = in.readString();
    mobileIcon = in.readString();
    tournamentName = in.readString();
    fromDate = in.readString();
    toDate = in.readString();
    teamName = in.readString();
    oppTeamName = in.readString();
    groundName = in.readString();
    matchDateTime = in.readString();
    tournamentId = in.readInt();
    matchId = in.readInt();
    totalOvers = in.readInt();
    playerId = in.readInt();
    // The cast holds because this slot was written from a ScoreInfo with writeSerializable; a slot
    // written as null reads back as null.
    batScoreInfo1st = (ScoreInfo) in.readSerializable();
    bowlScoreInfo1st = (ScoreInfo) in.readSerializable();
    batScoreInfo2nd = (ScoreInfo) in.readSerializable();
    bowlScoreInfo2nd = (ScoreInfo) in.readSerializable();
    isEndorsed = in.readInt();
    endorseCount = in.readInt();
    isOut = in.readInt();
    icon = in.readString();
    titleColor = in.readString();
  }

  /**
   * The platform uses this to rebuild instances from a Parcel; newArray only allocates an array
   * whose elements are all null.
   */
  public static final Creator<AwardModel> CREATOR = new Creator<AwardModel>() {
    @Override
    public AwardModel createFromParcel(Parcel in) {
      return new AwardModel(in);
    }

    @Override
    public AwardModel[] newArray(int size) {
      return new AwardModel[size];
    }
  };

  public String getAwardName() {
    return awardName;
  }

  public void setAwardName(String awardName) {
    this.awardName = awardName;
  }

  public String getTournamentName() {
    return tournamentName;
  }

  public void setTournamentName(String tournamentName) {
    this.tournamentName = tournamentName;
  }

  public String getFromDate() {
    return fromDate;
  }

  public void setFromDate(String fromDate) {
    this.fromDate = fromDate;
  }

  public String getToDate() {
    return toDate;
  }

  public void setToDate(String toDate) {
    this.toDate = toDate;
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

  public String getGroundName() {
    return groundName;
  }

  public void setGroundName(String groundName) {
    this.groundName = groundName;
  }

  public String getMatchDateTime() {
    return matchDateTime;
  }

  public void setMatchDateTime(String matchDateTime) {
    this.matchDateTime = matchDateTime;
  }

  public int getTournamentId() {
    return tournamentId;
  }

  public void setTournamentId(int tournamentId) {
    this.tournamentId = tournamentId;
  }

  public int getTotalOvers() {
    return totalOvers;
  }

  public void setTotalOvers(int totalOvers) {
    this.totalOvers = totalOvers;
  }

  public int getPlayerId() {
    return playerId;
  }

  public void setPlayerId(int playerId) {
    this.playerId = playerId;
  }

  public ScoreInfo getBatScoreInfo1st() {
    return batScoreInfo1st;
  }

  public void setBatScoreInfo1st(ScoreInfo batScoreInfo1st) {
    this.batScoreInfo1st = batScoreInfo1st;
  }

  public ScoreInfo getBowlScoreInfo1st() {
    return bowlScoreInfo1st;
  }

  public void setBowlScoreInfo1st(ScoreInfo bowlScoreInfo1st) {
    this.bowlScoreInfo1st = bowlScoreInfo1st;
  }

  public ScoreInfo getBatScoreInfo2nd() {
    return batScoreInfo2nd;
  }

  public void setBatScoreInfo2nd(ScoreInfo batScoreInfo2nd) {
    this.batScoreInfo2nd = batScoreInfo2nd;
  }

  public ScoreInfo getBowlScoreInfo2nd() {
    return bowlScoreInfo2nd;
  }

  public void setBowlScoreInfo2nd(ScoreInfo bowlScoreInfo2nd) {
    this.bowlScoreInfo2nd = bowlScoreInfo2nd;
  }

  public int getIsEndorsed() {
    return isEndorsed;
  }

  public void setIsEndorsed(int isEndorsed) {
    this.isEndorsed = isEndorsed;
  }

  public int getEndorseCount() {
    return endorseCount;
  }

  public void setEndorseCount(int endorseCount) {
    this.endorseCount = endorseCount;
  }

  public int getMatchId() {
    return matchId;
  }

  public void setMatchId(int matchId) {
    this.matchId = matchId;
  }

  public int getIsOut() {
    return isOut;
  }

  public void setIsOut(int isOut) {
    this.isOut = isOut;
  }

  public String getIcon() {
    return icon;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public String getTitleColor() {
    return titleColor;
  }

  public void setTitleColor(String titleColor) {
    this.titleColor = titleColor;
  }

  public String getShareText() {
    return shareText;
  }

  public void setShareText(String shareText) {
    this.shareText = shareText;
  }

  public String getMobileIcon() {
    return mobileIcon;
  }

  public void setMobileIcon(String mobileIcon) {
    this.mobileIcon = mobileIcon;
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so there are no content flags to report.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(awardName);
    parcel.writeString(shareText);
    parcel.writeString(mobileIcon);
    parcel.writeString(tournamentName);
    parcel.writeString(fromDate);
    parcel.writeString(toDate);
    parcel.writeString(teamName);
    parcel.writeString(oppTeamName);
    parcel.writeString(groundName);
    parcel.writeString(matchDateTime);
    parcel.writeInt(tournamentId);
    parcel.writeInt(matchId);
    parcel.writeInt(totalOvers);
    parcel.writeInt(playerId);
    parcel.writeSerializable(batScoreInfo1st);
    parcel.writeSerializable(bowlScoreInfo1st);
    parcel.writeSerializable(batScoreInfo2nd);
    parcel.writeSerializable(bowlScoreInfo2nd);
    parcel.writeInt(isEndorsed);
    parcel.writeInt(endorseCount);
    parcel.writeInt(isOut);
    parcel.writeString(icon);
    parcel.writeString(titleColor);
  }

  /**
   * Builds HTML with one line per stored batting entry, splitting the fields with a gray bar
   * padded by two &#160 on each side. For runs "45", balls "30" and out flag 0, the first line
   * starts "45(30)*". When both slots are null, the result is an empty string.
   */
  public String getBatSummary() {
    StringBuilder builder = new StringBuilder();
    ScoreInfo point = getBatScoreInfo1st();
    ScoreInfo point1st = getBatScoreInfo2nd();
    if (point != null) {
      // An out flag of 0 adds the star; any other value adds nothing.
      builder.append(point.getBatRun() + "(" + point.getBatBall() + ")" + (point.getIsOut() == 0 ? "*" : "") + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>");
      builder.append(point.getBatFour() + "(4s)<font color='#cccccc'>&#160&#160 | &#160&#160</font>");
      builder.append(point.getBatSix() + "(6s)<font color='#cccccc'>&#160&#160 | &#160&#160</font>");
      builder.append(point.getStrikeRate() + " SR");
    }

    if (point1st != null) {
      // The break is added only when the second slot exists, so a lone first entry has no trailing
      // break. If only the second slot is set, the string begins with the break.
      builder.append("<br/>");
      // The second line never carries the star, whatever that entry's out flag holds.
      builder.append(point1st.getBatRun() + "(" + point1st.getBatBall() + ")" + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>");
      builder.append(point1st.getBatFour() + "(4s)<font color='#cccccc'>&#160&#160 | &#160&#160</font>");
      builder.append(point1st.getBatSix() + "(6s)<font color='#cccccc'>&#160&#160 | &#160&#160</font>");
      builder.append(point1st.getStrikeRate() + " SR");
    }

    return builder.toString();
  }

  /**
   * Uses the same layout for bowling. For example, overs "4", maidens "0", runs "28", wickets "2"
   * and economy "7.00" give "4 Ov | 0 M | 28 R | 2 W | 7.00 E" with the padded gray bars between
   * fields.
   */
  public String getBowlSummary() {
    StringBuilder builder = new StringBuilder();
    ScoreInfo point = getBowlScoreInfo1st();
    ScoreInfo point1st = getBowlScoreInfo2nd();

    if (point != null) {
      builder.append(point.getBowlOver() + " Ov" + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>");
      builder.append(point.getMaidenOvers() + " M" + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>");
      builder.append(point.getBowlRun() + " R" + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>");
      builder.append(point.getBowlWicket() + " W" + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>");
      builder.append(point.getBowlEco() + " E");
    }

    if (point1st != null) {
      // Only the second slot is checked here, so a set second slot with an empty first slot leaves
      // a leading break.
      builder.append("<br/>");
      builder.append(point1st.getBowlOver() + " Ov" + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>");
      builder.append(point1st.getMaidenOvers() + " M" + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>");
      builder.append(point1st.getBowlRun() + " R" + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>");
      builder.append(point1st.getBowlWicket() + " W" + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>");
      builder.append(point1st.getBowlEco() + " E");
    }
    return builder.toString();
  }

  /**
   * HTML for tournament batting. Each innings block has two lines: innings, runs, HS, 4s and 6s,
   * then a break, then SR and average. The separators use one &#160 on each side, narrower than
   * the match summaries, to fit more columns.
   */
  public String getBatTournamentSummary() {
    StringBuilder builder = new StringBuilder();
    ScoreInfo point = getBatScoreInfo1st();
    ScoreInfo point1st = getBatScoreInfo2nd();

    if (point != null) {
      builder.append(point.getInnings() + " Inn" + "<font color='#cccccc'>&#160 | &#160</font>");
      builder.append(point.getBatRun() + " R" + "<font color='#cccccc'>&#160 | &#160</font>");
      builder.append(point.getBatHighScore() + " HS" + "<font color='#cccccc'>&#160 | &#160</font>");
      builder.append(point.getBatFour() + "(4s)<font color='#cccccc'>&#160 | &#160</font>");
      builder.append(point.getBatSix() + "(6s)<font color='#cccccc'>&#160 | &#160</font>");
      builder.append("<br/>" + point.getStrikeRate() + " SR" + "<font color='#cccccc'>&#160 | &#160</font>");
      builder.append(point.getBatAvg() + " AV");
    }

    if (point1st != null) {
      builder.append("<br/>");
      builder.append(point1st.getInnings() + " Inn" + "<font color='#cccccc'>&#160 | &#160</font>");
      builder.append(point1st.getBatRun() + " R" + "<font color='#cccccc'>&#160 | &#160</font>");
      builder.append(point1st.getBatHighScore() + " HS" + "<font color='#cccccc'>&#160 | &#160</font>");
      builder.append(point1st.getBatFour() + "(4s)" + "<font color='#cccccc'>&#160 | &#160</font>");
      builder.append(point1st.getBatSix() + "(6s)<font color='#cccccc'>&#160 | &#160</font>");
      builder.append("<br/>" + point1st.getStrikeRate() + " SR" + "<font color='#cccccc'>&#160 | &#160</font>");
      builder.append(point1st.getBatAvg() + " AV");
    }

    return builder.toString();
  }

  /**
   * Renders tournament bowling as two lines per entry: innings, overs, maidens and highest wicket,
   * then after a break wickets and economy. Unlike the batting tournament summary, it keeps the
   * wider two-&#160 padding. Innings and highest wicket come only from the JSONObject constructor.
   */
  public String getBowlTournamentSummary() {
    StringBuilder builder = new StringBuilder();
    ScoreInfo point = getBowlScoreInfo1st();
    ScoreInfo point1st = getBowlScoreInfo2nd();

    if (point != null) {
      builder.append(point.getInnings() + " Inn" + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>");
      builder.append(point.getBowlOver() + " Ov" + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>");
      builder.append(point.getMaidenOvers() + " M" + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>");
      builder.append(point.getBowlHeighestWicket() + " HW" + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>");
      // The bar after HW ends the first line just before this break, so that line finishes on a
      // separator rather than a value.
      builder.append("<br/>" + point.getBowlWicket() + " W" + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>");
      builder.append(point.getBowlEco() + " E");
    }

    if (point1st != null) {
      // As in the other summaries, the break depends only on the second slot.
      builder.append("<br/>");
      builder.append(point1st.getInnings() + " Inn" + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>");
      builder.append(point1st.getBowlOver() + " Ov" + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>");
      builder.append(point1st.getMaidenOvers() + " M" + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>");
      builder.append(point1st.getBowlHeighestWicket() + " HW" + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>");
      builder.append("<br/>" + point1st.getBowlWicket() + " W" + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>");
      builder.append(point1st.getBowlEco() + " E");
    }

    return builder.toString();
  }
}
