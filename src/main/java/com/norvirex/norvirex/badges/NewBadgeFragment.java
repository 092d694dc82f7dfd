/*
 * Shows newly earned badges in a transparent, title-less dialog. It holds a ViewPager backed by
 * NewBadgePagerAdapter, left and right arrows, confetti on the visible page, and buttons to close,
 * open the full badge list or share. The badge list and starting index arrive as arguments, and
 * the logged-in user becomes the Player on every page. Sharing draws the current page, found by
 * its "myview" tag, into a bitmap for ShareBottomSheetFragment, asking for storage permission
 * first on API 23 to 32.
 */
package com.norvirex.norvirex.badges;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.model.Gamification;
import com.norvirex.norvirex.model.Player;

import java.util.ArrayList;

import nl.dionsegijn.konfetti.KonfettiView;

public class NewBadgeFragment extends DialogFragment implements ViewPager.OnPageChangeListener{

    private ArrayList<Gamification> badgesList = new ArrayList<>();

    @BindView(R.id.viewPagerBadge)
    ViewPager viewPagerBadge;
    @BindView(R.id.ivLeft)
    ImageButton ivLeft;
    @BindView(R.id.ivRight)
    ImageButton ivRight;
    private NewBadgePagerAdapter badgesAdapter;
    private Player player;
    private int currentPosition;
    /**
     * Confetti view of the first page, set by the delayed lookup in onCreateView and reused by the
     * share button.
     */
    KonfettiView konfettiView;

    public static NewBadgeFragment newInstance() {
        return new NewBadgeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
    }

    public NewBadgeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                             Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = layoutInflater.inflate(R.layout.raw_dialog_new_badge, viewGroup);
        ButterKnife.bind(this, v);

        // Arguments must be set before the dialog is shown, since getArguments() is read without a
        // null check.
        badgesList = getArguments().getParcelableArrayList("badges_list");
        currentPosition = getArguments().getInt("position", 0);

        // A logged-out user leaves player null; otherwise only the name and photo are copied into
        // a fresh Player.
        if (!NorviRex.getInstance().isLoggedOut()) {
            player = new Player();
            player.setName(NorviRex.getInstance().getCurrentUser().getName());
            player.setPhoto(NorviRex.getInstance().getCurrentUser().getProfilePhoto());
        }
        badgesAdapter = new NewBadgePagerAdapter(getActivity(), badgesList, player);
        viewPagerBadge.setAdapter(badgesAdapter);
        viewPagerBadge.addOnPageChangeListener(this);
        viewPagerBadge.setCurrentItem(currentPosition);
        // The arrows hide at the ends: with 3 badges, index 0 hides the left arrow and index 2
        // hides the right; a single badge hides both.
        ivLeft.setVisibility(currentPosition == 0 ? View.GONE : View.VISIBLE);
        ivRight.setVisibility(currentPosition == badgesList.size() - 1 ? View.GONE : View.VISIBLE);
        // The 200 ms delay lets the pager create its pages before the tag lookup. The lookup
        // targets page 0, and if that page or the pager is gone, nothing fires.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if( viewPagerBadge!=null) {
                    View view = viewPagerBadge.findViewWithTag("myview" + 0);
                    if (view != null) {
                        konfettiView = view.findViewById(R.id.viewKonfetti);
                        badgesAdapter.startConfetti(konfettiView);
                    }
                }
            }
        }, 200);

        return v;
    }

    @OnClick(R.id.ivLeft)
    void ivLeft(View v){
        // arrowScroll steps one page when no focusable child lies in that direction;
        // onPageSelected then refreshes the arrows and the confetti.
        viewPagerBadge.arrowScroll(View.FOCUS_LEFT);
    }

    @OnClick(R.id.ivRight)
    void ivRight(View v){
        viewPagerBadge.arrowScroll(View.FOCUS_RIGHT);
    }

    @OnClick(com.norvirex.superdad.R.id.btnClose)
    void btnBack(View v){
        getDialog().dismiss();
    }

    @OnClick(R.id.btnViewAll)
    void btnViewAll(View v){
        startActivity(new Intent(getActivity(), BadgesActivity.class));
        AppUtils.animateActivityTransition(getActivity(), true);
        getDialog().dismiss();
    }

    @OnClick(com.norvirex.superdad.R.id.btnShare)
    void btnShare(View v){
        if (konfettiView != null) {
            badgesAdapter.startConfetti(konfettiView);
        }
        shareCurrentBadge();
    }

    private void shareCurrentBadge() {
        // The page is chosen at tap time, so scrolling during the 200 ms delay does not change
        // which page is shared.
        final View view = viewPagerBadge.findViewWithTag("myview" + viewPagerBadge.getCurrentItem());
        new Handler().postDelayed(new Runnable() {
            public void run() {
                checkPermissionAndShare(view);
            }
        }, 200);
    }

    private void checkPermissionAndShare(View view) {
        // Below API 23 storage permission is granted at install, and from API 33 the code does not
        // ask for it, so both capture at once. API 23 to 32 need the permission granted at
        // runtime.
        if (Build.VERSION.SDK_INT < 23 || Build.VERSION.SDK_INT >= 33) {
            captureAndShare(view);
        } else if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            captureAndShare(view);
        } else {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog button can outlive the fragment, and requesting permissions from
                    // a detached fragment throws, so taps are ignored in that case.
                    if (!isAdded()) {
                        return;
                    }
                    switch (view.getId()) {
                        case com.norvirex.superdad.R.id.btnPositive:
                            // Request code 102 routes the result back to
                            // onRequestPermissionsResult; the negative button does nothing.
                            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},102);
                            break;

                        default:
                            break;
                    }
                }
            };
            AppUtils.showPermissionDialog(getActivity(), R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), listener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 102) {
            // Re-checks the permission instead of reading grantResults, then captures whichever
            // page is current when the result arrives.
            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                captureAndShare(viewPagerBadge.findViewWithTag("myview" + viewPagerBadge.getCurrentItem()));
            } else {
                AppUtils.showToast(getActivity(), getString(R.string.permission_not_granted), 1, false);
            }
        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    private void captureAndShare(View v) {
        try {
            // A view not yet laid out has zero width or height, which makes createBitmap throw;
            // the catch below swallows this and nothing is shared.
            Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            v.draw(canvas);
            // The background is cleared only after drawing, so the bitmap keeps it while the page
            // on screen loses it.
            v.setBackgroundResource(0);

            ShareBottomSheetFragment shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(bitmap);
            //pass parameters while creating fragment
            Bundle bundle = new Bundle();
            bundle.putString("extra_share_type", "image/*");
            bundle.putString("dialog_title", "Share via");
            bundle.putString("extra_share_text", "");
            bundle.putBoolean("extra_is_share", true);
            bundle.putString("extra_share_content_type", "Badges share");
            bundle.putString("extra_share_content_name", player != null ? player.getName() : getString(R.string.guest));
            shareBottomSheetFragment.setArguments(bundle);
            shareBottomSheetFragment.show(getActivity().getSupportFragmentManager(), shareBottomSheetFragment.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this, tag);
            transaction.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int currentPosition) {
        ivLeft.setVisibility(currentPosition == 0 ? View.GONE : View.VISIBLE);
        ivRight.setVisibility(currentPosition == badgesList.size() - 1 ? View.GONE : View.VISIBLE);
        View view = viewPagerBadge.findViewWithTag("myview" + viewPagerBadge.getCurrentItem());
        if (view != null) {
            KonfettiView viewKonfetti = view.findViewById(R.id.viewKonfetti);
            badgesAdapter.startConfetti(viewKonfetti);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
