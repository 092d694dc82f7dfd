/*
 * Shows a dialog with a short profile of the player whose id arrives in the fragment arguments,
 * and offers follow, full-profile, insights and share actions. onCreateView reads the arguments,
 * hides the follow card when it does not apply and calls loadPlayerProfile, which fills the views
 * and sets followStatus and the stats list from the response. A follow tap goes through
 * toggleFollow, which flips followStatus after a successful call and restyles the card through
 * updateFollowButton. A share tap hides the follow and share cards, passes the permission check in
 * shareProfile, then captures layContent, decorates the capture and hands it to a share sheet
 * before showing the cards again. The pending profile request is cancelled by its tag in
 * onDestroyView.
 */
package com.norvirex.norvirex.login;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.CircleTransform;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.AnalyticsHelper;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.GlideHelper;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.PlayerIdRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.insights.GoProActivityKt;
import com.norvirex.norvirex.insights.PlayerInsighsActivity;
import com.norvirex.norvirex.insights.AlertDialogFragment;
import com.norvirex.norvirex.model.StatesModel;
import com.norvirex.norvirex.model.User;
import com.norvirex.superdad.R;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog built with ButterKnife bindings. Its arguments must be set before it is shown:
 * onCreateView reads getArguments() without a null check, so showing it without a Bundle fails
 * there.
 */
public class MiniPlayerProfileFragment extends DialogFragment {
    @BindView(com.norvirex.norvirex.R.id.ivPlayerPhoto)
    ImageView ivPlayerPhoto;
    @BindView(R.id.tvPlayerName)
    TextView tvPlayerName;
    @BindView(com.norvirex.norvirex.R.id.recycleStats)
    RecyclerView recycleStats;
    @BindView(R.id.ivProTag)
    ImageView ivProTag;

    @BindView(R.id.btnViewInsights)
    LinearLayout btnViewInsights;

    /**
     * Read from the "playerId" argument, where 0 means no id was given and the dialog closes
     * without loading anything.
     */
    private int playerId;
    /**
     * 1 when the viewer follows this player, 0 when not. It comes from "is_follow" in the profile
     * response and flips after each successful follow call. It picks both the endpoint in
     * toggleFollow and the style in updateFollowButton.
     */
    private int followStatus;
    private StatesAdapter statsAdapter;
    /**
     * Filled once from the "statistics" array of the profile response and handed to the adapter
     * built in setupStatsList.
     */
    private List<StatesModel> statesList = new ArrayList<>();

    @BindView(com.norvirex.norvirex.R.id.tvCity)
    TextView tvCity;
    @BindView(com.norvirex.norvirex.R.id.tvSkills)
    TextView tvSkills;
    @BindView(com.norvirex.norvirex.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(com.norvirex.norvirex.R.id.tvFollow)
    TextView tvFollow;
    @BindView(com.norvirex.norvirex.R.id.cardFollow)
    CardView cardFollow;
    @BindView(com.norvirex.norvirex.R.id.cardShare)
    CardView cardShare;
    @BindView(R.id.btnViewProfile)
    Button btnViewProfile;

    /**
     * Stays false for a logged-out viewer. It picks between the "my profile" and "player profile"
     * share texts.
     */
    private boolean isOwnProfile = false;
    /**
     * Built on each share tap, before shareProfile runs, so it is already set when the capture is
     * shared.
     */
    private String shareUrl;

    @BindView(R.id.layContent)
    LinearLayout layContent;
    @BindView(R.id.tvAssociationTag)
    TextView tvAssociationTag;

    /**
     * Holds "profile_photo" from the response. It is empty or null until the profile loads, and a
     * photo tap does nothing until then.
     */
    String profilePhotoUrl;
    /**
     * These optional arguments are only passed on to the full profile screen when they are
     * non-empty.
     */
    String associationId;
    String associationsYears;
    /**
     * When true, closing the dialog through the back button or by cancelling it also finishes the
     * host activity.
     */
    boolean finishActivityOnClose=false;
    public static MiniPlayerProfileFragment newInstance() {

        return new MiniPlayerProfileFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the dialog exists, so the untitled style and theme apply when the dialog is
        // created.
        setStyle(STYLE_NO_TITLE, com.norvirex.norvirex.R.style.DialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // A transparent window background means only what the inflated layout draws is visible
        // around the dialog content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.raw_dialog_mini_player_profile, container);
        ButterKnife.bind(this, view);

        // Defaults to 0 when the key is missing, which sends control to the dismiss branch further
        // down.
        playerId = getArguments().getInt("playerId", 0);

        // Each optional key is read only when present. Otherwise the field stays null, and null or
        // empty values are skipped when the full profile is launched.
        if (getArguments().containsKey("association_id")) {
            associationId = getArguments().getString("association_id", null);
        }

        if (getArguments().containsKey("associations_years")) {
            associationsYears = getArguments().getString("associations_years", null);
        }

        if (getArguments().containsKey("isFinishActivity")) {
            finishActivityOnClose = getArguments().getBoolean("isFinishActivity", false);
        }

        // Insights button is currently always hidden
        if ("0".equalsIgnoreCase("1")) {
            btnViewInsights.setVisibility(View.VISIBLE);
        }else {
            btnViewInsights.setVisibility(View.GONE);
        }


        // A zero id closes the dialog at once and no request is made.
        if (playerId != 0) {

            // Short-circuit order matters here: getCurrentUser() is only reached when the viewer
            // is logged in. The follow card is hidden for logged-out viewers and for the viewer's
            // own profile.
            if (NorviRex.getInstance().isLoggedOut()||
                    playerId == NorviRex.getInstance().getCurrentUser().getUserId())
            {
                cardFollow.setVisibility(View.GONE);
            }


            loadPlayerProfile();
        } else {
            getDialog().dismiss();
        }

        // Set after the request is queued. That is fine because the response arrives
        // asynchronously and the flag is only read at share time.
        if (!NorviRex.getInstance().isLoggedOut()) {
            isOwnProfile = playerId == NorviRex.getInstance().getCurrentUser().getUserId();
        }

        return view;
    }

    @OnClick(R.id.btnFollow)
    void btnFollow(final View view) {
        if (playerId != 0 && !NorviRex.getInstance().isLoggedOut()) {
            if (followStatus == 1) {
                DialogInterface.OnClickListener followListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // The dialog is dismissed before the request starts, and the
                                // positive button is the only path that unfollows.
                                dialog.dismiss();

                                toggleFollow();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                break;
                        }
                    }
                };

                // The confirmation text uses the name currently shown, which comes from the
                // profile response.
                AppUtils.showAlertDialog(getActivity(),
                        getString(com.norvirex.norvirex.R.string.following), getString(com.norvirex.norvirex.R.string.alert_msg_unfollow,
                                tvPlayerName.getText().toString()), getString(com.norvirex.norvirex.R.string.unfollow), getString(com.norvirex.norvirex.R.string.btn_cancel), followListener, true);
            } else {
                toggleFollow();
            }
        }
    }

    @OnClick(R.id.btnShare)
    void btnShare(View view) {
        // Hides the action cards so they are not drawn into the captured image. The share, cancel
        // and permission paths below show them again.
        setActionVisibility(false);

        // Combines the id and the displayed name, and only spaces are replaced. For example, id 42
        // and name "Top Player" give a path ending in "/42/Top-Player".
        shareUrl = "https://profiles.example/player-profile/" + playerId + "/" + tvPlayerName.getText().toString();
        //for space
        shareUrl = shareUrl.replace(" ", "-");

        shareProfile();
    }

    @OnClick(R.id.btnViewProfile)
    void btnViewProfile(View view) {
        // The mini dialog closes before the full profile opens, so going back from that screen
        // does not land on it again.
        getDialog().dismiss();
        Intent intent = new Intent(getActivity(), PlayerProfileActivity.class);

        // "myProfile" is true only when a logged-in viewer opens their own id. A logged-out viewer
        // always gets false.
        if (!NorviRex.getInstance().isLoggedOut() &&
                playerId == NorviRex.getInstance().getCurrentUser().getUserId()) {
            intent.putExtra("myProfile", true);
        } else {
            intent.putExtra("myProfile", false);
        }

        if (!AppUtils.isEmptyString(associationId)) {
            intent.putExtra("association_id", associationId);
        }

        if (!AppUtils.isEmptyString(associationsYears)) {
            intent.putExtra("associations_years", associationsYears);
        }

        intent.putExtra("playerId", playerId);
        startActivity(intent);
        AppUtils.animateActivityTransition(getActivity(), true);
    }

    @OnClick(R.id.btnViewInsights)
    void btnViewInsights(View view) {
        try {
            // Analytics failures are caught and logged so they never stop the navigation that
            // follows.
            AnalyticsHelper.getInstance(getActivity()).logEvent("User_Mini_Profile_To_Player_Insights");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Logged-out viewers only see a toast. For logged-in viewers, the cached pro and device
        // flags, refreshed by the last profile response, choose the insights screen, the device
        // alert or the upgrade screen.
        if (NorviRex.getInstance().isLoggedOut()) {
            AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg),
                    3, false);
        } else {
            User user = NorviRex.getInstance().getCurrentUser();
            if (user.getIsPro() == 1) {
                // A pro viewer on an unaccepted device gets an alert instead, and this dialog
                // stays open underneath it.
                if (user.getIsValidDevice() == 1) {
                    Intent intent = new Intent(getActivity(), PlayerInsighsActivity.class);
                    intent.putExtra("playerId", playerId);
                    startActivity(intent);
                    getDialog().dismiss();
                }else {
                    FragmentManager fm = getFragmentManager();
                    AlertDialogFragment alertDialog = AlertDialogFragment.Companion.newInstance();
                    // Style 0 keeps the default theme for the untitled style.
                    alertDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    alertDialog.setCancelable(true);
                    alertDialog.show(fm, "fragment_alert");
                }
            }else {
                // Non-pro viewers go to the upgrade screen, tagged with where the request came
                // from.
                Intent intent = new Intent(getActivity(),
                        GoProActivityKt.class);
                intent.putExtra("pro_from_tag", "MINI_PROFILE_PRO");
                intent.putExtra("isCallFrom", "player");
                startActivity(intent);
                AppUtils.animateActivityTransition(getActivity(), true);
                getDialog().dismiss();
            }
        }
    }

    @OnClick(R.id.btnBack)
    void btnBack(View view) {
        getDialog().dismiss();
        // dismiss() does not trigger onCancel, so this button finishes the activity itself.
        // onCancel covers back presses and touches outside the dialog.
        if (finishActivityOnClose) {
            getActivity().finish();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Runs when the dialog is cancelled rather than dismissed through the back button handler
        // above.
        if (finishActivityOnClose) {
            getActivity().finish();
        }
    }

    @OnClick(R.id.ivPlayerPhoto)
    void ivPlayerPhoto(View view) {
        // The URL is empty or null until the profile loads, so early taps are ignored.
        if (!AppUtils.isEmptyString(profilePhotoUrl)) {
            AppUtils.showFullImage(getActivity(), profilePhotoUrl);
        }
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Commits with state loss allowed, so showing the dialog after the host has saved its
        // state does not throw. Any other failure is only logged.
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling by the same tag used in loadPlayerProfile stops a late response from touching
        // unbound views. The follow callback instead relies on its isAdded check.
        ApiCallManager.cancelCall("get_player_profile_mini");
        super.onDestroyView();
    }

    private void loadPlayerProfile() {
        progressBar.setVisibility(View.VISIBLE);

        // The request is registered under a tag so onDestroyView can cancel it. The device id,
        // access token and player id go with it.
        ApiCallManager.enqueue("get_player_profile_mini", NorviRex.client.getPlayerProfileMini(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), playerId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                // The spinner is hidden before this check, and the rest of the callback only runs
                // while the fragment is attached.
                if(!isAdded()) return;
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    AppUtils.showToast(getActivity(), errorResponse.getMessage(), 1, false);
                } else {
                    try {
                        JSONObject jsonObject = baseResponse.getJsonObject();
                        Logger.d("getPlayerProfileApi " + jsonObject);
                        tvPlayerName.setText(jsonObject.optString("name"));
                        // optString returns an empty string for a missing key, so a missing city
                        // shows nothing instead of "()".
                        if (AppUtils.isEmptyString(jsonObject.optString("city_name"))) {
                            tvCity.setText("");
                        } else {
                            tvCity.setText("(" + jsonObject.optString("city_name") + ")");
                        }

                        // Defaults to not following when the key is absent, and the follow card is
                        // styled to match right away.
                        followStatus = jsonObject.optInt("is_follow", 0);
                        updateFollowButton();

                        // Separators are added based on everything gathered so far. For example,
                        // role "Batsman", hand "Right-hand" and style "Off spin" give
                        // "Batsman\nRight-hand, Off spin".
                        StringBuilder skills = new StringBuilder();
                        skills.append(jsonObject.optString("playing_role"));
                        if (!AppUtils.isEmptyString(skills.toString())) {
                            skills.append("\n");
                        }
                        skills.append(jsonObject.optString("batting_hand"));
                        if (!AppUtils.isEmptyString(skills.toString())) {
                            skills.append(", ");
                        }
                        skills.append(jsonObject.optString("bowling_style"));


                        // The skills line is hidden only when all three fields are empty.
                        if (AppUtils.isEmptyString(skills.toString())) {
                            tvSkills.setVisibility(View.GONE);
                        } else {
                            tvSkills.setText(skills.toString());
                        }

                        // optInt gives 0 for a missing key, so the pro tag shows only on an
                        // explicit 1.
                        if (jsonObject.optInt("is_player_pro") == 1) {
                            ivProTag.setVisibility(View.VISIBLE);
                        } else {
                            ivProTag.setVisibility(View.GONE);
                        }

                        // The tag text is cleared along with hiding, so no stale text is left
                        // behind.
                        if (!AppUtils.isEmptyString(jsonObject.optString("association_tag"))) {
                            tvAssociationTag.setVisibility(View.VISIBLE);
                            tvAssociationTag.setText(jsonObject.optString("association_tag"));
                        } else {
                            tvAssociationTag.setVisibility(View.GONE);
                            tvAssociationTag.setText("");
                        }

                        profilePhotoUrl = jsonObject.optString("profile_photo");

                        // Saves the viewer's own pro and device flags from this response back into
                        // the stored user. btnViewInsights reads them from there.
                        if (!NorviRex.getInstance().isLoggedOut()) {
                            User user = NorviRex.getInstance().getCurrentUser();
                            user.setIsPro(jsonObject.optInt("is_pro"));
                            user.setIsValidDevice(jsonObject.optInt("is_valid_device"));
                            NorviRex.getInstance().setCurrentUser(user.toJson());
                        }

                        // An empty URL shows the placeholder drawable instead of starting an image
                        // load.
                        if (!AppUtils.isEmptyString(profilePhotoUrl)) {
                            GlideHelper.with(getActivity()).load(profilePhotoUrl).transform(new CircleTransform(getContext(), 1, 0.25f)).into(ivPlayerPhoto);
                        } else {
                            ivPlayerPhoto.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
                        }

                        // Each entry is parsed on its own, so one malformed entry is skipped
                        // without dropping the rest. The grid is set up only when at least one
                        // entry exists.
                        JSONArray statsArray = jsonObject.optJSONArray("statistics");
                        if (statsArray != null && statsArray.length() > 0) {
                            recycleStats.setVisibility(View.VISIBLE);
                            for (int i = 0; i < statsArray.length(); i++) {
                                try {
                                    StatesModel statesModel = new StatesModel(statsArray.getJSONObject(i));
                                    statesList.add(statesModel);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            setupStatsList();
                        } else {
                            recycleStats.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void toggleFollow() {
        // The endpoint comes from followStatus before the call. For example, 0 calls followPlayer
        // and 1 calls unFollowPlayer, both with the player id as a string.
        PlayerIdRequest request = new PlayerIdRequest(String.valueOf(playerId));
        ApiCallManager.enqueue("follow-player", (followStatus == 0) ?
                NorviRex.client.followPlayer(AppUtils.getDeviceId(getActivity()),
                        NorviRex.getInstance().getAccessToken2(), request) :
                NorviRex.client.unFollowPlayer(AppUtils.getDeviceId(getActivity()),
                        NorviRex.getInstance().getAccessToken2(), request), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if(!isAdded()) return;
                // Errors are only logged, so followStatus and the card keep their previous state.
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                } else {
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    if (jsonObject != null) {
                        Logger.d("jsonObject " + jsonObject.toString());

                        // The state flips only after a successful response with data. Following
                        // from 0 gives 1, shows the confirmation toast and restyles the card as
                        // "following".
                        followStatus = (followStatus == 1) ? 0 : 1;
                        if (followStatus == 1) {
                            AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.follow_player_msg), 2, true);
                        }

                        updateFollowButton();
                    }
                }
            }
        });
    }

    private void updateFollowButton() {
        // Hides the card for logged-out viewers but still applies the text and colours. Status 1
        // gets the muted "following" look, and any other value gets the "follow" look.
        if (NorviRex.getInstance().isLoggedOut()) {
            cardFollow.setVisibility(View.GONE);
        }
        if (followStatus == 1) {
            tvFollow.setText(getString(com.norvirex.norvirex.R.string.following));
            tvFollow.setTextColor(getResources().getColor(com.norvirex.norvirex.R.color.gray_text));
            cardFollow.setCardBackgroundColor(getResources().getColor(com.norvirex.norvirex.R.color.background_click_color));
        } else {
            tvFollow.setText(getString(com.norvirex.norvirex.R.string.follow));
            tvFollow.setTextColor(getResources().getColor(com.norvirex.norvirex.R.color.dark_gray));
            cardFollow.setCardBackgroundColor(getResources().getColor(com.norvirex.norvirex.R.color.orange_light));
        }
    }

    private void setupStatsList() {
        // A three-column grid with a new adapter each time this runs. It shares statesList with
        // this fragment.
        recycleStats.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        statsAdapter = new StatesAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_player_states, statesList);
        recycleStats.setAdapter(statsAdapter);
    }

    private void shareProfile() {
        // Below API 23, permissions are granted at install time, and from API 33 the legacy
        // storage-write permission is never granted, so the capture can go ahead without asking.
        if (Build.VERSION.SDK_INT < 23 || Build.VERSION.SDK_INT >= 33) {
            shareViewAsImage(layContent);
        } else {
            // From API 23 to 32 the storage permission is checked at runtime. Without it, a custom
            // explanation dialog appears before the system request.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btnPositive:
                                // Requests through the fragment so the result reaches this
                                // fragment's onRequestPermissionsResult under code 102.
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        102);
                                break;
                            case R.id.btnNegative:
                                // Declining restores the action cards that were hidden for the
                                // capture.
                                setActionVisibility(true);
                                break;
                        }
                    }
                };

                AppUtils.showPermissionDialog(getActivity(), com.norvirex.norvirex.R.drawable.files_graphic,
                        getString(com.norvirex.norvirex.R.string.permission_title),
                        getString(com.norvirex.norvirex.R.string.file_permission_msg),
                        getString(com.norvirex.norvirex.R.string.im_ok), getString(com.norvirex.norvirex.R.string.not_now), clickListener);
            } else {
                shareViewAsImage(layContent);
            }
        }
    }

    private void shareViewAsImage(View view) {
        try {
            // Draws the view at its current laid-out size. A view with zero width or height makes
            // createBitmap throw, and the catch below restores the cards.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);

            Bitmap bitmapImage = decorateShareImage(bitmap);
            String shareText;

            // Four texts are possible: whether a share URL exists picks the deep-link variant, and
            // isOwnProfile picks the wording. Other players' texts include the displayed name.
            if (!AppUtils.isEmptyString(shareUrl)) {
                if (isOwnProfile) {
                    shareText = getString(com.norvirex.norvirex.R.string.share_my_profile_deep_link, shareUrl);
                } else {
                    shareText = getString(com.norvirex.norvirex.R.string.share_player_profile_deep_link,
                            tvPlayerName.getText().toString(), shareUrl);
                }
            } else {
                if (isOwnProfile) {
                    shareText = getString(com.norvirex.norvirex.R.string.share_my_profile);
                } else {
                    shareText = getString(com.norvirex.norvirex.R.string.share_player_profile,
                            tvPlayerName.getText().toString());
                }
            }

            // Shown on the activity's fragment manager, so the share sheet is not a child of this
            // dialog.
            ShareBottomSheetFragment sharingDialogFragment = ShareBottomSheetFragment.newInstance(bitmapImage);
            Bundle args = new Bundle();
            args.putString("extra_share_type", "image/*");
            args.putString("dialog_title", "Share via");
            args.putString("extra_share_text", shareText);
            args.putBoolean("extra_is_share", true);
            args.putString("extra_share_content_type", "Player Min Profile share");
            args.putString("extra_share_content_name", tvPlayerName.getText().toString());

            sharingDialogFragment.setArguments(args);

            sharingDialogFragment.show(getActivity().getSupportFragmentManager(), sharingDialogFragment.getTag());
            // Cards come back as soon as the share sheet is shown, since the capture has already
            // been taken.
            setActionVisibility(true);
        } catch (Exception e) {
            e.printStackTrace();
            setActionVisibility(true);
        }
    }

    /**
     * Stacks three parts vertically on white: the centred logo at y=10, the capture at logo height
     * + 20, and a 100 px text strip at logo height + capture height + 35. For example, a 120 px
     * logo and 600 px capture give an 820 px image with the capture at 140 and the strip at 755.
     */
    private Bitmap decorateShareImage(Bitmap iv) {

        try {
            Bitmap bitmapLogo = BitmapFactory.decodeResource(getResources(), com.norvirex.norvirex.R.drawable.norvirex_logo);

            Bitmap bitmapText = Bitmap.createBitmap(iv.getWidth(), 100, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmapText);

            // The font is loaded from assets by the path stored in a string resource. A missing
            // asset throws and lands in the catch below.
            Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_regular));


            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.black_text));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(tf);
            // 40 px text, centred at half the strip width, with its baseline 45 px from the
            // strip's top.
            paint.setTextSize((int) (40));

            canvas.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.background_color));
            canvas.drawText(getString(com.norvirex.norvirex.R.string.website_link), canvas.getWidth() / 2, 45, paint);


            // The output is as wide as the capture and as tall as the logo, capture and strip
            // heights added together.
            Bitmap bitmapImage = Bitmap.createBitmap(iv.getWidth(), bitmapLogo.getHeight() + iv.getHeight() + bitmapText.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(bitmapImage);
            canvas2.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.white));
            canvas2.drawBitmap(bitmapLogo, iv.getWidth() / 2 - bitmapLogo.getWidth() / 2, 10, null);
            canvas2.drawBitmap(iv, 0, bitmapLogo.getHeight() + 20, null);
            canvas2.drawBitmap(bitmapText, 0, bitmapLogo.getHeight() + iv.getHeight() + 35, null);

            return bitmapImage;
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the cards are shown again and null is returned to the caller in place
            // of the image.
            setActionVisibility(true);
        }
        return null;
    }


    private void setActionVisibility(Boolean visibility) {
        // The follow card is only toggled where it belongs, meaning a logged-in viewer on another
        // player's profile. Hiding and re-showing for a capture therefore never reveals it on the
        // viewer's own profile. The share card is always toggled.
        if (!NorviRex.getInstance().isLoggedOut()
                && playerId != NorviRex.getInstance().getCurrentUser().getUserId()) {
            cardFollow.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
        cardShare.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.d("requestCode " + requestCode);

        switch (requestCode) {
            case 102: {
                // Checks the current permission state rather than grantResults. A grant continues
                // the share, and a denial restores the cards and shows a toast.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    // permission granted
                    shareViewAsImage(layContent);
                } else {
                    setActionVisibility(true);
                    AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.permission_not_granted),
                            1, false);
                }
                break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
