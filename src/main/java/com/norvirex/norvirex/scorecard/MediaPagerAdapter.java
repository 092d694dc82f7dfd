/*
 * Supplies pager pages, one per Media item, each a zoomable photo with an optional caption. Video
 * items get a play button that opens VideoStreamingActivity with the item's video URL. The adapter
 * keeps the list given to its constructor and appends to it in addPhotos, so getCount and every
 * page read that one list. instantiateItem builds and adds each page through inflatePage and
 * destroyItem removes it; isViewFromObject compares by identity because the page view itself is
 * the key.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.VideoStreamingActivity;
import com.norvirex.norvirex.model.Media;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class MediaPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    private Context context;
    private ArrayList<Media> mediaList;


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return inflatePage(container, position);
    }

    /**
     * The list is kept by reference, not copied, so later changes the caller makes to it change
     * the pages too.
     */
    MediaPagerAdapter(Context context, ArrayList<Media> list) {
        this.context = context;
        this.mediaList = list;
    }

    @Override
    public int getCount() {
        // The page count follows mediaList; any change must be followed by notifyDataSetChanged() so the pager
        // refreshes.
        return mediaList.size();
    }

    public View inflatePage(ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.preview_image, container, false);
        final PhotoView imgPhoto = (PhotoView) view.findViewById(R.id.iv_preview_image);
        ImageView ivPlay = (ImageView) view.findViewById(com.norvirex.superdad.R.id.ivPlay);

        ProgressBar progress = (ProgressBar) view.findViewById(R.id.progress);
        TextView tvTitle = (TextView) view.findViewById(com.norvirex.superdad.R.id.tvTitle);
        TextView tvDescription = (TextView) view.findViewById(com.norvirex.superdad.R.id.tvDescription);

        // Match media get an uploader-and-date title and a team A vs team B line, with the date
        // turned from the yyyy-MM-dd'T'HH:mm:ss form into dd MMM, yyyy. Sponsor items get only
        // their description, and any other item keeps the layout's text.
        if (!AppUtils.isEmptyString(mediaList.get(position).getTeamA())) {
            tvTitle.setText("By " + mediaList.get(position).getUploadedBy() + " on " + AppUtils.formatDate(mediaList.get(position).getUploadedDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));
            tvDescription.setText(mediaList.get(position).getTeamA() + " vs " + mediaList.get(position).getTeamB());
        }
        else if (mediaList.get(position).isSponsor())
            tvDescription.setText(mediaList.get(position).getDescription());
        // The play button shows only for an item whose isPhoto is 0 and that has a non-empty video
        // URL.
        ivPlay.setVisibility(mediaList.get(position).getIsPhoto() == 0 && !AppUtils.isEmptyString(mediaList.get(position).getVideoUrl()) ? View.VISIBLE : View.GONE);
        // A null media URL falls back to a bundled drawable instead of loading an image.
        if (mediaList.get(position).getMediaUrl() == null)
            imgPhoto.setImageResource(R.drawable.about);
        else
            AppUtils.loadImage(context, mediaList.get(position).getMediaUrl(), imgPhoto, true, false, -1, false, null, "", "match_media/");

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaList.get(position).getIsPhoto() == 0) {
                    Intent i = new Intent(context, VideoStreamingActivity.class);
                    i.putExtra("extra_video_url", mediaList.get(position).getVideoUrl());
                    context.startActivity(i);
                    // This cast requires the context given to the constructor to be an Activity.
                    AppUtils.animateActivityTransition((Activity) context, true);
                }
            }
        });
        // The page is added to the container here, and destroyItem(ViewGroup, int, Object) removes it by the
        // same view.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    /**
     * Appends to the shared list and notifies the pager so getCount grows; any exception is
     * swallowed.
     */
    public void addPhotos(ArrayList<Media> photoList) {
        try {
            com.orhanobut.logger.Logger.d((Object) ("photoList " + mediaList.size()));
            notifyDataSetChanged();
            mediaList.addAll(photoList);
            notifyDataSetChanged();
            com.orhanobut.logger.Logger.d((Object) ("photoList >> " + mediaList.size()));
        } catch (Exception ex) {

        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (object);
    }

}
