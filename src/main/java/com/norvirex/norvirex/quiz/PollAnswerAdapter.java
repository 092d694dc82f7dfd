/*
 * Fills each poll row with an answer's text, its percentage with a "%" suffix and a progress bar
 * that animates from 0 up to that percentage over one second. convert runs for every bound row and
 * hands the parsed percentage to animateProgress, so the bar replays its animation each time a row
 * is bound again. An answer whose answered flag is 1 gets its text passed through
 * AppUtils.highlight and shown at a larger size.
 */
package com.norvirex.norvirex.quiz;

import android.content.Context;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.ProgressBarAnimation;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.QuizAnswer;

import java.util.List;

public class PollAnswerAdapter extends BaseQuickAdapter<QuizAnswer, BaseViewHolder> {
    private Context context;
    private List<QuizAnswer> answers;

    public PollAnswerAdapter(Context context, List<QuizAnswer> answers) {
        super(R.layout.raw_poll_answer, answers);
        this.answers = answers;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, QuizAnswer quizAnswer) {
        holder.setText(R.id.tvAnswer, quizAnswer.getAnswer());
        holder.setText(R.id.tvPercent, quizAnswer.getPercentage() +"%");

        ProgressBar progressBar = (ProgressBar) holder.getView(in.netcore.smartechfcm.R.id.progressBar);
        int progress = 0;
        // An empty percentage keeps progress at 0. Otherwise the text is parsed as a whole number,
        // so "40" fills the bar to 40.
        if (!AppUtils.isEmptyString(quizAnswer.getPercentage())) {
            progress = Integer.parseInt(quizAnswer.getPercentage());
        }
        animateProgress(progressBar, progress);
        if(quizAnswer.getIsAnswered() == 1){
            // The whole answer is passed both as the text and as the part to highlight.
            // getDimension already returns pixels, which is why the size is applied with
            // COMPLEX_UNIT_PX.
            holder.setText(R.id.tvAnswer, AppUtils.highlight(context, quizAnswer.getAnswer(), quizAnswer.getAnswer()));
            ((TextView)holder.getView(R.id.tvAnswer)).setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp_16));
        }else {
            holder.setText(R.id.tvAnswer, quizAnswer.getAnswer());
        }
    }

    private void animateProgress(ProgressBar progressBar, int progress) {
        ProgressBarAnimation an = new ProgressBarAnimation(progressBar, 0, progress);
        // duration time in milliseconds for animation
        an.setDuration(1000);
        progressBar.startAnimation(an);
    }
}
