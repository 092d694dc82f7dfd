/*
 * Shows a swipeable row of media images, inflating one page view per position and removing it when
 * the pager discards it. The hosting activity given at construction picks the storage folder
 * passed to the image loader. Tapping an image opens a slideshow dialog over the same list,
 * starting at the tapped position.
 */
package com.norvirex.norvirex.booking;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.NewsDetailActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.scorecard.SlideshowDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class MediaPagerAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    private Context context;
    List<Media> mediaList = new ArrayList<>();
    /**
     * Stays empty when the context is none of the three activities checked in the constructor.
     */
    String mediaFolder = "";

    public MediaPagerAdapter(Context context, List<Media> mediaList) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mediaList = mediaList;
        this.context = context;
        // The media folder depends on the hosting screen
        if (context instanceof NewsDetailActivity) {
            mediaFolder = "news_media/";
        } else if (context instanceof CoachDetailActivity) {
            mediaFolder = "coaching_center/";
        } else if (context instanceof BookGroundDetailActivity) {
            mediaFolder = "ground_media/";
        }
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity test
        // matches a page to its view.
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The list is the one passed to the constructor, kept by reference, so after changing it
        // the pager needs notifyDataSetChanged on this adapter.
        final Media media = mediaList.get(position);
        View itemView = inflater.inflate(R.layout.raw_news_image, container, false);
        ImageView imgNews = (ImageView) itemView.findViewById(R.id.img_bg);
        if (AppUtils.isEmptyString(media.getMediaUrl())) {
            imgNews.setImageResource(R.drawable.about);
        } else {
            AppUtils.loadImage(context, media.getMediaUrl(), imgNews, true, false, -1, false, null, "", mediaFolder);
        }

        imgNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog gets the whole list and the tapped index; the casts need mediaList to
                // be an ArrayList of Parcelable Media and the context to be an AppCompatActivity,
                // otherwise ClassCastException is thrown when the image is tapped.
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("images", (ArrayList<? extends Parcelable>) mediaList);
                bundle.putInt("position", position);
                FragmentTransaction ft = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                SlideshowDialogFragment newFragment = SlideshowDialogFragment.newInstance();
                newFragment.setArguments(bundle);
                newFragment.show(ft, "slideshow");
            }
        });

        // The pager expects instantiateItem to add the page to the container itself; destroyItem
        // removes it again.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
