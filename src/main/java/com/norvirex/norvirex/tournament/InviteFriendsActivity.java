/*
 * Explains invitations, and its Invite button builds a plain-text ACTION_SEND intent holding the
 * invite text, with the app's store link made from the package name, and offers it through a
 * chooser titled like the screen.
 */
package com.norvirex.norvirex.tournament;

import android.content.Intent;
import android.os.Bundle;

import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;

/**
 * Invite friends (the feed's INVITE_WIN posts): what an invitation is, and Invite, which hands the invitation with
 * the app's link to the apps that share text.
 */
public class InviteFriendsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        setTitle(getString(R.string.invite_friends_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.btnInvite).setOnClickListener(view -> {
            Intent invite = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
                    getString(R.string.invite_friends_text, "https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(Intent.createChooser(invite, getString(R.string.invite_friends_title)));
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up simply finishes, so the user returns to whichever screen opened this one.
        finish();
        return true;
    }
}
