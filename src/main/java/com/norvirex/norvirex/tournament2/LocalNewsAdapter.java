/*
 * Binds news items into cards that span 97% of the screen width, showing the title, HTML-rendered
 * description, a reformatted date and the media image. The share icon is hidden on every bind,
 * though its child click is still registered with the adapter.
 */
package com.norvirex.norvirex.tournament2;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.NewsFeed;

import java.util.List;

public class LocalNewsAdapter extends BaseQuickAdapter<NewsFeed.News, BaseViewHolder> implements View.OnClickListener {
    int cardWidth;

    public LocalNewsAdapter(Context context, List<NewsFeed.News> list) {
        super(R.layout.fragment_dashboard_news_item, list);

        // Computed once in the constructor: a 1080 px screen gives 1080*97/100 = 1047 px.
        cardWidth = (context.getResources().getDisplayMetrics().widthPixels * 97) / 100;
    }

    @Override
    protected void convert(BaseViewHolder holder, NewsFeed.News data) {
        CardView myCardView = (CardView) holder.getView(R.id.main_card);
        ViewGroup.LayoutParams params = myCardView.getLayoutParams();
        params.width = cardWidth;
        holder.setText(com.norvirex.superdad.R.id.tvTitle, data.getTitle());
        // Html.fromHtml turns the description's markup into styled text instead of showing raw
        // tags.
        holder.setText(com.norvirex.superdad.R.id.tvDescription, Html.fromHtml(data.getDescription()));
        // Parses the timestamp in the given input pattern and rewrites it day first with the full
        // month name.
        holder.setText(R.id.tvDate, AppUtils.formatDate(data.getDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMMM, yyyy"));

        ((ImageView) holder.getView(R.id.imgShare)).setVisibility(View.GONE);
        holder.addOnClickListener(R.id.imgShare);

        AppUtils.loadImage(mContext, data.getMediaUrl(), (ImageView) holder.getView(R.id.imgMedia), false, false, -1, false, null, "l", "news_media/");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgShare) {
            com.orhanobut.logger.Logger.d((Object) "SHARE CLICKED ");
        }
    }
}
