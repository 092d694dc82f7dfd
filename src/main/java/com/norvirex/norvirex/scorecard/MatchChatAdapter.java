/*
 * Shows match chat messages in two layouts, chosen by the item type that BaseMultiItemQuickAdapter
 * reads from each MatchChat. Type 11 uses the right-hand layout and type 22 the left-hand one.
 * convert fills text, time and avatar for both, and adds the sender's name only for type 22. The
 * layouts must be registered with addItemType before rows bind.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Context;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MatchChat;

import java.util.List;

public class MatchChatAdapter extends BaseMultiItemQuickAdapter<MatchChat, BaseViewHolder> {
    private List<MatchChat> chats;
    private Context context;

    public MatchChatAdapter(Context context, List<MatchChat> data) {
        super(data);
        // 11: own messages, 22: messages from others
        addItemType(11, R.layout.raw_chat_right);
        addItemType(22, R.layout.raw_chat_left);
        this.chats = data;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MatchChat item) {
        // Only other people's messages show the sender's name.
        if (helper.getItemViewType() == 22) {
            helper.setText(com.norvirex.superdad.R.id.tvMsg, item.getTextMsg());
            helper.setText(R.id.tvTime, item.getCreatedData());
            helper.setText(com.norvirex.superdad.R.id.tvName, item.getUserName());

            // Only a null photo URL gives the placeholder; any other value, including an empty
            // string, goes to AppUtils.loadImage.
            if (item.getPhotoUrl() == null) {
                helper.setImageResource(com.norvirex.superdad.R.id.imgPlayer, R.drawable.ic_placeholder_player);
            } else {
                AppUtils.loadImage(mContext, item.getPhotoUrl(), (CircleImageView) helper.getView(com.norvirex.superdad.R.id.imgPlayer), true, true, -1, false, null, "s", "user_profile/");
            }

        }else if (helper.getItemViewType() == 11) {
            // Own messages omit the name but load the avatar the same way. An item type other than
            // 11 or 22 binds nothing.
            helper.setText(com.norvirex.superdad.R.id.tvMsg, item.getTextMsg());
            helper.setText(R.id.tvTime, item.getCreatedData());

            if (item.getPhotoUrl() == null) {
                helper.setImageResource(com.norvirex.superdad.R.id.imgPlayer, R.drawable.ic_placeholder_player);
            } else {
                AppUtils.loadImage(mContext, item.getPhotoUrl(), (CircleImageView) helper.getView(com.norvirex.superdad.R.id.imgPlayer), true, true, -1, false, null, "s", "user_profile/");
            }

        }

    }
}
