/*
 * Shows a swipeable pager of badges (Gamification items) with an award header, left/right arrows
 * and a confetti burst for unlocked badges, and lets the user share the current badge as an image.
 * Badges come from the launching intent, or in news-feed mode from one server call whose result
 * fills the list before the pager is built. Sharing marks the current page, waits briefly, checks
 * storage permission, then draws the page into a bitmap with a logo and caption and hands it to a
 * share bottom sheet. When users share their own badge without a real photo, sharing is parked in
 * pendingShare while the camera runs. The captured path comes back through a preference, and
 * onResume uploads it. The upload's success handler rebuilds the pager and resumes the share.
 */
package com.norvirex.norvirex.badges;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.database.DbContract.PlayerTable;
import com.norvirex.norvirex.model.Gamification;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.User;
import com.norvirex.squarecamera.stickercamera.app.camera.CameraManager;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the pager's page-change listener and receives the adapter's default-photo taps. All
 * state lives in fields shared across the camera, permission and upload callbacks.
 */
public class BadgeDetailActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, GamificationPagerAdapter.PhotoClickListener {

    /**
     * The current page's view-match button, kept between prepareShareView hiding it and
     * captureAndShare restoring it. Its tag holds 1 if it was visible before capture and 0 if not.
     */
    Button btnViewMatch;
    /**
     * Own-badges mode. It defaults to true when the intent has no "my_badges" extra, and only this
     * mode offers the camera.
     */
    boolean myBadgesOnly;
    @BindView(R.id.layMain)
    RelativeLayout layMain;
    boolean fromNewsFeed;
    /**
     * Serves two roles: in news-feed mode it is the gamification to load, and btnShare overwrites
     * it with the current badge's player gamification id, which shareBadge puts into the share
     * URL.
     */
    int gamificationId;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Replaced by the intent's list in onCreate. In news-feed mode it is cleared and refilled with
     * the single loaded badge.
     */
    private ArrayList<Gamification> badgeList = new ArrayList<>();
    private GamificationPagerAdapter badgeAdapter;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.ivLeft)
    ImageButton ivLeft;
    @BindView(R.id.ivRight)
    ImageButton ivRight;
    @BindView(R.id.ivAward)
    ImageView ivAward;
    @BindView(R.id.tvAward)
    TextView tvAward;
    @BindView(R.id.viewPagerBadge)
    ViewPager viewPagerBadge;
    @BindView(R.id.viewKonfetti)
    KonfettiView viewKonfetti;
    @BindView(R.id.btnViewAll)
    Button btnViewAll;
    @BindView(R.id.btnShare)
    Button btnShare;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.layoutEmptyView)
    View viewEmpty;
    /**
     * Set when CAMERA is already held or is granted in the code-1 permission result. The code-1
     * result reads it to decide whether to launch the camera.
     */
    boolean cameraPermissionGranted = false;
    /**
     * Player shown on the badge pages. It stays null in own-badges mode when logged out, and
     * captureAndShare then falls back to the guest name.
     */
    private Player player;
    private int selectedPosition;
    private String shareUrl;
    /**
     * True while a share waits for a new profile photo. The upload success handler clears it and
     * runs shareBadge.
     */
    private boolean pendingShare = false;
    private String shareText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor("#1F282F"));
        }
        setContentView(R.layout.activity_badge_detail);
        ButterKnife.bind(this);

        // Clears any stored captured-image path so onResume does not upload a photo left over from
        // an earlier screen.
        PreferenceStore.getInstance(this, PrefKeys.norvirexPref).putString(PrefKeys.profileImagePath, "");

        badgeList = getIntent().getParcelableArrayListExtra("badges_list");
        selectedPosition = getIntent().getIntExtra("position", 0);
        myBadgesOnly = getIntent().getBooleanExtra("my_badges", true);
        fromNewsFeed = getIntent().getBooleanExtra("extra_is_news_feed", false);


        // Three entry modes: own badges use the signed-in user; the news feed loads the badge and
        // its player from the server; otherwise the player comes from intent extras.
        if (myBadgesOnly) {
            if (!NorviRex.getInstance().isLoggedOut()) {
                player = new Player();
                player.setName(NorviRex.getInstance().getCurrentUser().getName());
                player.setPhoto(NorviRex.getInstance().getCurrentUser().getProfilePhoto());
                player.setIsPlayerPro(NorviRex.getInstance().getCurrentUser().getIsPro());
            }

            btnShare.setText(getString(R.string.share_success));
        } else if (fromNewsFeed) {
            gamificationId = getIntent().getIntExtra("gamification_id", 0);
            btnShare.setText(getString(R.string.share_this_success));
            // The list may still be empty here, so this mode builds the pager later, inside the
            // load callback.
            loadGamificationDetail(gamificationId);
        } else {
            btnShare.setText(getString(R.string.share_this_success));
            player = new Player();
            player.setName(getIntent().getStringExtra("Selected Player"));
            player.setPhoto(getIntent().getStringExtra("photo_url"));
            player.setIsPlayerPro(getIntent().getIntExtra("extra_is_pro_user", 0));
        }
        // Builds the pager only when the intent supplied badges; the news-feed path calls
        // initViewPager after its load.
        if (badgeList.size() > 0)
            initViewPager();
    }

    /**
     * Needs badgeList non-empty and selectedPosition inside it. The header is bound directly so it
     * matches even when no page-selected event fires, for example at position 0.
     */
    private void initViewPager() {
        badgeAdapter = new GamificationPagerAdapter(this, badgeList, player);
        viewPagerBadge.setAdapter(badgeAdapter);
        viewPagerBadge.addOnPageChangeListener(this);
        viewPagerBadge.setCurrentItem(selectedPosition);
        bindBadge(badgeList.get(selectedPosition));

        // Arrows hide at the ends, e.g. with 3 badges at position 2 the left arrow shows and the
        // right hides; with one badge both hide.
        ivLeft.setVisibility(selectedPosition == 0 ? View.GONE : View.VISIBLE);
        ivRight.setVisibility(selectedPosition == badgeList.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.ivLeft)
    void ivLeft(View view) {
        // Moves one page left; the resulting onPageSelected rebinds the header and arrows.
        viewPagerBadge.arrowScroll(View.FOCUS_LEFT);
    }

    @OnClick(R.id.ivRight)
    void ivRight(View view) {
        viewPagerBadge.arrowScroll(View.FOCUS_RIGHT);
    }

    @OnClick(R.id.btn_back)
    void btnBack(View view) {
        // Only news-feed callers get RESULT_OK, matching onBackPressed.
        if (fromNewsFeed) {
            setResult(RESULT_OK);
        }
        finish();
        AppUtils.animateActivityTransition(BadgeDetailActivity.this, false);
    }

    @OnClick(R.id.btnViewAll)
    void btnViewAll(View view) {
        if (badgeList.size() > 0) {
            Intent intent = new Intent(this, BadgeLederboardActivity.class);
            // The leaderboard gets the badge's gamification id, not the player gamification id
            // that sharing uses.
            intent.putExtra("gamification_id", badgeList.get(viewPagerBadge.getCurrentItem()).getGamificationId());
            startActivity(intent);
            AppUtils.animateActivityTransition(this, true);
        }
    }

    @OnClick(R.id.btnShare)
    void btnShare(View view) {
        // Reset first so the share text never carries a previous badge's name.
        shareText = "";
        if (badgeList.size() > 0) {
            gamificationId = badgeList.get(viewPagerBadge.getCurrentItem()).getPlayerGamificationId();
            // Share text is "name. description" of the badge on the current page.
            shareText = badgeList.get(viewPagerBadge.getCurrentItem()).getName() + ". " + badgeList.get(viewPagerBadge.getCurrentItem()).getDescription();
        }
        // Own badges with no photo or the default photo go through the camera first, and the share
        // resumes after the upload succeeds. All other cases share at once.
        if (myBadgesOnly && ((AppUtils.isEmptyString(player.getPhoto()) || player.getPhoto().contains("default.png")))) {
            checkPermissionsAndCapture();
            pendingShare = true;
        } else {
            shareBadge();
        }
    }

    private void loadGamificationDetail(final int gamificationId) {
        // Hidden again in the callback whether the call fails or succeeds.
        progressBar.setVisibility(View.VISIBLE);

        ApiCallManager.enqueue("get-gamification-detail", NorviRex.client.getGamificationInfo(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(),
                gamificationId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                progressBar.setVisibility(View.GONE);
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    // On error the main layout is hidden and the server message fills the empty
                    // view.
                    layMain.setVisibility(View.GONE);
                    showEmptyState(true, errorResponse.getMessage());
                } else {
                    layMain.setVisibility(View.VISIBLE);
                    showEmptyState(false, "");
                    JSONObject getGamificationDeail;
                    try {
                        // The list is replaced with exactly one badge, so the pager starts at
                        // position 0 with both arrows hidden, provided selectedPosition is 0.
                        badgeList.clear();
                        getGamificationDeail = response.getJsonObject();
                        Logger.d("getGamificationDeail " + getGamificationDeail.toString());

                        Gamification gamification = new Gamification(getGamificationDeail);
                        badgeList.add(gamification);

                        // The player shown on the page is taken from the badge's own player
                        // fields, not from the intent.
                        player = new Player();

                        player.setName(badgeList.get(0).getPlayerName());
                        player.setPhoto(badgeList.get(0).getPlayerPhoto());
                        player.setIsPlayerPro(badgeList.get(0).getIsPlayerPro());
                        initViewPager();

                    } catch (JSONException e1) {
                        // On a parse failure the spinner is gone and the layout visible, but the
                        // pager is never built.
                        e1.printStackTrace();
                    }
                }
            }
        });


    }

    private void shareBadge() {
        // Uses the gamificationId set by btnShare, so btnShare must run before this.
        shareUrl = "https://app.example/gamification/" + gamificationId;
        shareUrl = shareUrl.replace(" ", "-");
        prepareShareView();
    }

    private void prepareShareView() {
        // Finds the current page by its "myview" tag plus page index; if no page carries that tag,
        // the share silently does nothing.
        View currentView = viewPagerBadge.findViewWithTag("myview" + viewPagerBadge.getCurrentItem());
        if (currentView != null) {
            // Hide the view-match button while capturing; the tag records whether to show it again
            btnViewMatch = (Button) currentView.findViewById(R.id.btnViewMatch);
            if (btnViewMatch.getVisibility() == View.VISIBLE) {
                btnViewMatch.setVisibility(View.GONE);
                btnViewMatch.setTag(1);
            } else {
                btnViewMatch.setTag(0);
            }

            // The 200 ms delay lets the hidden button leave the layout before the page is drawn
            // into the bitmap.
            Handler hd = new Handler();
            hd.postDelayed(new Runnable() {
                public void run() {
                    shareViewWithPermission(currentView);
                }
            }, 200);
        }
    }

    @Override
    public void onBackPressed() {
        if (fromNewsFeed) {
            setResult(RESULT_OK);
        }
        finish();
        AppUtils.animateActivityTransition(BadgeDetailActivity.this, false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int i) {
        // Rebinds the header and arrow visibility for the newly selected index, using the same
        // rules as initViewPager.
        bindBadge(badgeList.get(i));
        ivLeft.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
        ivRight.setVisibility(i == badgeList.size() - 1 ? View.GONE : View.VISIBLE);

    }

    private void bindBadge(Gamification badge) {
        // Locked badges get the inactive award, no share button and no confetti. Unlocked ones
        // show share and burst confetti every time they are selected.
        if (badge.isLocked()) {
            ivAward.setImageResource(R.drawable.award_inactive);
            tvAward.setText(getString(R.string.badge_locked));
            btnShare.setVisibility(View.GONE);
            btnViewAll.setBackgroundResource(R.drawable.ripple_btn_save);
            btnViewAll.setTextColor(ContextCompat.getColor(BadgeDetailActivity.this, R.color.white));
            viewKonfetti.setVisibility(View.GONE);
            viewKonfetti.clearAnimation();
            viewKonfetti.invalidate();
        } else {
            ivAward.setImageResource(R.drawable.award_icon);
            tvAward.setText(getString(R.string.badge_unlocked));
            btnShare.setVisibility(View.VISIBLE);
            btnViewAll.setBackgroundResource(R.drawable.ripple_btn_from_gallary);
            btnViewAll.setTextColor(ContextCompat.getColor(BadgeDetailActivity.this, R.color.gray_text));
            viewKonfetti.setVisibility(View.VISIBLE);
            showConfetti();
        }
    }

    private void showConfetti() {
        // Posted so the view has its measured size before the burst position is computed.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // The burst starts at the horizontal centre, two fifths down; e.g. a 1080x1920
                // view gives (540, 768).
                int currentX = viewKonfetti.getWidth() / 2;
                int currentY = (viewKonfetti.getHeight() / 5) * 2;

                // 200 particles fly in every direction at speeds from 3 to 10 and fade within 10
                // seconds.
                viewKonfetti.build()
                        .addColors(new int[]{Color.parseColor("#f99f0d"), Color.parseColor("#5acab2"), Color.parseColor("#ad2112")})
                        .setDirection(0.0, 359.0)
                        .setSpeed(3f, 10f)
                        .setFadeOutEnabled(true)
                        .setTimeToLive(10000L)
                        .addShapes(Shape.RECT, Shape.CIRCLE)
                        .addSizes(new Size(12, 5f))
                        .setPosition(currentX, currentY)
                        .burst(200);
            }
        });
    }

    @TargetApi(23)
    private void shareViewWithPermission(View view) {
        // Below API 23 storage permission is granted at install, so capture goes straight ahead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            captureAndShare(view);
        } else {
            int hasWriteContactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteContactsPermission == PackageManager.PERMISSION_GRANTED) {
                captureAndShare(view);
            } else {

                // Only the dialog's positive button requests the permission. The answer arrives in
                // onRequestPermissionsResult with code 102, which captures the current page again.
                View.OnClickListener onClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.btnPositive) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    102);
                        }
                    }
                };


                AppUtils.showPermissionDialog(this, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg),
                        getString(R.string.im_ok), getString(R.string.not_now), onClick);

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 102 comes from the storage request before capture, and code 1 from
        // hasCameraPermissions.
        switch (requestCode) {
            case 102: {
                // Checks the permission itself rather than grantResults, then captures whatever
                // page is current now.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    captureAndShare(viewPagerBadge.findViewWithTag("myview" + viewPagerBadge.getCurrentItem()));
                } else {
                    AppUtils.showToast(this, getString(R.string.permission_not_granted), 1, false);
                }
            }
            break;

            case 1: {

                // Logs each answer and records only a CAMERA grant. The camera opens even if a
                // storage permission was denied.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                Logger.e("msg", "storage granted");
                            }
                        } else if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                Logger.e("msg", "READ granted");
                            }
                        } else if (permissions[i].equals(Manifest.permission.CAMERA)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                Logger.e("msg", "CAMERA granted");
                                cameraPermissionGranted = true;
                            }
                        }


                    }
                }


                if (cameraPermissionGranted) {
                    launchCamera();
                }
            }
            break;

            default:
                // Any other request code is passed to the framework.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    private void captureAndShare(View view) {
        try {
            // Gives the page a dark background during capture so its transparent areas are not
            // transparent in the image. The background is removed after drawing.
            view.setBackgroundResource(R.color.black_text);
            // The bitmap matches the view's size; a zero width or height makes createBitmap throw,
            // which the catch below swallows.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            view.draw(canvas);

            Bitmap bitmapShareLogo;

            bitmapShareLogo = BitmapFactory.decodeResource(getResources(), R.drawable.norvirex_logo_white);
            // Logo is centred horizontally 50 px from the top; e.g. width 1080 and logo 300 gives
            // x = 390.
            canvas.drawBitmap(bitmapShareLogo, (bitmap.getWidth() / 2) - (bitmapShareLogo.getWidth() / 2), 50, null);

            Typeface typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_sourcesans_pro_regular));

            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(this, R.color.white_50_opacity));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(typeface);
            paint.setTextSize(40);
            // Caption is centred 50 px above the bottom edge at text size 40.
            canvas.drawText(getString(R.string.website_link), canvas.getWidth() / 2, canvas.getHeight() - 50, paint);
            view.setBackgroundResource(0);
            ShareBottomSheetFragment mBottomSheetDialogFragment = ShareBottomSheetFragment.newInstance(bitmap);
            Bundle bundle = new Bundle();
            bundle.putString("extra_share_type", "image/*");
            bundle.putString("dialog_title", "Share via");
            // The share sheet's text is filled from a string resource with the badge text and the
            // share URL built in shareBadge.
            bundle.putString("extra_share_text", getString(R.string.badges_share, shareText, shareUrl));
            bundle.putBoolean("extra_is_share", true);
            bundle.putString("extra_share_content_type", "Badges share");
            bundle.putString("extra_share_content_name", player != null ? player.getName() : getString(R.string.guest));
            mBottomSheetDialogFragment.setArguments(bundle);
            mBottomSheetDialogFragment.show(getSupportFragmentManager(), mBottomSheetDialogFragment.getTag());


            // Restores the view-match button only if prepareShareView hid it (tag 1).
            if (btnViewMatch != null) {
                if ((Integer) btnViewMatch.getTag() == 1)
                    btnViewMatch.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            // Any failure, including a missing page view, is only printed, and no share sheet
            // appears.
            e.printStackTrace();
        }
    }

    @Override
    public void onDefaultPhotoClick() {
        // The adapter's default-photo tap opens the camera only for the user's own badges.
        if (myBadgesOnly) {
            checkPermissionsAndCapture();
        }
    }

    private void checkPermissionsAndCapture() {
        // If permissions are missing, a dialog is shown and the camera is launched later from the
        // code-1 result.
        if (hasCameraPermissions()) {
            launchCamera();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty path here is treated as a newly captured photo. onCreate and launchCamera
        // clear it beforehand, and a successful upload clears it afterwards; after a failed upload
        // it stays set, so the next resume tries again.
        String userImagePath = PreferenceStore.getInstance(BadgeDetailActivity.this, PrefKeys.norvirexPref).getString(PrefKeys.profileImagePath);
        if (!AppUtils.isEmptyString(userImagePath) && !NorviRex.getInstance().isLoggedOut()) {
            Logger.e("userImagePath null", "= " + userImagePath);
            uploadProfilePhoto(userImagePath);
        }
    }

    private void uploadProfilePhoto(final String mfileUri) {
        File file = new File(mfileUri);
        // Builds a multipart part from the file at the given path, without a progress listener.
        MultipartBody.Part part = ProgressRequestBody.createMultipartBodyPart(file, null);

        final Dialog progressDialog = AppUtils.showProgress(BadgeDetailActivity.this, true);
        ApiCallManager.enqueue("upload_media", NorviRex.client.uploadMedia(AppUtils.getDeviceId(BadgeDetailActivity.this),
                !NorviRex.getInstance().isLoggedOut() ? NorviRex.getInstance().getCurrentUser().getAccessToken() : null,
                NorviRex.getInstance().getCurrentUser().getUserId(), null, null, null, null, null, null, null, null, part)
                , new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                        AppUtils.dismissProgress(progressDialog);
                        if (errorResponse != null) {
                            Logger.d("err " + errorResponse);
                            AppUtils.showToast(BadgeDetailActivity.this, errorResponse.getMessage(), 1, false);
                        } else {
                            // The response data is expected to be a JSON object whose "url" field
                            // holds the uploaded photo.
                            JsonObject uploadMedia = (JsonObject) response.getData();
                            Logger.d("uploadPlayerProfilePic " + uploadMedia);
                            try {
                                User user = NorviRex.getInstance().getCurrentUser();
                                JSONObject jsonObject = new JSONObject(uploadMedia.toString());
                                user.setProfilePhoto(jsonObject.optString("url"));

                                NorviRex.getInstance().getCurrentUser().setProfilePhoto(jsonObject.optString("url"));
                                // The new photo is kept in three places: the in-memory user, the
                                // saved user JSON and a player-table row.
                                NorviRex.getInstance().setCurrentUser(user.toJson());

                                NorviRex.getInstance().database.insert(PlayerTable.TABLE_NAME, new ContentValues[]{user.getContentValue()});

                                player.setPhoto(jsonObject.optString("url"));
                                // A new adapter is set so every page redraws with the new photo.
                                badgeAdapter = new GamificationPagerAdapter(BadgeDetailActivity.this, badgeList, player);
                                viewPagerBadge.setAdapter(badgeAdapter);
                                PreferenceStore.getInstance(BadgeDetailActivity.this, PrefKeys.norvirexPref).putString(PrefKeys.profileImagePath, "");

                                if (pendingShare) {
                                    pendingShare = false;
                                    // Waits 200 ms so the rebuilt pages exist before shareBadge
                                    // looks up the current page by tag.
                                    Handler hd = new Handler();
                                    hd.postDelayed(new Runnable() {
                                        public void run() {
                                            shareBadge();
                                        }
                                    }, 200);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }

    private boolean hasCameraPermissions() {
        // Below API 23 the runtime check is skipped and the camera may launch at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteContactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readFilePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            // Collects only the missing permissions, e.g. just CAMERA if both storage permissions
            // are already held.
            List permissions = new ArrayList();
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (readFilePermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            } else {
                cameraPermissionGranted = true;
            }
            if (!permissions.isEmpty()) {

                View.OnClickListener onClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.btnPositive) {
                            // Requests the collected permissions with code 1, which
                            // onRequestPermissionsResult handles.
                            requestPermissions((String[]) permissions.toArray(new String[permissions.size()]),
                                    1);
                        }
                    }
                };


                AppUtils.showPermissionDialog(this, R.drawable.camera_graphic, getString(R.string.permission_title), getString(R.string.camera_permission_msg),
                        getString(R.string.im_ok), getString(R.string.not_now), onClick);
                // False means the camera is not launched now; it may be launched from the
                // permission result instead.
                return false;
            }
        }
        return true;
    }

    private void launchCamera() {
        // Clears the stored path before opening the camera so only the new capture is uploaded on
        // resume.
        PreferenceStore.getInstance(BadgeDetailActivity.this, PrefKeys.norvirexPref).putString(PrefKeys.profileImagePath, "");
        CameraManager.getInstance().openCamera(this);
    }

    // Shows the empty view with the given message, or hides it
    private void showEmptyState(boolean showEmptyState, String message) {
        if (!showEmptyState) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            // The message becomes the title, and the detail line is hidden.
            ivImage.setImageResource(R.drawable.badge_blank_stat);
            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
        }
    }
}
