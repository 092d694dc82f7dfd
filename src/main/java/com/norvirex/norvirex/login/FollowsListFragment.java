/*
 * Shows a list of players, either the ones being followed or the followers as chosen by the
 * "following" argument, in a RecyclerView with an empty-state panel. Lists come in from outside
 * through setData, which replaces the adapter's contents and shows or hides the empty panel.
 * Tapping a row opens that player's profile, tapping the photo shows it full size, and the follow
 * button calls the follow or unfollow API. A successful call flips the player's flag and redraws
 * the row. Any follow call still pending is cancelled when the view is destroyed.
 */
package com.norvirex.norvirex.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.PlayerIdRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.norvirex.superdad.R;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class FollowsListFragment extends Fragment {
    @BindView(R.id.rvStates)
    RecyclerView recyclerFollows;
    @BindView(R.id.txt_error)
    TextView txt_error;
    @BindView(in.netcore.smartechfcm.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    
    /**
     * Null until onViewCreated runs; updateData checks it before use.
     */
    private PlayerListAdapter adapter;
    /**
     * Set once from the fragment arguments and used only to choose the empty-state message.
     */
    private boolean isFollowing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_states_list, container, false);
        // Binding has to come first, because showEmptyState returns early while viewEmpty is still
        // null.
        ButterKnife.bind(this, v);

        // The fragment must be created with an arguments bundle. If the key is absent, it defaults
        // to false, which selects the followers message.
        isFollowing = getArguments().getBoolean("following", false);
        // Starts with the empty panel hidden. The message is ignored when hiding, so it only
        // matters once updateData shows the panel.
        showEmptyState(false, getString(isFollowing ? com.norvirex.norvirex.R.string.no_following_connections : com.norvirex.norvirex.R.string.no_followers_connections));
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerFollows.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerFollows.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current list, and the cast expects every item
                // to be a Player.
                Player player = (Player) adapter.getData().get(position);
                AppUtils.openPlayerProfile((AppCompatActivity) FollowsListFragment.this.getActivity(), player.getPkPlayerId(), null, null);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Player player = (Player) adapter.getData().get(position);
                if (view.getId() == R.id.btnFollow) {
                    // A logged-out user gets a toast, and no API call or dialog follows.
                    if (NorviRex.getInstance().isLoggedOut()) {
                        AppUtils.showToast(FollowsListFragment.this.getActivity(), FollowsListFragment.this.getString(com.norvirex.norvirex.R.string.please_login_msg), 3, true);
                        return;
                    }

                    // Unfollowing asks for confirmation first; following goes straight through
                    if (player.getIsFollow() == 1) {
                        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // Only the positive button triggers the unfollow. Any other button
                                // value is ignored.
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        dialogInterface.dismiss();
                                        toggleFollow(player, position);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        dialogInterface.dismiss();
                                        break;
                                }
                            }
                        };

                        // The dialog puts the player's name in its message, with unfollow as the
                        // positive button and cancel as the negative one.
                        AppUtils.showAlertDialog(FollowsListFragment.this.getActivity(), FollowsListFragment.this.getString(com.norvirex.norvirex.R.string.following), FollowsListFragment.this.getString(com.norvirex.norvirex.R.string.alert_msg_unfollow, player.getName()), FollowsListFragment.this.getString(com.norvirex.norvirex.R.string.unfollow), FollowsListFragment.this.getString(com.norvirex.norvirex.R.string.btn_cancel), onClickListener, true);
                    } else {
                        toggleFollow(player, position);
                    }

                } else if (view.getId() == com.norvirex.norvirex.R.id.ivPlayer) {
                    AppUtils.showFullImage(FollowsListFragment.this.getActivity(), player.getPhoto());
                }
            }
        });

        // The adapter starts with an empty list, so data passed to setData before this line is
        // logged and dropped; before the view exists the empty state is left as it is.
        adapter = new PlayerListAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_player_follow, new ArrayList<>());
        recyclerFollows.setAdapter(adapter);

    }


    public void setData(List<Player> players) {
        Logger.e("setData", "call");
        // Public entry point for the host; it only logs and delegates.
        updateData(players);
    }

    private void updateData(List<Player> players) {
        if (adapter != null) {
            Logger.e("setData", "adapter");
            adapter.setNewData(players);
            Logger.e("setData", "adapter size " + adapter.getData().size());
        }
        else {
            Logger.e("setData", "NULL");
        }

        // A null list counts as non-empty and hides the panel. For example, an empty list shows
        // the no-connections image and title, while a list of three players hides it.
        if (players != null && players.size() == 0) {
            showEmptyState(true, getString(isFollowing ? com.norvirex.norvirex.R.string.no_following_connections : com.norvirex.norvirex.R.string.no_followers_connections));
        }
        else {
            showEmptyState(false, "");
        }
    }
    private void toggleFollow(Player player, int position) {
        // A null player is ignored, so no request is sent.
        if (player == null) {
            return;
        }

        // The request carries the numeric player id as a string.
        PlayerIdRequest request = new PlayerIdRequest(String.valueOf(player.getPkPlayerId()));
        // The endpoint depends on the current flag: 0 follows and anything else unfollows. Both
        // calls share the "follow-player" tag, so cancelling it in onDestroyView() drops whichever call is
        // still pending.
        ApiCallManager.enqueue("follow-player", player.getIsFollow() == 0 ? NorviRex.authClient.followPlayer(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), request) : NorviRex.authClient.unFollowPlayer(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), request), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                // On error the flag is left unchanged, so the button keeps its old state and the
                // user can retry.
                if (err != null) {
                    Logger.d((Object) ("err " + err));
                    return;
                }

                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                // A detached fragment has no activity, so the response is dropped rather than
                // updating the UI or showing a toast.
                if (jsonObject == null || FollowsListFragment.this.getActivity() == null) {
                    return;
                }

                Logger.d((Object) ("jsonObject " + jsonObject.toString()));
                // The flag flips only after the server confirms. A 0 becomes 1 after following,
                // and a 1 becomes 0 after unfollowing.
                player.setIsFollow(player.getIsFollow() == 1 ? 0 : 1);
                // Writes the player back at the position captured when the button was clicked,
                // then redraws just that row.
                adapter.setData(position, player);
                adapter.notifyItemChanged(position);

                // A confirmation toast is shown only after a follow, never after an unfollow.
                if (player.getIsFollow() == 1) {
                    AppUtils.showToast(FollowsListFragment.this.getActivity(), getString(com.norvirex.norvirex.R.string.follow_player_msg), 2, true);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops the callback above from touching the adapter and activity after
        // the view has gone.
        ApiCallManager.cancelCall("follow-player");
    }
    private void showEmptyState(boolean show, String msg) {
        // Before binding or after unbinding, the views are null, so the call does nothing.
        if (viewEmpty == null) {
            return;
        }
        if (!show) {
            viewEmpty.setVisibility(View.GONE);
        }
        else {
            viewEmpty.setVisibility(View.VISIBLE);
            // Showing the panel sets the blank-connections image and uses msg as the title, while
            // the detail line stays hidden.
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.connections_blank_stat);
            tvTitle.setText(msg);
            tvDetail.setVisibility(View.GONE);
        }
    }
}
