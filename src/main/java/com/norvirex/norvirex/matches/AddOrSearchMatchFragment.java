/*
 * Supplies a team for a match being set up, either by searching existing teams or by creating a
 * new one. The search field never takes typing: a touch opens SearchActivity for teams with
 * request code 4, and its answer comes back in onActivityResult. The add form takes a team name
 * and a city, checks the city against the local city table, and posts team/add-team. Both paths
 * end in returnTeam, which either pops back to the list the fragment was opened over or finishes
 * the host activity with the team as "Selected Team".
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.AutoCompleteTextView;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.AddTeamRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.search.SearchActivity;

import org.json.JSONException;

import java.util.ArrayList;

import butterknife.ButterKnife;

/**
 * The team counterpart of AddOrSearchPlayerFragment, for a match being set up: the search field
 * opens SearchActivity for teams (the host's teamId / tournament_id extras go with it), "Add new
 * team" shows a form (name, city) that creates the team with team/add-team. Either way the team
 * is answered to the host activity as "Selected Team" (RESULT_OK) and the host closes (opened
 * over my teams list, not for a result, it goes back to the list).
 */
public class AddOrSearchMatchFragment extends Fragment implements View.OnClickListener {

    LinearLayout laySearch;
    AutoCompleteTextView acCityOrTown;
    LinearLayout layoutLocation;
    RecyclerView rvTeamLogos;
    EditText etSearchTeamName;
    EditText etSearchName;
    TextInputLayout ilName;
    TextInputLayout ilLocation;
    Button btnAdd;
    Button btnCancel;
    Button btnAddNewTeam;
    Button btnScanCode;
    CircleImageView imgVTeamProfilePicture;
    TextView tvCircleOverlayButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_or_search_match, container, false);
        ButterKnife.bind(this, view);
        // The suggestions come from the local city table, which is the same source addTeam uses to
        // turn the chosen name into an id.
        ArrayList<String> cities = new ArrayList<>();
        for (City city : NorviRex.database.getCities()) {
            cities.add(city.getCityName());
        }
        acCityOrTown.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, cities));
        // Taking away focus keeps the keyboard from opening. The touch listener returns true for
        // every event, so only ACTION_UP acts, and it opens the search once per tap.
        etSearchTeamName.setFocusable(false);
        etSearchTeamName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    openTeamSearch();
                }
                return true;
            }
        });
        // No team logo is picked here and the code scanner screen is not part of the app yet.
        rvTeamLogos.setVisibility(View.GONE);
        tvCircleOverlayButton.setVisibility(View.GONE);
        btnScanCode.setVisibility(View.GONE);
        // The fragment starts in search mode; showAddForm swaps search and form as exact
        // opposites.
        showAddForm(false);
        btnAddNewTeam.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        return view;
    }

    void showAddForm(boolean show) {
        laySearch.setVisibility(show ? View.GONE : View.VISIBLE);
        btnAddNewTeam.setVisibility(show ? View.GONE : View.VISIBLE);
        int form = show ? View.VISIBLE : View.GONE;
        ilName.setVisibility(form);
        layoutLocation.setVisibility(form);
        imgVTeamProfilePicture.setVisibility(form);
        btnAdd.setVisibility(form);
        btnCancel.setVisibility(form);
    }

    void openTeamSearch() {
        Intent host = getActivity().getIntent();
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        intent.putExtra("extra_search_type", "team");
        // Without a teamId extra the search is in select-team mode. With one, that id is passed
        // on, and 0 stands in when the extra is absent.
        intent.putExtra("isSelectTeam", !host.hasExtra("teamId"));
        intent.putExtra("teamId", host.getIntExtra("teamId", 0));
        intent.putExtra("tournament_id", host.getIntExtra("tournament_id", 0));
        // Request code 4 is the only code that onActivityResult accepts.
        startActivityForResult(intent, 4);
    }

    @Override
    public void onClick(View view) {
        if (view == btnAddNewTeam) {
            showAddForm(true);
        } else if (view == btnCancel) {
            showAddForm(false);
        } else if (view == btnAdd) {
            addTeam();
        }
    }

    private void addTeam() {
        String name = etSearchName.getText().toString().trim();
        // An unknown city name gives id 0, which the check below rejects, so only a name from the
        // local table gets through.
        int cityId = NorviRex.database.getCityIdByName(acCityOrTown.getText().toString().trim());
        // Both errors are cleared first, so a field that is now valid does not keep an old
        // message.
        ilName.setError(null);
        ilLocation.setError(null);
        if (name.isEmpty()) {
            ilName.setError(getString(R.string.error_please_enter_team_name));
            return;
        }
        if (cityId == 0) {
            ilLocation.setError(getString(R.string.error_valid_city));
            return;
        }
        final ProgressDialog progress = AppUtils.showProgress(getActivity(), false);
        ApiCallManager.enqueue("add_team", NorviRex.client.addTeam(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), new AddTeamRequest(name, cityId)), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                // The progress dialog is dismissed before the isAdded check, so it closes even if
                // the fragment has been detached; getActivity is used only after that check.
                progress.dismiss();
                if (!isAdded()) {
                    return;
                }
                if (errorResponse != null) {
                    AppUtils.showToast(getActivity(), errorResponse.getMessage(), 1, false);
                    return;
                }
                try {
                    // The created team is built from the response JSON. On a parse error the
                    // exception is only logged and the form stays open.
                    returnTeam(new Team(response.getJsonObject()), false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    void returnTeam(Team team, boolean fromSearch) {
        // Opened over a list (my teams) rather than for a result: back to the list, which reloads.
        if (getActivity().getCallingActivity() == null && getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
            return;
        }
        Intent data = new Intent();
        data.putExtra("Selected Team", team);
        // from_search tells the host whether the team was found by search (true) or just created
        // (false).
        data.putExtra("from_search", fromSearch);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every condition must hold, so a cancelled search or a result without a team leaves this
        // screen as it is.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("Selected Team")) {
            returnTeam((Team) data.getParcelableExtra("Selected Team"), true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels a team creation still in flight when the fragment stops.
        ApiCallManager.cancelCall("add_team");
    }
}
