/*
 * Runs a multiple-choice quiz one question at a time. onCreate takes a QuizModel from the
 * launching intent, or fetches it by id when none is passed, and showQuestion then renders the
 * question at questionIndex with a fresh answer adapter. btnNextQue records the chosen answer on
 * the model and advances questionIndex; on the last question it builds a JSON submission from
 * every question and answer, counts the correct picks and posts it. A successful submit, or a
 * fetched quiz that is already marked applied, opens QuizResultActivity with the model and
 * finishes this screen. The applied flag switches the same views between answering and read-only
 * review, where the button only steps through questions and finishes at the end.
 */
package com.norvirex.norvirex.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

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
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.QuizAnswer;
import com.norvirex.norvirex.model.QuizModel;
import com.norvirex.norvirex.model.QuizQuestion;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizActivity extends BaseActivity {

    @BindView(com.norvirex.superdad.R.id.layoutEmptyView)
    View viewEmpty;
    @BindView(com.norvirex.superdad.R.id.tvTitle)
    TextView tvTitle;
    @BindView(com.norvirex.superdad.R.id.tvDetail)
    TextView tvDetail;
    @BindView(com.norvirex.superdad.R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.ivQuestion)
    ImageView ivQuestion;
    @BindView(R.id.tvQuestion)
    TextView tvQuestion;
    @BindView(R.id.tvSource)
    TextView tvSource;
    @BindView(R.id.tvCount)
    TextView tvCount;
    @BindView(R.id.btnNextQue)
    Button btnNextQue;
    @BindView(com.norvirex.superdad.R.id.layoutNoInternet)
    LinearLayout layoutNoInternet;
    @BindView(R.id.recycleAnswers)
    RecyclerView recycleAnswers;
    @BindView(in.netcore.smartechfcm.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(com.norvirex.superdad.R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.layMain)
    LinearLayout layMain;
    /**
     * The quiz being shown. It is either parcelled in by the caller or built from the fetch
     * response, and it is changed in place as answers are chosen and again after submit.
     */
    QuizModel quizModel;
    /**
     * Id forwarded to QuizResultActivity. It starts from the intent extra, with an empty-string
     * default, and is replaced from the server response.
     */
    String newsFeedId;
    /**
     * Adapter for the current question only. Every showQuestion call recreates it, so its
     * selectedPosition always refers to the question on screen.
     */
    QuizAnswerListAdapter answersAdapter;

    /**
     * Zero-based position of the displayed question in quizModel's question list. Only btnNextQue
     * advances it.
     */
    private int questionIndex = 0;
    /**
     * True once the model's isApplied value is 1. It blocks answer selection and turns the button
     * into a step-through of results.
     */
    private boolean applied = false;
    /**
     * Id sent to getQuizData. loadQuizById replaces it from the extra_quiz_id extra, which also
     * defaults to 1.
     */
    int quizId = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);

        // Binding must happen before any view field below is used.
        ButterKnife.bind(this);
        layoutNoInternet.setVisibility(View.GONE);

        // A failure while reading the parcelable is only printed, leaving quizModel null so the
        // quiz is fetched by id instead.
        try {
            quizModel = getIntent().getExtras().getParcelable("extra_quiz_data");
        } catch (Exception e) {
            e.printStackTrace();
        }

        newsFeedId = getIntent().getExtras().getString("extra_news_feed_id", "");

        if (quizModel == null) {
            // no quiz passed in: load it by id
            if (!AppUtils.isNetworkAvailable(this)) {
                // no connection, so hide the progress bar and show the retry layout
                progressBar.setVisibility(View.GONE);
                // Offline with no quiz in hand: the no-internet and main layout ids go to
                // bindRetryState, and its click listener retries loadQuizById.
                bindRetryState(com.norvirex.superdad.R.id.layoutNoInternet, R.id.layMain, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadQuizById();
                    }
                });
            } else {
                loadQuizById();
            }
        } else {
            // A parcelled quiz chooses answer or review mode right away; for a fetched quiz this
            // choice is made in the fetch callback.
            applied = quizModel.getIsApplied() == 1;
            recycleAnswers.setLayoutManager(new LinearLayoutManager(this));
            // answersAdapter is read at tap time, so a tap acts on whichever adapter showQuestion
            // created last, and it selects the answer only while the quiz is unanswered.
            recycleAnswers.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (!applied)
                        answersAdapter.setSelectedAnswer(position, (QuizAnswer) answersAdapter.getData().get(position));
                }
            });
            showQuestion();
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Both branches go through the overridden setTitle below, which styles the text before it
        // reaches the action bar.
        if (getIntent().hasExtra("activity_title")) {
            setTitle("QUIZ: " + getIntent().getExtras().getString("activity_title"));
        } else {
            setTitle(getString(R.string.title_quiz_activity));
        }
    }

    /**
     * Reads the quiz id (default 1), sets up the list and starts the fetch. It is also the retry
     * action, so it may run more than once.
     */
    private void loadQuizById() {
        quizId = getIntent().getExtras().getInt("extra_quiz_id", 1);
        recycleAnswers.setLayoutManager(new LinearLayoutManager(this));
        fetchQuizData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation finishes the screen through AppUtils, and the item is still passed on to
        // the superclass.
        if (item.getItemId() == android.R.id.home) {
            AppUtils.finishActivity(this);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the progress bar and requests the quiz using the device id and access token. On reply
     * it either shows the empty state with the error message, or builds the model and chooses
     * between the result screen and answering.
     */
    private void fetchQuizData() {
        progressBar.setVisibility(View.VISIBLE);
        ApiCallManager.enqueue("get-quiz_data", NorviRex.client.getQuizData(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), quizId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                // On error the main layout is hidden and the empty view shows the error's message
                // as its heading.
                if (err != null) {
                    com.orhanobut.logger.Logger.d((Object) ("err " + err));
                    layMain.setVisibility(View.GONE);
                    showEmptyView(true, err.getMessage());
                } else {
                    layMain.setVisibility(View.VISIBLE);
                    showEmptyView(false, "");
                    try {
                        JSONObject jsonObject = baseResponse.getJsonObject();
                        com.orhanobut.logger.Logger.d((Object) ("jsonObject " + jsonObject.toString()));
                        // The model, applied flag, news feed id and title are updated only when
                        // the response carries a JSON object; otherwise applied keeps its earlier
                        // value.
                        if (jsonObject != null) {
                            quizModel = new QuizModel(jsonObject);
                            applied = quizModel.getIsApplied() == 1;
                            newsFeedId = jsonObject.optString("newsfeed_id");
                            setTitle("QUIZ: " + quizModel.getTitle());
                        }
                        // already attempted: show the result screen instead
                        if (applied) {
                            // The same intent both starts the result screen and is returned to the
                            // caller as RESULT_OK.
                            Intent intent = new Intent(QuizActivity.this, QuizResultActivity.class);
                            intent.putExtra("extra_quiz_data", quizModel);
                            intent.putExtra("extra_news_feed_id", newsFeedId);
                            startActivity(intent);
                            // attempted is added after startActivity, so only the returned intent
                            // carries it. Here it is false, while submitQuiz sets it to true after
                            // a fresh submission.
                            intent.putExtra("attempted", false);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            showQuestion();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Renders quizModel's question at questionIndex, which needs a non-null model and an index
     * inside the list. For example, index 0 of 5 questions shows "1 of 5".
     */
    private void showQuestion() {
        tvCount.setText((questionIndex + 1) + " of " + quizModel.getListQuestions().size());
        QuizQuestion question = quizModel.getListQuestions().get(questionIndex);

        tvQuestion.setText(question.getQuestion());

        // Without a photo, a placeholder image is shown and tvSource is left as it was.
        if (question.getPhoto() == null) {
            ivQuestion.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            if (!AppUtils.isEmptyString(question.getSource()))
                tvSource.setText(getString(R.string.quiz_source_string, question.getSource()));
            else
                tvSource.setText("");
            AppUtils.loadImage(this, question.getPhoto(), ivQuestion, true, true, -1, false, null, "", "question/");
            // Sets the image height to 60% of the screen width, so a 1080 px wide screen gives 648
            // px, applied through the view's layout params.
            int height = getResources().getDisplayMetrics().widthPixels * 60 / 100;
            ivQuestion.getLayoutParams().height = height;
        }

        // A new adapter per question resets the selection. showResults receives the applied flag,
        // so an answered quiz is shown in its review form.
        answersAdapter = new QuizAnswerListAdapter(this, question.getListAnswers());
        answersAdapter.showResults = applied;
        recycleAnswers.setAdapter(answersAdapter);
        // Uses the same selection rule as in onCreate: taps are ignored once the quiz is applied.
        recycleAnswers.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!applied)
                    answersAdapter.setSelectedAnswer(position, (QuizAnswer) answersAdapter.getData().get(position));
            }
        });
    }

    /**
     * When empty is true, shows the blank-state view with title as its heading and hides the
     * detail text. When false, it only hides that view.
     */
    private void showEmptyView(boolean empty, String title) {
        if (!empty) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.drawable.blankstate_quiz_poll);
            tvTitle.setText(title);
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the single Next/Submit/Done button. In answer mode it requires a selection, marks
     * the chosen answer on the model, then either advances or, on the last question, submits. In
     * review mode it advances or finishes.
     */
    @OnClick(R.id.btnNextQue)
    void btnNextQue(View view) {
        if (!applied) {
            if (answersAdapter != null) {
                // selectedPosition -1 means nothing is chosen for the current question, so the
                // toast is shown and the index does not move.
                if (answersAdapter.selectedPosition == -1) {
                    AppUtils.showToast(this, getString(R.string.error_select_answer), 1, true);
                    return;
                }
            }

            // Sets isAnswered to 1 on the selected answer so submitQuiz can send it and count it.
            if (quizModel != null)
                quizModel.getListQuestions().get(questionIndex).getListAnswers().get(answersAdapter.selectedPosition).setIsAnswered(1);

            // Example with 3 questions: a press at index 0 moves to 1, a press at 1 moves to 2 and
            // relabels the button Submit, and a press at 2 takes the submit branch below.
            if (quizModel != null && questionIndex < quizModel.getListQuestions().size() - 1) {
                nestedScrollView.scrollTo(0, 0);
                questionIndex += 1;
                showQuestion();
                if (questionIndex == quizModel.getListQuestions().size() - 1)
                    btnNextQue.setText(getString(R.string.btn_submit));
            } else if (quizModel != null && questionIndex == quizModel.getListQuestions().size() - 1) {
                // last question: submit the quiz
                if (!AppUtils.isNetworkAvailable(this)) {
                    // no connection, so hide the progress bar and show the retry layout
                    progressBar.setVisibility(View.GONE);
                    // Offline at submit time: answers stay recorded on the model and submitQuiz is
                    // not called, so a later press on Submit tries again.
                    bindRetryState(com.norvirex.superdad.R.id.layoutNoInternet, R.id.layMain, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else {
                    submitQuiz();
                }
            }
        } else {
            //next click event for result, if last question then finish activity
            if (quizModel != null && questionIndex < quizModel.getListQuestions().size() - 1) {
                nestedScrollView.scrollTo(0, 0);
                questionIndex += 1;
                showQuestion();
                // Reaching the last question relabels the button Done, and the next press takes
                // the finish branch.
                if (questionIndex == quizModel.getListQuestions().size() - 1)
                    btnNextQue.setText(getString(R.string.btn_done));
            } else if (questionIndex == quizModel.getListQuestions().size() - 1) {
                AppUtils.finishActivity(this);
            }
        }
    }

    /**
     * Spans the whole title with the font named by the font_roboto_slab_regular resource and hands
     * it to both the action bar and AppUtils.setActionBarTitle. Without an action bar it falls
     * back to the framework title.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            AppUtils.setActionBarTitle(s.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }
    }

    /**
     * Builds the submission from the in-memory model, with one object per question holding all its
     * answers and their isCorrect and isAnswered flags, plus totals, and posts it. Example: 4
     * questions where the chosen option is correct in 3 gives total_question 4 and
     * total_correct_question 3.
     */
    private void submitQuiz() {
        progressBar.setVisibility(View.VISIBLE);
        int totalCount = quizModel.getListQuestions().size();
        JSONObject postdata = new JSONObject();

        JSONArray answers = new JSONArray();
        int correctAnswers = 0;
        int i = 0;

        try {
            while (i < totalCount) {
                QuizQuestion question = quizModel.getListQuestions().get(i);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("question_id", question.getQuestionId());
                jsonObject.put("question", question.getQuestion());
                jsonObject.put("photo", question.getPhoto());
                jsonObject.put("source", question.getSource());

                JSONArray answerArray = new JSONArray();
                for (int j = 0; j < question.getListAnswers().size(); j++) {
                    QuizAnswer quizAnswer = question.getListAnswers().get(j);
                    JSONObject quizAnswerObject = new JSONObject();
                    quizAnswerObject.put("question_id", question.getQuestionId());
                    quizAnswerObject.put("question", question.getQuestion());
                    quizAnswerObject.put("photo", question.getPhoto());
                    quizAnswerObject.put("answer", quizAnswer.getAnswer());
                    quizAnswerObject.put("answer_id", quizAnswer.getAnswerId());
                    quizAnswerObject.put("isCorrect", quizAnswer.getIsCorrect());
                    quizAnswerObject.put("isAnswered", quizAnswer.getIsAnswered());
                    answerArray.put(quizAnswerObject);

                    // An answer counts only when it is both the correct option and the one the
                    // user marked answered.
                    if (quizAnswer.getIsCorrect() == 1 && quizAnswer.getIsAnswered() == 1) {
                        correctAnswers += 1;
                    }
                }
                jsonObject.put("answers", answerArray);
                answers.put(jsonObject);
                i++;
            }

            postdata.put("user_survey_id", quizModel.getUserEngagementId());
            postdata.put("type", "QUIZ");
            postdata.put("total_question", totalCount);
            postdata.put("total_correct_question", correctAnswers);
            postdata.put("answers", answers);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Totals are stored on the model before the request, so the parcelled extra gives them to
        // the result screen.
        quizModel.setTotalQuestions(totalCount);
        quizModel.setTotalCorrectQuestions(correctAnswers);

        com.orhanobut.logger.Logger.e(postdata.toString());

        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        // Reparses the org.json payload from its string into the Gson JsonObject that
        // submitQuizData is given.
        JsonObject body = gson.fromJson(postdata.toString(), JsonObject.class);

        ApiCallManager.enqueue("submit-quiz_data", NorviRex.client.submitQuizData(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), body), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                // A failed submit is only logged. The progress bar is hidden and the user stays on
                // the last question, free to press Submit again.
                if (err != null) {
                    com.orhanobut.logger.Logger.d((Object) ("err " + err));
                } else {
                    try {
                        JSONObject jsonObject = baseResponse.getJsonObject();
                        com.orhanobut.logger.Logger.d((Object) ("jsonObject " + jsonObject.toString()));
                        // Marks the model applied before it is parcelled into the result intent.
                        // As in fetchQuizData, attempted is added to the intent after
                        // startActivity, here with true.
                        quizModel.setIsApplied(1);
                        newsFeedId = jsonObject.optString("newsfeed_id");
                        Intent intent = new Intent(QuizActivity.this, QuizResultActivity.class);
                        intent.putExtra("extra_quiz_data", quizModel);
                        intent.putExtra("extra_news_feed_id", newsFeedId);
                        startActivity(intent);
                        intent.putExtra("attempted", true);
                        setResult(RESULT_OK, intent);
                        finish();
                        AppUtils.animateActivityTransition(QuizActivity.this, true);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }
}
