/*
 * Runs the first-launch intro pager and then sends the user to SignUpActivity. initViews attaches
 * a ResourceIntroPagerAdapter and an indicator and sets the bottom bar colors once. A scroll
 * listener swaps the Skip/Next bar for a single Get Started button on the last page. Skip and Get
 * Started store introFirst as true and leave, while Next only turns the page.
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
import com.norvirex.norvirex.login.SignUpActivity;

public class IntroActivity extends Activity implements View.OnClickListener {

    private ViewPager viewPager;
    private ResourceIntroPagerAdapter adapter;
    private CircleIndicator indicator;
    private Button btnGetStarted;
    private Button btnSkip;
    private Button btnNext;
    private RelativeLayout layBottom;
    ImageView divider;
    /**
     * Read from the "tag" intent extra; when true, leaving the intro finishes this activity
     * without starting SignUpActivity.
     */
    private boolean isFromTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        divider = (ImageView) findViewById(R.id.imgDivider);
        btnNext.setOnClickListener(this);
        layBottom = (RelativeLayout) findViewById(R.id.layBottom);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        adapter = new ResourceIntroPagerAdapter(this);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        viewPager.setClipToPadding(false);

        // The colors are set once here, because this pager's onPageSelected does no per-page
        // recoloring.
        layBottom.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        btnSkip.setTextColor(ContextCompat.getColor(this, R.color.gray_sub_title));
        btnNext.setTextColor(ContextCompat.getColor(this, R.color.red_link));
        divider.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_divider));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // For example, with an adapter count of 4, reaching position 3 hides the bottom
                // bar and shows Get Started; scrolling back toward position 2 restores the bar.
                if (adapter.getCount() - 1 == position) {
                    layBottom.setVisibility(View.GONE);
                    btnGetStarted.setVisibility(View.VISIBLE);
                } else {
                    layBottom.setVisibility(View.VISIBLE);
                    btnGetStarted.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(IntroActivity.this, SignUpActivity.class);
        switch (v.getId()) {
            case R.id.btnSkip:
            case R.id.btnGetStarted:
                // The flag is written as true here, the opposite of the introInsights flag that
                // InsightsIntroActivity writes as false.
                PreferenceStore.getInstance(IntroActivity.this, PrefKeys.norvirexPref).putBoolean(PrefKeys.introFirst, true);
                if (!isFromTag) {
                    startActivity(intent);
                }
                finish();
                break;

            case R.id.btnNext:
                // ViewPager clamps an index past the last page to the last one, so extra taps
                // leave the page unchanged.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                break;
        }
    }
}
