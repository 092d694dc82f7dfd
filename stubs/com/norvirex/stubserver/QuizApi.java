/*
 * Part of the stand-in server (see StubServer): the survey/... endpoints of quizzes and polls, from the Store's table
 * "survey" (one row a quiz or poll: title, questions with their answers, result texts, a poll's end_date) and
 * "survey_attempt" (what each signed-in user answered), under the keys that the app's model/QuizModel, QuizQuestion,
 * QuizAnswer and NewsfeedCommonType read. A poll's time left (remaining_time) runs from now to its end_date: whole
 * days, else hours, else minutes; "" once it has ended or when it has no end. An ended poll is no longer on-going and
 * takes no vote.
 */
package com.norvirex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import com.norvirex.stubserver.StubServer.ApiError;
import com.norvirex.stubserver.StubServer.Request;

public class QuizApi {

    private final Store store;

    QuizApi(Store store) {
        this.store = store;
    }

    /**
     * The quizzes or polls (type) that the user has attempted, or (filterType other than "attempted") those on-going:
     * not attempted and not ended; as feed cards, a page at a time.
     */
    JsonObject list(Request request) {
        JsonObject user = userOrNull(request);
        boolean attempted = "attempted".equalsIgnoreCase(request.param("filterType"));
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject survey : store.where("survey", "type", request.param("type").toLowerCase())) {
            if (attemptOf(survey, user) != null ? attempted : !attempted && !ended(survey)) {
                JsonObject card = new JsonObject();
                card.add("type_id", survey.get("survey_id"));
                for (String key : new String[]{"title", "description", "photo"}) {
                    card.add(key, survey.get(key));
                }
                card.addProperty("published_date", NewsFeedApi.shownDate(UserApi.text(survey, "published_date")));
                cards.add(card);
            }
        }
        if (cards.isEmpty()) {
            // the list says "nothing" only on an error answer
            throw new ApiError(404, 404, "quiz".equalsIgnoreCase(request.param("type")) ? "No quizzes here yet" : "No polls here yet");
        }
        return StubServer.page(request, cards);
    }

    /**
     * One quiz or poll with the user's answers, the share of votes of each answer and the total of votes; an ended one
     * only to a user who answered it (to others it is no longer available: the screen shows the message).
     */
    JsonObject detail(Request request) {
        JsonObject survey = store.first("survey", "survey_id", request.param("quizId"));
        if (survey == null) {
            throw new ApiError(404, 404, "This quiz is no longer available");
        }
        JsonObject user = userOrNull(request);
        if (ended(survey) && attemptOf(survey, user) == null) {
            throw new ApiError(404, 404, "This poll has ended");
        }
        return StubServer.data(detailFor(survey, user));
    }

    /**
     * Records the signed-in user's answers (those sent with isAnswered 1, or the poll's answer_id), once a user, and
     * the total of right answers: the answers chosen that the stored questions mark is_correct 1 (not what the app
     * counted); answers the quiz or poll as detail does.
     */
    JsonObject submit(Request request) {
        JsonObject user = UserApi.currentUser(store, request);
        JsonObject body = request.body();
        JsonObject survey = store.first("survey", "survey_id", UserApi.text(body, "user_survey_id"));
        if (survey == null) {
            throw new ApiError(404, 404, "This quiz is no longer available");
        }
        if (attemptOf(survey, user) != null) {
            throw new ApiError(400, 400, "You have already answered this");
        }
        if (ended(survey)) {
            throw new ApiError(400, 400, "This poll has ended");
        }
        JsonArray answerIds = new JsonArray();
        if (body.has("answer_id")) {
            answerIds.add(body.get("answer_id"));
        }
        JsonArray questions = body.has("answers") ? body.getAsJsonArray("answers") : new JsonArray();
        for (JsonElement question : questions) {
            JsonArray answers = question.getAsJsonObject().getAsJsonArray("answers");
            for (int i = 0; answers != null && i < answers.size(); i++) {
                JsonObject answer = answers.get(i).getAsJsonObject();
                if ("1".equals(UserApi.text(answer, "isAnswered")) && !answerIds.contains(answer.get("answer_id"))) {
                    answerIds.add(answer.get("answer_id"));
                }
            }
        }
        JsonObject attempt = new JsonObject();
        attempt.add("survey_id", survey.get("survey_id"));
        attempt.add("user_id", user.get("user_id"));
        attempt.add("answer_ids", answerIds);
        int correct = 0;
        for (JsonElement question : survey.getAsJsonArray("questions")) {
            for (JsonElement answer : question.getAsJsonObject().getAsJsonArray("answers")) {
                if (answerIds.contains(answer.getAsJsonObject().get("answer_id")) && "1".equals(UserApi.text(answer.getAsJsonObject(), "is_correct"))) {
                    correct++;
                }
            }
        }
        attempt.addProperty("total_correct_question", correct);
        store.insert("survey_attempt", "survey_attempt_id", attempt);
        return StubServer.data(detailFor(survey, user));
    }

    private JsonObject detailFor(JsonObject survey, JsonObject user) {
        JsonObject attempt = attemptOf(survey, user);
        List<JsonObject> attempts = store.where("survey_attempt", "survey_id", UserApi.text(survey, "survey_id"));
        JsonObject reply = Store.reply(survey);
        reply.add("user_engagement_id", survey.get("survey_id"));
        reply.addProperty("is_applied", attempt == null ? 0 : 1);
        reply.addProperty("remaining_time", timeLeft(UserApi.text(survey, "end_date")));
        reply.addProperty("total_votes", attempts.size());
        reply.addProperty("total_correct_questions", attempt == null ? 0 : attempt.get("total_correct_question").getAsInt());
        JsonArray questions = reply.getAsJsonArray("questions");
        reply.addProperty("total_questions", questions.size());
        for (JsonElement question : questions) {
            for (JsonElement element : question.getAsJsonObject().getAsJsonArray("answers")) {
                JsonObject answer = element.getAsJsonObject();
                int votes = 0;
                for (JsonObject one : attempts) {
                    votes += one.getAsJsonArray("answer_ids").contains(answer.get("answer_id")) ? 1 : 0;
                }
                answer.addProperty("percentage", attempts.isEmpty() ? "0" : String.valueOf(Math.round(votes * 100.0 / attempts.size())));
                answer.addProperty("is_answered", attempt != null && attempt.getAsJsonArray("answer_ids").contains(answer.get("answer_id")) ? 1 : 0);
            }
        }
        return reply;
    }

    /** The time left until the end (yyyy-MM-dd'T'HH:mm:ss) by the rule at the top of this file. */
    private static String timeLeft(String end) {
        if (end.isEmpty()) {
            return "";
        }
        java.time.Duration left = java.time.Duration.between(java.time.LocalDateTime.now(), java.time.LocalDateTime.parse(end, InsightsPaymentApi.TIME));
        long days = left.toDays(), hours = left.toHours(), minutes = left.toMinutes();
        return minutes <= 0 ? "" : days > 0 ? days + (days == 1 ? " day" : " days")
                : hours > 0 ? hours + (hours == 1 ? " hour" : " hours") : minutes + (minutes == 1 ? " minute" : " minutes");
    }

    /** A poll has ended once its end_date has passed (no time left by the rule above); one without an end does not. */
    private static boolean ended(JsonObject survey) {
        return !UserApi.text(survey, "end_date").isEmpty() && timeLeft(UserApi.text(survey, "end_date")).isEmpty();
    }

    private JsonObject attemptOf(JsonObject survey, JsonObject user) {
        if (user == null) {
            return null;
        }
        for (JsonObject attempt : store.where("survey_attempt", "survey_id", UserApi.text(survey, "survey_id"))) {
            if (attempt.get("user_id").equals(user.get("user_id"))) {
                return attempt;
            }
        }
        return null;
    }

    /** The signed-in user, or null: quizzes and polls can be read without signing in. */
    private JsonObject userOrNull(Request request) {
        return request.token() == null || store.first("session", "token", request.token()) == null ? null : UserApi.currentUser(store, request);
    }
}
