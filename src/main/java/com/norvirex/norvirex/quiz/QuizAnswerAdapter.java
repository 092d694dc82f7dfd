/*
 * Binds quiz answers into rows that show the answer text, a label derived from the row's layout
 * position, and a card style. convert picks the style from two public fields. With showResults
 * set, each row shows its stored outcome: correct is green with a tick, answered but wrong is red
 * with a cross, and anything else is plain. Without it, only the row at selectedPosition turns
 * green. setSelectedAnswer moves that selection and rebinds every row. Each style helper sets the
 * card colour, both icon visibilities and the elevation, so a reused row view does not keep those
 * from its previous answer.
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

public class QuizAnswerAdapter extends BaseQuickAdapter<QuizAnswer, BaseViewHolder> {

    private Context context;
    private List<QuizAnswer> answers;
    /**
     * -1 matches no layout position, so every row gets the default style until a selection is
     * made.
     */
    public int selectedPosition = -1;
    public boolean showResults;
    private QuizAnswer selectedAnswer;

    public QuizAnswerAdapter(Context context, List<QuizAnswer> answers) {
        super(R.layout.raw_quiz_answer, answers);
        this.answers = answers;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, QuizAnswer quizAnswer) {
        holder.setText(R.id.tvAnswer, quizAnswer.getAnswer());

        // The label follows the layout position rather than the answer object, so reordering the
        // list relabels the rows.
        holder.setText(R.id.tvLater, AppUtils.getLetterForPosition(holder.getLayoutPosition()));
        if (showResults) {
            // In results mode a row that is neither correct nor answered gets the default style.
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

    /**
     * Gives the row a red card, a cross icon and a circle filled from the red colour resource.
     * Elevation 10 lifts the row above the default 4.
     */
    private void applyWrongStyle(View answerItem) {
        CardView cardView = answerItem.findViewById(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.red_link));

        ImageView ivCheck = answerItem.findViewById(R.id.imgSelected);
        ivCheck.setVisibility(View.VISIBLE);
        ivCheck.setImageResource(R.drawable.close_tick);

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

    /**
     * Hides both icons without changing their images, so the correct and wrong styles must set the
     * images themselves.
     */
    private void applyDefaultStyle(View answerItem) {
        CardView cardView = answerItem.findViewById(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, android.R.color.white));
        answerItem.findViewById(R.id.imgSelected).setVisibility(View.GONE);
        answerItem.findViewById(R.id.cvSelectedBackground).setVisibility(View.GONE);
        cardView.setCardElevation(4f);
    }

    /**
     * notifyDataSetChanged rebinds every row, so the old selection returns to default and the new
     * one turns green. For example, moving from 0 to 2 restyles both rows in one pass.
     */
    public void setSelectedAnswer(int position, QuizAnswer answer) {
        this.selectedPosition = position;
        notifyDataSetChanged();
        this.selectedAnswer = answer;
    }

    /** PollActivity clears it: the adapter then shows poll answers. */
    public boolean isQuiz = true;
}
