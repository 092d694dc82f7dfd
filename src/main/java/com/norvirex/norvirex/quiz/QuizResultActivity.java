/*
 * Shows the outcome of a finished quiz passed in through intent extras. A donut shows correct
 * answers over the total, and one title and description are picked from the quiz's result entries
 * by score band. The share button and the challenge dialog both build a feed link from the news
 * feed id and then call checkStoragePermissionAndShare. That method either shares at once or waits
 * for the storage permission result before captureShareImage and showShareSheet run. Viewing the
 * questions opens QuizActivity and sets a flag that makes onResume offer the challenge dialog once
 * on return.
 */
package com.norvirex.norvirex.quiz;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.android.text.span.CustomTypefaceSpan2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.DonutProgress;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.model.QuizModel;
import com.norvirex.superdad.R;

public class QuizResultActivity extends BaseActivity {
    @BindView(R.id.layoutEmptyView)
    View viewEmpty;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.btnShare)
    Button btnShare;
    @BindView(com.norvirex.norvirex.R.id.btnViewQuestions)
    Button btnViewQuestions;
    @BindView(com.norvirex.norvirex.R.id.tvResultTitle)
    TextView tvResultTitle;
    @BindView(com.norvirex.norvirex.R.id.tvResultDesc)
    TextView tvResultDesc;
    @BindView(R.id.layoutNoInternet)
    LinearLayout layoutNoInternet;
    @BindView(com.norvirex.norvirex.R.id.layShare)
    LinearLayout layShare;
    QuizModel quizData;
    @BindView(in.netcore.smartechfcm.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(com.norvirex.norvirex.R.id.donut_progress)
    DonutProgress donutProgress;
    String newsFeedId;
    /**
     * Set only when QuizActivity is launched. onResume reads and clears it, so the challenge
     * dialog appears once per return.
     */
    private boolean viewedQuestions = false;
    private String shareUrl;

    /**
     * The view to capture once the permission request started from the dialog comes back granted.
     */
    private View pendingShareView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_quiz_result);
        // Binding must come after setContentView, because the binding looks up every view in the
        // inflated layout and fails on a missing one.
        ButterKnife.bind(this);
        layoutNoInternet.setVisibility(View.GONE);
        showQuizResult();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // This goes through the overridden setTitle, which applies the custom title font.
        setTitle(getString(com.norvirex.norvirex.R.string.title_quiz_result_activity));
    }

    private void showQuizResult() {
        quizData = getIntent().getExtras().getParcelable("extra_quiz_data");
        newsFeedId = getIntent().getExtras().getString("extra_news_feed_id", "");

        // The donut's max is the question count, so 7 correct out of 10 fills 70% and reads
        // "7/10".
        donutProgress.setMax(quizData.getTotalQuestions());
        donutProgress.setProgress(quizData.getTotalCorrectQuestions());
        donutProgress.setText(quizData.getTotalCorrectQuestions() + "/" + quizData.getTotalQuestions());

        // Score range covered by each result entry
        int max = quizData.getListResultData().size() == 0
                ? 0
                : quizData.getTotalQuestions() / quizData.getListResultData().size();
        // A single entry is shown whatever the score. With no entries or more than three, both
        // texts are blanked.
        if (quizData.getListResultData().size() == 1) {

            tvResultTitle.setText(quizData.getListResultData().get(0).getTitle());
            tvResultDesc.setText(quizData.getListResultData().get(0).getDescription());

        } else if (quizData.getListResultData().size() == 2) {
            // With 10 questions and 2 entries, max is 5. Scores 0 to 5 take entry 0 with a grey
            // title, and 6 to 10 take entry 1.
            if (quizData.getTotalCorrectQuestions() <= max) {
                tvResultTitle.setTextColor(ContextCompat.getColor(QuizResultActivity.this, com.norvirex.norvirex.R.color.grey_unfinished));
                tvResultTitle.setText(quizData.getListResultData().get(0).getTitle());
                tvResultDesc.setText(quizData.getListResultData().get(0).getDescription());
            } else {
                tvResultTitle.setText(quizData.getListResultData().get(1).getTitle());
                tvResultDesc.setText(quizData.getListResultData().get(1).getDescription());
            }
        } else if (quizData.getListResultData().size() == 3) {
            // With 10 questions and 3 entries, integer division makes max 3. Scores 0 to 3 pick
            // entry 0 and 4 to 6 pick entry 1, both with grey titles. Scores 7 to 10 pick entry 2
            // in the layout's colour, so the top band absorbs the remainder.
            if (quizData.getTotalCorrectQuestions() <= max) {
                tvResultTitle.setTextColor(ContextCompat.getColor(QuizResultActivity.this, com.norvirex.norvirex.R.color.grey_unfinished));
                tvResultTitle.setText(quizData.getListResultData().get(0).getTitle());
                tvResultDesc.setText(quizData.getListResultData().get(0).getDescription());
            } else if (quizData.getTotalCorrectQuestions() <= (max * 2)) {
                tvResultTitle.setTextColor(ContextCompat.getColor(QuizResultActivity.this, com.norvirex.norvirex.R.color.grey_unfinished));
                tvResultTitle.setText(quizData.getListResultData().get(1).getTitle());
                tvResultDesc.setText(quizData.getListResultData().get(1).getDescription());
            } else {
                tvResultTitle.setText(quizData.getListResultData().get(2).getTitle());
                tvResultDesc.setText(quizData.getListResultData().get(2).getDescription());
            }
        } else {
            tvResultTitle.setText("");
            tvResultDesc.setText("");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // A home press finishes the activity here but still falls through to the superclass.
            AppUtils.finishActivity(QuizResultActivity.this);
        }

        return super.onOptionsItemSelected(item);
    }


    @OnClick(R.id.btnShare)
    void btnShare(View view) {
        // Spaces in the feed id become hyphens, so an id of "ab cd" ends the link in "ab-cd". The
        // link is appended to the share text later.
        shareUrl = "https://norvirex.in/cricketfeed/" + newsFeedId;
        shareUrl = shareUrl.replace(" ", "-");
        checkStoragePermissionAndShare(layShare);
    }

    private void checkStoragePermissionAndShare(View shareView) {
        // Before API 23, storage permission is granted at install, so the sheet opens straight
        // away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            showShareSheet(shareView);
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            showShareSheet(shareView);
        } else {
            pendingShareView = shareView;
            // Only the positive button requests the permission, using code 102, which
            // onRequestPermissionsResult matches. Any other button leaves the share abandoned.
            AppUtils.showPermissionDialog(this,
                    com.norvirex.norvirex.R.drawable.files_graphic,
                    getString(com.norvirex.norvirex.R.string.permission_title),
                    getString(com.norvirex.norvirex.R.string.file_permission_msg),
                    getString(com.norvirex.norvirex.R.string.im_ok),
                    getString(com.norvirex.norvirex.R.string.not_now),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view.getId() == R.id.btnPositive) {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                            }
                        }
                    });
        }
    }

    private void showShareSheet(View shareView) {
        try {
            // The capture runs before the sheet is built. If the capture fails, null is passed to
            // newInstance.
            ShareBottomSheetFragment shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(captureShareImage(shareView));
            Bundle bundle = new Bundle();
            bundle.putString("extra_share_type", "image/*");
            bundle.putString("dialog_title", "Share via");
            // The share text is the formatted score line (correct count, total and quiz title)
            // followed by the feed link on a new line.
            bundle.putString("extra_share_text", getString(
                    com.norvirex.norvirex.R.string.quiz_share_msg,
                    String.valueOf(quizData.getTotalCorrectQuestions()),
                    String.valueOf(quizData.getTotalQuestions()),
                    quizData.getTitle()) + "\n" + shareUrl);
            bundle.putBoolean("extra_is_share", true);
            bundle.putString("extra_share_content_type", "Quiz Result Share");
            bundle.putString("extra_share_content_name", quizData.getTitle());
            shareBottomSheetFragment.setArguments(bundle);
            shareBottomSheetFragment.show(
                    getSupportFragmentManager(),
                    shareBottomSheetFragment.getTag());
        } catch (Exception e) {
            // Any failure while building or showing the sheet is only printed, so the user sees
            // nothing.
            e.printStackTrace();
        }
    }

    /**
     * Composes one bitmap on a black background: the logo centred 10 px from the top, the captured
     * view 10 px below the logo, and an 80 px footer with the website text 10 px below the view.
     */
    private Bitmap captureShareImage(View shareView) {
        try {
            // createBitmap throws when the view has no width or height yet, and the catch turns
            // that into a null result.
            Bitmap content = Bitmap.createBitmap(
                    shareView.getWidth(),
                    shareView.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas contentCanvas = new Canvas(content);
            Bitmap logo = BitmapFactory.decodeResource(getResources(), com.norvirex.norvirex.R.drawable.norvirex_logo_white);
            shareView.draw(contentCanvas);

            Bitmap footer = Bitmap.createBitmap(contentCanvas.getWidth(), 80, Bitmap.Config.ARGB_8888);
            Canvas footerCanvas = new Canvas(footer);
            Typeface face = Typeface.createFromAsset(getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_regular));
            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(QuizResultActivity.this, com.norvirex.norvirex.R.color.white));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(face);
            paint.setTextSize(40);

            // The text is centred on the footer's midline with its baseline 30 px down.
            footerCanvas.drawText(
                    getString(com.norvirex.norvirex.R.string.website_link),
                    footerCanvas.getWidth() / 2,
                    30,
                    paint);

            Bitmap output = Bitmap.createBitmap(
                    content.getWidth(),
                    content.getHeight() + logo.getHeight() + footer.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            canvas.drawColor(ContextCompat.getColor(QuizResultActivity.this, com.norvirex.norvirex.R.color.black_text));
            // The logo's x is half the width difference, so a 300 px logo on a 1080 px view starts
            // at 390.
            canvas.drawBitmap(logo, (content.getWidth() / 2) - (logo.getWidth() / 2), 10, null);
            canvas.drawBitmap(content, 0, logo.getHeight() + 20, null);
            canvas.drawBitmap(footer, 0, logo.getHeight() + content.getHeight() + 30, null);
            return output;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @OnClick(com.norvirex.norvirex.R.id.btnViewQuestions)
    void btnViewQuestions(View view) {
        // Setting the flag before leaving lets onResume recognise the return from QuizActivity.
        viewedQuestions = true;
        Intent intent = new Intent(QuizResultActivity.this, QuizActivity.class);
        // The same parcelled quiz data is forwarded under the key this activity read it from.
        intent.putExtra("extra_quiz_data", quizData);
        startActivity(intent);
        AppUtils.animateActivityTransition(QuizResultActivity.this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs right after onCreate, but the flag is false then, so only a return
        // from the questions screen shows the dialog.
        if (viewedQuestions) {
            viewedQuestions = false;
            // The dialog's positive button routes to shareClickListener, and the word "Quiz" is
            // highlighted in the message.
            AppUtils.showAlertDialog(QuizResultActivity.this, getString(com.norvirex.norvirex.R.string.challange_friends),
                    AppUtils.highlight(QuizResultActivity.this,
                            getString(com.norvirex.norvirex.R.string.challenge_friend_quiz_msg), "Quiz"),
                    getString(com.norvirex.norvirex.R.string.share), getString(com.norvirex.norvirex.R.string.dialog_ask_later), false,
                    shareClickListener, true);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // With an action bar, the title is wrapped in a span that applies the font named by the
        // resource string across its full length. Without one, the platform title is set
        // unchanged.
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new CustomTypefaceSpan2(this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            AppUtils.setActionBarTitle(s.toString(), getSupportActionBar(), QuizResultActivity.this);
        } else
            super.setTitle(title);
    }

    View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Only the positive button shares. The link is rebuilt the same way btnShare builds
            // it, and then the same permission path runs.
            if (v.getId() == R.id.btnPositive) {
                shareUrl = "https://norvirex.in/cricketfeed/" + newsFeedId;
                shareUrl = shareUrl.replace(" ", "-");
                checkStoragePermissionAndShare(layShare);
            }
        }
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 102) {
            // The grant is re-checked with checkSelfPermission rather than read from grantResults.
            // On denial, a long toast is shown and pendingShareView goes unused.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                showShareSheet(pendingShareView);
            } else {
                AppUtils.showToast(this, getString(com.norvirex.norvirex.R.string.permission_not_granted), Toast.LENGTH_LONG, false);
            }
        }
    }
}
