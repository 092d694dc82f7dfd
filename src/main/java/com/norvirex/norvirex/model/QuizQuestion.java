/*
 * One quiz question with its id, text, photo and source strings and its answer options; the JSON
 * constructor builds a QuizAnswer for each answers entry, and the Parcelable code writes and reads
 * the same fields, then the answer list, in one order.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class QuizQuestion implements Parcelable {
    private int questionId;
    private String question;
    private String photo;
    private String source;
    private ArrayList<QuizAnswer> listAnswers;

    /**
     * Leaves listAnswers null; only the JSON constructor guarantees a list.
     */
    public QuizQuestion() {
    }

    public QuizQuestion(JSONObject json) {
        questionId = json.optInt("question_id");
        question = json.optString("question");
        photo = json.optString("photo");
        source = json.optString("source");
        // Created up front, so a missing or non-array answers key yields an empty list.
        listAnswers = new ArrayList<>();
        JSONArray listAnswersArray = json.optJSONArray("answers");
        for (int i = 0; listAnswersArray != null && i < listAnswersArray.length(); i++) {
            JSONObject item = listAnswersArray.optJSONObject(i);
            // Non-object entries are dropped: answers [ {..}, "x" ] gives one QuizAnswer.
            if (item != null) {
                listAnswers.add(new QuizAnswer(item));
            }
        }
    }

    public int getQuestionId() {
        return questionId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Returns the held list itself, so edits by a caller change this question.
     */
    public ArrayList<QuizAnswer> getListAnswers() {
        return listAnswers;
    }

    protected QuizQuestion(Parcel in) {
        questionId = in.readInt();
        question = in.readString();
        photo = in.readString();
        source = in.readString();
        // Relies on QuizAnswer.CREATOR matching QuizAnswer.writeToParcel; a null list written by
        // writeTypedList comes back null.
        listAnswers = in.createTypedArrayList(QuizAnswer.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(questionId);
        dest.writeString(question);
        dest.writeString(photo);
        dest.writeString(source);
        dest.writeTypedList(listAnswers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuizQuestion> CREATOR = new Creator<QuizQuestion>() {
        @Override
        public QuizQuestion createFromParcel(Parcel in) {
            return new QuizQuestion(in);
        }

        @Override
        public QuizQuestion[] newArray(int size) {
            return new QuizQuestion[size];
        }
    };
}
