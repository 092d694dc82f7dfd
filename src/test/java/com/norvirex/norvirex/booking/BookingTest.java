package com.norvirex.norvirex.booking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.api.TestServer.Answer;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.norvirex.api.request.VerifyOtpRequest;
import com.norvirex.norvirex.model.BookGroundModel;
import com.norvirex.norvirex.tournament.TabPagerAdapter;
import com.norvirex.stubserver.StubServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Book a service: the tab the landing screen asked for lists the services of the chosen city. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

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
    public void theGroundsTabListsTheGroundsOfTheChosenCity() throws Exception {
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication(), PrefKeys.norvirexPref)
                .putValue("key_eco_system_city_id", 3);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookingActivity.class).putExtra("pos", 2);
        ActivityController<BookingActivity> controller = Robolectric.buildActivity(BookingActivity.class, intent);
        controller.get().setTheme(R.style.AppTheme_NoActionBar); // the manifest's theme for this screen
        BookingActivity activity = controller.setup().get();
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            TestServer.idleFor(300);
        }

        assertEquals(2, activity.viewPager.getCurrentItem());
        BookGroundFragment tab = (BookGroundFragment) activity.pagerAdapter.getCachedFragment(2);
        BookGroundAdapter adapter = ReflectionHelpers.getField(tab, "adapter");
        assertEquals(2, adapter.getData().size());
        assertEquals("Riverside Oval", ((BookGroundModel) adapter.getData().get(0)).getName());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.viewEmpty).getVisibility());

        // "Sort by": the options come from the server; the picked one (price) reloads the list sorted
        tab.getView().findViewById(R.id.tvSort).performClick();
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            TestServer.idleFor(300);
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, dialog.getListView().getCount());
        dialog.getListView().performItemClick(null, 2, 2);
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            TestServer.idleFor(300);
        }
        adapter = ReflectionHelpers.getField(tab, "adapter");
        assertEquals("Sabarmati Ground", ((BookGroundModel) adapter.getData().get(0)).getName());
        assertEquals(2, adapter.getData().size());
    }
    @Test
    public void aGroundsDetailShowsItsReviews() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookGroundDetailActivity.class)
                .putExtra("groundId", 1).putExtra("title", "Riverside Oval")
                .putExtra("key_eco_latitude", 0d).putExtra("key_eco_longitude", 0d);
        ActivityController<BookGroundDetailActivity> controller = Robolectric.buildActivity(BookGroundDetailActivity.class, intent);
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        BookGroundDetailActivity activity = controller.setup().get();
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            TestServer.idleFor(300);
        }
        assertEquals("42 Views", ((TextView) activity.findViewById(R.id.tvTotalViews)).getText().toString());

        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(3).select();
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            TestServer.idleFor(300);
        }
        ReviewsFragment tab = (ReviewsFragment) ((TabPagerAdapter)
                ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter()).getFragment(3);
        View page = tab.getView();
        assertEquals("4.5", ((TextView) page.findViewById(R.id.tvAverageRating)).getText().toString());
        RecyclerView list = page.findViewById(R.id.rvReviews);
        assertEquals(2, ((BaseQuickAdapter) list.getAdapter()).getData().size());
        assertEquals(5, ((BaseQuickAdapter) ((RecyclerView) page.findViewById(R.id.rvRatings)).getAdapter()).getData().size());
    }
    @Test
    public void aServiceTileOfTheLandingScreenOpensItsTab() throws Exception {
        ActivityController<BookingServiceLandingActivityKt> controller = Robolectric.buildActivity(BookingServiceLandingActivityKt.class);
        BookingServiceLandingActivityKt activity = controller.setup().get();
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            TestServer.idleFor(300);
        }
        RecyclerView tiles = activity.findViewById(R.id.recycleTop);
        tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        tiles.layout(0, 0, 1080, tiles.getMeasuredHeight());
        assertEquals(6, tiles.getAdapter().getItemCount());

        View grounds = tiles.getLayoutManager().findViewByPosition(2);
        long now = SystemClock.uptimeMillis();
        tiles.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, grounds.getLeft() + 5, grounds.getTop() + 5, 0));
        tiles.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, grounds.getLeft() + 5, grounds.getTop() + 5, 0));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("pos", -1));
    }
    @Test
    public void aShopAndAnUmpireShowTheirDetails() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CricketShopDetailActivity.class)
                .putExtra("extra_shop_id", 1).putExtra("activity_title", "Boundary Sports")
                .putExtra("key_eco_latitude", 0d).putExtra("key_eco_longitude", 0d);
        ActivityController<CricketShopDetailActivity> shopScreen = Robolectric.buildActivity(CricketShopDetailActivity.class, intent);
        shopScreen.get().setTheme(R.style.AppTheme_NoActionBar);
        CricketShopDetailActivity shopActivity = shopScreen.setup().get();
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            TestServer.idleFor(300);
        }
        assertEquals("Boundary Sports", ((TextView) shopActivity.findViewById(R.id.tvName)).getText().toString());
        assertEquals("9000000201", ((TextView) shopActivity.findViewById(R.id.tvContactPrimary)).getText().toString());

        Intent profile = new Intent(RuntimeEnvironment.getApplication(), ServicesProfileActivity.class).putExtra("ecosystemId", 1);
        ActivityController<ServicesProfileActivity> profileScreen = Robolectric.buildActivity(ServicesProfileActivity.class, profile);
        profileScreen.get().setTheme(R.style.AppTheme_NoActionBar);
        ServicesProfileActivity profileActivity = profileScreen.setup().get();
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            TestServer.idleFor(300);
        }
        assertEquals("Suresh Menon", ((TextView) profileActivity.findViewById(R.id.tvPlayerName)).getText().toString());
    }
}
