package com.norvirex.norvirex.badges;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.model.Gamification;
import com.norvirex.norvirex.api.TestServer.Answer;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.norvirex.api.request.VerifyOtpRequest;
import com.norvirex.stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** My badges: the signed-in player's badges from the stand-in server, by tab, with the unlocked count. */
@RunWith(RobolectricTestRunner.class)
public class BadgesTest {

    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = TestServer.start();
        String udid = AppUtils.getDeviceId((Context) RuntimeEnvironment.getApplication());
        TestServer.call(NorviRex.authClient.signin(udid, new SigninRequest("9000000001", "+91")));
        Answer verified = TestServer.call(NorviRex.authClient.verifyOtp(udid,
                new VerifyOtpRequest("+91", "9000000001", server.getOtp("+91", "9000000001"))));
        JsonObject user = (JsonObject) verified.response.getData();
        user.addProperty("access_token", verified.response.getAccessToken());
        NorviRex.getInstance().setCurrentUser(user);
    }

    @After
    public void stopServer() {
        NorviRex.getInstance().clearCurrentUser();
        server.stop();
    }

    @Test
    public void badgesAreListedByTabWithTheUnlockedCount() throws Exception {
        ActivityController<BadgesActivity> controller = Robolectric.buildActivity(BadgesActivity.class);
        controller.get().setTheme(R.style.AppTheme_NoActionBar); // the manifest's theme for this screen
        BadgesActivity activity = controller.setup().get();
        TestServer.idleFor(1500);

        // the seed has 2 limited badges and 1 unlimited one; user 1 earned one of each
        assertEquals("2/3", ReflectionHelpers.getField(activity.donutProgress, "text"));
        BadgesListFragment limited = (BadgesListFragment) activity.pagerAdapter.getCachedFragment(0);
        BadgesListFragment unlimited = (BadgesListFragment) activity.pagerAdapter.getCachedFragment(1);
        assertEquals(2, limited.adapter.getData().size());
        assertEquals("Century Maker", limited.adapter.getData().get(0).getName());
        assertEquals(false, limited.adapter.getData().get(0).isLocked());
        assertEquals(true, limited.adapter.getData().get(1).isLocked());
        assertEquals(1, unlimited.adapter.getData().size());
    }

    @Test
    public void aNewsFeedBadgeIsLoadedByItsId() throws Exception {
        // NewsFeedDetailActivity opens the earned badge of a feed card by its id
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BadgeDetailActivity.class)
                .putExtra("position", 0).putExtra("my_badges", false).putExtra("extra_is_news_feed", true)
                .putExtra("badges_list", new ArrayList<Gamification>()).putExtra("gamification_id", 2);
        ActivityController<BadgeDetailActivity> controller = Robolectric.buildActivity(BadgeDetailActivity.class, intent);
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        BadgeDetailActivity activity = controller.setup().get();
        TestServer.idleFor(1500);

        List<Gamification> shown = ReflectionHelpers.getField(activity, "badgeList");
        assertEquals(1, shown.size());
        assertEquals("Safe Hands", shown.get(0).getName());
        assertEquals("Arjun Mehta", shown.get(0).getPlayerName());
        assertEquals(activity.getString(R.string.badge_unlocked), activity.tvAward.getText().toString());
    }
}
