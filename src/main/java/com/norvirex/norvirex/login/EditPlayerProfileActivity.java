/*
 * onCreate reads the player and team parcels, prefills the name, mobile and country code fields,
 * and makes this activity the Save click listener. onClick checks the fields and sends the update
 * for this team and player while a progress dialog shows. Only on success does it write the new
 * values into the player and return it through the launch intent. onStop cancels the request by
 * its name.
 */
package com.norvirex.norvirex.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.UpdatePlayerProfileInTeamRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayers;

/**
 * A team admin corrects the name and mobile number of a team member that is not verified yet
 * (extras "Selected Player" and team_name, from PlayerSkillFragment / VerificationCodeDialogFragment
 * in TeamProfileActivity); Save answers RESULT_OK with the changed "Selected Player".
 */
public class EditPlayerProfileActivity extends BaseActivity implements View.OnClickListener {

    private TeamPlayers player;
    private Team team;
    private EditText etName;
    private EditText etMobile;
    private TextView tvCountryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_player_profile);
        // Both extras must be present, because the team and the player are used below without a
        // null check.
        player = getIntent().getParcelableExtra("Selected Player");
        team = getIntent().getParcelableExtra("team_name");
        setTitle(team.getName());
        etName = findViewById(R.id.etName);
        etMobile = findViewById(R.id.etMobile);
        tvCountryCode = findViewById(R.id.tvCountryCode);
        etName.setText(player.getName());
        etMobile.setText(player.getMobile());
        // The country code is only displayed; the request sends the player's stored code rather
        // than this view's text.
        tvCountryCode.setText(player.getCountryCod());
        ((Button) findViewById(R.id.btnSave)).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        final String name = etName.getText().toString().trim();
        final String mobile = etMobile.getText().toString().trim();
        // Input is trimmed first, so a name made only of spaces counts as empty.
        if (name.isEmpty()) {
            etName.setError(getString(R.string.error_please_enter_name));
            return;
        }
        // The only mobile check is the length after trimming. For example, "12345" (5 digits) is
        // rejected and "123456" passes.
        if (mobile.length() < 6) {
            etMobile.setError(getString(R.string.error_valid_mobile_number));
            return;
        }
        final ProgressDialog progress = AppUtils.showProgress(this, false);
        // The request carries the team's pk_teamID, the player's id, the new name, the unchanged
        // country code and the new mobile.
        UpdatePlayerProfileInTeamRequest request = new UpdatePlayerProfileInTeamRequest(team.getPk_teamID(),
                player.getPlayerId(), name, player.getCountryCod(), mobile);
        ApiCallManager.enqueue("update_player_in_team", NorviRex.client.updatePlayerProfileInTeam(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), request), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                // The dialog is dismissed first so that it closes on both outcomes.
                progress.dismiss();
                if (errorResponse != null) {
                    AppUtils.showToast(EditPlayerProfileActivity.this, errorResponse.getMessage(), 1, false);
                    return;
                }
                // The player is changed only after the server accepts, so a failure leaves the
                // player as it was.
                player.setName(name);
                player.setMobile(mobile);
                // The result reuses the launch intent and overwrites its Selected Player extra
                // with the updated object; the team_name extra stays in it.
                setResult(Activity.RESULT_OK, getIntent().putExtra("Selected Player", player));
                finish();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the pending update by its name once the screen stops.
        ApiCallManager.cancelCall("update_player_in_team");
    }
}
