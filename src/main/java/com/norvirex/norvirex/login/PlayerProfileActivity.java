/*
 * Shows one player's profile: a header with photo, name, tags and follow or edit button, and a
 * pager of nine tabs. onCreate works out the player id, builds the pager, and registers a fragment
 * lifecycle callback. That callback gives the player id to each non-statistics page whenever its
 * view is created. loadProfile fills the header from the server and is run again by Retry and by
 * MyInfoFragment after an edit. followStatus holds the follow state between the profile answer and
 * follow taps. On one's own profile, the follow button opens an end drawer holding MyInfoFragment,
 * and Back closes that drawer first.
 */
package com.norvirex.norvirex.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.PlayerIdRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.scorecard.MediaFragment;
import com.norvirex.norvirex.team.MatchesFragment;

import org.json.JSONException;
import org.json.JSONObject;

import butterknife.ButterKnife;

/**
 * A player's profile: photo, name, pro and association tags, follow, share, and its pages: the batting / bowling /
 * fielding statistics (StatesPagerAdapter's), then the player's matches, awards, badges, teams, connections and
 * photos, each page handed the player when its view is there. Extras: playerId, myProfile (the signed-in user's own
 * profile: no follow button, and the drawer holds MyInfoFragment to edit it).
 */
public class PlayerProfileActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Nothing in this class assigns these views except the ButterKnife.bind call in onCreate.
     */
    DrawerLayout drawerLayout;
    ViewPager viewPager;
    RelativeLayout layoutPlayerProfile;
    RelativeLayout layoutcollapse;
    TabLayout tabLayoutScoreCard;
    ImageView imgPlayer;
    ImageView imgBlurBackground;
    TextView tvPlayerName;
    Button btnFollow;
    FloatingActionButton fabShare;
    LinearLayout layoutNoInternet;
    AppBarLayout appBarLayout;
    Button btnRetry;
    Toolbar toolbar;
    CollapsingToolbarLayout collapsing_toolbar;
    View divider;
    ImageView imgPremiumIcon;
    TextView tvViewer;
    Button btnParticipate;
    ImageView ivProTag;
    ImageView ivCamera;
    TextView tvAssociationTag;

    /**
     * Taken from the intent, defaulting to 0. On one's own profile it is replaced by the current
     * user's id.
     */
    int playerId;
    boolean myProfile;
    /**
     * 1 means the signed-in user follows this player and 0 means they do not. It is read from
     * "is_follow" and flipped locally after a successful follow or unfollow call.
     */
    int followStatus;

    /**
     * Index in this array equals pager position. Positions 0 to 2 are built by StatesPagerAdapter
     * itself, and 3 to 8 must match the switch in getItem.
     */
    static final int[] TAB_TITLES = {R.string.batting_short, R.string.bowling_short, R.string.fielding_short, R.string.team_tab_matches,
            R.string.player_tab_awards, R.string.title_badges, R.string.teams, R.string.player_tab_connections, R.string.tab_title_photos};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_profile);
        ButterKnife.bind(this);
        myProfile = getIntent().getBooleanExtra("myProfile", false);
        playerId = getIntent().getIntExtra("playerId", 0);
        // The id is written back into the intent because StatesListFragment reads the host's
        // "playerId" extra, not this field. A signed-out user opening their own profile keeps the
        // intent's id.
        if (myProfile && !NorviRex.getInstance().isLoggedOut()) {
            playerId = NorviRex.getInstance().getCurrentUser().getUserId();
            getIntent().putExtra("playerId", playerId);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        layoutNoInternet.setVisibility(View.GONE);
        btnParticipate.setVisibility(View.GONE);
        imgPremiumIcon.setVisibility(View.GONE);
        tvViewer.setVisibility(View.GONE);
        ivCamera.setVisibility(View.GONE);
        if (myProfile) {
            btnFollow.setText(R.string.edit_profile);
        }
        btnFollow.setOnClickListener(this);
        fabShare.setOnClickListener(this);
        btnRetry.setOnClickListener(this);

        // The callback is registered before the adapter is set, so the first pages it creates are
        // caught. Passing false limits it to fragments of this manager, not their children.
        // MyInfoFragment also passes through it, but it matches none of the branches in
        // showPlayerIn.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                showPlayerIn(f);
            }
        }, false);
        // The adapter reports TAB_TITLES.length (9) pages. getItem handles positions 3 to 8 and
        // hands every other position to StatesPagerAdapter.
        viewPager.setAdapter(new StatesPagerAdapter(getSupportFragmentManager(), TAB_TITLES.length) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 3:
                        return new MatchesFragment();
                    case 4:
                        return new AwardFragment();
                    case 5:
                        return new BadgesFragment();
                    case 6:
                        return new TeamFragment();
                    case 7:
                        return new ConnectionsFragment();
                    case 8:
                        return new MediaFragment();
                    default:
                        return super.getItem(position);
                }
            }
        });
        // Pages more than two positions from the current one lose their views. When such a page is
        // shown again, its view is recreated, and the lifecycle callback hands it the player
        // again.
        viewPager.setOffscreenPageLimit(2);
        tabLayoutScoreCard.setupWithViewPager(viewPager);
        tabLayoutScoreCard.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Titles are set after setupWithViewPager, which builds one tab per adapter page. Each
        // tab's text is then replaced from TAB_TITLES by index.
        for (int i = 0; i < TAB_TITLES.length; i++) {
            tabLayoutScoreCard.getTabAt(i).setText(TAB_TITLES[i]);
        }

        if (myProfile) {
            getSupportFragmentManager().beginTransaction().replace(R.id.layoutMyInfo, new MyInfoFragment()).commit();
        } else {
            // Locking the drawer closed stops it from being swiped open on another player's
            // profile, where it has no content.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        loadProfile();
    }

    /** Hands the player to a page of the pager once its view is there (the statistics pages read the intent's playerId). */
    private void showPlayerIn(Fragment page) {
        if (page instanceof MatchesFragment) {
            ((MatchesFragment) page).setPlayerMatchFilters(playerId, null, null, null, null, null);
        } else if (page instanceof AwardFragment) {
            ((AwardFragment) page).applyFilters(playerId, null, null, null, null, null, 0);
        } else if (page instanceof BadgesFragment) {
            ((BadgesFragment) page).refreshBadges(playerId, null, null, null, null, null);
        } else if (page instanceof TeamFragment) {
            ((TeamFragment) page).setFilters(playerId, null, null, null, null, null, 0);
        } else if (page instanceof ConnectionsFragment) {
            ((ConnectionsFragment) page).reloadConnections(playerId, null, null, null, null);
        } else if (page instanceof MediaFragment) {
            ((MediaFragment) page).reloadPlayerMedia(playerId, null, null, null, null, null);
        }
    }

    /**
     * Package-private so MyInfoFragment can refresh the header after an edit. The
     * "get_player_profile" tag is the one onStop cancels.
     */
    void loadProfile() {
        ApiCallManager.enqueue("get_player_profile", NorviRex.client.getPlayerProfile(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), playerId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                // An answer that arrives while the activity is finishing is ignored, so no views
                // are touched during teardown.
                if (isFinishing()) {
                    return;
                }
                if (errorResponse != null) {
                    // On error the no-internet layout stays visible, and its Retry button calls
                    // this method again.
                    layoutNoInternet.setVisibility(View.VISIBLE);
                    AppUtils.showToast(PlayerProfileActivity.this, errorResponse.getMessage(), 1, false);
                    return;
                }
                layoutNoInternet.setVisibility(View.GONE);
                try {
                    // If getJsonObject throws a JSONException, the error is only logged and the
                    // header keeps its previous content.
                    showProfile(response.getJsonObject());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showProfile(JSONObject player) {
        // optString and optInt return "" and 0 for missing keys. A profile without "is_follow"
        // therefore reads as not followed, and one without "is_player_pro" hides the pro tag.
        tvPlayerName.setText(player.optString("name"));
        collapsing_toolbar.setTitle(player.optString("name"));
        followStatus = player.optInt("is_follow", 0);
        updateFollowButton();
        ivProTag.setVisibility(player.optInt("is_player_pro") == 1 ? View.VISIBLE : View.GONE);
        String associationTag = player.optString("association_tag");
        tvAssociationTag.setVisibility(AppUtils.isEmptyString(associationTag) ? View.GONE : View.VISIBLE);
        tvAssociationTag.setText(associationTag);
        String photo = player.optString("profile_photo");
        // The same photo is loaded twice: sharp with a player placeholder into the avatar, and
        // with a blur flag set into the header background.
        AppUtils.loadImage(this, photo, imgPlayer, false, true, R.drawable.ic_placeholder_player, false, null, "m", "");
        AppUtils.loadImage(this, photo, imgBlurBackground, true, false, -1, false, null, "l", "");
    }

    private void updateFollowButton() {
        // On one's own profile the button keeps its edit-profile text, so follow state never
        // overwrites it.
        if (myProfile) {
            return;
        }
        btnFollow.setText(followStatus == 1 ? R.string.following : R.string.follow);
    }

    /**
     * Picks follow or unfollow from followStatus. On success it flips the status without reloading
     * the profile, so 0 becomes 1 and the button shows "following". Signed-out users only get a
     * toast.
     */
    private void toggleFollow() {
        if (NorviRex.getInstance().isLoggedOut()) {
            AppUtils.showToast(this, getString(R.string.please_login_msg), 1, false);
            return;
        }
        PlayerIdRequest request = new PlayerIdRequest(String.valueOf(playerId));
        String udid = AppUtils.getDeviceId(this);
        String token = NorviRex.getInstance().getAccessToken2();
        ApiCallManager.enqueue("follow-player", followStatus == 0 ? NorviRex.client.followPlayer(udid, token, request)
                : NorviRex.client.unFollowPlayer(udid, token, request), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                if (errorResponse != null) {
                    AppUtils.showToast(PlayerProfileActivity.this, errorResponse.getMessage(), 1, false);
                    return;
                }
                followStatus = followStatus == 1 ? 0 : 1;
                updateFollowButton();
            }
        });
    }

    private void shareProfile() {
        // The shared link is the profile path followed by playerId and the name currently shown in
        // the header, separated by slashes. Before the profile loads, that name is still the
        // layout's text.
        String url = "https://profiles.example/player-profile/" + playerId + "/" + tvPlayerName.getText().toString();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // One's own profile puts the link after share_my_profile. Another player's profile formats
        // the link into share_player_profile.
        share.putExtra(Intent.EXTRA_TEXT, myProfile ? getString(R.string.share_my_profile) + " " + url
                : getString(R.string.share_player_profile, url));
        startActivity(Intent.createChooser(share, getString(R.string.share)));
    }

    @Override
    public void onClick(View view) {
        // The own-profile check must come before the plain btnFollow branch. Otherwise the edit
        // button would send a follow request for oneself.
        if (view == btnFollow && myProfile) {
            drawerLayout.openDrawer(GravityCompat.END);
        } else if (view == btnFollow) {
            toggleFollow();
        } else if (view == fabShare) {
            shareProfile();
        } else if (view == btnRetry) {
            loadProfile();
        }
    }

    /** The info drawer of one's own profile is closed after its Update. */
    void closeInfo() {
        drawerLayout.closeDrawer(GravityCompat.END);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // While the info drawer is open, Back only closes it and does not leave the screen. The
        // toolbar's up arrow goes through this method too.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            closeInfo();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the profile load is cancelled. A follow request still in flight is not.
        ApiCallManager.cancelCall("get_player_profile");
    }
}
