/*
 * Binds one news card per item: turns the HTML description into styled text, converts the date and
 * loads the picture. Taps on the share row are reported through BaseQuickAdapter's child click
 * listener.
 */
package com.norvirex.norvirex;

import android.content.Context;
import android.text.Html;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.model.NewsFeed;

import java.util.List;

/**
 * News cards: title, description (HTML), date and picture; the share row shows only where the list offers sharing.
 */
public class NewsAdapter extends BaseQuickAdapter<NewsFeed.News, BaseViewHolder> {
    /**
     * Set once per adapter, so the share row is shown on every card or on none.
     */
    private final boolean isShareEnabled;

    public NewsAdapter(Context context, int layoutResId, List<NewsFeed.News> data, boolean isShareEnabled) {
        super(layoutResId, data);
        this.isShareEnabled = isShareEnabled;
    }

    @Override
    protected void convert(BaseViewHolder holder, NewsFeed.News news) {
        holder.setText(R.id.tvTitle, news.getTitle());
        holder.setText(R.id.tvDescription, Html.fromHtml(news.getDescription()));
        // Server times in yyyy-MM-dd'T'HH:mm:ss form become day, full month name and year.
        holder.setText(R.id.tvDate, AppUtils.formatDate(news.getDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMMM, yyyy"));
        // setGone with true shows the row and with false removes it.
        holder.setGone(R.id.lnrShare, isShareEnabled);
        holder.addOnClickListener(R.id.lnrShare);
        // mContext is the adapter's own context from BaseQuickAdapter. The remaining arguments are
        // passed to AppUtils.loadImage as they stand.
        AppUtils.loadImage(mContext, news.getMediaUrl(), (ImageView) holder.getView(R.id.imgMedia), false, false, -1, false, null, "l", "news_media/");
    }
}
