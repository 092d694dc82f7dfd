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
import com.google.gson.JsonArray;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Book a service: the tab the landing screen asked for lists the services of the chosen city. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    private StubServer server;
    private final List<String> asked = new ArrayList<>();
    private final List<String> sortedBy = new ArrayList<>();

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

    private static JsonObject ground(int id, String name) {
        JsonObject row = new JsonObject();
        row.addProperty("ground_id", id);
        row.addProperty("name", name);
        row.addProperty("city_name", "Rajkot");
        row.addProperty("price", "1500");
        row.addProperty("total_rating", 0);
        return row;
    }

    @Test
    public void theGroundsTabListsTheGroundsOfTheChosenCity() throws Exception {
        List<JsonObject> grounds = new ArrayList<>();
        grounds.add(ground(11, "Harbour Oval"));
        grounds.add(ground(12, "Riverside Park"));
        server.route("GET", "booking/get-ground-detail-by-city/{cityId}", request -> {
            asked.add(request.param("cityId"));
            sortedBy.add(request.query("sortBy"));
            return StubServer.page(request, grounds);
        });
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication(), PrefKeys.norvirexPref)
                .putValue("key_eco_system_city_id", 9001);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookingActivity.class).putExtra("pos", 2);
        ActivityController<BookingActivity> controller = Robolectric.buildActivity(BookingActivity.class, intent);
        controller.get().setTheme(R.style.AppTheme_NoActionBar); // the manifest's theme for this screen
        BookingActivity activity = controller.setup().get();
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            TestServer.idleFor(300);
        }

        assertEquals(2, activity.viewPager.getCurrentItem());
        assertEquals("9001", asked.get(0));
        BookGroundFragment tab = (BookGroundFragment) activity.pagerAdapter.getCachedFragment(2);
        BookGroundAdapter adapter = ReflectionHelpers.getField(tab, "adapter");
        assertEquals(2, adapter.getData().size());
        assertEquals("Harbour Oval", ((BookGroundModel) adapter.getData().get(0)).getName());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.viewEmpty).getVisibility());

        // "Sort by": the options come from the server; the picked one reloads the list sorted
        List<JsonObject> sorts = new ArrayList<>();
        for (String value : new String[]{"NEAREST", "RATING"}) {
            JsonObject sort = new JsonObject();
            sort.addProperty("title", value.toLowerCase());
            sort.addProperty("value", value);
            sorts.add(sort);
        }
        server.route("GET", "booking/get-ecosystem-sort-list/{type}", request -> StubServer.list(sorts));
        tab.getView().findViewById(R.id.tvSort).performClick();
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            TestServer.idleFor(300);
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 1, 1);
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            TestServer.idleFor(300);
        }
        assertEquals("RATING", sortedBy.get(sortedBy.size() - 1));
        assertEquals(2, asked.size());
    }
    @Test
    public void aGroundsDetailShowsItsReviews() throws Exception {
        JsonObject detail = ground(11, "Harbour Oval");
        detail.addProperty("total_views", 42);
        detail.add("media", new JsonArray());
        server.route("GET", "booking/get-ground-detail/{groundId}", request -> StubServer.data(detail));
        JsonObject summary = new JsonObject();
        summary.addProperty("rating", "4.5");
        summary.addProperty("total_rating", 2);
        JsonArray bars = new JsonArray();
        for (int star = 5; star >= 4; star--) {
            JsonObject bar = new JsonObject();
            bar.addProperty("rating", star);
            bar.addProperty("rating_count", 1);
            bar.addProperty("color", "#2E7D32");
            bars.add(bar);
        }
        summary.add("rating_data", bars);
        server.route("GET", "booking/rating/rating-information-by-type/{id}/{type}", request -> {
            asked.add(request.param("id") + "/" + request.param("type"));
            return StubServer.data(summary);
        });
        List<JsonObject> reviews = new ArrayList<>();
        JsonObject review = new JsonObject();
        review.addProperty("player_name", "Arjun Mehta");
        review.addProperty("comment", "Fast outfield");
        review.addProperty("rating", 5);
        reviews.add(review);
        server.route("GET", "booking/rating/rating-information-detail-by-type/{id}/{type}",
                request -> StubServer.page(request, reviews));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookGroundDetailActivity.class)
                .putExtra("groundId", 11).putExtra("title", "Harbour Oval")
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
        assertEquals("11/GROUND", asked.get(0));
        ReviewsFragment tab = (ReviewsFragment) ((TabPagerAdapter)
                ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter()).getFragment(3);
        View page = tab.getView();
        assertEquals("4.5", ((TextView) page.findViewById(R.id.tvAverageRating)).getText().toString());
        RecyclerView list = page.findViewById(R.id.rvReviews);
        assertEquals(1, ((BaseQuickAdapter) list.getAdapter()).getData().size());
        assertEquals(2, ((BaseQuickAdapter) ((RecyclerView) page.findViewById(R.id.rvRatings)).getAdapter()).getData().size());
    }
    @Test
    public void aServiceTileOfTheLandingScreenOpensItsTab() throws Exception {
        List<JsonObject> services = new ArrayList<>();
        for (String title : new String[]{"ACADEMIES", "CRICKET SHOPS", "GROUNDS"}) {
            JsonObject service = new JsonObject();
            service.addProperty("title", title);
            services.add(service);
        }
        server.route("GET", "booking/get-my-eco-system-list", request -> StubServer.list(services));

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
        assertEquals(3, tiles.getAdapter().getItemCount());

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
        JsonObject shop = new JsonObject();
        shop.addProperty("shop_name", "Boundary Sports");
        shop.addProperty("address", "Ring Road");
        shop.addProperty("primary_mobile", "9000000003");
        shop.addProperty("description", "<p>Bats and balls</p>");
        shop.add("media", new JsonArray());
        server.route("GET", "booking/get-cricket-shops-detail/{shopId}", request -> StubServer.data(shop));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CricketShopDetailActivity.class)
                .putExtra("extra_shop_id", 21).putExtra("activity_title", "Boundary Sports")
                .putExtra("key_eco_latitude", 0d).putExtra("key_eco_longitude", 0d);
        ActivityController<CricketShopDetailActivity> shopScreen = Robolectric.buildActivity(CricketShopDetailActivity.class, intent);
        shopScreen.get().setTheme(R.style.AppTheme_NoActionBar);
        CricketShopDetailActivity shopActivity = shopScreen.setup().get();
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            TestServer.idleFor(300);
        }
        assertEquals("Boundary Sports", ((TextView) shopActivity.findViewById(R.id.tvName)).getText().toString());
        assertEquals("9000000003", ((TextView) shopActivity.findViewById(R.id.tvContactPrimary)).getText().toString());

        JsonObject umpire = new JsonObject();
        umpire.addProperty("service_id", 41);
        umpire.addProperty("type_id", 1);
        umpire.addProperty("type", "UMPIRE");
        umpire.addProperty("name", "Vikram Rao");
        umpire.addProperty("price", "500");
        server.route("GET", "booking/get-services-detail/{id}", request -> StubServer.data(umpire));
        Intent profile = new Intent(RuntimeEnvironment.getApplication(), ServicesProfileActivity.class).putExtra("ecosystemId", 41);
        ActivityController<ServicesProfileActivity> profileScreen = Robolectric.buildActivity(ServicesProfileActivity.class, profile);
        profileScreen.get().setTheme(R.style.AppTheme_NoActionBar);
        ServicesProfileActivity profileActivity = profileScreen.setup().get();
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            TestServer.idleFor(300);
        }
        assertEquals("Vikram Rao", ((TextView) profileActivity.findViewById(R.id.tvPlayerName)).getText().toString());
    }
}
