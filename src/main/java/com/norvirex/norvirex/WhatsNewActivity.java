/*
 * Shows one image, a welcome picture for new users or a what's-new picture otherwise, chosen by
 * the intent's "new_user" flag. The screen closes with RESULT_OK when the start button or back is
 * pressed. ButterKnife injects the views before setupViews reads them.
 */
package com.norvirex.norvirex;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;

/**
 * Shows the welcome screen for new users or the "What's New" screen otherwise.
 */
public class WhatsNewActivity extends Activity {
    @BindView(R.id.recycleview)
    RecyclerView recyclerView;
    @BindView(R.id.btn_start)
    Button btn_start;
    @BindView(in.netcore.smartechfcm.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.ivWhatsNew)
    ImageView ivWhatsNew;
    private boolean isNewUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.whats_new_screen);
        ButterKnife.bind(this);

        setupViews();
    }

    private void setupViews(){

        // Without the extra, isNewUser keeps its default of false, so the what's-new image shows.
        if (getIntent().hasExtra("new_user")){
            isNewUser = getIntent().getBooleanExtra("new_user",false);
        }
        if (isNewUser){
            ivWhatsNew.setImageResource(R.drawable.welcome_screen);
        } else {
            ivWhatsNew.setImageResource(R.drawable.whats_new);
        }
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result is set before finish so the caller receives RESULT_OK, and the
                // transition animation is applied once finish has been called.
                setResult(RESULT_OK);
                finish();
                AppUtils.animateActivityTransition(WhatsNewActivity.this, false);

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back returns the same RESULT_OK as the start button, so the caller cannot tell the two
        // exits apart.
        setResult(RESULT_OK);
        finish();
        AppUtils.animateActivityTransition(this, false);
    }
}
