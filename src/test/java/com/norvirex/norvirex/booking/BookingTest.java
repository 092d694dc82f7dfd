/*
 * Covers the booking screens against a new StubServer, signed in as a test user. BookingActivity's
 * tabs are chosen by the pos extra: 0 academies, 1 shops, 2 grounds, 3 umpires, 4 scorers, 5
 * commentators. The city whose services are listed comes from the preference
 * key_eco_system_city_id, which is written before each screen is built. In the seed, 1 is Mumbai,
 * 2 Delhi and 3 Ahmedabad. Screens are driven by clicks, menu items and touch events. settle()
 * waits out both delayed posts and network answers before anything is asserted, and laidOut()
 * sizes a list so its rows exist.
 */
package com.norvirex.norvirex.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.filter.FilterActivity;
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

    /**
     * A new server for each test, so data written by one test (such as the contact log) never
     * reaches another.
     */
    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = TestServer.start();
        TestServer.signIn(server, "9000000001");
    }

    @After
    public void stopServer() {
        NorviRex.getInstance().clearCurrentUser();
        server.stop();
    }

    @Test
    public void theGroundsTabListsTheGroundsOfTheChosenCity() throws Exception {
        // The city is written before the activity is built, because the grounds tab reads it when
        // it first loads.
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication(), PrefKeys.norvirexPref)
                .putValue("key_eco_system_city_id", 3);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookingActivity.class).putExtra("pos", 2);
        ActivityController<BookingActivity> controller = Robolectric.buildActivity(BookingActivity.class, intent);
        // The theme has to be set on the not-yet-created activity, before setup() runs onCreate
        // and inflates the layout with it.
        controller.get().setTheme(R.style.AppTheme_NoActionBar); // the manifest's theme for this screen
        BookingActivity activity = controller.setup().get();
        // Four rounds of advancing the looper's clock (for delayed posts) and idling in real time
        // (for network answers): settle() plus one more round.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            TestServer.idleFor(300);
        }

        // The pos extra of 2 selected the grounds tab.
        assertEquals(2, activity.viewPager.getCurrentItem());
        BookGroundFragment tab = (BookGroundFragment) activity.pagerAdapter.getCachedFragment(2);
        // The tab's adapter is a private field, so it is read by reflection.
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
        // The latest dialog is the list of sort options that the server sent: three of them.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, dialog.getListView().getCount());
        // Picks position 2 (id 2), the third option, which the list reloads by.
        dialog.getListView().performItemClick(null, 2, 2);
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            TestServer.idleFor(300);
        }
        // The field is read again because the reload may have given the tab a new adapter.
        adapter = ReflectionHelpers.getField(tab, "adapter");
        // After the sort a different ground comes first, and the count stays at two.
        assertEquals("Sabarmati Ground", ((BookGroundModel) adapter.getData().get(0)).getName());
        assertEquals(2, adapter.getData().size());
    }
    @Test
    public void aGroundsDetailShowsItsReviews() throws Exception {
        // The screen reads the latitude and longitude from its extras; groundId 1 picks the
        // ground.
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
        TextView name = activity.findViewById(R.id.tvCenterTitle);
        assertEquals("Riverside Oval", name.getText().toString());
        // getGlobalVisibleRect returns false when the view is fully clipped or off screen, so this
        // checks that the title can actually be seen, not only that its text was set.
        assertTrue("the ground's name shows on its page", name.getGlobalVisibleRect(new Rect()));
        // the name, place, rating, views and fee read in white on the dark blue header
        for (int id : new int[]{R.id.tvCenterTitle, R.id.txt_location, R.id.tvRatings, R.id.tvTotalViews, R.id.tvCost}) {
            // getCurrentTextColor gives the colour resolved for the view's current state, the one
            // it is drawn in.
            assertEquals(Color.WHITE, ((TextView) activity.findViewById(id)).getCurrentTextColor());
        }

        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(3).select();
        // Tab 3 is reviews. Selecting it makes its fragment load, so the same waiting rounds
        // follow.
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
        // the newest review's date, as the app shows dates
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // The list must be laid out for getChildAt(0) to exist; the first row in list order is the
        // newest review.
        assertEquals("25 Nov 2026", ((TextView) list.getChildAt(0).findViewById(R.id.tvDate)).getText().toString());
        // The ratings list holds five entries.
        assertEquals(5, ((BaseQuickAdapter) ((RecyclerView) page.findViewById(R.id.rvRatings)).getAdapter()).getData().size());
    }
    @Test
    public void aServiceTileOfTheLandingScreenOpensItsTab() throws Exception {
        // This screen is built without setting a theme, unlike the detail screens.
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
        // Six service tiles. Position 2 is the grounds tile, which must open the tab with pos 2.
        assertEquals(6, tiles.getAdapter().getItemCount());

        View grounds = tiles.getLayoutManager().findViewByPosition(2);
        long now = SystemClock.uptimeMillis();
        // The touch goes to the list, at a point 5 px inside the tile, so the list's own tap
        // handling picks the tile.
        tiles.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, grounds.getLeft() + 5, grounds.getTop() + 5, 0));
        tiles.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, grounds.getLeft() + 5, grounds.getTop() + 5, 0));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookingActivity.class.getName(), started.getComponent().getClassName());
        // With -1 as the default, a missing pos extra fails this check.
        assertEquals(2, started.getIntExtra("pos", -1));
    }
    @Test
    public void offlineTheLandingAShopAndTheMatchesOfferTryAgain() throws Exception {
        // The current network info is saved so it can be restored after the offline checks.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network info, the app sees no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CricketShopDetailActivity.class)
                .putExtra("extra_shop_id", 1).putExtra("key_eco_latitude", 0d).putExtra("key_eco_longitude", 0d);
        ActivityController<CricketShopDetailActivity> shopScreen = Robolectric.buildActivity(CricketShopDetailActivity.class, intent);
        shopScreen.get().setTheme(R.style.AppTheme_NoActionBar);
        CricketShopDetailActivity shop = shopScreen.setup().get();
        // The shop, the landing screen and MatchesActivity are all built while offline, and each
        // must show its no-internet layout.
        for (android.app.Activity screen : new android.app.Activity[]{shop, Robolectric.buildActivity(BookingServiceLandingActivityKt.class).setup().get(),
                Robolectric.buildActivity(com.norvirex.norvirex.MatchesActivity.class).setup().get()}) {
            assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutNoInternet).getVisibility());
        }
        // back online, Try again loads the shop
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Try again has to reload the shop now that the connection is back.
        shop.findViewById(R.id.btnRetry).performClick();
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            TestServer.idleFor(300);
        }
        assertEquals("Boundary Sports", ((TextView) shop.findViewById(R.id.tvName)).getText().toString());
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
        // the name, place, rating and views read in white on the dark blue header, and so does the back arrow
        for (int id : new int[]{R.id.tvName, R.id.txt_location, R.id.tvRatings, R.id.tvRatingsCount, R.id.tvTotalViews})
            assertEquals(Color.WHITE, ((TextView) shopActivity.findViewById(id)).getCurrentTextColor());
        // arrowColor reads the toolbar's themed control colour, which tints its back arrow.
        assertEquals(Color.WHITE, arrowColor(shopActivity));
        assertEquals("9000000201", ((TextView) shopActivity.findViewById(R.id.tvContactPrimary)).getText().toString());
        // Call: the shop's numbers, the first one dialled
        shopActivity.findViewById(R.id.btn_contact).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The Call dialog is found by its fragment tag once the idle above has run its
        // transaction.
        DialogFragment call = (DialogFragment) shopActivity.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        assertEquals(View.VISIBLE, call.requireView().findViewById(R.id.cardPrimary).getVisibility());
        call.requireView().findViewById(R.id.btnCallPrimary).performClick();
        // Calling starts an intent whose data is a tel: URI; the shadow records the intent instead
        // of dialling.
        assertEquals("tel:9000000201", shadowOf(shopActivity).getNextStartedActivity().getDataString());

        Intent profile = new Intent(RuntimeEnvironment.getApplication(), ServicesProfileActivity.class).putExtra("ecosystemId", 1);
        ActivityController<ServicesProfileActivity> profileScreen = Robolectric.buildActivity(ServicesProfileActivity.class, profile);
        profileScreen.get().setTheme(R.style.AppTheme_NoActionBar);
        ServicesProfileActivity profileActivity = profileScreen.setup().get();
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            TestServer.idleFor(300);
        }
        assertEquals("Suresh Menon", ((TextView) profileActivity.findViewById(R.id.tvPlayerName)).getText().toString());
        assertEquals("2", ((TextView) profileActivity.findViewById(R.id.tvMatches)).getText().toString());
        assertEquals("6 years", ((TextView) profileActivity.findViewById(R.id.tvExperience)).getText().toString());
        // his header reads in white on its picture, the stars and rating on it whole, above the tabs
        for (int id : new int[]{R.id.tvPlayerName, R.id.tvServiceType, R.id.tvCost, R.id.tvRatings, R.id.tvRatingsCount})
            assertEquals(Color.WHITE, ((TextView) profileActivity.findViewById(id)).getCurrentTextColor());
        assertEquals(Color.WHITE, arrowColor(profileActivity));
        // picture is where the blurred background shows on screen; shown is reused for each view
        // checked below.
        Rect picture = new Rect(), shown = new Rect();
        profileActivity.findViewById(R.id.imgBlurBackground).getGlobalVisibleRect(picture);
        for (int id : new int[]{R.id.ratingBar, R.id.tvRatings}) {
            assertTrue(profileActivity.findViewById(id).getGlobalVisibleRect(shown));
            // A visible height equal to the full height means the view is not clipped, and
            // contains() means it lies wholly within the picture.
            assertTrue(shown.height() == profileActivity.findViewById(id).getHeight() && picture.contains(shown));
        }

        // the Matches tab: the matches whose officials name him (1 and 5)
        ((TabLayout) profileActivity.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // Selecting the Matches tab makes its fragment load, so the test waits before reading its
        // list.
        settle();
        MatchListFragment matches = (MatchListFragment) ((TabPagerAdapter)
                ((ViewPager) profileActivity.findViewById(R.id.viewPager)).getAdapter()).getFragment(2);
        // Two matches name this official.
        assertEquals(2, ((BaseQuickAdapter) ((RecyclerView) matches.getView().findViewById(R.id.recycle_news)).getAdapter()).getData().size());
    }

    @Test
    public void scorersAndCommentatorsAreListedAndAScorerIsCalled() throws Exception {
        // The store is kept so the city can be changed again later in this test.
        PreferenceStore prefs = PreferenceStore.getInstance(RuntimeEnvironment.getApplication(), PrefKeys.norvirexPref);
        prefs.putValue("key_eco_system_city_id", 3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookingActivity.class).putExtra("pos", 4);
        BookingActivity activity = Robolectric.buildActivity(BookingActivity.class, intent).setup().get();
        settle();
        RecyclerView scorers = laidOut(activity.pagerAdapter.getCachedFragment(4).getView().findViewById(R.id.rvMatches));
        assertEquals(1, ((BaseQuickAdapter) scorers.getAdapter()).getData().size());
        View row = scorers.getLayoutManager().findViewByPosition(0);
        assertEquals("Lata Kulkarni", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("Ahmedabad", ((TextView) row.findViewById(R.id.txt_location)).getText().toString());

        // calling her logs the contact with the server, then dials her number
        View call = row.findViewById(R.id.btn_contact);
        Rect rect = new Rect();
        // getDrawingRect gives the button's bounds in its own coordinates.
        // offsetDescendantRectToMyCoords moves them into the list's coordinates, so the touch
        // lands on the button rather than elsewhere on the row.
        call.getDrawingRect(rect);
        scorers.offsetDescendantRectToMyCoords(call, rect);
        long now = SystemClock.uptimeMillis();
        scorers.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0));
        scorers.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button of the confirm dialog goes ahead with the call. settle() then lets
        // the log request reach the server before its store is queried.
        settle();
        // Looks for the first row of services_contact_log whose service_id is "2"; its user_mobile
        // must be the signed-in number.
        JsonObject logged = server.getStore().first("services_contact_log", "service_id", "2");
        assertEquals("9000000001", logged.get("user_mobile").getAsString());
        // The dial intent follows the logged contact.
        assertEquals("tel:9100000003", shadowOf(activity).getNextStartedActivity().getDataString());

        // the commentators of Mumbai
        prefs.putValue("key_eco_system_city_id", 1);
        // The same intent is reused with pos now 5; the new activity reads the changed city when
        // it loads.
        activity = Robolectric.buildActivity(BookingActivity.class, intent.putExtra("pos", 5)).setup().get();
        settle();
        RecyclerView commentators = laidOut(activity.pagerAdapter.getCachedFragment(5).getView().findViewById(R.id.rvMatches));
        assertEquals("Aakash Verma", ((TextView) commentators.getLayoutManager().findViewByPosition(0).findViewById(R.id.txt_name)).getText().toString());
    }

    /** Book a service in Delhi, which has no shops and no umpires: their tabs say there are none. */
    @Test
    public void theShopsAndUmpiresTabsOfACityWithNoneSaySo() throws Exception {
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication(), PrefKeys.norvirexPref).putValue("key_eco_system_city_id", 2);
        // Indexed by tab position. Only 1 (shops) and 3 (umpires) are checked; the other entries
        // are blank.
        String[] said = {"", "No cricket shops listed here yet", "", "No umpires listed here yet"};
        for (int position : new int[]{1, 3}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookingActivity.class).putExtra("pos", position);
            BookingActivity activity = Robolectric.buildActivity(BookingActivity.class, intent).setup().get();
            settle();
            // Each loop pass builds a new activity, and its cached tab at that position must show
            // the empty view with the expected text.
            View tab = activity.pagerAdapter.getCachedFragment(position).getView();
            assertEquals(View.VISIBLE, tab.findViewById(R.id.viewEmpty).getVisibility());
            assertEquals(said[position], ((TextView) tab.findViewById(R.id.tvTitle)).getText().toString());
        }
    }

    @Test
    public void theGroundsAreFilteredByTheCitiesPicked() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookingActivity.class).putExtra("pos", 2);
        BookingActivity activity = Robolectric.buildActivity(BookingActivity.class, intent).setup().get();
        settle();
        BookGroundFragment tab = (BookGroundFragment) activity.pagerAdapter.getCachedFragment(2);
        assertEquals(1, ((BookGroundAdapter) ReflectionHelpers.getField(tab, "adapter")).getData().size()); // the user's city, Mumbai

        // the filter lists the cities that have grounds; Ahmedabad is picked
        shadowOf(activity).clickMenuItem(R.id.action_filter);
        // The filter menu item starts FilterActivity. Its intent is kept to build that screen and
        // to feed the result back later.
        Intent filter = shadowOf(activity).getNextStartedActivity();
        FilterActivity cities = Robolectric.buildActivity(FilterActivity.class, filter).setup().get();
        settle();
        RecyclerView list = laidOut(cities.findViewById(R.id.recycle_filter));
        assertEquals(2, ((BaseQuickAdapter) list.getAdapter()).getData().size());
        View ahmedabad = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Ahmedabad", ((TextView) ahmedabad.findViewById(R.id.tvTitle)).getText().toString());
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, ahmedabad.getLeft() + 5, ahmedabad.getTop() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, ahmedabad.getLeft() + 5, ahmedabad.getTop() + 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Going back makes the filter finish with the cities picked as its result.
        cities.onBackPressed();
        // receiveResult delivers the filter's result to BookingActivity as onActivityResult would,
        // and takes the original intent so the request matches.
        shadowOf(activity).receiveResult(filter, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        settle();

        BookGroundAdapter adapter = ReflectionHelpers.getField(tab, "adapter");
        assertEquals(2, adapter.getData().size());
        assertEquals("Riverside Oval", ((BookGroundModel) adapter.getData().get(0)).getName());
        // After Ahmedabad is picked, groundFilterIds holds its id, "3".
        assertEquals("3", activity.groundFilterIds);
    }

    @Test
    public void theLocationFoundBooksTheGroundsNearby() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With the permission granted and the network provider on, the landing screen can ask for
        // location updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // the city picked before (Ahmedabad); here no geocoder names the place found
        PreferenceStore.getInstance(app, PrefKeys.norvirexPref).putValue("key_eco_system_city_id", 3);
        // The landing screen is built only to register for location; the simulated fix is then
        // delivered to it.
        Robolectric.buildActivity(BookingServiceLandingActivityKt.class).setup();
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(23.06);
        here.setLongitude(72.57);
        here.setTime(System.currentTimeMillis());
        // The fix is reported through the network provider that was enabled above.
        shadowOf(locationManager).simulateLocation(here);
        settle();

        BookingActivity activity = Robolectric.buildActivity(BookingActivity.class,
                new Intent(app, BookingActivity.class).putExtra("pos", 2)).setup().get();
        settle();
        RecyclerView grounds = laidOut(activity.pagerAdapter.getCachedFragment(2).getView().findViewById(R.id.rvMatches));
        assertEquals(2, ((BaseQuickAdapter) grounds.getAdapter()).getData().size());
        // The first ground's distance is worked out from the simulated fix, which shows the fix
        // reached the grounds list.
        assertEquals("3.5Km", ((TextView) grounds.getLayoutManager().findViewByPosition(0).findViewById(R.id.tvDistance)).getText().toString());
    }

    @Test
    public void theUsersCityOpensTheServicesOfIt() throws Exception {
        // nothing in the app opens this screen: by intent
        EcoSystemLocationActivityKt location = Robolectric.buildActivity(EcoSystemLocationActivityKt.class).setup().get();
        // Use my city stores the signed-in user's city id in the preferences and opens the
        // services landing screen.
        location.findViewById(R.id.btnUseMyCity).performClick();
        assertEquals(BookingServiceLandingActivityKt.class.getName(), shadowOf(location).getNextStartedActivity().getComponent().getClassName());
        // The stored city must equal the user's own city id.
        assertEquals(NorviRex.getInstance().getCurrentUser().getCityId(), PreferenceStore.getInstance(RuntimeEnvironment.getApplication(),
                PrefKeys.norvirexPref).getInteger("key_eco_system_city_id"));

        // a city typed over the user's one, without a suggestion picked, is the one used
        location = Robolectric.buildActivity(EcoSystemLocationActivityKt.class).setup().get();
        ((TextView) location.findViewById(R.id.atCity)).setText("Delhi");
        location.findViewById(R.id.btnUseMyCity).performClick();
        // Delhi was typed, so its id, 2, is the one stored.
        assertEquals(2, PreferenceStore.getInstance(RuntimeEnvironment.getApplication(), PrefKeys.norvirexPref).getInteger("key_eco_system_city_id"));
    }

    @Test
    public void anAcademyOfTheCityShowsItsProfile() throws Exception {
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication(), PrefKeys.norvirexPref).putValue("key_eco_system_city_id", 3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookingActivity.class).putExtra("pos", 0);
        BookingActivity activity = Robolectric.buildActivity(BookingActivity.class, intent).setup().get();
        settle();
        RecyclerView academies = laidOut(activity.pagerAdapter.getCachedFragment(0).getView().findViewById(R.id.rvMatches));
        assertEquals(2, ((BaseQuickAdapter) academies.getAdapter()).getData().size());
        // Tapping ivFilter reloads the academies, which now number three.
        activity.pagerAdapter.getCachedFragment(0).getView().findViewById(R.id.ivFilter).performClick();
        settle();
        assertEquals(3, ((BaseQuickAdapter) academies.getAdapter()).getData().size());
        // The list is laid out again so rows exist for the reloaded data.
        laidOut(academies);
        View first = academies.getLayoutManager().findViewByPosition(0);
        long now = SystemClock.uptimeMillis();
        academies.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, first.getLeft() + 5, first.getTop() + 5, 0));
        academies.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, first.getLeft() + 5, first.getTop() + 5, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // The intent started by the row tap is built into CoachDetailActivity.
        CoachDetailActivity profile = Robolectric.buildActivity(CoachDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        settle();
        assertEquals("Riverside Cricket Academy", ((TextView) profile.findViewById(R.id.tvCenterTitle)).getText().toString());
        assertEquals("3000", ((TextView) profile.findViewById(R.id.tvCost)).getText().toString());
    }

    /**
     * Same sizing as in settle's callers above: an exact 1080 width and at most 4000 high, so
     * every row gets a view.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /** The colour of a page's back arrow: its toolbar's colorControlNormal, which tints it. */
    private static int arrowColor(android.app.Activity page) {
        // The attributes are read from the toolbar's context, which carries the toolbar's own
        // theme, so colorControlNormal is the colour that tints its arrow.
        android.content.res.TypedArray colors = page.findViewById(R.id.toolbar).getContext().obtainStyledAttributes(new int[]{R.attr.colorControlNormal});
        try {
            // Returns 0 when the attribute is missing, which then fails the white check. recycle()
            // in finally returns the TypedArray even if reading throws.
            return colors.getColor(0, 0);
        } finally {
            colors.recycle();
        }
    }

    /**
     * Three rounds of moving the looper's clock 500 ms forward, for delayed posts, and idling 300
     * ms of real time, for network answers, so chained calls and posts have settled before
     * asserting.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            TestServer.idleFor(300);
        }
    }
}
