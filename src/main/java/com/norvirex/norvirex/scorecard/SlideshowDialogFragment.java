/*
 * Full-screen dialog that pages through a list of Media items passed in the arguments, starting at
 * a given index. A share button is shown only while the current item's isPhoto is nonzero and
 * share mode is off, and onPageSelected re-checks this on each swipe. Tapping share first checks
 * storage permission. It then downloads the current item's URL on a background task and hands the
 * bitmap to a share bottom sheet whose text depends on the host's match and ground names. If
 * permission has to be requested, onRequestPermissionsResult restarts the download once it is
 * granted.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.HackyViewPager;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.model.Media;

import java.util.ArrayList;

public class SlideshowDialogFragment extends androidx.fragment.app.DialogFragment
{
    private HackyViewPager viewPager;
    private MediaPagerAdapter adapter;
    private ArrayList<Media> mediaList;

    private ImageView shareButton;
    private int position = 0;
    private boolean shareMode = false;

    public static SlideshowDialogFragment newInstance() {
        SlideshowDialogFragment f = new SlideshowDialogFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_image_slider, container, false);
        // Releases any fixed orientation so the slideshow can rotate freely.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        viewPager = (HackyViewPager) v.findViewById(R.id.viewpager);
        if (getArguments() != null) {
            // Arguments read here: "isShare" hides sharing, "images" is the media list and
            // "position" is the start page.
            shareMode = getArguments().getBoolean("isShare");
        }
        shareButton = (ImageView) v.findViewById(R.id.img_share);
        mediaList = getArguments().getParcelableArrayList("images");
        position = getArguments().getInt("position");
        adapter = new MediaPagerAdapter(getActivity(), mediaList);
        viewPager.setAdapter(adapter);

        viewPager.setPageTransformer(false, new ViewPager.PageTransformer()
        {
            @Override
            public void transformPage(View page,float position)
            {
                // Tilts each page by its offset: a page half off to the right (0.5) turns -15
                // degrees, and the page one step left (-1) turns 30 degrees.
                page.setRotationY(position * -30);
            }
        });

        viewPager.addOnPageChangeListener(pageChangeListener);
        // Jumps to the start page without animation, so pages in between are not scrolled through.
        showPage(position);
        adapter.notifyDataSetChanged();
        // The size check keeps an empty list from being indexed for the first page's share state.
        if (mediaList.size() > 0) {
            if (mediaList.get(position).getIsPhoto() != 0 && !shareMode) {
                shareButton.setVisibility(View.VISIBLE);
            } else {
                shareButton.setVisibility(View.GONE);
            }
        }
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When permission is missing, this returns false after requesting it, so nothing
                // is downloaded here; the download happens later in onRequestPermissionsResult.
                if (checkStoragePermission()) {
                    if (!AppUtils.isEmptyString(mediaList.get(viewPager.getCurrentItem()).getMediaUrl())) {
                        new DownloadImageTask().execute(mediaList.get(viewPager.getCurrentItem()).getMediaUrl());
                    }

                }

            }
        });
    }


    /**
     * Picks the share text from the host activity's match and ground names (empty when the host is
     * not a ScoreBoardActivity), opens the share sheet with the bitmap, and always returns null.
     */
    private String shareImage(Bitmap bitmapImage) {
        try {
            String matchName = "";
            String groundName = "";
            if (getActivity() != null && getActivity() instanceof ScoreBoardActivity) {
                matchName = ((ScoreBoardActivity) getActivity()).matchName;
                groundName = ((ScoreBoardActivity) getActivity()).groundName;
            }

            String shareText = "";
            // Four cases: both names present, both empty, only the ground name, or only the match
            // name, each with its own string resource.
            if (!matchName.equalsIgnoreCase("") && !groundName.equalsIgnoreCase("")) {
                shareText = getString(R.string.share_match_media, matchName, groundName);
            } else if (matchName.equalsIgnoreCase("") && groundName.equalsIgnoreCase("")) {
                shareText = getString(R.string.share_match_media_no_para);
            } else if (matchName.equalsIgnoreCase("")) {
                shareText = getString(R.string.share_match_media_ground, groundName);
            } else if (groundName.equalsIgnoreCase("")) {
                shareText = getString(R.string.share_match_media_match, matchName);
            }

            ShareBottomSheetFragment shareLiveLinkDialog = ShareBottomSheetFragment.newInstance(bitmapImage);
            Bundle bundle = new Bundle();
            bundle.putString("extra_share_type", "image/*");
            bundle.putString("dialog_title", "Share via");
            bundle.putString("extra_share_text", shareText);
            bundle.putBoolean("extra_is_share", true);
            bundle.putString("extra_share_content_type", "Media share");
            bundle.putString("extra_share_content_name", "");
            shareLiveLinkDialog.setArguments(bundle);
            // Any failure while building or showing the sheet is caught and printed, so a share
            // attempt never crashes the dialog.
            shareLiveLinkDialog.show(getActivity().getSupportFragmentManager(), shareLiveLinkDialog.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Page change listener
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {



        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int pos) {
            // Same visibility rule as the first page: the button shows only for items with a
            // nonzero isPhoto when not in share mode.
            if (mediaList.get(pos).getIsPhoto() != 0 && !shareMode) {
                shareButton.setVisibility(View.VISIBLE);
            } else {
                shareButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {}
    };

    /**
     * Showing requested page
     */
    private void showPage(int page) {
        viewPager.setCurrentItem(page, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is the normal dialog style, combined with a black full-screen theme without a
        // title bar.
        setStyle(0, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            Dialog dialog = getDialog();
            dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consumes the back key by returning true after dismissing, so the event does
                    // not also reach the host.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismiss();

                        return true;
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean checkStoragePermission() {
        // Runtime permission checks apply from API 23; below that, the permission is granted at
        // install.
        if (Build.VERSION.SDK_INT >= 23) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                com.orhanobut.logger.Logger.v("SlideshowDialogFragment", "Permission is granted");
                return true;
            } else {
                com.orhanobut.logger.Logger.v("SlideshowDialogFragment", "Permission is revoked");
                // Request code 1 must match the check in onRequestPermissionsResult.
                requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            com.orhanobut.logger.Logger.v("SlideshowDialogFragment", "Permission is granted");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Downloads the page that is current when the result arrives, not necessarily the
                // one shown when share was tapped.
                new DownloadImageTask().execute(mediaList.get(viewPager.getCurrentItem()).getMediaUrl());
            }
        }
    }

    /**
     * Appends more media to the pager through the adapter and refreshes it; it does nothing before
     * onCreateView has built the adapter, and exceptions are ignored.
     */
    public void updateImages(ArrayList<Media> list) {
        if (adapter != null) {
            try {
                com.orhanobut.logger.Logger.d((Object) ("images " + mediaList.size()));
                adapter.addPhotos(list);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the host has saved its state,
     * which a normal commit rejects with an exception.
     */
    @Override
    public void show(androidx.fragment.app.FragmentManager manager, String tag) {
        androidx.fragment.app.FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * The bitmap is fetched on the background thread into a field, and onPostExecute on the main
     * thread passes it to shareImage only if it is non-null.
     */
    class DownloadImageTask extends AsyncTask<String, Void, String> {
        Bitmap bitmap;

        @Override
        protected String doInBackground(String... params) {
            return downloadBitmap(params);

        }

        protected void onPostExecute(String result) {
            deliverBitmap(result);
        }

        protected String downloadBitmap(String... url) {

            bitmap = AppUtils.getBitmapFromUrl(url[0]);
            return null;
        }

        protected void deliverBitmap(String response) {
            super.onPostExecute(response);
            if (bitmap != null) {
                shareImage(bitmap);
            }
        }
    }
}
