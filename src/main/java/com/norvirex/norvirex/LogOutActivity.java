/*
 * Shows a logout dialog whose OK button, or the back key, signs the user out. logOut writes the
 * "logout" preference as false, removes the stored sync time, clears the current user through
 * NorviRex and restarts at SplashActivity. onPause and onStop also write "logout" as false, so the
 * flag reads false once this screen leaves the foreground, whether or not the user confirmed.
 */
package com.norvirex.norvirex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;

/**
 * Shows the logout dialog and clears the current user.
 */
public class LogOutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_logout);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        TextView tvMsg = (TextView) findViewById(R.id.tvMsg);
        tvTitle.setText(getString(R.string.Logout_title));
        tvMsg.setText(getString(R.string.Logout_mesg));
        Button btnPositive = (Button) findViewById(R.id.btnPositive);
        btnPositive.setText("OK");
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logOut();
            }
        });
    }

    private void logOut() {
        PreferenceStore.getInstance(this, PrefKeys.norvirexPref).putBoolean("logout", false);
        PreferenceStore.getInstance(LogOutActivity.this, PrefKeys.norvirexPref).remove("sync_date_time");
        NorviRex.getInstance().clearCurrentUser();
        Intent intent = new Intent(LogOutActivity.this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK with CLEAR_TASK clears the existing task's activities, so SplashActivity
        // becomes the root of a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onStop() {
        PreferenceStore.getInstance(this, PrefKeys.norvirexPref).putBoolean("logout", false);
        super.onStop();
    }

    @Override
    protected void onPause() {
        PreferenceStore.getInstance(this, PrefKeys.norvirexPref).putBoolean("logout", false);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        logOut();
        super.onBackPressed();
    }
}
