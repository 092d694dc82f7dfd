/*
 * One answer option of a quiz question: an id, the text, two int flags and a percentage string,
 * read from an entry of a question's answers array and carried inside QuizQuestion's Parcel
 * through CREATOR. Only the text, the answered flag and the percentage have setters; the id and
 * the correct flag are fixed once built.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class QuizAnswer implements Parcelable {
    private int answerId;
    private String answer;
    private int isCorrect;
    private int isAnswered;
    private String percentage;

    public QuizAnswer() {
    }

    /**
     * A missing key gives 0 or an empty string; percentage stays text, so any arithmetic on it
     * needs parsing first.
     */
    public QuizAnswer(JSONObject json) {
        answerId = json.optInt("answer_id");
        answer = json.optString("answer");
        isCorrect = json.optInt("is_correct");
        isAnswered = json.optInt("is_answered");
        percentage = json.optString("percentage");
    }

    public int getAnswerId() {
        return answerId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getIsCorrect() {
        return isCorrect;
    }

    public int getIsAnswered() {
        return isAnswered;
    }

    public void setIsAnswered(int isAnswered) {
        this.isAnswered = isAnswered;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    /**
     * Reads id, answer, correct flag, answered flag and percentage in the order writeToParcel
     * writes them; both sides must change together.
     */
    protected QuizAnswer(Parcel in) {
        answerId = in.readInt();
        answer = in.readString();
        isCorrect = in.readInt();
        isAnswered = in.readInt();
        percentage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(answerId);
        dest.writeString(answer);
        dest.writeInt(isCorrect);
        dest.writeInt(isAnswered);
        dest.writeString(percentage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * QuizQuestion's Parcel constructor passes this CREATOR to createTypedArrayList to rebuild its
     * answers.
     */
    public static final Creator<QuizAnswer> CREATOR = new Creator<QuizAnswer>() {
        @Override
        public QuizAnswer createFromParcel(Parcel in) {
            return new QuizAnswer(in);
        }

        @Override
        public QuizAnswer[] newArray(int size) {
            return new QuizAnswer[size];
        }
    };
}
