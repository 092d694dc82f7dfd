/*
 * Hosts a write tab and a speak tab in a ViewPager bound to a TabLayout. The write tab reads the
 * contact type back through getContactType when it sends.
 */
package com.norvirex.norvirex;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * "Contact us": a tab to write a message (ContactWriteFragment) and a tab to speak to the team
 * (ContactSpeakFragment). Callers may pass extra_contact_type, the subject the message is about.
 */
public class ContactUsActivity extends BaseActivity {

    public static final String EXTRA_CONTACT_TYPE = "extra_contact_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.contact_us));
        ViewPager pager = findViewById(R.id.pagerContact);
        // setupWithViewPager makes one tab per adapter page, so getTabAt(0) and getTabAt(1) exist
        // only if the adapter yields these two pages. The labels are set after setup, which first
        // takes its titles from the adapter.
        pager.setAdapter(new ContactPagerAdapter(getSupportFragmentManager(), 2));
        TabLayout tabs = findViewById(R.id.tabLayoutContact);
        tabs.setupWithViewPager(pager);
        tabs.getTabAt(0).setText(R.string.contact_write_to_us);
        tabs.getTabAt(1).setText(R.string.contact_speak_to_us);
    }

    /** The subject the caller opened the screen for, or "" when none. */
    public String getContactType() {
        String type = getIntent().getStringExtra(EXTRA_CONTACT_TYPE);
        return type == null ? "" : type;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow closes this screen.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
