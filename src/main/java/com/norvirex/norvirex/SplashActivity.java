/*
 * Has no layout of its own: onCreate picks exactly one next screen, starts it and finishes, so
 * going back from that screen does not return here.
 */
package com.norvirex.norvirex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.tournament.AssociationMainActivity;

/**
 * The launcher: shows the intro until it has been seen once, then the home screen for a signed-in
 * user, else the sign-up start.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        // A missing introFirst flag counts as not seen, so a fresh install always starts with the
        // intro, before sign-in is checked.
        if (!PreferenceStore.getInstance(this, PrefKeys.norvirexPref).getBoolean(PrefKeys.introFirst, false)) {
            intent = new Intent(this, IntroActivity.class);
        } else if (!NorviRex.getInstance().isLoggedOut()) {
            intent = new Intent(this, AssociationMainActivity.class);
        } else {
            intent = new Intent(this, SignUpActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
