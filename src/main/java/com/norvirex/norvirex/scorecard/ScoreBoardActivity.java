/*
 * Hosts a match's eight tabs in a ViewPager and acts as the hub they talk through. onCreate reads
 * the match extras, builds the pager with every tab kept alive, starts on the summary tab and
 * listens for live pushes relayed as local broadcasts. onLiveMessage routes each push by topic to
 * the summary or the scorecard fragment. Tabs load lazily in onTabShown, and results come back
 * through the public setters and onScoreCardResponse, which pass data on to other tabs via
 * pagerAdapter.getFragment. Every call into a tab first checks that the fragment exists and, for
 * most calls, that its view has been created.
 */
package com.norvirex.norvirex.scorecard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ScoreBoardRefreshListener;
import com.norvirex.android.util.AppUtils;
import com.norvirex.media.MediaPicker;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.CommentaryModel;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.model.MatchInning;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * The match viewer: a toolbar over the match's tabs (info, summary, scorecard, commentary, analysis, MVP, heroes,
 * gallery). Callers start it with match_id and isLiveMatch / showHeroes / fromMatch / team1 / team2 / groundName; the
 * tabs read those extras from this activity's intent and report back through the fields and methods below.
 */
public class ScoreBoardActivity extends BaseActivity implements ScoreBoardRefreshListener {

    /** Tab order the tabs rely on (SummaryFragment selects 0 info, 2 scorecard, 3 commentary, 6 heroes). */
    static final int TAB_INFO = 0, TAB_SUMMARY = 1, TAB_SCORECARD = 2, TAB_COMMENTARY = 3, TAB_ANALYSIS = 4,
            TAB_MVP = 5, TAB_HEROES = 6, TAB_GALLERY = 7;

    /**
     * Public state the tabs read and write directly; isLiveMatch starts from the intent and is
     * changed by setMatchCompleted, onMatchLive and onMatchCompleted, and isLiveScoreEnabled is
     * cleared by onMatchCompleted.
     */
    public boolean isLiveMatch, isLiveScoreEnabled, canChangeHero, canUploadMedia;
    /**
     * Start as empty strings until the intent or loaded data fills them; matchName is set by
     * setToolbarTitle and matchSlug by setMatchData.
     */
    public String extraMatchInfo = "", matchSummary = "", matchName = "", groundName = "", matchSlug = "",
            teamAName = "", teamBName = "", matchStartDate = "", tournamentTitle = "", matchOversText = "";
    public int selectedHeroIndex, groundId, tournamentRoundId, tournamentId, teamAId, teamBId;
    /**
     * liveScoreData holds the latest mini-scorecard push and matchData the details from
     * setMatchData; pinMatchScore prefers the former.
     */
    public JSONObject liveScoreData, matchData;
    /**
     * Created on the first openMediaUpload and reused after that; onActivityResult forwards
     * results to it only once it exists.
     */
    MediaPicker mediaPicker;
    /**
     * Not assigned anywhere in this class.
     */
    public LiveScoreSubscription liveScoreSubscription;
    public Handler liveScoreHandler;
    public CommentaryModel latestCommentary;

    /** The broker connection the summary tab drops when the match is no longer live. */
    public static class LiveScoreSubscription {
        public MqttAndroidClient client;
        public MqttConnectOptions options;
        public MqttCallback callback;
    }

    TabLayout tabLayout;
    ViewPager pager;
    ScoreBoardPagerAdapter pagerAdapter;
    /**
     * 0 when the extra is missing; it is also the suffix of every live topic this screen accepts.
     */
    int matchId;
    /**
     * Set only once a scorecard load has actually started, so a selection made before the
     * scorecard view exists is retried on the next one.
     */
    boolean scoreCardLoaded;
    /** The tabs (analysis, MVP, heroes) whose data has been asked for once. */
    final boolean[] tabsLoaded = new boolean[8];

    /**
     * Receives the MQTT pushes relayed as local broadcasts with the "intent_filter_mqtt_data"
     * action and hands topic and payload on.
     */
    private final BroadcastReceiver liveScoreReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onLiveMessage(intent.getStringExtra("extra_topic"), intent.getStringExtra("extra_mqtt_msg"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_board);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        matchId = getIntent().getIntExtra("match_id", 0);
        isLiveMatch = getIntent().getBooleanExtra("isLiveMatch", false);
        if (getIntent().hasExtra("groundName"))
            groundName = getIntent().getStringExtra("groundName");
        if (getIntent().hasExtra("team1") && getIntent().hasExtra("team2")) {
            teamAName = getIntent().getStringExtra("team1");
            teamBName = getIntent().getStringExtra("team2");
            setToolbarTitle(teamAName + " vs " + teamBName);
        }

        tabLayout = findViewById(R.id.tabLayoutScoreBoard);
        pager = findViewById(R.id.pagerScoreBoard);
        pagerAdapter = new ScoreBoardPagerAdapter(getSupportFragmentManager());
        // The limit equals the tab count, so all eight fragments stay attached instead of being
        // torn down off screen, which keeps the adapter's references usable from any tab.
        pager.setOffscreenPageLimit(pagerAdapter.getCount());
        pager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(pager);
        // Added before setCurrentItem, so the switch to the summary also goes through onTabShown.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onTabShown(position);
            }
        });
        // A finished match opens on its heroes-less summary, a live one on the live summary: both are tab 1.
        pager.setCurrentItem(TAB_SUMMARY);
        // Registered last, after pagerAdapter exists, because onLiveMessage dereferences it;
        // onDestroy removes the same receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(liveScoreReceiver, new IntentFilter("intent_filter_mqtt_data"));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(liveScoreReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Live pushes of this match: the mini scorecard goes to the summary, a full scorecard to the scorecard tab. */
    void onLiveMessage(String topic, String msg) {
        // Broadcasts lacking either extra are dropped.
        if (topic == null || msg == null)
            return;
        try {
            NorviRex app = NorviRex.getInstance();
            // Each topic is an app prefix followed by this match's id, compared ignoring case, so
            // pushes for other matches fall through every branch and are ignored.
            if (topic.equalsIgnoreCase(app.miniScoreCardTopicPrefix + matchId)) {
                // Stored even when the summary tab does not exist yet, so pinMatchScore can use
                // the newest score.
                liveScoreData = new JSONObject(msg);
                SummaryFragment summary = (SummaryFragment) pagerAdapter.getFragment(TAB_SUMMARY);
                if (summary != null)
                    summary.onLiveScoreReceived(liveScoreData);
            } else if (topic.equalsIgnoreCase(app.scoreCardTopicPrefix + matchId)) {
                // Unlike the mini scorecard, a full scorecard is not stored here; it is parsed and
                // passed straight to the scorecard tab.
                TeamScoreCardFragment scoreCard = (TeamScoreCardFragment) pagerAdapter.getFragment(TAB_SCORECARD);
                if (scoreCard != null)
                    scoreCard.showMatchData(new JSONObject(msg), 0);
            } else if (topic.equalsIgnoreCase(app.currentViewerCountTopicPrefix + matchId)) {
                // Viewer counts are passed on as the raw message text, unparsed.
                SummaryFragment summary = (SummaryFragment) pagerAdapter.getFragment(TAB_SUMMARY);
                if (summary != null)
                    summary.updateLiveViews(msg);
            } else if (topic.equalsIgnoreCase(app.totalViewerCountTopicPrefix + matchId)) {
                SummaryFragment summary = (SummaryFragment) pagerAdapter.getFragment(TAB_SUMMARY);
                if (summary != null)
                    summary.updateTotalViews(msg);
            }
        } catch (Exception e) {
            // A malformed payload is only logged; the tabs keep their last data.
            e.printStackTrace();
        }
    }

    /**
     * The scorecard loads the first time it or the commentary (which takes its innings from it) is shown; the
     * analysis, MVP and heroes tabs load the first time each is shown (each reads the match from this intent).
     */
    void onTabShown(int position) {
        // Looked up on every selection, because showing either the scorecard or the commentary can
        // start the scorecard's first load.
        TeamScoreCardFragment scoreCard = (TeamScoreCardFragment) pagerAdapter.getFragment(TAB_SCORECARD);
        // The view must exist; when it does not, the flag stays false and the next selection of
        // either tab tries again.
        if ((position == TAB_SCORECARD || position == TAB_COMMENTARY) && !scoreCardLoaded && scoreCard != null && scoreCard.getView() != null) {
            scoreCardLoaded = true;
            scoreCard.loadScoreCard(false, 0, true);
        }
        // Guards the array index; a position beyond the eight tabs gives null and returns.
        Fragment tab = position < tabsLoaded.length ? pagerAdapter.getFragment(position) : null;
        // Info, summary, scorecard, commentary and gallery never get a flag set, so they reach the
        // branches below each time and match none of them.
        if (tab == null || tab.getView() == null || tabsLoaded[position])
            return;
        if (position == TAB_ANALYSIS) {
            // The flag is set only together with the call, so each of these three tabs loads at
            // most once per activity.
            tabsLoaded[position] = true;
            ((GraphFragment) tab).reloadGraphs();
        } else if (position == TAB_MVP) {
            tabsLoaded[position] = true;
            ((MatchMVPFragment) tab).loadMvpData();
        } else if (position == TAB_HEROES) {
            tabsLoaded[position] = true;
            ((HeroesFragment) tab).showTab();
        }
    }

    public void selectTab(int index) {
        // Goes through the pager, so onTabShown runs as it does for a swipe whenever the index
        // differs from the current one.
        pager.setCurrentItem(index);
    }

    public void setToolbarTitle(String title) {
        // Kept in matchName so the tabs can reuse the shown title.
        matchName = title;
        setTitle(title);
    }

    /**
     * Stores the text for the tabs and asks the scorecard to refresh when its view exists;
     * otherwise only the field changes.
     */
    public void setMatchSummaryText(String summary) {
        matchSummary = summary;
        TeamScoreCardFragment scoreCard = (TeamScoreCardFragment) pagerAdapter.getFragment(TAB_SCORECARD);
        if (scoreCard != null && scoreCard.getView() != null)
            scoreCard.refreshMatchSummary();
    }

    /** The match details the summary loaded: the info tab shows them. */
    public void setMatchData(JSONObject jsonObject) {
        matchData = jsonObject;
        // Keeps the previous slug when the response has no "match_slug".
        matchSlug = jsonObject.optString("match_slug", matchSlug);
        // The info tab is bound only when its view exists; the stored matchData stays available
        // either way.
        MatchInfoFragment info = (MatchInfoFragment) pagerAdapter.getFragment(TAB_INFO);
        if (info != null && info.getView() != null)
            info.bindMatchData(jsonObject);
    }

    public void setMatchDetails(int teamAId, int teamBId, int tournamentId, int tournamentRoundId, JSONObject jsonObject) {
        // Records the ids on the public fields the tabs read.
        this.teamAId = teamAId;
        this.teamBId = teamBId;
        this.tournamentId = tournamentId;
        this.tournamentRoundId = tournamentRoundId;
    }

    public void setMatchCompleted(boolean completed) {
        // Only flips the flag; unlike onMatchCompleted it neither rebuilds the menu nor reloads
        // the scorecard.
        isLiveMatch = !completed;
    }

    public void onMatchLive() {
        isLiveMatch = true;
        // Rebuilds the options menu so items that depend on isLiveMatch are redrawn.
        invalidateOptionsMenu();
    }

    /** The match ended while shown: the tabs that differ between live and past matches reload. */
    public void onMatchCompleted() {
        isLiveMatch = false;
        isLiveScoreEnabled = false;
        invalidateOptionsMenu();
        TeamScoreCardFragment scoreCard = (TeamScoreCardFragment) pagerAdapter.getFragment(TAB_SCORECARD);
        // Reloads the scorecard with true as the first argument, whereas the first load in
        // onTabShown passes false.
        if (scoreCard != null && scoreCard.getView() != null)
            scoreCard.loadScoreCard(true, 0, false);
    }

    public void setLatestCommentary(CommentaryModel commentary, boolean isLiveUpdate) {
        // Only the newest commentary is kept; the live-update flag is not stored.
        latestCommentary = commentary;
    }

    public void setStreamingOptions(int isStreamingEnabled, int isVideoAnalyst) {
    }

    public void loadSponsors(int tournamentId, int cityId) {
        // Only the tournament id is recorded here.
        this.tournamentId = tournamentId;
    }

    public void loadPremiumSponsors(int tournamentId) {
        this.tournamentId = tournamentId;
    }

    public void loadTournament(int tournamentId) {
        this.tournamentId = tournamentId;
    }

    public void setCanUploadMedia(boolean canUpload) {
        canUploadMedia = canUpload;
    }

    /** The gallery's camera: the photo the user picks is added to the match's gallery (other/upload with the match's id). */
    public void openMediaUpload() {
        // The gallery is selected first; it is the tab that receives the uploaded item.
        selectTab(TAB_GALLERY);
        // Created once; later calls reuse the same picker and listener.
        if (mediaPicker == null) {
            mediaPicker = new MediaPicker(this);
            mediaPicker.setImagePickerListener(new MediaPicker.ImagePickerListener() {
                @Override
                public void onImagePicked(String imagePath) {
                    uploadMatchMedia(imagePath);
                }

                @Override
                public void onImagePickError() {
                    // Shown in place of an upload when picking fails.
                    AppUtils.showToast(ScoreBoardActivity.this, getString(R.string.error_select_file), 1, false);
                }
            });
        }
        // The result comes back through onActivityResult, which is why that method forwards to the
        // picker.
        mediaPicker.pickFromGallery(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive before any picker exists go only to the superclass.
        if (mediaPicker != null) {
            mediaPicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    void uploadMatchMedia(String path) {
        // The gallery fragment serves both as the progress listener of the multipart body and as
        // the target of the finished upload.
        final MediaFragment gallery = (MediaFragment) pagerAdapter.getFragment(TAB_GALLERY);
        // Only the match id and the file part are filled; every other parameter is sent as null.
        // The call is enqueued under the tag "upload_match_media".
        ApiCallManager.enqueue("upload_match_media", NorviRex.authClient.uploadMedia(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), null, null, matchId, null, ProgressRequestBody.createMultipartBodyPart(new File(path), gallery),
                null, null, null, null, null), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                if (errorResponse != null) {
                    AppUtils.showToast(ScoreBoardActivity.this, errorResponse.getMessage(), 1, false);
                    return;
                }
                try {
                    // The data is turned into text and reparsed, then reshaped; e.g.
                    // {"media_id":5,"url":"u"} becomes
                    // {"media_id":5,"media_url":"u","is_photo":1}.
                    JSONObject uploaded = new JSONObject(String.valueOf(response.getData()));
                    JSONObject media = new JSONObject().put("media_id", uploaded.optInt("media_id"))
                            .put("media_url", uploaded.optString("url")).put("is_photo", 1);
                    gallery.addUploadedMedia(new Media(media));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public String getMatchNameSlug() {
        // Empty until setMatchData supplies a "match_slug".
        return matchSlug;
    }

    public void showInsights(String insightType) {
        // Both this and openInsights lead to the same summary-tab logic.
        openMatchInsights(insightType);
    }

    public void openInsights(String insightType) {
        openMatchInsights(insightType);
    }

    /** Insights go through the summary tab's checks (login, result, pro, device). */
    public void openMatchInsights(String insightType) {
        SummaryFragment summary = (SummaryFragment) pagerAdapter.getFragment(TAB_SUMMARY);
        // Nothing happens when the summary tab has not been created.
        if (summary != null)
            summary.openMatchInsights(insightType);
    }

    /** Pins the live score as an ongoing notification: the service reads the latest score from the extra "bundle". */
    public void pinMatchScore() {
        Bundle bundle = new Bundle();
        bundle.putInt("match_id", matchId);
        // Prefers the latest live push, then the loaded match details, and sends an empty string
        // when neither has arrived.
        bundle.putString("json_data", liveScoreData != null ? liveScoreData.toString() : matchData == null ? "" : matchData.toString());
        // The service receives the data nested in a Bundle under "bundle", not as top-level
        // extras.
        startService(new Intent(this, MatchScoreNotificationService.class).putExtra("bundle", bundle));
    }

    @Override
    public void refreshScoreBoard(JSONObject jsonObject, String teamName, boolean showScoreCard, int position, boolean isRefresh, boolean isFirstLoad) {
        // Only switches to the scorecard tab when asked to.
        if (showScoreCard)
            selectTab(TAB_SCORECARD);
    }

    /**
     * The scorecard tab loaded the match: each innings of both teams (team_a/team_b "innings", each with its batting,
     * bowling, extras and fall of wickets) gets its card, in the order they were played; the commentary tab gets the
     * innings list.
     */
    @Override
    public void onScoreCardResponse(JSONObject jsonObject, String message, boolean showScoreCard, int position, boolean isRefresh, boolean isFirstLoad) {
        TeamScoreCardFragment scoreCard = (TeamScoreCardFragment) pagerAdapter.getFragment(TAB_SCORECARD);
        // Without data or a created scorecard tab nothing is built, and the commentary is not
        // updated either.
        if (jsonObject == null || scoreCard == null)
            return;
        // Four parallel lists are kept in step by inserting at the same index, so index i
        // describes the same innings in all of them.
        final ArrayList<JSONObject> inningJsons = new ArrayList<>();
        ArrayList<String> batting = new ArrayList<>(), bowling = new ArrayList<>();
        ArrayList<MatchInning> innings = new ArrayList<>();
        JSONObject teamA = jsonObject.optJSONObject("team_a"), teamB = jsonObject.optJSONObject("team_b");
        for (JSONObject team : new JSONObject[]{teamA, teamB}) {
            if (team == null)
                continue;
            JSONArray arr = team.optJSONArray("innings");
            // The other team is the bowling side of this team's innings; if it is absent, the
            // bowling name is "".
            JSONObject other = team == teamA ? teamB : teamA;
            for (int i = 0; arr != null && i < arr.length(); i++) {
                JSONObject inning = arr.optJSONObject(i);
                // Insertion sort on the "inning" number: skip every entry whose number is not
                // greater than this one's, so ties keep arrival order. Example: team A's innings 1
                // and 3 give [1,3]; team B's 2 stops before 3, giving [1,2,3]; its 4 goes to the
                // end.
                int at = 0;
                while (at < inningJsons.size() && inningJsons.get(at).optInt("inning") <= inning.optInt("inning"))
                    at++;
                inningJsons.add(at, inning);
                batting.add(at, team.optString("name"));
                bowling.add(at, other == null ? "" : other.optString("name"));
                innings.add(at, new MatchInning(inning));
            }
        }
        // The top-level "inning" count, 1 when missing, is passed to each card as the number of
        // innings per side.
        int inningsPerSide = jsonObject.optInt("inning", 1);
        // Cards are numbered from 1 in played order.
        for (int i = 0; i < inningJsons.size(); i++)
            scoreCard.showInningFragment(i + 1, innings.get(i), inningJsons.get(i), batting.get(i), bowling.get(i), inningsPerSide);
        // Runs only after at least one card was shown.
        if (!inningJsons.isEmpty())
            scoreCard.rewindInning();
        CommentaryFragment commentary = (CommentaryFragment) pagerAdapter.getFragment(TAB_COMMENTARY);
        if (commentary != null && commentary.getView() != null && !innings.isEmpty())
            commentary.setInnings(innings, inningsPerSide, jsonObject.optInt("current_inning", innings.size()));
    }

    /** The tabs, created once each and kept (getFragment) so this activity can call into them. */
    class ScoreBoardPagerAdapter extends FragmentPagerAdapter {
        /**
         * One slot per tab, filled by instantiateItem; getCount returns its length, so this size
         * sets the tab count.
         */
        private final Fragment[] fragments = new Fragment[8];

        ScoreBoardPagerAdapter(FragmentManager fm) {
            // Only the visible tab is resumed; the others stay created but are not resumed.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        Fragment getFragment(int position) {
            return fragments[position];
        }

        /**
         * Called only when the fragment manager holds no fragment for the position yet, which is
         * why references are captured in instantiateItem instead.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case TAB_INFO:
                    return new MatchInfoFragment();
                case TAB_SUMMARY:
                    return new SummaryFragment();
                case TAB_SCORECARD:
                    TeamScoreCardFragment scoreCard = new TeamScoreCardFragment();
                    Bundle args = new Bundle();
                    // Marks the scorecard as the first load, at position 0.
                    args.putBoolean("first", true);
                    args.putInt("position", 0);
                    scoreCard.setArguments(args);
                    return scoreCard;
                case TAB_COMMENTARY:
                    return new CommentaryFragment();
                case TAB_ANALYSIS:
                    return new GraphFragment();
                case TAB_MVP:
                    return new MatchMVPFragment();
                case TAB_HEROES:
                    return new HeroesFragment();
                // Tab 7 and any unexpected position become the gallery, opened with media_show
                // set.
                default:
                    MediaFragment media = new MediaFragment();
                    Bundle mediaArgs = new Bundle();
                    mediaArgs.putBoolean("media_show", true);
                    media.setArguments(mediaArgs);
                    return media;
            }
        }

        @Override
        public Object instantiateItem(android.view.ViewGroup container, int position) {
            // Returns the fragment the fragment manager restored after recreation, or a new one
            // from getItem, and the slot is refreshed either way.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments[position] = fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The string array must hold a title for every position, in the tab order above.
            return getResources().getStringArray(R.array.score_board_tabs)[position];
        }
    }
}
