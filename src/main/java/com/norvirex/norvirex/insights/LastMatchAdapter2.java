/*
 * Binds each LastMatch row: the match title with the player's own team colored, a 1-based serial
 * number, the match date reformatted, and either a bowling or a batting set of columns. The
 * showDate and bowling flags are read on every bind, so each row follows their current values.
 * Lines from the spell and dismissal lists are joined into multi-line text by joinLines. The row
 * count comes from the list given to the constructor.
 */
package com.norvirex.norvirex.insights;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.LastMatch;

import java.util.ArrayList;
import java.util.List;

public class LastMatchAdapter2 extends BaseQuickAdapter<LastMatch, BaseViewHolder> {

    private List<LastMatch> matches;
    /**
     * Passed straight to setGone for tvDate, which in this library version takes a "visible" flag,
     * so true keeps the date shown.
     */
    public boolean showDate = true;
    boolean bowling = false;
    /**
     * @param layoutResId The layout resource id of each item.
     */
    public LastMatchAdapter2(Context context,int layoutResId, List<LastMatch> data,boolean bowling){
        super(layoutResId, data);
        this.matches = data;
        this.bowling = bowling;
    }


    @Override
    protected void convert(BaseViewHolder helper, LastMatch item) {

        TextView tvMatch = (TextView) helper.getView(R.id.tvMatch);


        SpannableStringBuilder spannable = new SpannableStringBuilder();

        // The player's own team name is highlighted
        if (item.getPlayerTeamName().equalsIgnoreCase(item.getTeamAName())) {
            spannable.clear();

            // The span covers the whole team A name, from index 0 to its length, so for "Lions" vs
            // "Tigers" only "Lions" is colored. The equalsIgnoreCase check above needs a non-null
            // player team name.
            SpannableString teamString = new SpannableString(item.getTeamAName());
            teamString.setSpan(new ForegroundColorSpan(Color.parseColor("#14b393")), 0, item.getTeamAName().length(), 0);
            spannable.append(teamString);
            spannable.append(" vs " + item.getTeamBName());
            tvMatch.setText(spannable, TextView.BufferType.SPANNABLE);
        } else {
            // Any player team name that does not match team A, including one matching neither
            // team, highlights team B here.
            spannable.clear();
            SpannableString teamString = new SpannableString(item.getTeamBName());
            teamString.setSpan(new ForegroundColorSpan(Color.parseColor("#14b393")), 0, item.getTeamBName().length(), 0);
            spannable.append(item.getTeamAName() + " vs ");
            spannable.append(teamString);
            tvMatch.setText(spannable, TextView.BufferType.SPANNABLE);

        }


        helper.setGone(R.id.tvDate, showDate);
        // Adapter positions start at 0, so the first row shows "1".
        helper.setText(R.id.tvSrNo, String.valueOf(helper.getAdapterPosition() + 1));
        // The raw date must match the ISO-like pattern in the first format argument; it is
        // rewritten as day/month/two-digit year.
        helper.setText(R.id.tvDate, AppUtils.formatDate(item.getMatchDateTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yy"));
        TextView tvScore = (TextView) helper.getView(com.norvirex.superdad.R.id.tvOvers);
        helper.addOnClickListener(com.norvirex.superdad.R.id.tvOvers);
        String scoreSpan;

        // An overs value of "-1" is shown as "T" instead of the number, and only in that case does
        // tvEconomy get a click listener.
        if (item.getOvers().equalsIgnoreCase("-1")) {
            scoreSpan = "T";
            helper.addOnClickListener(R.id.tvEconomy);

        } else {
            scoreSpan = String.valueOf(item.getOvers());
        }
        // Bowling rows hide tvOutType and tvScore, show tvEconomy, and put the spell lines in
        // tvOvers.
        if (bowling) {
            helper.setGone(com.norvirex.superdad.R.id.tvOutType, false);
            helper.setGone(R.id.tvEconomy, true);
            helper.setGone(R.id.tvScore, false);
            helper.setText(R.id.tvEconomy, AppUtils.highlight(mContext, scoreSpan, "T"));
            helper.setText(com.norvirex.superdad.R.id.tvOvers, joinLines(item.getSpell()));
        } else{
            helper.setText(R.id.tvEconomy, AppUtils.highlight(mContext, scoreSpan, "T"));
            helper.setGone(com.norvirex.superdad.R.id.tvOvers, false);
            helper.setGone(R.id.tvEconomy, true);
            helper.setGone(com.norvirex.superdad.R.id.tvOutType, true);
            helper.setText(R.id.tvScore, joinLines(item.getSpell()));
            helper.setText(com.norvirex.superdad.R.id.tvOutType, joinLines(item.getOutTypeList()));
        }
    }


    /**
     * Joins with "\n" and returns "" for a null or empty list; ["a", "b", "c"] becomes "a\nb\nc".
     */
    private String joinLines(ArrayList<String> as) {
        String s = "";
        if(as != null && as.size() > 0) {
            s = as.get(0);
            for (int i = 1; i < as.size(); i++) {
                s = s + "\n" + as.get(i);
            }
        }
        return s;
    }
    /**
     * Counts the list passed to the constructor, since matches is only set there.
     */
    @Override
    public int getItemCount() {
        return matches.size();
    }
}
