/*
 * Shows a team's statistics in a three-column grid, fetched from the server for a team id and four
 * filters, plus a button that leads toward team insights. A caller invokes reloadStats, which
 * stores the arguments and, 400 ms later, drops the old adapter, empties statesList and calls
 * loadTeamStats. The response callback turns each JSON object into a StatesModel appended to
 * statesList, then setupStatesList builds a fresh adapter over that list and toggles the empty
 * message. captureWithCaption and the storage-permission result both render rootView into a
 * bitmap. Views are bound in onCreateView, which must run before the response callback touches
 * them.
 */
package com.norvirex.norvirex.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.norvirex.norvirex.insights.AlertDialogFragment;
import com.norvirex.norvirex.insights.GoProActivityKt;
import com.norvirex.norvirex.insights.TeamInsighsActivity;
import com.norvirex.norvirex.model.StatesModel;
import com.norvirex.norvirex.model.User;
import com.google.gson.JsonArray;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TeamStatsFragment extends Fragment {

    @BindView(com.norvirex.superdad.R.id.txt_error)
    TextView txt_error;
    @BindView(in.netcore.smartechfcm.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(com.norvirex.superdad.R.id.lnr_btm)
    LinearLayout lnrBtm;
    @BindView(com.norvirex.superdad.R.id.rvStates)
    RecyclerView recyclerBatsmen;
    @BindView(R.id.btn_ViewInsights)
    TextView btnLogin;
    View rootView;
    /**
     * Shared by the response callback, which appends to it, and each new adapter, which is built
     * over it.
     */
    List<StatesModel> statesList = new ArrayList<>();
    private StatesAdapter adapter;
    private String filterOne;
    private String filterTwo;
    private String filterThree;
    private String filterFour;
    private String captionText = "";

    /**
     * Defaults to "0"; must hold digits by the time it reaches loadTeamStats, which parses it as
     * an int.
     */
    String teamId = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_states_list, container, false);
        ButterKnife.bind(this, rootView);

        // Three cells per row, so e.g. seven stats fill rows of 3, 3 and 1.
        recyclerBatsmen.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerBatsmen.setNestedScrollingEnabled(true);

        txt_error.setText("No statistics found.");

        if("0".equalsIgnoreCase("1")){
            lnrBtm.setVisibility(View.VISIBLE);
        }else{
            lnrBtm.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @OnClick(R.id.btn_ViewInsights)
    void showPlayerInsights() {
        // Four outcomes in order: logged out gives a toast; pro with a valid device opens
        // insights; pro without one shows an alert dialog; anyone else goes to the pro upgrade
        // screen.
        if (NorviRex.getInstance().isLoggedOut()) {
            AppUtils.showToast(getActivity(), getString(R.string.please_login_msg), 3, false);
        } else {
            User user = NorviRex.getInstance().getCurrentUser();
            // Only the value 1 counts as pro; any other value takes the upgrade branch.
            if (user.getIsPro() == 1) {
                if (user.getIsValidDevice() == 1) {
                    Intent i = new Intent(getActivity(), TeamInsighsActivity.class);
                    // Sends the team id from the latest reloadStats call, or "0" if none has run.
                    i.putExtra("teamId",teamId);
                    startActivity(i);
                    // The insights screen is already started, so an analytics failure is only
                    // printed.
                    try {
                        AnalyticsHelper.getInstance(getActivity())
                                .logEvent("From_Team_Profile_Stats_To_Team_Insights");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The child fragment manager ties the dialog to this fragment rather than the
                    // activity.
                    FragmentManager fragmentManager = getChildFragmentManager();
                    AlertDialogFragment alertDialog = AlertDialogFragment.Companion
                            .newInstance();
                    alertDialog.setStyle(1, 0);
                    alertDialog.setCancelable(true);
                    alertDialog.show(fragmentManager, "fragment_alert");
                }
            } else {
                Intent intent = new Intent(getActivity(), GoProActivityKt.class);
                intent.putExtra("pro_from_tag", "TEAM_STAT_PRO");
                intent.putExtra("isCallFrom","team");
                startActivity(intent);
                AppUtils.animateActivityTransition(getActivity(), true);
            }
        }
    }

    //setup list
    private void setupStatesList() {
        // A new adapter is made on each load because reloadStats sets the previous one to null.
        adapter = new StatesAdapter(getActivity(), R.layout.raw_player_states, statesList);
        recyclerBatsmen.setAdapter(adapter);
        recyclerBatsmen.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        // The empty message appears only when the list is empty; it is hidden again here when
        // data arrives.
        if (statesList != null && statesList.size() == 0) {

            // Padding is in pixels and only the bottom edge gets it, lifting the message 175 px.
            txt_error.setVisibility(View.VISIBLE);
            txt_error.setPadding(0,0,0,175);
            txt_error.setText("No team statistics found.");
        } else {
            // Any stats present, so the message stays hidden.
            txt_error.setVisibility(View.GONE);
        }



    }

    /**
     * Stores the caption and returns the rendered view, or null when the draw fails.
     */
    public Bitmap captureWithCaption(String value) {
        captionText = value;
        return drawToBitmap(rootView);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.d((Object) ("requestCode " + requestCode));
        // Only request code 102 is handled; the grant is read back with checkSelfPermission
        // instead of grantResults.
        switch (requestCode) {
            case 102: {
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    if (rootView != null) {
                        drawToBitmap(rootView);
                    }
                } else {
                    AppUtils.showToast(getActivity(), getString(R.string.permission_not_granted), 1, false);
                }
                break;
            }
        }
        // Passed on for every request code, handled or not.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The bottom bar is hidden while drawing so it is left out of the image, then made visible
     * again.
     */
    private Bitmap drawToBitmap(View view) {
        try {
            lnrBtm.setVisibility(View.GONE);
            // The bitmap matches the view's laid-out size at four bytes per pixel, e.g. 1080 ×
            // 1920 needs about 8.3 MB; a view not yet laid out has zero size, createBitmap throws,
            // and the catch returns null.
            Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            view.draw(canvas);

            lnrBtm.setVisibility(View.VISIBLE);
            return returnedBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void reloadStats(final String teamId, final String filterOne, final String filterTwo, final String filterThree, final String filterFour) {

        this.teamId = teamId;
        this.filterOne = filterOne;
        this.filterTwo = filterTwo;
        this.filterThree = filterThree;
        this.filterFour = filterFour;

        // The runnable captures this call's arguments, so each delayed load uses the values it was
        // given, not later ones stored in the fields.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // The old adapter is emptied and its recycled rows discarded before statesList is
                // cleared, so no visible row still refers to the list's old items.
                if (adapter != null) {
                    adapter.setNewData(new ArrayList());
                    adapter.notifyDataSetChanged();
                    recyclerBatsmen.getRecycledViewPool().clear();
                }
                // Set to null so setupStatesList builds a new adapter and an error callback skips
                // loadMoreFail.
                adapter = null;
                statesList.clear();

                loadTeamStats(teamId, filterOne, filterTwo, filterThree, filterFour);
            }
        }, 400);
    }


    private void loadTeamStats(String teamId, String filterOne, String filterTwo, String filterThree, String filterFour) {
        // Integer.parseInt runs before the request is queued, so a non-numeric teamId throws here
        // and nothing is sent.
        ApiCallManager.enqueue("get_team_stats", NorviRex.authClient.getTeamStats(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), Integer.parseInt(teamId), filterOne, filterTwo, filterThree, filterFour), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The grid is shown at the start of every response and hidden below only on an
                // error with no stats.
                recyclerBatsmen.setVisibility(View.VISIBLE);
                if (errorResponse != null) {
                    Logger.d((Object) ("getTeam Stat err " + errorResponse));
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }
                    // Stats already in the list stay on screen after a failed request.
                    if (statesList.size() > 0)
                        return;

                    recyclerBatsmen.setVisibility(View.GONE);
                    return;
                }

                // The data must be a Gson JsonArray; it is reparsed through its string form into
                // an org.json array.
                JsonArray jsonArray = (JsonArray) baseResponse.getData();
                try {
                    // Parsing json array response
                    // loop through each json object
                    JSONArray jsonArray1 = new JSONArray(jsonArray.toString());
                    Logger.d((Object) ("getTeam " + jsonArray));


                    // A malformed entry is skipped while the rest are still added, e.g. three
                    // objects with one bad give two stats.
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        try {

                            StatesModel states = new StatesModel(jsonArray1.getJSONObject(i));
                            statesList.add(states);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // Runs once, after every entry is appended; an empty array leads to the empty
                    // message.
                    setupStatesList();
                } catch (JSONException e) {
                    // A failed reparse skips setupStatesList, leaving the grid and message as they
                    // were.
                    e.printStackTrace();
                }
            }
        });
    }
}
