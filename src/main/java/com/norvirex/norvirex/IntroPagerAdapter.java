/*
 * Builds intro pages for a ViewPager by inflating one layout per position. Each page gets a title,
 * detail text and a background image loaded from a URL. The page count comes from details, and
 * titles and imageNames are read at the same position, so both need at least as many entries as
 * details. The first page is styled differently from the others.
 */
package com.norvirex.norvirex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;

import java.util.ArrayList;
import java.util.List;

public class IntroPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<String> details = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private String[] imageNames;

    /**
     * Replaces the empty field defaults with the caller's collections as given and gets the
     * inflater once from the context.
     */
    public IntroPagerAdapter(Context context, List<String> details, List<String> titles, String[] imageNames) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.details = details;
        this.titles = titles;
        this.titles = titles;
        this.imageNames = imageNames;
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
        ImageView ivTitle = (ImageView) itemView.findViewById(R.id.ivTitle);
        RelativeLayout card = (RelativeLayout) itemView.findViewById(R.id.card);
        textViewTitle.setText(titles.get(position));
        txtViewDetail.setText(details.get(position));

        // Appends .png to the entry under a fixed base path, so imageNames holds names without a
        // suffix.
        String imageUrl = new StringBuilder("https://media.images.example/android_resources/").append(imageNames[position]).append(".png").toString();
        AppUtils.loadImage(context, imageUrl, ivBg, false, false, -1, false, null, "", "");


        // Page 0 shows the title image and hides the text title with INVISIBLE, which keeps its
        // space in the layout. The other pages use GONE for the image, so it takes no space.
        if (position == 0) {
            ivTitle.setVisibility(View.VISIBLE);
            textViewTitle.setVisibility(View.INVISIBLE);
            card.setBackgroundColor(ContextCompat.getColor(context, R.color.intro_line));
            txtViewDetail.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            ivTitle.setVisibility(View.GONE);
            textViewTitle.setVisibility(View.VISIBLE);
            card.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            textViewTitle.setTextColor(ContextCompat.getColor(context, R.color.red_link));
            txtViewDetail.setTextColor(ContextCompat.getColor(context, R.color.pie_text));
        }

        // The view is added here and returned as its own key. This is why destroyItem can cast the
        // key back to a View and why isViewFromObject can test identity.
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
