/*
 * Renders quiz answer rows from raw_quiz_answer with the answer text, a position-based label and a
 * card style chosen by convert. The public showResults flag switches between two modes. In result
 * mode, the answer's own correct and answered flags decide green, red or plain. In selection mode,
 * only the row at selectedPosition turns green. Callers change the selection through
 * setSelectedAnswer, which redraws the whole list. Every style helper writes the card colour, the
 * elevation and both icon visibilities, so recycled row views are reset on each bind.
 */
package com.norvirex.norvirex.quiz;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.QuizAnswer;

import java.util.List;

public class QuizAnswerListAdapter extends BaseQuickAdapter<QuizAnswer, BaseViewHolder> {

    private Context context;
    private List<QuizAnswer> answers;
    /**
     * Starts at -1, which equals no row position, so nothing is highlighted until
     * setSelectedAnswer runs.
     */
    public int selectedPosition = -1;
    public boolean showResults;
    private QuizAnswer selectedAnswer;

    public QuizAnswerListAdapter(Context context, List<QuizAnswer> answers) {
        super(R.layout.raw_quiz_answer, answers);
        this.answers = answers;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, QuizAnswer quizAnswer) {
        holder.setText(R.id.tvAnswer, quizAnswer.getAnswer());

        holder.setText(R.id.tvLater, AppUtils.getLetterForPosition(holder.getLayoutPosition()));

        // Correctness is checked before the answered flag. A correct answer the user also picked
        // shows green, a picked wrong answer shows red, and an untouched wrong answer stays plain.
        if (showResults) {
            if (quizAnswer.getIsCorrect() == 1) {
                applyCorrectStyle(holder.itemView);
            } else if (quizAnswer.getIsAnswered() == 1) {
                applyWrongStyle(holder.itemView);
            } else {
                applyDefaultStyle(holder.itemView);
            }
        } else {
            if (selectedPosition == holder.getLayoutPosition()) {
                applyCorrectStyle(holder.itemView);
            } else {
                applyDefaultStyle(holder.itemView);
            }
        }

    }

    private void applyWrongStyle(View answerItem) {
        CardView cardView = answerItem.findViewById(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.red_link));

        ImageView ivCheck = answerItem.findViewById(R.id.imgSelected);
        ivCheck.setVisibility(View.VISIBLE);
        ivCheck.setImageResource(R.drawable.close_tick);

        // The circle shows the red colour resource as its image, and applyCorrectStyle clears that
        // image again.
        CircleImageView cvBackground = answerItem.findViewById(R.id.cvSelectedBackground);
        cvBackground.setVisibility(View.VISIBLE);
        cvBackground.setImageResource(R.color.red_link);

        cardView.setCardElevation(10f);
    }

    private void applyCorrectStyle(View answerItem) {
        CardView cardView = answerItem.findViewById(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color));
        answerItem.findViewById(R.id.imgSelected).setVisibility(View.VISIBLE);
        answerItem.findViewById(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        // A row last styled wrong gets back the layout's tick and its empty circle.
        ((ImageView) answerItem.findViewById(R.id.imgSelected)).setImageResource(R.drawable.badges_check);
        ((ImageView) answerItem.findViewById(R.id.cvSelectedBackground)).setImageDrawable(null);
        cardView.setCardElevation(10f);
    }

    private void applyDefaultStyle(View answerItem) {
        CardView cardView = answerItem.findViewById(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, android.R.color.white));
        answerItem.findViewById(R.id.imgSelected).setVisibility(View.GONE);
        answerItem.findViewById(R.id.cvSelectedBackground).setVisibility(View.GONE);
        cardView.setCardElevation(4f);
    }

    /**
     * Rebinding every row is what clears the previously selected row. selectedAnswer is stored
     * after that, and convert does not read it.
     */
    public void setSelectedAnswer(int position, QuizAnswer answer) {
        this.selectedPosition = position;
        notifyDataSetChanged();
        this.selectedAnswer = answer;
    }


}
