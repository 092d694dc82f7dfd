/*
 * Builds a team profile screen from two server calls and a six-page pager. loadTeam fills the
 * header and the follow and leave buttons, while loadTeamInfo keeps the info object in teamInfo
 * for the last page. The pager creates pages as needed, so data reaches them through showTeamIn.
 * showTeamIn runs from a fragment lifecycle callback whenever a page's view is created, and again
 * from loadTeamInfo if the info page already exists. followStatus holds the follow state shared by
 * the header and toggleFollow, and the teamId string is the one id every call and page uses.
 */
package com.norvirex.norvirex.team;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.RemovePlayerFromTeamRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.login.TeamStatsFragment;
import com.norvirex.norvirex.scorecard.MediaFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A team's profile (extra "teamId", a String; "isArrangeMatch" and "arrangeMatchId" when opened from a match
 * challenge): header with name, logo and city, and the team's pages one tab each (TeamPagerAdapter: members, stats,
 * matches, leaderboard, photos, info), each page handed the team when its view is there. A signed-in user may follow
 * the team, and a member of it may leave it.
 */
public class TeamDetailProfileActivity extends androidx.appcompat.app.AppCompatActivity implements TabLayout.OnTabSelectedListener {
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.pagerPlayer)
    ViewPager viewPager;
    @BindView(R.id.tabLayoutPlayer)
    TabLayout tabLayoutScoreCard;
    @BindView(R.id.layoutcollapse)
    RelativeLayout layoutcollapse;
    @BindView(R.id.imgPlayer)
    CircleImageView imgPlayer;
    @BindView(R.id.imgBlurBackground)
    ImageView imgBlurBackground;
    @BindView(R.id.layoutNoInternet)
    LinearLayout layoutNoInternet;
    @BindView(R.id.container)
    RelativeLayout layoutPlayerProfile;
    @BindView(R.id.txt_error)
    TextView txt_error;
    @BindView(R.id.tvPlayerName)
    TextView tvPlayerName;
    @BindView(R.id.txtChallange)
    TextView txtChallange;
    @BindView(R.id.btnParticipate)
    Button btnInsights;
    @BindView(R.id.btnFollow)
    Button btnPrimary;
    @BindView(R.id.card_challange)
    CardView cardChallange;
    @BindView(R.id.fabShare)
    FloatingActionButton fabShare;
    @BindView(in.netcore.smartechfcm.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsing_toolbar;
    @BindView(R.id.btnLeaveTeam)
    Button btnLeaveTeam;
    @BindView(R.id.viewDivider)
    View divider;
    @BindView(R.id.tvdetail)
    TextView tvDetail;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;

    /**
     * Tab order and pager order come from this one list: position 0 must stay the members page for
     * leaveTeam, and the last entry the info page for loadTeamInfo.
     */
    private static final int[] TAB_TITLES = {R.string.team_tab_members, R.string.team_tab_stats, R.string.team_tab_matches,
            R.string.tournament_tab_leaderboard, R.string.tab_title_photos, R.string.info};

    /**
     * Always a String once onCreate has run, "0" when no id was passed.
     */
    String teamId;
    /**
     * arrangeMatchId is -1 without a challenge and is also sent with the info call; followStatus
     * is 1 while the user follows the team.
     */
    int arrangeMatchId, followStatus;
    TeamPagerAdapter pagerAdapter;
    /**
     * Null until loadTeamInfo succeeds; showTeamIn skips the info page while it is null.
     */
    JSONObject teamInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_detail_profile);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Read as an Object because callers pass either an int or a String: int 42 becomes "42",
        // and no extras gives "0".
        Object id = getIntent().getExtras() == null ? null : getIntent().getExtras().get("teamId");
        teamId = id == null ? "0" : String.valueOf(id);
        getIntent().putExtra("teamId", teamId); // the pages read it as a String; the team lists put an int
        arrangeMatchId = getIntent().getIntExtra("arrangeMatchId", -1);
        // The challenge card needs both the flag and a positive match id.
        if (getIntent().getBooleanExtra("isArrangeMatch", false) && arrangeMatchId > 0) {
            cardChallange.setVisibility(View.VISIBLE);
            txtChallange.setText(R.string.team_challenge_msg);
        }
        for (int title : TAB_TITLES) {
            tabLayoutScoreCard.addTab(tabLayoutScoreCard.newTab().setText(getString(title)));
        }
        tabLayoutScoreCard.setTabMode(TabLayout.MODE_SCROLLABLE);
        pagerAdapter = new TeamPagerAdapter(getSupportFragmentManager(), TAB_TITLES.length);
        // With a limit of 1 only the pages beside the current one are kept, so the info page's
        // view may not exist when its data arrives; the lifecycle callback covers that case.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        // Swipes move the tab through this listener, and tab taps move the pager through
        // onTabSelected, keeping both on the same position.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutScoreCard));
        tabLayoutScoreCard.addOnTabSelectedListener(this);
        // Fires for each page whose view is created or re-created, including one rebuilt after
        // leaving the offscreen range, so every page gets the team again; false limits it to this
        // manager's own fragments.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                showTeamIn(f);
            }
        }, false);
        btnPrimary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow();
            }
        });
        // The two calls run independently and may answer in either order; teamInfo plus the view
        // check in loadTeamInfo handle both orders.
        loadTeam();
        loadTeamInfo();
    }

    @Override
    protected void onDestroy() {
        // These names must match the tags given to enqueue for the cancels to find the calls.
        ApiCallManager.cancelCall("get_team_profile");
        ApiCallManager.cancelCall("get_team_profile_info");
        ApiCallManager.cancelCall("remove_player_from_team");
        super.onDestroy();
    }

    /** Hands the team to a page of the pager once its view is there. */
    private void showTeamIn(final Fragment page) {
        // Each page is matched by its class and given teamId with its other arguments null; a page
        // of any other class is left alone.
        if (page instanceof MeamberFragment) {
            ((MeamberFragment) page).reloadTeamMembers(teamId, null, null, null, null);
        } else if (page instanceof TeamStatsFragment) {
            ((TeamStatsFragment) page).reloadStats(teamId, null, null, null, null);
        } else if (page instanceof MatchesFragment) {
            ((MatchesFragment) page).setTeamMatchFilters(teamId, null, null, null, null);
        } else if (page instanceof TeamLeaderBoardFragment) {
            // its own pages are there once its pager has laid them out
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The page may be gone when the 500 ms delay ends, so it is loaded only while
                    // it is still added.
                    if (page.isAdded()) {
                        ((TeamLeaderBoardFragment) page).loadLeaderBoards(null, null, null, null, null);
                    }
                }
            }, 500);
        } else if (page instanceof MediaFragment) {
            ((MediaFragment) page).reloadTeamMedia(teamId, null, null, null, null);
        } else if (page instanceof PlayerInfoFragment && teamInfo != null) {
            ((PlayerInfoFragment) page).showInfo(teamInfo);
        }
    }

    private void loadTeam() {
        ApiCallManager.enqueue("get_team_profile", NorviRex.client.getTeamProfile(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), teamId, null, null), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                // On failure the header and buttons stay as laid out and only the message is
                // shown.
                if (errorResponse != null) {
                    AppUtils.showToast(TeamDetailProfileActivity.this, errorResponse.getMessage(), 1, false);
                    return;
                }
                JSONObject team;
                try {
                    // The Gson object is turned into text and reparsed with org.json; if that
                    // fails the header stays as it is.
                    team = new JSONObject(String.valueOf((JsonObject) response.getData()));
                } catch (JSONException e) {
                    return;
                }
                // Falls back to "name" when team_name is absent, and to "" when both are absent.
                String name = team.optString("team_name", team.optString("name"));
                tvPlayerName.setText(name);
                collapsing_toolbar.setTitle(name);
                tvDetail.setText(team.optString("city_name"));
                // The logo is loaded only when the server gives one, so imgPlayer otherwise keeps
                // its layout image.
                if (!AppUtils.isEmptyString(team.optString("logo"))) {
                    AppUtils.loadImage(TeamDetailProfileActivity.this, team.optString("logo"), imgPlayer, true, true, -1, false, null, "m", "team_logo/");
                }
                // Leave is offered only to a signed-in user whom the server marks with is_member
                // 1.
                btnLeaveTeam.setVisibility(!NorviRex.getInstance().isLoggedOut() && team.optInt("is_member") == 1 ? View.VISIBLE : View.GONE);
                followStatus = team.optInt("is_follow");
                // Hidden when logged out; the text follows followStatus, where 1 shows the
                // following text.
                btnPrimary.setVisibility(NorviRex.getInstance().isLoggedOut() ? View.GONE : View.VISIBLE);
                btnPrimary.setText(followStatus == 1 ? R.string.following : R.string.follow);
            }
        });
    }

    private void loadTeamInfo() {
        ApiCallManager.enqueue("get_team_profile_info", NorviRex.client.getTeamProfileInfo(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), teamId, arrangeMatchId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                // On failure teamInfo stays null and the info page stays hidden.
                if (errorResponse != null) {
                    return;
                }
                try {
                    teamInfo = new JSONObject(String.valueOf((JsonObject) response.getData()));
                } catch (JSONException e) {
                    return;
                }
                // The info page is the last one; it is filled here only if it already exists with
                // a view, otherwise the lifecycle callback hands it teamInfo when it is created.
                Fragment info = pagerAdapter.getFragmentAt(TAB_TITLES.length - 1);
                if (info != null && info.getView() != null) {
                    showTeamIn(info);
                }
            }
        });
    }

    /** Follow, or no longer follow, the team. */
    void toggleFollow() {
        // Sends the opposite of the current state, so followStatus 1 sends 0 to unfollow; teamId
        // is parsed back to an int for this call.
        ApiCallManager.enqueue("follow_team", NorviRex.client.followUnfollowTeam(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), Integer.parseInt(teamId), followStatus == 1 ? 0 : 1), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                if (errorResponse != null) {
                    AppUtils.showToast(TeamDetailProfileActivity.this, errorResponse.getMessage(), 1, false);
                    return;
                }
                // The local state flips only after the server accepts, so the button never shows a
                // state the server refused.
                followStatus = followStatus == 1 ? 0 : 1;
                btnPrimary.setText(followStatus == 1 ? R.string.following : R.string.follow);
            }
        });
    }

    /** Leave team: after a confirmation the user is taken off the team, and off its member list. */
    @OnClick(R.id.btnLeaveTeam)
    public void btnLeaveTeam(View view) {
        AppUtils.showAlertDialog(this, getString(R.string.team_leave), getString(R.string.team_leave_confirm),
                getString(R.string.team_leave), getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button leaves the team; cancel does nothing.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            leaveTeam();
                        }
                    }
                }, true);
    }

    private void leaveTeam() {
        // The user removed is always the signed-in one.
        int userId = NorviRex.getInstance().getCurrentUser().getUserId();
        ApiCallManager.enqueue("remove_player_from_team", NorviRex.client.removePlayerFromTeam(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), new RemovePlayerFromTeamRequest(Integer.parseInt(teamId), userId)), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                if (errorResponse != null) {
                    AppUtils.showToast(TeamDetailProfileActivity.this, errorResponse.getMessage(), 1, false);
                    return;
                }
                // On success the button is hidden and the user is dropped from the members page; a
                // page not yet created comes back null, fails the instanceof check and is skipped.
                btnLeaveTeam.setVisibility(View.GONE);
                Fragment members = pagerAdapter.getFragmentAt(0);
                if (members instanceof MeamberFragment) {
                    ((MeamberFragment) members).removeCurrentUser();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the profile through AppUtils.finishActivity.
        if (item.getItemId() == android.R.id.home) {
            AppUtils.finishActivity(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moves the pager to the tapped tab; unselect and reselect need no action.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
