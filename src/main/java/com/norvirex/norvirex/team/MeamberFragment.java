/*
 * Shows the players of an association or a team, loaded from the API, with an empty-state card
 * when there is nothing to show. Callers start a load with loadAssociationPlayers or
 * reloadTeamMembers. Each waits 400 ms, clears the shared players list and empties the adapters,
 * then enqueues a request whose callback parses the JSON into TeamPlayers. Flat lists go through
 * addPlayers into a PlayerAdapter2 backed by the players field, while grouped team responses
 * become header and member rows in a MemberSectionAdapter. Each time an adapter is set, the one
 * item-touch listener is replaced, so a tap opens that player's profile with the stored entityId
 * and entityRole.
 */
package com.norvirex.norvirex.team;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.association.AssociationDetailActivity;
import com.norvirex.norvirex.matches.MemberSectionAdapter;
import com.norvirex.norvirex.matches.PlayerAdapter2;
import com.norvirex.norvirex.model.MemberSection;
import com.norvirex.norvirex.model.TeamPlayers;
import com.norvirex.superdad.R;
import com.google.gson.JsonArray;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment class to use display player list
 */
public class MeamberFragment extends Fragment {
    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;
    private PlayerAdapter2 playerAdapter;
    /**
     * Backing list for PlayerAdapter2, which the click listener also indexes by adapter position.
     * For that reason it is cleared and refilled in place rather than replaced. addPlayers only
     * fills it while it is empty.
     */
    private ArrayList<TeamPlayers> players = new ArrayList<TeamPlayers>();
    /**
     * Set only by loadAssociationPlayers. It is sent with the association request and passed to
     * every profile open, including opens from team member lists, where it stays null until an
     * association load has run.
     */
    private String entityId;
    private String entityRole;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivImage)
    ImageView ivImage;

    private String teamId;
    private String memberType;
    private String searchName;
    private String sortOrder;
    private String filterType;
    MemberSectionAdapter sectionAdapter;
    /**
     * Kept so that each new listener can replace the previous one. Without the removal, one tap
     * would fire once for every listener ever added.
     */
    private RecyclerView.OnItemTouchListener itemClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // ButterKnife.bind fills the @BindView fields from this view. The methods below that touch
        // those views must not run before this.
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_player_matches, container, false);
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }

    public void addPlayers(JSONArray dataArray, boolean addPaddingBottom) {
        Logger.e("meamberDataArray", "= " + dataArray);
        // Does nothing while players still holds entries, so a repeated call cannot append
        // duplicates. Callers clear players first when they want a fresh load.
        if (players.size() == 0) {
            if (dataArray != null) {
                showEmptyState(false);
                for (int i = 0; i < dataArray.length(); i++) {
                    try {
                        TeamPlayers teamPlayers = new TeamPlayers();
                        // getJSONObject throws for an element that is not an object; that element
                        // is skipped and the loop goes on. optInt and optString give 0 or an empty
                        // string for missing keys.
                        JSONObject tempObject = dataArray.getJSONObject(i);
                        teamPlayers.setPlayerId(tempObject.optInt("player_id"));
                        teamPlayers.setCountryCod(tempObject.optString("country_code"));
                        teamPlayers.setMobile(tempObject.optString("mobile"));
                        teamPlayers.setName(tempObject.optString("name"));
                        teamPlayers.setProfilePhoto(tempObject.optString("profile_photo"));
                        teamPlayers.setPlayerSkills(tempObject.optString("player_skill"));
                        teamPlayers.setIsVerified(tempObject.optInt("is_verified"));
                        teamPlayers.setIsCaptain(tempObject.optInt("is_captain"));
                        teamPlayers.setIsAdmin(tempObject.optInt("is_admin"));
                        teamPlayers.setIsPlayerPro(tempObject.optInt("is_player_pro"));
                        teamPlayers.setAssociationTag(tempObject.optString("association_tag", ""));
                        players.add(teamPlayers);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Built even for a null or empty array, so the list shows no rows and the empty-state
            // check below takes over.
            playerAdapter = new PlayerAdapter2(com.norvirex.norvirex.R.layout.raw_team_player, players, getActivity());
            recyclerView.setAdapter(playerAdapter);

            // Removing the old listener first keeps exactly one listener attached to the
            // RecyclerView.
            recyclerView.removeOnItemTouchListener(itemClickListener);
            recyclerView.addOnItemTouchListener(itemClickListener = new com.chad.library.adapter.base.listener.OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Logger.d("on click");
                    // PlayerAdapter2 positions index players directly. In a MemberSectionAdapter,
                    // header rows carry no player (t is null), so taps on them are ignored.
                    if (adapter instanceof PlayerAdapter2) {
                        AppUtils.openPlayerProfile((AppCompatActivity) getActivity(),players.get(position).getPlayerId(),entityId,entityRole);
                    } else if (adapter instanceof MemberSectionAdapter) {
                        if (((MemberSection) adapter.getData().get(position)).t != null) {
                            AppUtils.openPlayerProfile((AppCompatActivity) getActivity(),((MemberSection) adapter.getData().get(position)).t.getPlayerId(),entityId,entityRole);
                        }
                    }
                }
            });
            if (addPaddingBottom) {
                // Applied only when the caller asks for it. The bottom inset is dpToPx of 48,
                // while the other three sides use dpToPx of 5.
                recyclerView.setPadding(AppUtils.dpToPx(getActivity(), 5), AppUtils.dpToPx(getActivity(), 5), AppUtils.dpToPx(getActivity(), 5), AppUtils.dpToPx(getActivity(), 48));
            }

            if (players.size() == 0) {
                // This shows the empty card but leaves the empty RecyclerView visible.
                showEmptyState(true);
            }
        }
    }

    public void removeCurrentUser() {
        // An empty list skips the current-user lookup entirely.
        if (players.size() > 0) {
            int currentUserId = NorviRex.getInstance().getCurrentUser().getUserId();
            // Keeps every player whose id differs from the current user. For example, ids [3, 7,
            // 9] with current user 7 leave [3, 9]. Refilling the same list, rather than assigning
            // a new one, keeps the adapter and the click listener pointing at the same rows.
            ArrayList<TeamPlayers> playerList = new ArrayList<>();
            for (int i = 0; i < players.size(); i++) {
                if (players.get(i).getPlayerId() != currentUserId) {
                    playerList.add(players.get(i));
                }
            }
            players.clear();
            players.addAll(playerList);
            if (playerAdapter != null)
                playerAdapter.setNewData((List<TeamPlayers>) players);
        }
    }

    /**
     * Passing false hides only the container. Passing true shows it with a title that depends on
     * the host: the association text inside AssociationDetailActivity, the team text anywhere
     * else. The list's own visibility is never changed here; the fetch callbacks handle that.
     */
    private void showEmptyState(boolean show) {
        if (!show) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            if (getActivity() instanceof AssociationDetailActivity) {
                tvTitle.setText(com.norvirex.norvirex.R.string.member_blank_stat_association);
            } else {
                tvTitle.setText(com.norvirex.norvirex.R.string.member_blank_stat_team);
            }
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.team_member_card_empty);
            tvDetail.setVisibility(View.GONE);
        }
    }

    public void loadAssociationPlayers(String entityId, String entityRole) {
        this.entityId = entityId;
        this.entityRole = entityRole;
        // new Handler() posts to the Looper of the calling thread, so this must be called on a
        // thread that has one, such as the main thread. The reset and the request run 400 ms
        // later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (playerAdapter != null) {
                    playerAdapter.setNewData((List<TeamPlayers>) new ArrayList<TeamPlayers>());
                    playerAdapter.notifyDataSetChanged();
                    // Clearing the recycled pool drops cached row views, so none from the previous
                    // list are reused.
                    recyclerView.getRecycledViewPool().clear();
                }

                showEmptyState(false);
                // Nulling the adapter and clearing players lets addPlayers, which works only on an
                // empty list, build a fresh adapter from the response.
                playerAdapter = null;
                players.clear();
                fetchAssociationPlayers(entityRole);
            }
        }, 400);

    }

    private void fetchAssociationPlayers(final String entityRole) {
        ApiCallManager.enqueue("get_association_players",
                NorviRex.client.getAssociationPlayers(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(),
                        entityId, entityRole),
                new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse err, final BaseResponse baseResponse) {
                        // Made visible first because an earlier failure with no players hides it.
                        recyclerView.setVisibility(View.VISIBLE);
                        if (err != null) {
                            Logger.d("getAssociationPlayers err " + err);
                            if (playerAdapter != null)
                                playerAdapter.loadMoreFail();
                            // On failure, a list that already has players is left as it is. Only
                            // an empty list switches to the empty card, with the RecyclerView
                            // hidden.
                            if (players.size() > 0) {
                                return;
                            }
                            showEmptyState(true);
                            recyclerView.setVisibility(View.GONE);
                            return;
                        }
                        ArrayList<TeamPlayers> playerList = new ArrayList<>();
                        JsonArray dataArray = (JsonArray) baseResponse.getData();
                        try {
                            // The Gson array is turned into an org.json JSONArray through its
                            // string form, because addPlayers takes org.json input.
                            JSONArray jsonPlayers = new JSONArray(dataArray.toString());
                            Logger.d("getPlayerTeams " + dataArray);
                            addPlayers(jsonPlayers, false);
                            // Taken only when addPlayers built no adapter (because players already
                            // held entries) and none existed before. This branch uses the
                            // association row layout and turns on load-more.
                            if (playerAdapter == null) {
                                players.addAll(playerList);
                                playerAdapter = new PlayerAdapter2(com.norvirex.norvirex.R.layout.raw_association_team,
                                        players, getActivity());
                                playerAdapter.setEnableLoadMore(true);
                                recyclerView.setAdapter(playerAdapter);
                                // When the response reports no page, load-more is closed at once.
                                if (baseResponse != null && !baseResponse.hasPage()) {
                                    playerAdapter.loadMoreEnd(true);
                                }
                                recyclerView.removeOnItemTouchListener(itemClickListener);
                                recyclerView.addOnItemTouchListener(itemClickListener = new com.chad.library.adapter.base.listener.OnItemClickListener() {
                                    @Override
                                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        Logger.d("on click");
                                        if (adapter instanceof PlayerAdapter2) {
                                            // MeamberFragment.this.entityRole reads the field at
                                            // click time instead of the final parameter of the
                                            // same name.
                                            AppUtils.openPlayerProfile((AppCompatActivity) getActivity(),players.get(position).getPlayerId(),entityId,MeamberFragment.this.entityRole);
                                        } else if (adapter instanceof MemberSectionAdapter) {
                                            if (((MemberSection) adapter.getData().get(position)).t != null) {
                                                AppUtils.openPlayerProfile((AppCompatActivity) getActivity(),((MemberSection) adapter.getData().get(position)).t.getPlayerId(),entityId,MeamberFragment.this.entityRole);
                                            }
                                        }
                                    }
                                });
                            } else {
                                playerAdapter.addData((Collection<? extends TeamPlayers>) playerList);
                                playerAdapter.loadMoreComplete();
                                // A next page of 0 is taken as the last page and ends load-more.
                                if (baseResponse != null && baseResponse.hasPage() && baseResponse.getPage().getNextPage() == 0) {
                                    playerAdapter.loadMoreEnd(true);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Also covers a successful response, or a parse failure, that left players
                        // empty.
                        if (players.size() == 0) {
                            showEmptyState(true);
                        }
                    }
                });
    }

    private void fetchTeamMembers(String teamId, String memberType, String searchName, String sortOrder, String filterType) {
        // Integer.parseInt throws NumberFormatException for a non-numeric teamId while the
        // arguments are being built, so nothing is enqueued in that case.
        ApiCallManager.enqueue("get_association_players",
                NorviRex.client.getTeamMember(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(),
                        Integer.parseInt(teamId), memberType, searchName, sortOrder, filterType),
                new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse err, final BaseResponse baseResponse) {
                        recyclerView.setVisibility(View.VISIBLE);
                        // Failure is handled the same way as in fetchAssociationPlayers: existing
                        // players stay, and an empty list shows the empty card with the list
                        // hidden.
                        if (err != null) {
                            Logger.d("getAssociationPlayers err " + err);
                            if (playerAdapter != null)
                                playerAdapter.loadMoreFail();
                            if (players.size() > 0) {
                                return;
                            }
                            showEmptyState(true);
                            recyclerView.setVisibility(View.GONE);
                            return;
                        }

                        ArrayList<MemberSection> sections = new ArrayList<>();
                        ArrayList<TeamPlayers> memberPlayers = new ArrayList<>();
                        try {
                            // With a member type the response is one object with a member list,
                            // otherwise an array of members grouped by tournament
                            if (AppUtils.isEmptyString(memberType)) {
                                ArrayList<TeamPlayers> playerList1 = new ArrayList<>();
                                JSONObject jsonPlayersObj = baseResponse.getJsonObject();
                                Logger.d("get Team member >> 1 " + jsonPlayersObj);
                                int isTeamMember = jsonPlayersObj.optInt("is_team_member");
                                // With an empty memberType, the members array of the response
                                // object goes through addPlayers into a flat PlayerAdapter2.
                                // getJSONArray throws JSONException when members is missing, which
                                // the outer catch absorbs, leaving players empty.
                                JSONArray jsonArray = jsonPlayersObj.getJSONArray("members");
                                if (jsonArray != null) {
                                    addPlayers(jsonArray, false);
                                }
                            } else {
                                // Otherwise the response is an array of groups, and each group
                                // holds its own members array.
                                JSONArray jsonPlayers = baseResponse.getJsonArray();
                                Logger.d("get Team member >> 2" + jsonPlayers);
                                try {
                                    for (int i = 0; i < jsonPlayers.length(); i++) {
                                        JSONObject initialSetJson = jsonPlayers.getJSONObject(i);
                                        String memberTypeName = "";
                                        // A group with a non-empty tournament_name adds a header
                                        // row before its members; a group without one adds its
                                        // members with no header. For example, [{tournament_name
                                        // Cup, members [a, b]}, {members [c]}] gives the rows
                                        // header Cup, a, b, c.
                                        if (initialSetJson.optString("tournament_name") != null && initialSetJson.optString("tournament_name").length() > 0) {
                                            memberTypeName = initialSetJson.optString("tournament_name");
                                            sections.add(new MemberSection(true, memberTypeName));
                                        }

                                        JSONArray jsonArray = initialSetJson.getJSONArray("members");
                                        for (int j = 0; j < jsonArray.length(); j++) {
                                            TeamPlayers teamPlayers = new TeamPlayers();
                                            JSONObject tempObject = jsonArray.getJSONObject(j);

                                            teamPlayers.setPlayerId(tempObject.optInt("player_id"));
                                            teamPlayers.setCountryCod(tempObject.optString("country_code"));
                                            teamPlayers.setMobile(tempObject.optString("mobile"));
                                            teamPlayers.setName(tempObject.optString("name"));
                                            teamPlayers.setProfilePhoto(tempObject.optString("profile_photo"));
                                            teamPlayers.setPlayerSkills(tempObject.optString("player_skill"));
                                            teamPlayers.setIsVerified(tempObject.optInt("is_verified"));
                                            teamPlayers.setIsCaptain(tempObject.optInt("is_captain"));
                                            teamPlayers.setIsAdmin(tempObject.optInt("is_admin"));
                                            teamPlayers.setIsPlayerPro(tempObject.optInt("is_player_pro"));
                                            teamPlayers.setAssociationTag(tempObject.optString("association_tag", ""));
                                            sections.add(new MemberSection(teamPlayers));
                                            memberPlayers.add(teamPlayers);
                                        }

                                    }

                                    // Set only after every group has parsed. An exception anywhere
                                    // in the loop skips this and leaves whatever adapter the
                                    // RecyclerView already had.
                                    sectionAdapter = new MemberSectionAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_team_player, com.norvirex.norvirex.R.layout.raw_sponsor_pro_header, sections);
                                    recyclerView.setAdapter(sectionAdapter);
                                    recyclerView.removeOnItemTouchListener(itemClickListener);
                                    recyclerView.addOnItemTouchListener(itemClickListener = new com.chad.library.adapter.base.listener.OnItemClickListener() {
                                        @Override
                                        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                            Logger.d("on click");
                                            // Here only the MemberSectionAdapter branch applies,
                                            // because this path never fills players.
                                            if (adapter instanceof PlayerAdapter2) {
                                                AppUtils.openPlayerProfile((AppCompatActivity) getActivity(),players.get(position).getPlayerId(),entityId,entityRole);
                                            } else if (adapter instanceof MemberSectionAdapter) {
                                                if (((MemberSection) adapter.getData().get(position)).t != null) {
                                                    AppUtils.openPlayerProfile((AppCompatActivity) getActivity(),((MemberSection) adapter.getData().get(position)).t.getPlayerId(),entityId,entityRole);
                                                }
                                            }
                                        }
                                    });
                                } catch (Exception e) {

                                    e.printStackTrace();
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The grouped path fills sections, not players, so the empty card appears
                        // only when both are empty.
                        if (players.size() == 0 && sections.size() == 0) {
                            showEmptyState(true);
                        }
                    }
                });
    }

    public void reloadTeamMembers(String teamId, String memberType, String searchName, String sortOrder, String filterType) {
        // The filters are stored in fields, but the delayed fetch uses the method's own arguments.
        this.teamId = teamId;
        this.memberType = memberType;
        this.searchName = searchName;
        this.sortOrder = sortOrder;
        this.filterType = filterType;
        // After 400 ms both adapters are emptied and players is cleared, so addPlayers can
        // rebuild. Unlike loadAssociationPlayers, this keeps the playerAdapter reference and does
        // not clear the recycled view pool.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (playerAdapter != null) {
                    playerAdapter.setNewData((List<TeamPlayers>) new ArrayList<TeamPlayers>());
                    playerAdapter.notifyDataSetChanged();
                }

                if (sectionAdapter != null) {
                    sectionAdapter.setNewData(new ArrayList<MemberSection>());
                    sectionAdapter.notifyDataSetChanged();
                }

                showEmptyState(false);
                players.clear();
                fetchTeamMembers(teamId, memberType, searchName, sortOrder, filterType);
            }
        }, 400);

    }
}
