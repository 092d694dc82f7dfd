/*
 * Binds the shared detail layout, hides the no-internet view and shows one tab holding a
 * MeamberFragment. The header comes from a single tagged API call started in onCreate and
 * cancelled in onDestroy. The player list is loaded separately, once, when a MeamberFragment first
 * resumes, using the same association id. The two loads run independently, and neither waits for
 * the other.
 */
package com.norvirex.norvirex.association;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.team.MeamberFragment;

/**
 * One association's profile (extra "association_id"): name and logo in the header, its players below.
 */
public class AssociationDetailActivity extends AppCompatActivity {
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.pagerPlayer)
    ViewPager viewPager;
    @BindView(R.id.layoutcollapse)
    RelativeLayout layoutcollapse;
    @BindView(R.id.layoutNoInternet)
    View vHide;
    @BindView(R.id.imgPlayer)
    CircleImageView imgPlayer;
    @BindView(R.id.imgBlurBackground)
    ImageView imgBlurBackground;
    @BindView(R.id.img_shadow)
    ImageView img_shadow;
    @BindView(R.id.tvPlayerName)
    TextView tvTitle;
    @BindView(R.id.txt_date)
    TextView txt_date;
    @BindView(R.id.tvdetail)
    TextView tvDetail;
    @BindView(R.id.btnFollow)
    Button btnFollow;
    @BindView(R.id.fabFollow)
    FloatingActionButton fabFollow;
    @BindView(R.id.fabShare)
    FloatingActionButton fabShare;
    @BindView(R.id.tabLayoutPlayer)
    TabLayout tabLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsing_toolbar;
    @BindView(R.id.viewDivider)
    View divider;

    /**
     * Kept as a String, the form in which both the API call and the fragment take it; a missing
     * extra becomes "0".
     */
    private String associationId;
    /**
     * Replaced by the instance the pager actually resumes, which after a restore may not be the
     * one created in onCreate.
     */
    private MeamberFragment players;
    /**
     * Set on the first resume so that later resumes of the fragment do not load the players again.
     */
    private boolean playersLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_host);
        ButterKnife.bind(this);
        // getIntExtra returns 0 when the extra is absent, and that 0 is then sent as "0".
        associationId = String.valueOf(getIntent().getIntExtra("association_id", 0));
        // The no-internet view starts hidden, and nothing in this class shows it again.
        vHide.setVisibility(View.GONE);
        players = new MeamberFragment();
        // Parallel arrays: titles[i] labels pages[i], so adding a tab needs an entry in both.
        final Fragment[] pages = {players};
        final int[] titles = {R.string.fr_players};
        // FragmentPagerAdapter keeps its fragments in the fragment manager and reuses them on
        // recreation instead of calling getItem again, which is why the resumed fragment is caught
        // below.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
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
        });
        tabLayout.setupWithViewPager(viewPager);
        // The load waits until the fragment has resumed, so its views exist. The final false means
        // only this activity's fragments are watched, not nested child fragments.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(FragmentManager fm, Fragment f) {
                // The flag lives as long as this activity instance: a recreated activity loads
                // again, but a second resume within the same instance does not.
                if (f instanceof MeamberFragment && !playersLoaded) {
                    playersLoaded = true;
                    players = (MeamberFragment) f;
                    players.loadAssociationPlayers(associationId, null);
                }
            }
        }, false);
        // The header request starts here, independent of the player load, which runs on the
        // fragment's resume.
        loadAssociation();
    }

    @Override
    protected void onDestroy() {
        // Uses the same tag as loadAssociation; the player load started through the fragment is
        // not cancelled here.
        ApiCallManager.cancelCall("get_association_detail");
        super.onDestroy();
    }

    /**
     * Fetches the header with the device id and the stored access token. On an error, only a toast
     * is shown and the header stays empty.
     */
    private void loadAssociation() {
        ApiCallManager.enqueue("get_association_detail", NorviRex.client.getAssociationDetail(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), associationId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                if (errorResponse != null) {
                    AppUtils.showToast(AssociationDetailActivity.this, errorResponse.getMessage(), 1, false);
                    return;
                }
                // On success, data is taken to be a JSON object, with name and logo as optional
                // keys.
                JsonObject data = (JsonObject) response.getData();
                // A missing name shows as empty text in both the title view and the collapsing
                // toolbar.
                String name = data.has("name") ? data.get("name").getAsString() : "";
                tvTitle.setText(name);
                collapsing_toolbar.setTitle(name);
                // Without a logo, the image view keeps whatever the layout shows.
                if (data.has("logo")) {
                    AppUtils.loadImage(AssociationDetailActivity.this, data.get("logo").getAsString(), imgPlayer, true, true, -1, false, null, "m", "association_logo/");
                }
            }
        });
    }
}
