/*
 * Builds a quiz from JSON in one pass: scalar fields first, then each questions entry becomes a
 * QuizQuestion, which in turn builds its QuizAnswer list, and each result_data entry becomes a
 * QuizResult. The same tree travels between components as a Parcelable: writeToParcel writes the
 * scalars and then both lists with writeTypedList, and the Parcel constructor reads them back in
 * that order using the child classes' CREATOR fields.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A quiz or poll with its questions, and the result lines shown after it is played.
 */
public class QuizModel implements Parcelable {
    private int userEngagementId;
    private String title;
    private int isApplied;
    private int totalQuestions;
    private int totalCorrectQuestions;
    private ArrayList<QuizQuestion> listQuestions;
    private ArrayList<QuizResult> listResultData;

    /**
     * Leaves both lists null, unlike the JSON constructor, so the list getters can return null for
     * an object built this way.
     */
    public QuizModel() {
    }

    public QuizModel(JSONObject json) {
        userEngagementId = json.optInt("user_engagement_id");
        title = json.optString("title");
        isApplied = json.optInt("is_applied");
        totalQuestions = json.optInt("total_questions");
        totalCorrectQuestions = json.optInt("total_correct_questions");
        // The list is created before the array is read, so it is empty rather than null when
        // questions is missing or not an array.
        listQuestions = new ArrayList<>();
        JSONArray listQuestionsArray = json.optJSONArray("questions");
        for (int i = 0; listQuestionsArray != null && i < listQuestionsArray.length(); i++) {
            JSONObject item = listQuestionsArray.optJSONObject(i);
            // Entries that are not objects are skipped: for questions [ {..}, 5, {..} ],
            // optJSONObject returns null at index 1, so the list holds 2 questions.
            if (item != null) {
                listQuestions.add(new QuizQuestion(item));
            }
        }
        listResultData = new ArrayList<>();
        JSONArray listResultDataArray = json.optJSONArray("result_data");
        for (int i = 0; listResultDataArray != null && i < listResultDataArray.length(); i++) {
            JSONObject item = listResultDataArray.optJSONObject(i);
            if (item != null) {
                listResultData.add(new QuizResult(item));
            }
        }
    }

    public int getUserEngagementId() {
        return userEngagementId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIsApplied() {
        return isApplied;
    }

    public void setIsApplied(int isApplied) {
        this.isApplied = isApplied;
    }

    public int getTotalQuestions() {
        return totalQuestions;
    }

    public void setTotalQuestions(int totalQuestions) {
        this.totalQuestions = totalQuestions;
    }

    public int getTotalCorrectQuestions() {
        return totalCorrectQuestions;
    }

    public void setTotalCorrectQuestions(int totalCorrectQuestions) {
        this.totalCorrectQuestions = totalCorrectQuestions;
    }

    /**
     * Returns the held list itself, so a caller's changes show up in this model and in any later
     * Parcel.
     */
    public ArrayList<QuizQuestion> getListQuestions() {
        return listQuestions;
    }

    public ArrayList<QuizResult> getListResultData() {
        return listResultData;
    }

    protected QuizModel(Parcel in) {
        userEngagementId = in.readInt();
        title = in.readString();
        isApplied = in.readInt();
        totalQuestions = in.readInt();
        totalCorrectQuestions = in.readInt();
        // createTypedArrayList returns null when writeTypedList was given a null list, so a model
        // built by the no-argument constructor keeps null lists after the round trip.
        listQuestions = in.createTypedArrayList(QuizQuestion.CREATOR);
        listResultData = in.createTypedArrayList(QuizResult.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userEngagementId);
        dest.writeString(title);
        dest.writeInt(isApplied);
        dest.writeInt(totalQuestions);
        dest.writeInt(totalCorrectQuestions);
        dest.writeTypedList(listQuestions);
        dest.writeTypedList(listResultData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuizModel> CREATOR = new Creator<QuizModel>() {
        @Override
        public QuizModel createFromParcel(Parcel in) {
            return new QuizModel(in);
        }

        @Override
        public QuizModel[] newArray(int size) {
            return new QuizModel[size];
        }
    };
}
