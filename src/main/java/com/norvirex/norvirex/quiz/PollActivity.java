/*
 * Shows one poll question fetched from the server, lets the user pick an answer and submit it,
 * then switches to a results view and offers to share an image of the poll. onCreate reads the
 * poll id and feed id from the intent and, when online, calls setupRecyclerViews, which triggers
 * loadQuizData. Its callback stores quizModel and hasVoted and then either builds the answer form
 * via showQuestion or attaches the results adapter. btnVote flags the chosen answer on the model
 * and calls submitVote, which posts the question with every answer's flags and rebuilds the
 * results from the response. hasVoted and attempted decide what result the activity returns on
 * back or up navigation.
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
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.text.span.CustomTypefaceSpan2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.QuizAnswer;
import com.norvirex.norvirex.model.QuizModel;
import com.norvirex.norvirex.model.QuizQuestion;
import com.norvirex.superdad.R;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PollActivity extends BaseActivity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.layoutEmptyView)
    View viewEmpty;
    @BindView(com.norvirex.norvirex.R.id.btnVote)
    Button btnVote;
    @BindView(com.norvirex.norvirex.R.id.recycleAnswersResult)
    RecyclerView recycleAnswersResult;
    @BindView(com.norvirex.norvirex.R.id.radioQuestion)
    RadioGroup radioQuestion;
    @BindView(com.norvirex.norvirex.R.id.recycleAnswers)
    RecyclerView recycleAnswers;
    @BindView(com.norvirex.norvirex.R.id.ivQuestion)
    ImageView ivQuestion;
    @BindView(com.norvirex.norvirex.R.id.tvQuestion)
    TextView tvQuestion;
    @BindView(com.norvirex.norvirex.R.id.layAnswer)
    LinearLayout layAnswer;
    @BindView(com.norvirex.norvirex.R.id.layResult)
    LinearLayout layResult;
    @BindView(com.norvirex.norvirex.R.id.tvVotes)
    TextView tvVotes;
    @BindView(com.norvirex.norvirex.R.id.tvLeftTIme)
    TextView tvLeftTIme;
    @BindView(R.id.layoutNoInternet)
    LinearLayout layoutNoInternet;
    @BindView(com.norvirex.norvirex.R.id.layMain)
    LinearLayout layMain;
    @BindView(in.netcore.smartechfcm.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.btnShare)
    Button btnShare;
    @BindView(R.id.tvInfo)
    TextView tvInfo;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(com.norvirex.norvirex.R.id.layShare)
    LinearLayout layShare;

    /**
     * Replaced by each successful load or submit response; every screen here reads only the
     * question at index 0 of its list.
     */
    private QuizModel quizModel;
    /**
     * Created only in showQuestion, and only when the question has answers; its selectedPosition
     * is what btnVote reads, with -1 meaning nothing is picked yet.
     */
    QuizAnswerAdapter answerAdapter;
    /**
     * Mirrors isApplied of the latest response; when true, leaving the screen returns RESULT_OK
     * with the attempted extra.
     */
    private boolean hasVoted = false;
    PollAnswerAdapter resultAdapter;
    /**
     * Built in btnShare just before sharing; showShareSheet appends it to the share text.
     */
    private String shareLink;
    /**
     * Starts from the intent extra, defaulting to "", and is overwritten by "newsfeed_id" from
     * each successful response.
     */
    private String newsFeedId;
    /**
     * Set only by submitVote's response, so a poll that was already voted on before opening the
     * screen reports attempted as false.
     */
    private boolean attempted = false;
    private int pollId;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_poll);
        ButterKnife.bind(this);

        layoutNoInternet.setVisibility(View.GONE);
        // getInt returns 0 when the extra is absent, and that 0 is sent as the poll id.
        pollId = getIntent().getExtras().getInt("extra_poll_id");
        newsFeedId = getIntent().getExtras().getString("extra_news_feed_id", "");

        // When offline, the spinner is hidden and the retry layout is bound; each retry tap runs
        // setupRecyclerViews, which sets the layout managers again and reloads the poll.
        if (!AppUtils.isNetworkAvailable(this)) {
            progressBar.setVisibility(View.GONE);
            bindRetryState(R.id.layoutNoInternet, com.norvirex.norvirex.R.id.layMain, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setupRecyclerViews();
                }
            });
        } else {
            setupRecyclerViews();
        }


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(com.norvirex.norvirex.R.string.title_poll_activity));
    }

    /**
     * Layout managers must be attached before loadQuizData's callback sets adapters on these
     * lists.
     */
    private void setupRecyclerViews() {
        recycleAnswersResult.setLayoutManager(new LinearLayoutManager(this));
        recycleAnswers.setLayoutManager(new LinearLayoutManager(this));

        loadQuizData();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Same result logic as onBackPressed; if the user never voted, no result is set, so the
        // caller gets the platform default of RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            if (hasVoted) {
                Intent data = new Intent();
                data.putExtra("attempted", attempted);
                setResult(RESULT_OK, data);
            }
            AppUtils.finishActivity(PollActivity.this);
        }
        // The super value is returned even after the activity was asked to finish.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        if (hasVoted) {
            Intent data = new Intent();
            data.putExtra("attempted", attempted);
            setResult(RESULT_OK, data);
        }
        AppUtils.finishActivity(PollActivity.this);
    }

    /**
     * Shows the spinner, fetches the poll with the device id and access token, and in the callback
     * decides between the answer form and the results view.
     */
    private void loadQuizData() {
        progressBar.setVisibility(View.VISIBLE);
        ApiCallManager.enqueue("get-quiz_data", NorviRex.client.getQuizData(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), pollId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                // On error the main layout is hidden and the empty state shows the server's
                // message instead.
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    layMain.setVisibility(View.GONE);
                    showEmptyState(true, errorResponse.getMessage());
                } else {
                    layMain.setVisibility(View.VISIBLE);
                    showEmptyState(false, "");
                    try {
                        JSONObject jsonObject = baseResponse.getJsonObject();
                        Logger.d("jsonObject " + jsonObject.toString());
                        if (jsonObject != null) {
                            quizModel = new QuizModel(jsonObject);
                            // isApplied of 1 means this user already voted, which selects the
                            // results branch below.
                            if (quizModel.getIsApplied() == 1) {
                                hasVoted = true;
                            } else {
                                hasVoted = false;
                            }

                            // optInt yields 0 and optString yields "" for missing keys; a
                            // remaining_time of "  " trims to empty, so the time-left label keeps
                            // its previous text.
                            int total = jsonObject.optInt("total_votes");
                            tvVotes.setText(getString(com.norvirex.norvirex.R.string.votes, String.valueOf(total)));
                            String leftTIme = jsonObject.optString("remaining_time");
                            newsFeedId = jsonObject.optString("newsfeed_id");
                            if (!AppUtils.isEmptyString(leftTIme.trim())) {
                                tvLeftTIme.setText(getString(com.norvirex.norvirex.R.string.time_left, leftTIme));
                            }
                        }
                        // Results mode: hides the answer form and vote button and shows the
                        // results list, info text and share button.
                        if (hasVoted) {
                            layResult.setVisibility(View.VISIBLE);
                            tvInfo.setVisibility(View.VISIBLE);
                            layAnswer.setVisibility(View.GONE);
                            btnVote.setVisibility(View.GONE);
                            btnShare.setVisibility(View.VISIBLE);

                            if (quizModel != null && quizModel.getListQuestions() != null) {
                                // Only the first question of the poll is ever shown.
                                QuizQuestion question = quizModel.getListQuestions().get(0);
                                tvQuestion.setText(question.getQuestion());

                                // The results adapter reads the answers of question 0, presumably
                                // with their vote data from the response.
                                resultAdapter = new PollAnswerAdapter(PollActivity.this, quizModel.getListQuestions().get(0).getListAnswers());
                                recycleAnswersResult.setAdapter(resultAdapter);
                            }
                        } else {
                            if (quizModel != null && quizModel.getListQuestions() != null) {
                                showQuestion();
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Fills the answer form for question 0: text, image, a tappable answer list and one radio
     * button per answer.
     */
    private void showQuestion() {
        ArrayList<QuizQuestion> listQuestions = quizModel.getListQuestions();

        QuizQuestion question = listQuestions.get(0);

        btnShare.setVisibility(View.GONE);
        tvQuestion.setText(question.getQuestion());

        // A null photo shows the placeholder drawable and keeps the image view's layout height.
        if (question.getPhoto() == null) {
            ivQuestion.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(this, question.getPhoto(), ivQuestion, false, false, -1, false, null, "", "question/");
            // Image height is 38 percent of the screen width; for a 1080 px wide screen, 1080 * 38
            // / 100 = 410 px, since integer division drops the .4.
            int height = getResources().getDisplayMetrics().widthPixels * 38 / 100;
            ivQuestion.getLayoutParams().height = height;
        }

        // With no answers, neither the list adapter nor the radio buttons are created, so
        // answerAdapter stays null and btnVote does nothing.
        if (question.getListAnswers().size() > 0) {
            // A tap on an answer row passes its position and answer to the adapter, which holds
            // the selection that btnVote reads.
            recycleAnswers.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    answerAdapter.setSelectedAnswer(position, (QuizAnswer) answerAdapter.getData().get(position));
                }
            });
            answerAdapter = new QuizAnswerAdapter(PollActivity.this, quizModel.getListQuestions().get(0).getListAnswers());
            // Marks the adapter as being used for a poll rather than a quiz.
            answerAdapter.isQuiz = false;
            recycleAnswers.setAdapter(answerAdapter);

            // The typeface is loaded once from assets and shared by every radio button built in
            // the loop.
            Typeface regularFont = Typeface.createFromAsset(getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_regular));
            for (int i = 0; i < question.getListAnswers().size(); i++) {
                QuizAnswer answer = question.getListAnswers().get(i);
                try {
                    RadioButton radioButton = new RadioButton(this);

                    // Ids start at 1 and follow answer order, so three answers get ids 1, 2 and 3.
                    radioButton.setId(i + 1);

                    radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    radioButton.setTypeface(regularFont);
                    radioButton.setTextColor(ContextCompat.getColor(this, com.norvirex.norvirex.R.color.black_text));

                    radioButton.setText(answer.getAnswer());

                    radioQuestion.addView(radioButton);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * Toggles the empty-state layout; when shown, it uses the poll blank-state image, puts the
     * message in the title and hides the detail text.
     */
    private void showEmptyState(boolean show, String errorMessage) {

        if (!show) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.blankstate_quiz_poll);

            tvTitle.setText(errorMessage);
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Three outcomes: an adapter with no selection shows a toast; a model plus adapter with a
     * selection flags that answer and submits; a null adapter does nothing.
     */
    @OnClick(com.norvirex.norvirex.R.id.btnVote)
    void btnVote(View view) {
        if (answerAdapter != null && answerAdapter.selectedPosition == -1) {
            AppUtils.showToast(this, getString(com.norvirex.norvirex.R.string.error_select_answer_poll), 1, true);
        } else if (quizModel != null && answerAdapter != null) {

            QuizQuestion question = quizModel.getListQuestions().get(0);
            QuizAnswer answer = question.getListAnswers().get(answerAdapter.selectedPosition);
            // submitVote finds the chosen answer by scanning for this isAnswered flag, so the flag
            // must be set before the call.
            answer.setIsAnswered(1);
            submitVote();
        }
    }

    @OnClick(R.id.btnShare)
    void btnShare(View view) {
        // Built from the current newsFeedId, which the last response may have replaced; spaces
        // become hyphens, so an id of "a b" ends as "a-b".
        shareLink = "https://app.example/cricketfeed/" + "" + newsFeedId;
        shareLink = shareLink.replace(" ", "-");
        // layShare is the view that gets captured into the shared image.
        checkPermissionAndShare(layShare);
    }

    /**
     * Applies the Roboto Slab span to the whole title when getSupportActionBar() is non-null. Otherwise it falls
     * back to the platform title.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new CustomTypefaceSpan2(this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Update the action bar title with the TypefaceSpan instance
            getSupportActionBar().setTitle(s);
            AppUtils.setActionBarTitle(s.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }
    }

    /**
     * Builds the vote payload from question 0 and its answers, posts it, and on success switches
     * the screen to results.
     */
    private void submitVote() {
        progressBar.setVisibility(View.VISIBLE);


        // The payload holds top-level ids plus an "answers" array with one question object, which
        // itself carries an "answers" array repeating the question fields on every answer.
        JSONObject sendObj = new JSONObject();
        JSONArray sendArray = new JSONArray();

        try {
            QuizQuestion question = quizModel.getListQuestions().get(0);

            JSONObject objQuestion = new JSONObject();
            objQuestion.put("question_id", question.getQuestionId());
            objQuestion.put("question", question.getQuestion());
            objQuestion.put("photo", question.getPhoto());

            JSONArray arrAnswer = new JSONArray();
            // Stays 0 if no answer is flagged; if several are flagged, the last one in list order
            // wins.
            int selectedAnswerId = 0;
            for (int k = 0; k < question.getListAnswers().size(); k++) {
                QuizAnswer answer = question.getListAnswers().get(k);

                JSONObject objAnswer = new JSONObject();
                objAnswer.put("question_id", question.getQuestionId());
                objAnswer.put("question", question.getQuestion());
                objAnswer.put("photo", question.getPhoto());
                objAnswer.put("answer", answer.getAnswer());
                objAnswer.put("answer_id", answer.getAnswerId());
                objAnswer.put("isCorrect", answer.getIsCorrect());
                objAnswer.put("isAnswered", answer.getIsAnswered());

                if (answer.getIsAnswered() == 1) {
                    selectedAnswerId = answer.getAnswerId();
                }
                arrAnswer.put(objAnswer);
            }
            objQuestion.put("answers", arrAnswer);
            sendArray.put(objQuestion);

            // The top-level fields name the engagement, the type "POLL", and the chosen answer and
            // question ids.
            sendObj.put("user_survey_id", quizModel.getUserEngagementId());
            sendObj.put("type", "POLL");
            sendObj.put("answer_id", selectedAnswerId);
            sendObj.put("question_id", question.getQuestionId());
            sendObj.put("answers", sendArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.e(sendObj.toString());
        // The org.json payload is reparsed into a Gson JsonObject because that is the type the
        // submit call takes.
        JsonObject jsonObject = new GsonBuilder().create().fromJson(sendObj.toString(), JsonObject.class);

        ApiCallManager.enqueue("submit-quiz_data", NorviRex.client.submitQuizData(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), jsonObject), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                // On error the failure is only logged; the spinner is hidden and the vote form
                // stays up, so the user can tap vote again.
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                } else {
                    try {
                        JSONObject jsonObject = baseResponse.getJsonObject();
                        Logger.d("jsonObject " + jsonObject.toString());
                        if (jsonObject != null) {
                            quizModel = new QuizModel(jsonObject);
                            // attempted follows hasVoted here, and it is what the back and up
                            // handlers return to the caller.
                            if (quizModel.getIsApplied() == 1) {
                                hasVoted = true;
                                attempted = true;
                            } else {
                                hasVoted = false;
                                attempted = false;
                            }

                            int total = jsonObject.optInt("total_votes");
                            tvVotes.setText(getString(com.norvirex.norvirex.R.string.votes, String.valueOf(total)));
                            String leftTIme = jsonObject.optString("remaining_time");
                            if (!AppUtils.isEmptyString(leftTIme.trim())) {
                                tvLeftTIme.setText(getString(com.norvirex.norvirex.R.string.time_left, leftTIme));
                            }
                            newsFeedId = jsonObject.optString("newsfeed_id");
                        }
                        // After any successful response the results view is shown, even if
                        // isApplied is not 1.
                        layAnswer.setVisibility(View.GONE);
                        btnVote.setVisibility(View.GONE);
                        layResult.setVisibility(View.VISIBLE);
                        tvInfo.setVisibility(View.VISIBLE);
                        btnShare.setVisibility(View.VISIBLE);
                        // If the response object was null, this still uses the quizModel from
                        // before the vote.
                        resultAdapter = new PollAnswerAdapter(PollActivity.this, quizModel.getListQuestions().get(0).getListAnswers());
                        recycleAnswersResult.setAdapter(resultAdapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Runtime permissions exist only from API 23, and below 23 or from API 33 on the share goes
     * ahead with no storage permission check.
     */
    private void checkPermissionAndShare(final View view) {
        if (Build.VERSION.SDK_INT < 23 || Build.VERSION.SDK_INT >= 33) {
            showShareSheet(view);
            return;
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The positive button requests the permission with code 102, which
                // onRequestPermissionsResult matches; declining requests nothing.
                View.OnClickListener sBtnPositive = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.btnPositive) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                        }
                    }
                };
                AppUtils.showPermissionDialog(this, com.norvirex.norvirex.R.drawable.files_graphic, getString(com.norvirex.norvirex.R.string.permission_title), getString(com.norvirex.norvirex.R.string.file_permission_msg), getString(com.norvirex.norvirex.R.string.im_ok), getString(com.norvirex.norvirex.R.string.not_now), sBtnPositive);
                return;
            }
        }
        showShareSheet(view);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 102) {
            // The grant is re-checked through checkSelfPermission instead of reading grantResults.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                showShareSheet(layShare);
            } else {
                AppUtils.showToast(this, getString(com.norvirex.norvirex.R.string.permission_not_granted), 1, false);
            }
        }
    }

    /**
     * Show share option bottom sheet.
     */
    private void showShareSheet(View view) {

        // One catch covers both building the bitmap and showing the fragment; if createShareBitmap
        // fails, null is passed as the bitmap.
        try {
            ShareBottomSheetFragment fragment = ShareBottomSheetFragment.newInstance(createShareBitmap(view));
            Bundle bundle = new Bundle();
            bundle.putString("extra_share_type", "image/*");
            bundle.putString("dialog_title", "Share via");
            // The share text is the formatted poll message for the current question text, then a
            // newline and shareLink.
            bundle.putString("extra_share_text", getString(com.norvirex.norvirex.R.string.poll_share_msg, tvQuestion.getText().toString()) + "\n" + shareLink);
            bundle.putBoolean("extra_is_share", true);
            bundle.putString("extra_share_content_type", "Poll share");
            bundle.putString("extra_share_content_name", tvQuestion.getText().toString());
            fragment.setArguments(bundle);
            fragment.show(getSupportFragmentManager(), fragment.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /*
     * Generate a bitmap of the given view with the logo above it and the website link below it
     * */
    private Bitmap createShareBitmap(@NonNull View view) {
        // Stacks the app logo, a snapshot of the view and a footer of text; for a 600x800 view and
        // a 100 px logo, the result is 600x980, with the logo at x 250, y 10, the snapshot at y
        // 120 and the footer at y 930.
        try {
            // The view must already be laid out, since a zero width or height makes createBitmap
            // throw, which is caught below and returns null.
            Bitmap captureView = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(captureView);
            Bitmap icon = BitmapFactory.decodeResource(getResources(), com.norvirex.norvirex.R.drawable.norvirex_logo);
            view.draw(canvas);

            Bitmap footer = Bitmap.createBitmap(canvas.getWidth(), 80, Bitmap.Config.ARGB_8888);
            Canvas canvasFooter = new Canvas(footer);

            Typeface regularFont = Typeface.createFromAsset(getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_regular));
            Paint p = new Paint();
            p.setColor(ContextCompat.getColor(this, com.norvirex.norvirex.R.color.black_text));
            p.setTextAlign(Paint.Align.CENTER);
            p.setTypeface(regularFont);
            p.setTextSize(40);
            // The website text is centered across the width, with its baseline 30 px down an 80 px
            // strip.
            canvasFooter.drawText(getString(com.norvirex.norvirex.R.string.website_link), canvasFooter.getWidth() / 2, 30, p);

            Bitmap newBitmap = Bitmap.createBitmap(captureView.getWidth(), captureView.getHeight() + icon.getHeight() + footer.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas newCanvas = new Canvas(newBitmap);
            // The background is filled first so the gaps between logo, snapshot and footer show
            // the background color rather than transparency.
            newCanvas.drawColor(ContextCompat.getColor(this, com.norvirex.norvirex.R.color.background_color_old));
            newCanvas.drawBitmap(icon, (captureView.getWidth() / 2) - (icon.getWidth() / 2), 10, null);
            newCanvas.drawBitmap(captureView, 0, 20 + (icon.getHeight()), null);
            newCanvas.drawBitmap(footer, 0, 30 + (icon.getHeight()) + (captureView.getHeight()), null);

            return newBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
