/*
 * Fills one chat list by two paths that both end in addChat: the message history from the
 * getMatchChat request, and live messages delivered as local broadcasts on
 * intent_filter_mqtt_data, kept only when their topic is chatMatchTopicPrefix plus the match id.
 * addChat decides the side of each message, appends it and scrolls to it. sendChat only publishes;
 * the new message reaches the list through the same broadcast path. The receiver is registered in
 * onCreate and removed in onDestroy, which also cancels the history request.
 */
package com.norvirex.norvirex.scorecard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.MatchChat;
import com.norvirex.norvirex.model.User;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import butterknife.ButterKnife;

/**
 * The match's chat, opened from the summary tab (match_id, extra_is_past_match, extra_match_summary, json_data): the
 * messages so far from the server, new ones live from the match's chat topic, and a box to send one (live matches).
 */
public class MatchChatActivity extends BaseActivity {
    View viewEmpty;
    TextView tvTitle, tvDetail, tvInfo, txtTeamARunRate, txtTeamA, txtTeamAScore;
    ImageView ivImage, ivSend;
    RecyclerView recycleChat;
    EditText edtChat;
    CircleImageView imgTeamA;
    RelativeLayout lnrTeamAView;

    /**
     * Read from match_id, defaulting to 0. With prefix P and match 57, the topic is P + "57"; both
     * the receiver filter and sendChat build it the same way.
     */
    int matchId;
    MatchChatAdapter adapter;
    /**
     * Shared with the adapter; only addChat appends to it, and nothing removes from it.
     */
    final ArrayList<MatchChat> chats = new ArrayList<>();

    private final BroadcastReceiver chatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String topic = intent.getStringExtra("extra_topic");
            // A null topic and any other match's topic are ignored; the comparison ignores case.
            if (topic != null && topic.equalsIgnoreCase(NorviRex.getInstance().chatMatchTopicPrefix + matchId)) {
                try {
                    // A message that does not parse as a MatchChat is logged and dropped, and the
                    // list is left unchanged.
                    addChat(new MatchChat(new JSONObject(intent.getStringExtra("extra_mqtt_msg"))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_chat);
        ButterKnife.bind(this);
        // Set before the receiver is registered and before the history load, since both use it to
        // build the topic.
        matchId = getIntent().getIntExtra("match_id", 0);
        setTitle(getString(R.string.match_chat));
        tvInfo.setText(getIntent().getStringExtra("extra_match_summary"));
        // A missing or malformed json_data, or one without team_a, throws inside bindHeader and
        // hides the team header instead of crashing.
        bindHeader(getIntent().getStringExtra("json_data"));
        adapter = new MatchChatAdapter(this, chats);
        recycleChat.setLayoutManager(new LinearLayoutManager(this));
        recycleChat.setAdapter(adapter);
        boolean isPastMatch = getIntent().getBooleanExtra("extra_is_past_match", false);
        // Past matches show the chat read-only: no input box and no send button.
        edtChat.setVisibility(isPastMatch ? View.GONE : View.VISIBLE);
        ivSend.setVisibility(isPastMatch ? View.GONE : View.VISIBLE);
        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChat(edtChat.getText().toString().trim());
            }
        });
        // From here until onDestroy every broadcast on this action reaches the receiver, including
        // those that arrive while the history is still loading.
        LocalBroadcastManager.getInstance(this).registerReceiver(chatReceiver, new IntentFilter("intent_filter_mqtt_data"));
        loadChats();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(chatReceiver);
        // Cancels the history request tagged get_match_chat so its callback does not run after
        // this screen is gone.
        ApiCallManager.cancelCall("get_match_chat");
        super.onDestroy();
    }

    void bindHeader(String json) {
        try {
            // optJSONObject gives null when team_a is absent; the optString call then throws, and
            // the catch hides the whole team A view.
            JSONObject teamA = new JSONObject(json).optJSONObject("team_a");
            txtTeamA.setText(teamA.optString("name"));
            txtTeamAScore.setText(teamA.optString("summary"));
        } catch (Exception e) {
            lnrTeamAView.setVisibility(View.GONE);
        }
    }

    /**
     * The two null arguments are passed as they stand; the match id is the only filter given here.
     */
    void loadChats() {
        ApiCallManager.enqueue("get_match_chat", NorviRex.client.getMatchChat(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(),
                matchId, null, null), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                // An error replaces the list area with its message, and no rows are added.
                if (errorResponse != null) {
                    showEmpty(errorResponse.getMessage());
                    return;
                }
                try {
                    // The payload comes as a Gson JsonElement and is re-parsed with org.json; a
                    // payload that is not an array throws, is logged, and falls through to the
                    // empty check.
                    JSONArray array = new JSONArray(((JsonElement) response.getData()).toString());
                    for (int i = 0; i < array.length(); i++)
                        addChat(new MatchChat(array.getJSONObject(i)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Empty after the load, whether the server sent nothing or parsing failed, shows
                // no_chat_yet.
                if (chats.isEmpty())
                    showEmpty(getString(R.string.no_chat_yet));
            }
        });
    }

    /**
     * Only the title line carries the message; the detail line and the image are hidden.
     */
    void showEmpty(String message) {
        viewEmpty.setVisibility(View.VISIBLE);
        tvTitle.setText(message);
        tvDetail.setVisibility(View.GONE);
        ivImage.setVisibility(View.GONE);
    }

    /** A message goes on the right when the signed-in user sent it (type 11), else on the left (22). */
    void addChat(MatchChat chat) {
        User user = NorviRex.getInstance().getCurrentUser();
        // Example: signed in as user 7, a message whose user_id is 7 becomes type 11 (right); with
        // nobody signed in every message is type 22.
        chat.setItemType(user != null && user.getUserId() == chat.getUserId() ? 11 : 22);
        chats.add(chat);
        // The whole list is redrawn for each message, and the view jumps to the newest one.
        adapter.notifyDataSetChanged();
        recycleChat.scrollToPosition(chats.size() - 1);
        // Hidden on every add, so a first live message clears an earlier no_chat_yet notice.
        viewEmpty.setVisibility(View.GONE);
    }

    /** Publishes the message on the match's chat topic; it comes back to every viewer, this one included. */
    void sendChat(String text) {
        User user = NorviRex.getInstance().getCurrentUser();
        // Blank text, or no signed-in user, sends nothing and leaves the box as typed.
        if (AppUtils.isEmptyString(text) || user == null)
            return;
        try {
            JSONObject json = new JSONObject();
            json.put("message", text);
            // MatchChatAdapter shows it as is: the time as notifications show theirs
            json.put("created_date", AppUtils.formatDate(MatchScoreCardActivity.now(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, hh:mm a"));
            json.put("user_name", user.getName());
            json.put("profile_photo", user.getProfilePhoto());
            json.put("user_id", user.getUserId());
            // Built from the same keys the server's rows use, so the MatchChat constructor reads
            // it like a history row.
            MatchChat chat = new MatchChat(json);
            // The topic set here is the one the receiver accepts, which is how the sender's own
            // message comes back into the list.
            chat.setTopic(NorviRex.getInstance().chatMatchTopicPrefix + matchId);
            NorviRex.getInstance().publishChat(chat);
            // The box is cleared only when building and publishing threw nothing; on an exception
            // the text stays for another try.
            edtChat.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
