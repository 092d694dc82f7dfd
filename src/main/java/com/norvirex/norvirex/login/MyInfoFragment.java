/*
 * Lets the signed-in user edit their own profile: name, email, city, date of birth, playing role,
 * batting hand and bowling type. onCreateView fills city autocomplete and three spinners from the
 * local database and preselects the current user's values. Update checks the name, converts the
 * chosen names back to ids, sends an update request, and on success writes the values into the
 * cached user and saves it. It then asks a hosting PlayerProfileActivity to close its drawer and
 * reload the header. The pending request is cancelled when the fragment stops.
 */
package com.norvirex.norvirex.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.UpdateProfileRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.BowlingType;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.PlayingRole;
import com.norvirex.norvirex.model.User;

import java.util.ArrayList;

import butterknife.ButterKnife;

/**
 * The signed-in user's own info (name, email, mobile, city, date of birth, playing role, batting
 * and bowling style), editable; Update saves it with user/update-profile and stores the answer on
 * the current user. Shown in the drawer of one's own PlayerProfileActivity.
 */
public class MyInfoFragment extends Fragment implements View.OnClickListener {

    /**
     * Nothing in this class assigns these views except the ButterKnife.bind call in onCreateView,
     * so they must not be used before that call.
     */
    EditText etName;
    EditText etEmail;
    EditText etMobile;
    AutoCompleteTextView edtLocation;
    EditText tvDOB;
    Button btnUpdate;
    ImageView ivClear;
    AppCompatSpinner spinPlayingRole;
    AppCompatSpinner spinBatingStyle;
    AppCompatSpinner spinBowlingStyle;

    /**
     * Kept in the same order as the spinner's names, so a selected spinner position is used
     * directly as an index into this list in updateInfo. The same holds for bowlingTypes.
     */
    private ArrayList<PlayingRole> roles;
    private ArrayList<BowlingType> bowlingTypes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_info, container, false);
        ButterKnife.bind(this, view);
        // The current user can be null. The form is then left empty, and updateInfo does nothing.
        User user = NorviRex.getInstance().getCurrentUser();

        ArrayList<String> cities = new ArrayList<>();
        for (City city : NorviRex.database.getCities()) {
            cities.add(city.getCityName());
        }
        // The city field accepts free text, and updateInfo maps that text back to an id by name.
        edtLocation.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, cities));

        roles = NorviRex.database.getPlayingRoles();
        ArrayList<String> roleNames = new ArrayList<>();
        for (PlayingRole role : roles) {
            roleNames.add(role.getRole());
        }
        spinPlayingRole.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, roleNames));
        bowlingTypes = NorviRex.database.getBowlingTypes();
        ArrayList<String> typeNames = new ArrayList<>();
        for (BowlingType type : bowlingTypes) {
            typeNames.add(type.getType());
        }
        spinBowlingStyle.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, typeNames));
        spinBatingStyle.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.arrayBattingStyle)));

        if (user != null) {
            etName.setText(user.getName());
            etEmail.setText(user.getEmail());
            etMobile.setText(user.getMobile());
            // The mobile number is only shown. The update request does not carry it.
            etMobile.setEnabled(false);
            edtLocation.setText(NorviRex.database.getCityName(user.getCityId()));
            tvDOB.setText(user.getDob());
            // indexOf returns -1 when the stored role is not among the database roles. max clamps
            // it to the first entry, so an unknown role shows the first role and not an invalid
            // position.
            spinPlayingRole.setSelection(Math.max(0, roleNames.indexOf(user.getPlayerRole())));
            spinBowlingStyle.setSelection(Math.max(0, typeNames.indexOf(user.getBowlingType())));
            spinBatingStyle.setSelection("LHB".equals(user.getBattingHand()) ? 0 : 1);
        }
        ivClear.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Views are compared by identity because this one listener serves both the clear icon and
        // the Update button.
        if (view == ivClear) {
            tvDOB.setText("");
        } else if (view == btnUpdate) {
            updateInfo();
        }
    }

    /**
     * Sends the form to the server and, only after success, copies it into the cached current
     * user. A blank name stops the update before any request is made.
     */
    private void updateInfo() {
        final User user = NorviRex.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        final String name = etName.getText().toString().trim();
        if (name.isEmpty()) {
            etName.setError(getString(R.string.error_please_enter_name));
            return;
        }
        // An id of 0 is treated as no matching city. The request then sends null for the city, and
        // the cached user keeps their old city.
        final int cityId = NorviRex.database.getCityIdByName(edtLocation.getText().toString());
        // The empty-list guard avoids indexing an empty list. Otherwise the spinner position picks
        // the matching model.
        final PlayingRole role = roles.isEmpty() ? null : roles.get(spinPlayingRole.getSelectedItemPosition());
        final BowlingType bowlingType = bowlingTypes.isEmpty() ? null : bowlingTypes.get(spinBowlingStyle.getSelectedItemPosition());
        final String battingHand = spinBatingStyle.getSelectedItemPosition() == 0 ? "LHB" : "RHB";
        // Ids are sent as strings, built by concatenation. A missing role or bowling type is sent
        // as null, not "0".
        UpdateProfileRequest request = new UpdateProfileRequest(user.getUserId(), name, cityId == 0 ? null : "" + cityId,
                etEmail.getText().toString(), role == null ? null : "" + role.getPkPlayingRoleId(), battingHand,
                bowlingType == null ? null : "" + bowlingType.getPkBowlingTypeId(), tvDOB.getText().toString());
        // The "update_my_info" tag is the one onStop cancels.
        ApiCallManager.enqueue("update_my_info", NorviRex.client.updateUserProfile(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), request), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                // Once the fragment is detached, getActivity and getString cannot be used, so a
                // late answer is dropped.
                if (!isAdded()) {
                    return;
                }
                if (errorResponse != null) {
                    AppUtils.showToast(getActivity(), errorResponse.getMessage(), 1, false);
                    return;
                }
                // The response data is cast to a JsonObject. Role and bowling names returned by
                // the server are preferred over the names chosen locally.
                JsonObject saved = (JsonObject) response.getData();
                user.setName(name);
                // Email and date of birth are read from the fields again here, when the answer
                // arrives. Name, city and styles use the values captured when the request was
                // built.
                user.setEmail(etEmail.getText().toString());
                user.setDob(tvDOB.getText().toString());
                if (cityId != 0) {
                    user.setCityId(cityId);
                }
                user.setBattingHand(battingHand);
                if (role != null) {
                    user.setPlayerRole(saved.has("player_role") ? saved.get("player_role").getAsString() : role.getRole());
                    user.setPkPlayingRoleId(role.getPkPlayingRoleId());
                }
                if (bowlingType != null) {
                    user.setBowlingType(saved.has("bowling_type") ? saved.get("bowling_type").getAsString() : bowlingType.getType());
                    user.setPkBowlingTypeId(bowlingType.getPkBowlingTypeId());
                }
                // Storing the updated user through setCurrentUser keeps the edits beyond this
                // screen.
                NorviRex.getInstance().setCurrentUser(user.toJson());
                AppUtils.showToast(getActivity(), getString(R.string.profile_updated), 2, false);
                // The host calls are made only under PlayerProfileActivity, so the fragment also
                // works in any other activity.
                if (getActivity() instanceof PlayerProfileActivity) {
                    ((PlayerProfileActivity) getActivity()).closeInfo();
                    ((PlayerProfileActivity) getActivity()).loadProfile();
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling when the fragment stops drops an update still in flight, so the success
        // handling never runs for it.
        ApiCallManager.cancelCall("update_my_info");
    }
}
