/*
 * Builds intro pages for a ViewPager from string-array resources, with one inflated layout per
 * position. Each page shows a title, detail text and a background image loaded from a URL. Every
 * page gets the same styling.
 */
package com.norvirex.norvirex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResourceIntroPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<String> details = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * The five fixed names already end in .png, so the image URL adds no suffix. These names are
     * indexed by the same position as the resource arrays.
     */
    private String[] imageNames = {"ball_to_ball_scoring.png", "tournament_intro.png", "cricket_feed.png", "book_service.png", "player_profile.png"};

    public ResourceIntroPagerAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The page count comes from intro_detail, so intro_title needs at least as many entries.
        // Any position from 5 upward falls outside imageNames.
        details = Arrays.asList(this.context.getResources().getStringArray(R.array.intro_detail));
        titles = Arrays.asList(this.context.getResources().getStringArray(R.array.intro_title));
    }

    @Override
    public int getCount() {
        return details.size();

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.fragment_intro, container, false);
        TextView textViewTitle = (TextView) itemView.findViewById(R.id.intro_txt_title);
        TextView txtViewDetail = (TextView) itemView.findViewById(R.id.intro_txt_detail);
        ImageView ivBg = (ImageView) itemView.findViewById(R.id.ivBg);
        RelativeLayout card = (RelativeLayout) itemView.findViewById(R.id.card);
        textViewTitle.setText(titles.get(position));
        txtViewDetail.setText(details.get(position));

        String imageUrl = new StringBuilder("https://media.images.example/android_resources/").append(imageNames[position]).toString();
        AppUtils.loadImage(context, imageUrl, ivBg, false, false, -1, false, null, "", "");

        // The view is returned as its own key, which matches the cast in destroyItem and the
        // identity test in isViewFromObject.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
