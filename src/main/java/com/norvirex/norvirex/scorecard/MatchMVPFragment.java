/*
 * Shows a match's MVP player list, loaded from the server, with links to player profiles and to a
 * help page. onCreateView binds the views, reads the match id from the activity's intent and sets
 * up the list. loadMvpData later fetches the data, then either fills the list or shows the
 * server's error text. Both outcomes store a help link that onClick opens. onDestroyView cancels
 * the pending request by its tag, and getContext falls back to the last known activity.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.AnalyticsHelper;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.MVPPLayerModel;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class MatchMVPFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.tvMvpError)
    TextView tvMvpError;
    @BindView(R.id.layMvpTitle)
    LinearLayout layMvpTitle;
    @BindView(R.id.tvMvpCalculation)
    TextView tvMvpCalculation;
    @BindView(R.id.layHeader)
    LinearLayout layHeader;
    @BindView(R.id.recycle_MVPPlayer)
    RecyclerView recycleMVPPlayer;
    /**
     * Cached by onAttach, onActivityCreated and resolveActivity, so a context is still available
     * when getActivity() returns null.
     */
    private Activity activity;
    private int matchId;
    /**
     * Set by whichever response arrives and null until then. onClick ignores it while it is empty.
     */
    private String helpLink;


    @Override
    public Context getContext() {
        return resolveActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.match_mvp_frag, container, false);
        ButterKnife.bind(this, view);
        // Defaults to 0 when the intent has no match_id extra, and that value is sent unchanged in
        // the request.
        matchId = getActivity().getIntent().getIntExtra("match_id", 0);
        recycleMVPPlayer.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Turning nested scrolling off makes the list scroll together with an enclosing scrolling
        // parent instead of on its own.
        recycleMVPPlayer.setNestedScrollingEnabled(false);
        layMvpTitle.setOnClickListener(this);
        tvMvpCalculation.setOnClickListener(this);
        tvMvpError.setOnClickListener(this);
        return view;
    }

    /**
     * Must run after onCreateView, because the callback writes to the bound views. The request is
     * tagged so that onDestroyView() can cancel it.
     */
    public void loadMvpData() {

        // The tag string must match the one passed to cancelCall in onDestroyView.
        ApiCallManager.enqueue("get_mvp_player_data", NorviRex.client.getMVPData(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), matchId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.d((Object) ("get_mvp_player_data err " + errorResponse));
                    Logger.d((Object) ("Link " + errorResponse.getHelpLink()));
                    // On error the list and its header are hidden, and the message, parsed as
                    // HTML, is shown in their place.
                    recycleMVPPlayer.setVisibility(View.GONE);
                    layHeader.setVisibility(View.GONE);
                    tvMvpError.setVisibility(View.VISIBLE);
                    tvMvpError.setText(Html.fromHtml(errorResponse.getMessage()));
                    helpLink = errorResponse.getHelpLink();

                } else {

                    try {
                        JSONArray myJsonArray = baseResponse.getJsonArray();
                        ArrayList<MVPPLayerModel> mvpPlayerList = new ArrayList<>();
                        Logger.d((Object) ("get_mvp_player_data " + myJsonArray));
                        Logger.d((Object) ("Link " + baseResponse.getHelpLink()));
                        Gson gson = new Gson();
                        helpLink = baseResponse.getHelpLink();
                        // Each array element is turned back into a string and mapped by Gson onto
                        // MVPPLayerModel. For example, a three-element array gives a three-item
                        // list in the same order.
                        for (int i = 0; i < myJsonArray.length(); i++) {

                            JSONObject mvpObj = myJsonArray.getJSONObject(i);

                            MVPPLayerModel playerList = gson.fromJson(mvpObj.toString(), MVPPLayerModel.class);
                            mvpPlayerList.add(playerList);

                        }
                        recycleMVPPlayer.setVisibility(View.VISIBLE);
                        tvMvpError.setVisibility(View.GONE);
                        MvpPlayerAdapter adapter = new MvpPlayerAdapter(R.layout.raw_mvp_player, mvpPlayerList, getActivity());
                        recycleMVPPlayer.setAdapter(adapter);
                        recycleMVPPlayer.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                            @Override
                            public void onSimpleItemClick(BaseQuickAdapter quickAdapter, View view, int position) {

                                //Open player profile
                                AppUtils.openPlayerProfile((AppCompatActivity) getActivity(), adapter.getData().get(position).getPlayerId(), null, null);
                            }

                            @Override
                            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                                // Only taps on the player's photo view respond, and they show that
                                // photo full screen.
                                if (view.getId() == com.norvirex.superdad.R.id.img_player) {
                                    AppUtils.showFullImage(getActivity(), adapter.getData().get(position).getProfilePhoto());
                                }

                            }
                        });
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });

        // Logged on every call, before any response arrives. Any analytics failure is caught so
        // that loading still goes ahead.
        try {
            AnalyticsHelper.getInstance(getActivity()).logEvent("Match_MVP_Tab_Visits");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    public Activity resolveActivity() {

        if (getActivity() != null) {
            activity = getActivity();
            return activity;
        }
        return activity;
    }


    @Override
    public void onDestroyView() {
        // Cancelling before super means no response is delivered once this layout is torn down.
        ApiCallManager.cancelCall("get_mvp_player_data");
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Falls through on purpose: both the error text and the calculation text open the
            // stored help link, when one is set.
            case R.id.tvMvpError:

            case R.id.tvMvpCalculation:
                if (!AppUtils.isEmptyString(helpLink))
                    AppUtils.openUrl(getActivity(), helpLink);
                break;
        }
    }
}
