package com.norvirex.norvirex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.quiz.AllQuizPollActivityKt;
import com.norvirex.norvirex.tournament.AboutUsFragment;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.norvirex.norvirex.tournament.TournamentNewsFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tournament of the association (extra "tournamentId"): its About and News pages, one tab each, the About page
 * filled from the tournament's detail. The fields teams, tournamentModel and isSmartNrrEnabled are read by the
 * tournament's pages (standings).
 */
public class MainActivity extends AppCompatActivity {

    public JSONArray teams;
    public TournamentModel tournamentModel;
    public int isSmartNrrEnabled;
    private JSONObject tournamentData;
    private ViewPager viewPager;
    private TournamentPagerAdapter adapter;
    private final boolean[] loaded = new boolean[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_association_main);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        adapter = new TournamentPagerAdapter(getSupportFragmentManager());
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                loadPage(position);
            }
        });
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(FragmentManager fm, Fragment f) {
                loadPage(viewPager.getCurrentItem());
            }
        }, false);
        loadTournament();
        // a quiz notification (NotificationActionReceiver) opens the quizzes over this screen
        if (getIntent().getBooleanExtra("extra_is_quiz", false)) {
            startActivity(new Intent(this, AllQuizPollActivityKt.class).putExtra("extra_is_quiz", true));
        }
    }

    @Override
    protected void onDestroy() {
        ApiCallManager.cancelCall("get_tournament_detail");
        super.onDestroy();
    }

    private void loadTournament() {
        ApiCallManager.enqueue("get_tournament_detail", NorviRex.client.getTournamentDetail(AppUtils.getDeviceId((Context) this),
                NorviRex.getInstance().getAccessToken2(), getIntent().getIntExtra("tournamentId", 0)), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                if (errorResponse != null) {
                    AppUtils.showToast(MainActivity.this, errorResponse.getMessage(), 1, false);
                    return;
                }
                try {
                    tournamentData = new JSONObject(String.valueOf((JsonObject) response.getData()));
                } catch (JSONException e) {
                    return;
                }
                tournamentModel = new TournamentModel(tournamentData);
                teams = tournamentData.optJSONArray("teams");
                isSmartNrrEnabled = tournamentData.optInt("is_smart_nrr_enabled");
                setTitle(tournamentModel.getName());
                onChildFragmentResumed();
            }
        });
    }

    /** The About page shows the tournament once both it and the tournament's detail are there. */
    public void onChildFragmentResumed() {
        AboutUsFragment about = (AboutUsFragment) adapter.getItem(0);
        if (tournamentData != null && about.getView() != null) {
            about.showTournament(tournamentData, tournamentModel.getName());
        }
    }

    /** The About page's top menu is the association's: Tournaments, News, Teams, Players, the home's tabs. */
    public void onTopMenuClick(int position) {
        Intent intent = new Intent(this, AssociationMainActivity.class);
        intent.putExtra("position", position);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /** Asks a list page for its list the first time it is shown, once its view exists. */
    private void loadPage(int position) {
        Fragment page = adapter.getItem(position);
        if (loaded[position] || page.getView() == null) {
            return;
        }
        loaded[position] = true;
        if (page instanceof TournamentNewsFragment) {
            ((TournamentNewsFragment) page).refresh();
        }
    }

    private class TournamentPagerAdapter extends FragmentPagerAdapter {
        private final Fragment[] pages = {new AboutUsFragment(), new TournamentNewsFragment()};
        private final int[] titles = {R.string.tournament_tab_about, R.string.home_tab_news};

        TournamentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return pages[position];
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(titles[position]);
        }
    }
}
