/*
 * Runs a swipeable intro for the insights feature and then opens GoProActivityKt. initViews builds
 * the pager from two string arrays plus the image key list, and it reads optional caller, tag and
 * promo extras that onClick copies onto the outgoing intent. A page listener relabels the Next
 * button on the last page and recolors the bottom bar for the first page versus the rest. onClick
 * reads that label back to choose between turning the page and leaving, and leaving by any button
 * stores introInsights as false before finishing.
 */
package com.norvirex.norvirex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.norvirex.android.util.CircleIndicator;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.android.view.Button;
import com.norvirex.norvirex.insights.GoProActivityKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InsightsIntroActivity extends Activity implements View.OnClickListener {

    private ViewPager viewPager;
    private IntroPagerAdapter adapter;
    private CircleIndicator indicator;
    private Button btnGetStarted;
    private Button btnSkip;
    private Button btnNext;
    private RelativeLayout layBottom;
    ImageView divider;
    /**
     * True when the launching intent sets "tag" to true. In that case Skip and Get Started only
     * finish, while Next on the last page still opens the next screen.
     */
    private boolean isFromTag;
    /**
     * These three start empty and change only when the launching intent has the matching extra;
     * onClick puts all three on the outgoing intent on every click.
     */
    String proFromTag = "";
    String promoCode = "";
    String callFrom = "";

    private List<String> insightsDetails = new ArrayList<>();
    private List<String> insightsTitles = new ArrayList<>();
    private String[] introImageKeys = {"intro_cover_image", "battting_insight_intro",
            "bowling_insight_intro", "team_insight_intro", "face_off_intro", "pro_user_intro"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature and flags are set before setContentView, because window features must
        // be requested before any content is added.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        isFromTag = getIntent().getBooleanExtra("tag", false);
        setContentView(R.layout.activity_intro_screen);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        btnGetStarted = (Button) findViewById(R.id.btnGetStarted);
        btnGetStarted.setOnClickListener(this);
        btnSkip = (Button) findViewById(R.id.btnSkip);
        btnSkip.setOnClickListener(this);
        btnNext = (Button) findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this);
        layBottom = (RelativeLayout) findViewById(R.id.layBottom);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        divider = (ImageView) findViewById(R.id.imgDivider);
        indicator = (CircleIndicator) findViewById(R.id.indicator);

        insightsDetails = Arrays.asList(getResources().getStringArray(R.array.insights_intro_detail));
        insightsTitles = Arrays.asList(getResources().getStringArray(R.array.insights_intro_title));
        adapter = new IntroPagerAdapter(this, insightsDetails, insightsTitles, introImageKeys);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        viewPager.setClipToPadding(false);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // position is the first page currently shown, so the label changes as soon as the
                // last page comes into view. For example, with an adapter count of 6, position 5
                // shows the go-pro label and positions 0 to 4 show the upper-cased next string.
                if (adapter.getCount() - 1 == position) {
                    btnNext.setText(getString(R.string.go_pro_caps));
                } else {
                    btnNext.setText(getString(R.string.next).toUpperCase());
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 gets a red bottom bar with white button text; every later page gets a
                // white bar with gray and red text. Nothing is recolored until a page is first
                // selected.
                if (position == 0) {
                    divider.setBackgroundColor(ContextCompat.getColor(InsightsIntroActivity.this, R.color.intro_line));
                    layBottom.setBackgroundColor(ContextCompat.getColor(InsightsIntroActivity.this, R.color.red_link));
                    btnSkip.setTextColor(ContextCompat.getColor(InsightsIntroActivity.this, R.color.white));
                    btnNext.setTextColor(ContextCompat.getColor(InsightsIntroActivity.this, R.color.white));
                } else {
                    divider.setBackgroundColor(ContextCompat.getColor(InsightsIntroActivity.this, R.color.gray_divider));
                    layBottom.setBackgroundColor(ContextCompat.getColor(InsightsIntroActivity.this, R.color.white));
                    btnSkip.setTextColor(ContextCompat.getColor(InsightsIntroActivity.this, R.color.gray_sub_title));
                    btnNext.setTextColor(ContextCompat.getColor(InsightsIntroActivity.this, R.color.red_link));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if (getIntent().hasExtra("isCallFrom")) {
            // hasExtra has already confirmed the key exists, so the "player" default applies only
            // when the key maps to null.
            callFrom = getIntent().getExtras().getString("isCallFrom", "player");
        }
        if (getIntent().hasExtra("pro_from_tag")) {
            proFromTag = getIntent().getExtras().getString("pro_from_tag");
        }
        if (getIntent().hasExtra("insights_promo_code")) {
            promoCode = getIntent().getExtras().getString("insights_promo_code");
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(InsightsIntroActivity.this, GoProActivityKt.class);
        intent.putExtra("insights_promo_code", promoCode);
        intent.putExtra("pro_from_tag", proFromTag);
        intent.putExtra("isCallFrom", callFrom);
        switch (v.getId()) {
            case R.id.btnSkip:
            case R.id.btnGetStarted:
                PreferenceStore.getInstance(InsightsIntroActivity.this, PrefKeys.norvirexPref).putBoolean(PrefKeys.introInsights, false);
                if (!isFromTag) {
                    startActivity(intent);
                }
                finish();
                break;

            case R.id.btnNext:
                // The label set in onPageScrolled serves as the last-page test. A Next tap while
                // it shows the go-pro string, compared ignoring case, stores the flag and opens
                // the next screen regardless of isFromTag.
                if (btnNext.getText().toString().equalsIgnoreCase(getString(R.string.go_pro_caps))) {
                    PreferenceStore.getInstance(InsightsIntroActivity.this, PrefKeys.norvirexPref).putBoolean(PrefKeys.introInsights, false);
                    startActivity(intent);
                    finish();
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
                break;
        }
    }
}
