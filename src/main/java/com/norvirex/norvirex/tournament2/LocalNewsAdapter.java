package com.norvirex.norvirex.tournament2;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.d_2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.NewsFeed;

import java.util.List;

/**
 * Binds news items into cards fixed at 97% of the screen width.
 */
public class LocalNewsAdapter extends b_2<NewsFeed.News, d_2> implements View.OnClickListener {
    int cardWidth;

    public LocalNewsAdapter(Context context, List<NewsFeed.News> list) {
        super(R.layout.fragment_dashboard_news_item, list);

        // Computed once from the display width at construction, so it does not follow later
        // rotation.
        cardWidth = (context.getResources().getDisplayMetrics().widthPixels * 97) / 100;
    }

    @Override
    protected void a(d_2 holder, NewsFeed.News data) {
        CardView myCardView = (CardView) holder.d(R.id.main_card);
        ViewGroup.LayoutParams params = myCardView.getLayoutParams();
        params.width = cardWidth;
        holder.a(com.norvirex.superdad.R.id.tvTitle, data.getTitle());
        // The description is rendered from HTML markup rather than shown as raw text.
        holder.a(com.norvirex.superdad.R.id.tvDescription, Html.fromHtml(data.getDescription()));
        holder.a(R.id.tvDate, AppUtils.changeDateFormat(data.getDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMMM, yyyy"));

        ((ImageView) holder.d(R.id.imgShare)).setVisibility(View.GONE);
        // The share icon is made GONE yet still registered for clicks, so onClick only fires if it
        // is shown again.
        holder.c(R.id.imgShare);

        AppUtils.loadImage(b_4, data.getMediaUrl(), (ImageView) holder.d(R.id.imgMedia), false, false, -1, false, null, "l", "news_media/");
    }

    @Override
    public void onClick(View view) {
        // A share click is only logged here; no share action runs.
        if (view.getId() == R.id.imgShare) {
            com.orhanobut.logger.e.a((Object) "SHARE CLICKED ");
        }
    }
}
