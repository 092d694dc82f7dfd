/*
 * Turns one feed entry of JSON into a row object for a multi-type list. The constructor reads the
 * shared header fields and clamps item_type into 0..32. It then fills exactly one payload field or
 * list, picked by that type, and leaves the others null or empty. getItemType hands the type to
 * the adapter, which then reads the matching getter. The like count, like state and related-feed
 * title can change afterwards through setters, and adapters for nested lists can be attached
 * later.
 */
package com.norvirex.norvirex.model;

import android.content.Context;

import androidx.viewpager.widget.PagerAdapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One row of the news feed. "item_type" picks the row's layout (see NewsFeedAdapter) and which
 * object of "data" it holds: 1 live, 2 upcoming, 3 past match; 4 match hero; 5 super hero
 * badge; 6 tournament hero; 7 media; 8, 28, 29 news; 9 tournament; 10 suggested players;
 * 11 ground; 12 academy; 13 cricket tip; 14 announcement; 15 sponsor; 16 cricket video;
 * 17 matches, 18 tournaments, 19 news, 20 heroes (lists); 21 quiz; 22 poll; 23 trivia; 24 rule;
 * 25 follower pro; 26 winner, 27 runner-up of a tournament; 30 banner; 31 related-feed divider;
 * 32 birthday. Any other item type is kept as 0 and the screens leave the row out.
 */
public class MainNewsFeed implements MultiItemEntity {
    /**
     * Highest item type the constructor accepts. A new type above 32 needs this raised before it
     * can reach the switch, because anything outside 0..32 is reset to 0.
     */
    private static final int LAST_ITEM_TYPE = 32;

    /**
     * Adapter view type. It is 0 after construction whenever item_type was missing, non-numeric or
     * out of range, since optInt falls back to 0.
     */
    private int itemType;
    private String id;
    private String type;
    private String subType;
    private String dataSubType;
    private int typeId;
    private String redirectId;
    private String headerTitle;
    private String publishedDate;
    /**
     * The like count and like flag stay ints as sent, and their setters let them change in place
     * without rebuilding the row.
     */
    private int totalLikes;
    private int isLike;
    private int isPromote;
    private boolean hasRelatedFeed;
    private String relatedFeedType;
    private String relatedFeedTitle;

    /**
     * The constructor fills at most one of these payload fields, or one of the lists below, picked
     * by item type. The rest stay null, so a reader must check the type before dereferencing.
     */
    private MultipleMatchItem matchLive, matchUpcoming, matchPast;
    private Player matchHero, tournamentHero;
    private Gamification superHero;
    private TournamentModel tournament;
    private NewsFeed.News news;
    private BookGroundModel ground;
    private BookCoachModel academy;
    private CricketTips cricketTips, cricketVideo;
    private NewsfeedCommonType announcement, sponsor, quiz, poll, trivia, rule, followerPro, bannerOnly, birthdayData;
    private TournamentWinner winningTeam, runnerUpTeam;
    /**
     * Lists start empty rather than null, so a list-type row with no usable data still returns
     * empty lists from its getters.
     */
    private ArrayList<Media> mediaList = new ArrayList<>();
    private ArrayList<Player> suggestedPlayerList = new ArrayList<>();
    /**
     * Holds every suggested player read. suggestedPlayerList starts as a separate list with the
     * same Player objects, so removing entries from one list leaves the other whole.
     */
    private ArrayList<Player> suggestedPlayerListAll = new ArrayList<>();
    private ArrayList<Player> heroesList = new ArrayList<>();
    private ArrayList<MultipleMatchItem> matchesList = new ArrayList<>();
    private ArrayList<TournamentModel> tournamentsList = new ArrayList<>();
    private ArrayList<NewsFeed.News> newsList = new ArrayList<>();
    /**
     * Built in the constructor for media rows only and null for every other item type.
     */
    private PagerAdapter newsFeedPagerAdapter;
    /**
     * Attached later through the setters; the constructor never sets them, so they start null.
     */
    private BaseQuickAdapter playerAdapter;
    private BaseQuickAdapter tournamentAdapter;
    private BaseQuickAdapter dashboardPlayerAdapter;

    /**
     * Leaves item type 0, every payload null and every list empty.
     */
    public MainNewsFeed() {
    }

    /**
     * Reads the common header fields first, then the payload for the clamped item type. The
     * context is used only by media rows (7) and banner rows (30).
     */
    public MainNewsFeed(Context context, JSONObject json) {
        itemType = json.optInt("item_type");
        // Example: item_type 33 or -1 becomes 0, and 0 matches no case below, so the row gets no
        // payload.
        if (itemType < 0 || itemType > LAST_ITEM_TYPE) {
            itemType = 0;
        }
        // optString gives an empty string for a missing key, so these string fields are never null
        // after this constructor.
        id = json.optString("id");
        type = json.optString("type");
        subType = json.optString("sub_type");
        dataSubType = json.optString("data_sub_type");
        typeId = json.optInt("type_id");
        redirectId = json.optString("redirect_id");
        headerTitle = json.optString("header_title");
        publishedDate = json.optString("published_date");
        totalLikes = json.optInt("total_likes");
        isLike = json.optInt("is_like");
        isPromote = json.optInt("is_promote");
        // Only the value 1 counts as true; 0, 2 or a missing key all give false.
        hasRelatedFeed = json.optInt("has_related_feed") == 1;
        relatedFeedType = json.optString("related_feed_type");
        relatedFeedTitle = json.optString("related_feed_title");

        // data is either one object or an array. Each opt call returns null for the shape it does
        // not match, so at most one of data and list is non-null.
        JSONObject data = json.optJSONObject("data");
        JSONArray list = json.optJSONArray("data");
        // Single-object rows always receive a JSONObject, empty when data was missing or an array,
        // so their constructors are never handed null.
        if (data == null) {
            data = new JSONObject();
        }
        // Type 31, and any type clamped to 0, falls to default and carries only the header fields.
        switch (itemType) {
            case 1:
                matchLive = new MultipleMatchItem(data);
                break;
            case 2:
                matchUpcoming = new MultipleMatchItem(data);
                break;
            case 3:
                matchPast = new MultipleMatchItem(data);
                break;
            case 4:
                // hero_type falls back to Player.TYPE_PLAYER_OF_THE_MATCH when the key is missing.
                // Match heroes pass true here, where tournament heroes (case 6) pass false.
                matchHero = new Player(data, data.optString("title"), true, data.optInt("hero_type", Player.TYPE_PLAYER_OF_THE_MATCH));
                break;
            case 5:
                superHero = new Gamification(data);
                break;
            case 6:
                tournamentHero = new Player(data, data.optString("title"), false);
                break;
            case 7:
                // As in every list case below, null entries and entries that are not objects are
                // skipped, so the list can be shorter than the JSON array.
                for (int i = 0; list != null && i < list.length(); i++) {
                    if (list.optJSONObject(i) != null) {
                        mediaList.add(new Media(list.optJSONObject(i)));
                    }
                }
                // Called after the loop so the adapter gets the filled list, and called even when
                // mediaList ended up empty.
                newsFeedPagerAdapter = Media.createPagerAdapter(context, mediaList);
                break;
            case 8:
            // Three item types share the single news field, and only itemType tells them apart.
            case 28:
            case 29:
                news = new NewsFeed.News(data);
                break;
            case 9:
                tournament = new TournamentModel(data);
                break;
            case 10:
                for (int i = 0; list != null && i < list.length(); i++) {
                    if (list.optJSONObject(i) != null) {
                        suggestedPlayerListAll.add(new Player(list.optJSONObject(i)));
                    }
                }
                // Runs after the loop so both lists start with the same players in the same order.
                suggestedPlayerList.addAll(suggestedPlayerListAll);
                break;
            case 11:
                ground = new BookGroundModel(data);
                break;
            case 12:
                academy = new BookCoachModel(data);
                break;
            case 13:
                cricketTips = new CricketTips(data);
                break;
            case 14:
                announcement = new NewsfeedCommonType(data);
                break;
            case 15:
                sponsor = new NewsfeedCommonType(data);
                break;
            case 16:
                cricketVideo = new CricketTips(data);
                break;
            case 17:
                for (int i = 0; list != null && i < list.length(); i++) {
                    if (list.optJSONObject(i) != null) {
                        // The entries are NewsFeed.Match objects stored in a MultipleMatchItem
                        // list, so readers get them through the MultipleMatchItem type.
                        matchesList.add(new NewsFeed.Match(list.optJSONObject(i)));
                    }
                }
                break;
            case 18:
                for (int i = 0; list != null && i < list.length(); i++) {
                    if (list.optJSONObject(i) != null) {
                        tournamentsList.add(new TournamentModel(list.optJSONObject(i)));
                    }
                }
                break;
            case 19:
                for (int i = 0; list != null && i < list.length(); i++) {
                    if (list.optJSONObject(i) != null) {
                        newsList.add(new NewsFeed.News(list.optJSONObject(i)));
                    }
                }
                break;
            case 20:
                for (int i = 0; list != null && i < list.length(); i++) {
                    if (list.optJSONObject(i) != null) {
                        heroesList.add(new Player(list.optJSONObject(i)));
                    }
                }
                break;
            case 21:
                quiz = new NewsfeedCommonType(data);
                break;
            case 22:
                poll = new NewsfeedCommonType(data);
                break;
            case 23:
                trivia = new NewsfeedCommonType(data);
                break;
            case 24:
                rule = new NewsfeedCommonType(data);
                break;
            case 25:
                followerPro = new NewsfeedCommonType(data);
                break;
            case 26:
                winningTeam = new TournamentWinner(data);
                break;
            case 27:
                runnerUpTeam = new TournamentWinner(data);
                break;
            case 30:
                // The only payload built with the context, unlike every other NewsfeedCommonType
                // row.
                bannerOnly = new NewsfeedCommonType(context, data);
                break;
            case 32:
                birthdayData = new NewsfeedCommonType(data);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Lets a screen change the view type after parsing; the constructor's range check does not
     * apply here.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getSubType() {
        return subType;
    }

    public String getDataSubType() {
        return dataSubType;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getRedirectId() {
        return redirectId;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public int getTotalLikes() {
        return totalLikes;
    }

    public void setTotalLikes(int totalLikes) {
        this.totalLikes = totalLikes;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getIsPromote() {
        return isPromote;
    }

    public boolean isHasRelatedFeed() {
        return hasRelatedFeed;
    }

    public String getRelatedFeedType() {
        return relatedFeedType;
    }

    public String getRelatedFeedTitle() {
        return relatedFeedTitle;
    }

    public void setRelatedFeedTitle(String relatedFeedTitle) {
        this.relatedFeedTitle = relatedFeedTitle;
    }

    public MultipleMatchItem getMatchLive() {
        return matchLive;
    }

    public MultipleMatchItem getMatchUpcoming() {
        return matchUpcoming;
    }

    public MultipleMatchItem getMatchPast() {
        return matchPast;
    }

    public Player getMatchHero() {
        return matchHero;
    }

    public Player getTournamentHero() {
        return tournamentHero;
    }

    public Gamification getSuperHero() {
        return superHero;
    }

    public TournamentModel getTournament() {
        return tournament;
    }

    public NewsFeed.News getNews() {
        return news;
    }

    public BookGroundModel getGround() {
        return ground;
    }

    public BookCoachModel getAcademy() {
        return academy;
    }

    public CricketTips getCricketTips() {
        return cricketTips;
    }

    public CricketTips getCricketVideo() {
        return cricketVideo;
    }

    public NewsfeedCommonType getAnnouncement() {
        return announcement;
    }

    public NewsfeedCommonType getSponsor() {
        return sponsor;
    }

    public NewsfeedCommonType getQuiz() {
        return quiz;
    }

    public NewsfeedCommonType getPoll() {
        return poll;
    }

    public NewsfeedCommonType getTrivia() {
        return trivia;
    }

    public NewsfeedCommonType getRule() {
        return rule;
    }

    public NewsfeedCommonType getFollowerPro() {
        return followerPro;
    }

    public NewsfeedCommonType getBannerOnly() {
        return bannerOnly;
    }

    public NewsfeedCommonType getBirthdayData() {
        return birthdayData;
    }

    public TournamentWinner getWinningTeam() {
        return winningTeam;
    }

    public TournamentWinner getRunnerUpTeam() {
        return runnerUpTeam;
    }

    /**
     * Returns the live list, not a copy, so changes made through it show in the row.
     */
    public ArrayList<Media> getMediaList() {
        return mediaList;
    }

    public ArrayList<Player> getSuggestedPlayerList() {
        return suggestedPlayerList;
    }

    public ArrayList<Player> getSuggestedPlayerListAll() {
        return suggestedPlayerListAll;
    }

    public ArrayList<Player> getHeroesList() {
        return heroesList;
    }

    public ArrayList<MultipleMatchItem> getMatchesList() {
        return matchesList;
    }

    public ArrayList<TournamentModel> getTournamentsList() {
        return tournamentsList;
    }

    public ArrayList<NewsFeed.News> getNewsList() {
        return newsList;
    }

    public PagerAdapter getNewsFeedPagerAdapter() {
        return newsFeedPagerAdapter;
    }

    public void setPlayerAdapter(BaseQuickAdapter playerAdapter) {
        this.playerAdapter = playerAdapter;
    }

    public void setTournamentAdapter(BaseQuickAdapter tournamentAdapter) {
        this.tournamentAdapter = tournamentAdapter;
    }

    public void setDashboardPlayerAdapter(BaseQuickAdapter dashboardPlayerAdapter) {
        this.dashboardPlayerAdapter = dashboardPlayerAdapter;
    }
}
