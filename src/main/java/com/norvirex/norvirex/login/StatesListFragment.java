/*
 * Shows one statistics category of the player named by the host activity's "playerId" extra as a
 * three-column grid. The fragment's arguments choose the category: batting, fielding, or bowling
 * by default. Each tab fetches the player's full statistics and keeps only the list under its own
 * key, turning each entry into a StatesModel. An empty result shows the server's error message or
 * a no-statistics message in place of the grid.
 */
package com.norvirex.norvirex.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.StatesModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One statistics tab of StatesPagerAdapter: the batting ("batsman"), bowling (neither flag) or
 * fielding ("fielder") figures of the player whose profile hosts it (the host's "playerId" extra),
 * as a grid of title/value cells.
 */
public class StatesListFragment extends Fragment {

    private RecyclerView rvStates;
    private TextView txtError;
    private ProgressBar progressBar;
    /**
     * This one list is cleared and refilled on every answer and handed to each new adapter.
     */
    private final List<StatesModel> statesList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_states_list, container, false);
        rvStates = view.findViewById(R.id.rvStates);
        txtError = view.findViewById(R.id.txt_error);
        progressBar = view.findViewById(R.id.progressBar);
        view.findViewById(R.id.lnr_btm).setVisibility(View.GONE);
        rvStates.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        txtError.setVisibility(View.GONE);
        // The id comes from the host's intent, not from arguments. It defaults to 0 when the extra
        // is absent, and PlayerProfileActivity writes it there for one's own profile.
        loadStats(getActivity().getIntent().getIntExtra("playerId", 0));
        return view;
    }

    /** The key of this tab's list in the player's statistics. */
    String statsType() {
        if (getArguments().getBoolean("batsman", false)) {
            return "batting";
        }
        return getArguments().getBoolean("fielder", false) ? "fielding" : "bowling";
    }

    private void loadStats(int playerId) {
        progressBar.setVisibility(View.VISIBLE);
        // The tag includes the category, so the three statistics tabs can load at once without
        // cancelling each other, and onStop cancels only this tab's call.
        ApiCallManager.enqueue("get_player_stats_" + statsType(), NorviRex.client.getPlayerStats(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), playerId, null, null, null, null, null), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                statesList.clear();
                // An error, or data that is not an object, leaves the list empty, so the error
                // text below is shown.
                if (errorResponse == null && response.getData() instanceof JsonObject) {
                    JsonElement stats = ((JsonObject) response.getData()).get(statsType());
                    if (stats instanceof JsonArray) {
                        for (JsonElement stat : (JsonArray) stats) {
                            try {
                                // Each Gson element is turned back into text and parsed as an
                                // org.json object for StatesModel. An entry that fails to parse is
                                // logged and skipped, and the rest still show.
                                statesList.add(new StatesModel(new JSONObject(stat.toString())));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                rvStates.setAdapter(new StatesAdapter(getActivity(), R.layout.raw_player_states, statesList));
                if (statesList.isEmpty()) {
                    txtError.setVisibility(View.VISIBLE);
                    // The server's message is shown when the call failed. Otherwise the list was
                    // simply empty and the no-statistics text is shown.
                    txtError.setText(errorResponse != null ? errorResponse.getMessage() : getString(R.string.no_statistics_found));
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // The same tag as in loadStats, so only this category's pending request is cancelled.
        ApiCallManager.cancelCall("get_player_stats_" + statsType());
    }
}
