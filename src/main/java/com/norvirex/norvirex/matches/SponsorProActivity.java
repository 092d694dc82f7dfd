/*
 * Shows a promotional landing page for one of three offerings, chosen by boolean intent extras,
 * with text that can switch between English and Hindi. onCreate reads the three flags once and
 * calls refreshContent, which fills the titles, benefit rows, how-to steps, footer lines and
 * banner image for the current language and offering. onCreate also wires the contact button to
 * ContactUsActivity with a contact type. The menu's Hindi item flips the hindi field, either
 * through its action view's click listener or through onOptionsItemSelected, and each flip reruns
 * refreshContent. The setTitle override sends every title to the action bar in a custom typeface.
 */
package com.norvirex.norvirex.matches;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.norvirex.android.text.span.CustomTypefaceSpan2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.AnalyticsHelper;
import com.norvirex.norvirex.ContactUsActivity;
import com.norvirex.norvirex.R;

import io.fabric.sdk.android.Fabric;

public class SponsorProActivity extends AppCompatActivity {
    @BindView(com.norvirex.superdad.R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvSubTitle)
    TextView tvSubTitle;

    @BindView(R.id.tvBenefitTitle)
    TextView tvBenefitTitle;

    @BindView(R.id.tvBenefit1)
    TextView tvBenefit1;

    @BindView(R.id.tvBenefit2)
    TextView tvBenefit2;

    @BindView(R.id.tvBenefit3)
    TextView tvBenefit3;

    @BindView(R.id.tvBenefit4)
    TextView tvBenefit4;

    @BindView(R.id.tvBenefit5)
    TextView tvBenefit5;

    @BindView(R.id.tvInfoBottom1)
    TextView tvInfoBottom1;

    @BindView(R.id.tvInfoBottom2)
    TextView tvInfoBottom2;

    @BindView(com.norvirex.superdad.R.id.btnContactUs)
    Button btnContactUs;

    @BindView(R.id.tvHow1)
    TextView tvHow1;

    @BindView(R.id.tvHow2)
    TextView tvHow2;

    @BindView(R.id.tvHow3)
    TextView tvHow3;

    @BindView(R.id.tvHow4)
    TextView tvHow4;

    @BindView(R.id.tvHowTitle)
    TextView tvHowTitle;

    @BindView(R.id.layHow)
    LinearLayout layHow;

    @BindView(R.id.layBenefit1)
    LinearLayout layBenefit1;
    @BindView(R.id.layBenefit2)
    LinearLayout layBenefit2;
    @BindView(R.id.layBenefit3)
    LinearLayout layBenefit3;
    @BindView(R.id.layBenefit4)
    LinearLayout layBenefit4;
    @BindView(R.id.layBenefit5)
    LinearLayout layBenefit5;

    @BindView(R.id.ivBanner)
    ImageView ivBanner;

    /**
     * Offering flags, set only in onCreate. When more than one is true, refreshContent picks
     * superSponsor first, then powerPromote, then whiteLabel.
     */
    boolean superSponsor;
    boolean powerPromote;
    boolean whiteLabel;
    /**
     * Action view for the action_hindi menu item, looked up in onPrepareOptionsMenu; it stays null
     * if no such view is found.
     */
    TextView hindiButton;
    /**
     * Current language, where false means English. Only the two toggle handlers change it, so the
     * first refreshContent call always fills English text.
     */
    boolean hindi = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.getInstance(this);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_sponsor_pro);

        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Each flag defaults to false, so an intent with no extras reaches the no-flag fallback in
        // refreshContent.
        superSponsor = getIntent().getBooleanExtra("extra_super_sponsor", false);
        powerPromote = getIntent().getBooleanExtra("extra_power_promote", false);
        whiteLabel = getIntent().getBooleanExtra("extra_white_label", false);

        // Fills the page before the menu exists. The contact listener below reads the flags only
        // when tapped, so this order does not affect it.
        refreshContent();
        btnContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SponsorProActivity.this, ContactUsActivity.class);
                // The contact type checks powerPromote before whiteLabel and otherwise uses
                // SPONSOR_PRO. A super-sponsor page, or one with no flag, therefore sends
                // SPONSOR_PRO. With superSponsor and powerPromote both true, the page shows
                // super-sponsor text but sends POWER_PROMOTE.
                if (powerPromote) {
                    i.putExtra("extra_contact_type", "POWER_PROMOTE");
                } else if (whiteLabel) {
                    i.putExtra("extra_contact_type", "WHITE_LABEL");
                } else {
                    i.putExtra("extra_contact_type", "SPONSOR_PRO");
                }
                startActivity(i);
            }
        });
        // Has the menu rebuilt, so onPrepareOptionsMenu runs again and styles the Hindi action
        // view.
        invalidateOptionsMenu();

    }

    /**
     * Chooses the language branch and then the offering branch, and sets every text for that pair.
     * Each branch logs its own analytics event and loads its own banner, so switching language
     * also swaps the image. The flags never change after onCreate, so a language switch reruns the
     * same offering branch. Rows a branch hides stay hidden, and views a branch never touches keep
     * their layout state.
     */
    private void refreshContent() {
        if (hindi) {
            btnContactUs.setText(getString(R.string.contact_us_hi));
            if (superSponsor) {
                // Analytics errors are caught and printed, so a logging failure cannot stop the
                // page from being filled.
                try {
                    AnalyticsHelper.getInstance(this).logEvent("Super_Sponsor_Landing_Page_Hindi");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setTitle(getString(R.string.super_sponsor));

                tvTitle.setText(getString(R.string.super_sponsor_title_hi));
                tvSubTitle.setText(getString(R.string.super_sponsor_sub_title_hi));

                tvBenefitTitle.setText(getString(R.string.title_benefit_of_super_sponsor_hi));
                tvBenefit1.setText(getString(R.string.super_sponsor_benefit1_hi));
                tvBenefit2.setText(getString(R.string.super_sponsor_benefit2_hi));
                tvBenefit3.setText(getString(R.string.super_sponsor_benefit3_hi));
                tvBenefit4.setText(getString(R.string.super_sponsor_benefit4_hi));
                tvBenefit5.setText(getString(R.string.super_sponsor_benefit5_hi));

                // This offering shows only the first footer line. tvInfoBottom2's visibility is
                // left as the layout sets it.
                tvInfoBottom1.setVisibility(View.VISIBLE);
                tvInfoBottom1.setText(getString(R.string.super_sponsor_info_bottom1_hi));

                // Loads this language's banner into ivBanner. The remaining arguments are fixed
                // values passed through to AppUtils.loadImage.
                AppUtils.loadImage(SponsorProActivity.this, "https://media.scoreboard.example/android_resources/super_sponsor_banner_hindi.png", ivBanner, false, false, -1,
                        false, null, "", "");

            } else if (powerPromote) {
                try {
                    AnalyticsHelper.getInstance(this).logEvent("Power_Promote_Landing_Page_Hindi");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setTitle(getString(R.string.power_promot));

                tvTitle.setText(getString(R.string.power_promote_title_hi));
                tvSubTitle.setText(getString(R.string.power_promote_sub_title_hi));

                tvBenefitTitle.setText(getString(R.string.title_benefit_of_power_promote_hi));
                tvBenefit1.setText(getString(R.string.power_promote_benefit1_hi));
                tvBenefit2.setText(getString(R.string.power_promote_benefit2_hi));

                // This offering has two benefits, so rows three to five are hidden and the
                // four-step how-to section is made visible.
                layBenefit3.setVisibility(View.GONE);
                layBenefit4.setVisibility(View.GONE);
                layBenefit5.setVisibility(View.GONE);

                layHow.setVisibility(View.VISIBLE);
                tvHowTitle.setText(getString(R.string.title_power_promote_how_hi));
                tvHow1.setText(getString(R.string.power_promote_how1_hi));
                tvHow2.setText(getString(R.string.power_promote_how2_hi));
                tvHow3.setText(getString(R.string.power_promote_how3_hi));
                tvHow4.setText(getString(R.string.power_promote_how4_hi));

                tvInfoBottom1.setVisibility(View.VISIBLE);
                tvInfoBottom2.setVisibility(View.VISIBLE);
                tvInfoBottom1.setText(getString(R.string.power_promote_info_bottom1_hi));
                tvInfoBottom2.setText(getString(R.string.power_promote_info_bottom2_hi));

                AppUtils.loadImage(SponsorProActivity.this, "https://media.scoreboard.example/android_resources/power_promote_banner_hindi.webp", ivBanner, false, false, -1,
                        false, null, "", "");

            } else if (whiteLabel) {
                try {
                    AnalyticsHelper.getInstance(this).logEvent("Your_App_Landing_Page_Hindi");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setTitle(getString(R.string.menu_white_label_app));

                // The title uses the same string as the English branch; the subtitle, benefits and
                // footer use the Hindi strings.
                tvTitle.setText(getString(R.string.white_label_title));
                tvSubTitle.setText(getString(R.string.white_label_sub_title_hi));

                tvBenefitTitle.setText(getString(R.string.title_benefit_of_white_label_hi));
                tvBenefit1.setText(getString(R.string.white_label_benefit1_hi));
                tvBenefit2.setText(getString(R.string.white_label_benefit2_hi));
                tvBenefit3.setText(getString(R.string.white_label_benefit3_hi));

                // Three benefits and no how-to section for this offering, so rows four and five
                // and layHow are hidden.
                layBenefit4.setVisibility(View.GONE);
                layBenefit5.setVisibility(View.GONE);

                layHow.setVisibility(View.GONE);

                tvInfoBottom1.setVisibility(View.VISIBLE);
                tvInfoBottom2.setVisibility(View.VISIBLE);
                tvInfoBottom1.setText(getString(R.string.white_label_info_bottom1_hi));
                tvInfoBottom2.setText(getString(R.string.white_label_info_bottom2_hi));

                AppUtils.loadImage(SponsorProActivity.this, "https://media.scoreboard.example/android_resources/your_app_banner_hindi.png", ivBanner, false, false, -1,
                        false, null, "", "");

            } else {
                // With no flag set, only the title changes. No event is logged, no banner is
                // loaded, and the body keeps what the layout set.
                setTitle(getString(R.string.super_sponsor));
            }
        } else {
            // The English branch mirrors the Hindi one field for field, using the untranslated
            // strings, English event names and English banners.
            btnContactUs.setText(getString(R.string.contact_us));
            if (superSponsor) {
                try {
                    AnalyticsHelper.getInstance(this).logEvent("Super_Sponsor_Landing_Page_English");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setTitle(getString(R.string.super_sponsor));

                tvTitle.setText(getString(R.string.super_sponsor_title));
                tvSubTitle.setText(getString(R.string.super_sponsor_sub_title));

                tvBenefitTitle.setText(getString(R.string.title_benefit_of_super_sponsor));
                tvBenefit1.setText(getString(R.string.super_sponsor_benefit1));
                tvBenefit2.setText(getString(R.string.super_sponsor_benefit2));
                tvBenefit3.setText(getString(R.string.super_sponsor_benefit3));
                tvBenefit4.setText(getString(R.string.super_sponsor_benefit4));
                tvBenefit5.setText(getString(R.string.super_sponsor_benefit5));

                tvInfoBottom1.setVisibility(View.VISIBLE);
                tvInfoBottom1.setText(getString(R.string.super_sponsor_info_bottom1));

                // Loads the English banner, so switching from Hindi replaces the image loaded by
                // the Hindi branch.
                AppUtils.loadImage(SponsorProActivity.this, "https://media.scoreboard.example/android_resources/super_sponsor_banner.png", ivBanner, false, false, -1,
                        false, null, "", "");
            } else if (powerPromote) {
                try {
                    AnalyticsHelper.getInstance(this).logEvent("Power_Promote_Landing_Page_English");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setTitle(getString(R.string.power_promot));

                tvTitle.setText(getString(R.string.power_promote_title));
                tvSubTitle.setText(getString(R.string.power_promote_sub_title));

                tvBenefitTitle.setText(getString(R.string.title_benefit_of_power_promote));
                tvBenefit1.setText(getString(R.string.power_promote_benefit1));
                tvBenefit2.setText(getString(R.string.power_promote_benefit2));

                // As in Hindi, two benefits plus the how-to section. These views are never set
                // back to visible, which holds because the offering cannot change.
                layBenefit3.setVisibility(View.GONE);
                layBenefit4.setVisibility(View.GONE);
                layBenefit5.setVisibility(View.GONE);

                layHow.setVisibility(View.VISIBLE);
                tvHowTitle.setText(getString(R.string.title_power_promote_how));
                tvHow1.setText(getString(R.string.power_promote_how1));
                tvHow2.setText(getString(R.string.power_promote_how2));
                tvHow3.setText(getString(R.string.power_promote_how3));
                tvHow4.setText(getString(R.string.power_promote_how4));

                tvInfoBottom1.setVisibility(View.VISIBLE);
                tvInfoBottom2.setVisibility(View.VISIBLE);
                tvInfoBottom1.setText(getString(R.string.power_promote_info_bottom1));
                tvInfoBottom2.setText(getString(R.string.power_promote_info_bottom2));

                AppUtils.loadImage(SponsorProActivity.this, "https://media.scoreboard.example/android_resources/power_promote_banner.webp", ivBanner, false, false, -1,
                        false, null, "", "");
            } else if (whiteLabel) {
                try {
                    AnalyticsHelper.getInstance(this).logEvent("Your_App_Landing_Page_English");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setTitle(getString(R.string.menu_white_label_app));

                tvTitle.setText(getString(R.string.white_label_title));
                tvSubTitle.setText(getString(R.string.white_label_sub_title));

                tvBenefitTitle.setText(getString(R.string.title_benefit_of_white_label));
                tvBenefit1.setText(getString(R.string.white_label_benefit1));
                tvBenefit2.setText(getString(R.string.white_label_benefit2));
                tvBenefit3.setText(getString(R.string.white_label_benefit3));

                // The white-label page hides benefit rows four and five and the how-to section in
                // both languages.
                layBenefit4.setVisibility(View.GONE);
                layBenefit5.setVisibility(View.GONE);

                layHow.setVisibility(View.GONE);

                tvInfoBottom1.setVisibility(View.VISIBLE);
                tvInfoBottom2.setVisibility(View.VISIBLE);
                tvInfoBottom1.setText(getString(R.string.white_label_info_bottom1));
                tvInfoBottom2.setText(getString(R.string.white_label_info_bottom2));

                AppUtils.loadImage(SponsorProActivity.this, "https://media.scoreboard.example/android_resources/white_label_app_banner.png", ivBanner, false, false, -1,
                        false, null, "", "");

            } else {
                // Same fallback as in Hindi: the title is set and nothing else.
                setTitle(getString(R.string.super_sponsor));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the action_hindi language toggle.
        getMenuInflater().inflate(R.menu.menu_hindi, menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Searches the window for the toggle's view by id. If nothing is found, the listener and
        // styling below are skipped.
        hindiButton = (TextView) findViewById(R.id.action_hindi);
        if (hindiButton != null) {
            hindiButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Flips the language and labels the button with the other language: in Hindi
                    // mode it shows the english string, in English mode the hindi string.
                    if (!hindi) {
                        hindi = true;
                        hindiButton.setText(getString(R.string.english));
                    } else {
                        hindi = false;
                        hindiButton.setText(getString(R.string.hindi));
                    }
                    refreshContent();

                }
            });
            // Styles the action view in code: 18 sp text, a font from AppUtils.setFont, orange
            // text and right-hand padding.
            hindiButton.setTextSize(18);
            AppUtils.setFont(SponsorProActivity.this, hindiButton, getString(R.string.font_sourcesans_pro_regular));
            // Runs on every menu preparation and sets the hindi label each time, whatever the
            // current value of hindi.
            hindiButton.setText(getString(R.string.hindi));
            hindiButton.setTextColor(ContextCompat.getColor(this, R.color.orange));
            // Right padding of 15 dp, converted to pixels for this screen's density by
            // AppUtils.dpToPx.
            hindiButton.setPadding(0, 0, AppUtils.dpToPx(SponsorProActivity.this, 15), 0);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            // The same toggle as the action view listener, but applied to the menu item's title.
            // Switching back to English sets a title highlighted through AppUtils.highlight.
            case R.id.action_hindi:
                if (!hindi) {
                    hindi = true;
                    item.setTitle(getString(R.string.english));
                } else {
                    hindi = false;
                    item.setTitle(AppUtils.highlight(SponsorProActivity.this, getString(R.string.hindi), getString(R.string.hindi)));
                }
                refreshContent();
                return true;
            case android.R.id.home:
                // Up acts like Back and returns true so the event is not handled again.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            // The span runs from 0 to the full length. EXCLUSIVE_EXCLUSIVE keeps it from growing
            // when text is inserted at either edge.
            s.setSpan(new CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            // After setting the styled title, passes the plain text, without the span, to
            // AppUtils.setActionBarTitle.
            AppUtils.setActionBarTitle(s.toString(), getSupportActionBar(), SponsorProActivity.this);
        } else {
            // Without an action bar, the default title handling is used and no custom typeface is
            // applied.
            super.setTitle(title);
        }
    }

}
