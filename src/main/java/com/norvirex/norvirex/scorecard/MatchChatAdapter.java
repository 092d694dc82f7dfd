package com.norvirex.norvirex.scorecard;

import android.content.Context;

import com.chad.library.a.a.a_2;
import com.chad.library.a.a.d_2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MatchChat;

import java.util.List;

public class MatchChatAdapter extends a_2<MatchChat, d_2> {
    private List<MatchChat> chats;
    private Context context;

    public MatchChatAdapter(Context context, List<MatchChat> data) {
        super(data);
        // 11: own messages, 22: messages from others
        d(11, R.layout.raw_chat_right);
        d(22, R.layout.raw_chat_left);
        this.chats = data;
        this.context = context;
    }

    @Override
    protected void a(d_2 helper, MatchChat item) {
        // Only messages from others show the sender name. Own messages show just the text, the
        // time and the photo.
        if (helper.h() == 22) {
            helper.a(com.norvirex.superdad.R.id.tvMsg, item.getTextMsg());
            helper.a(R.id.tvTime, item.getCreatedData());
            helper.a(com.norvirex.superdad.R.id.tvName, item.getUserName());

            // A null photo URL falls back to the placeholder. An empty URL still goes to
            // loadImage.
            if (item.getPhotoUrl() == null) {
                helper.c(com.norvirex.superdad.R.id.imgPlayer, R.drawable.ic_placeholder_player);
            } else {
                AppUtils.loadImage(b_4, item.getPhotoUrl(), (CircleImageView) helper.d(com.norvirex.superdad.R.id.imgPlayer), true, true, -1, false, null, "s", "user_profile/");
            }

        }else if (helper.h() == 11) {
            helper.a(com.norvirex.superdad.R.id.tvMsg, item.getTextMsg());
            helper.a(R.id.tvTime, item.getCreatedData());

            // Same photo rule as for messages from others, so both layouts need an imgPlayer view.
            if (item.getPhotoUrl() == null) {
                helper.c(com.norvirex.superdad.R.id.imgPlayer, R.drawable.ic_placeholder_player);
            } else {
                AppUtils.loadImage(b_4, item.getPhotoUrl(), (CircleImageView) helper.d(com.norvirex.superdad.R.id.imgPlayer), true, true, -1, false, null, "s", "user_profile/");
            }

        }

    }
}
