package com.norvirex.norvirex.insights;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.d_2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.LastMatch;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a player's recent matches with the player's own team highlighted, plus batting or bowling
 * figures per match.
 */
public class LastMatchAdapter2 extends b_2<LastMatch, d_2> {

    private List<LastMatch> matches;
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
    protected void a(d_2 helper, LastMatch item) {

        TextView tvMatch = (TextView) helper.d(R.id.tvMatch);


        SpannableStringBuilder spannable = new SpannableStringBuilder();

        // The player's own team name is highlighted
        if (item.getPlayerTeamName().equalsIgnoreCase(item.getTeamAName())) {
            spannable.clear();

            SpannableString teamString = new SpannableString(item.getTeamAName());
            teamString.setSpan(new ForegroundColorSpan(Color.parseColor("#14b393")), 0, item.getTeamAName().length(), 0);
            spannable.append(teamString);
            spannable.append(" vs " + item.getTeamBName());
            tvMatch.setText(spannable, TextView.BufferType.SPANNABLE);
        } else {
            spannable.clear();
            SpannableString teamString = new SpannableString(item.getTeamBName());
            teamString.setSpan(new ForegroundColorSpan(Color.parseColor("#14b393")), 0, item.getTeamBName().length(), 0);
            spannable.append(item.getTeamAName() + " vs ");
            spannable.append(teamString);
            tvMatch.setText(spannable, TextView.BufferType.SPANNABLE);

        }


        helper.b(R.id.tvDate, showDate);
        // The serial number is one-based, so the first row shows 1.
        helper.a(R.id.tvSrNo, String.valueOf(helper.e() + 1));
        // Converts a timestamp like 2020-03-05T14:30:00 into 05/03/20.
        helper.a(R.id.tvDate, AppUtils.changeDateFormat(item.getMatchDateTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yy"));
        TextView tvScore = (TextView) helper.d(com.norvirex.superdad.R.id.tvOvers);
        helper.c(com.norvirex.superdad.R.id.tvOvers);
        String scoreSpan;

        // An overs value of "-1" is shown as "T" instead of a number.
        if (item.getOvers().equalsIgnoreCase("-1")) {
            scoreSpan = "T";
            helper.c(R.id.tvEconomy);

        } else {
            scoreSpan = String.valueOf(item.getOvers());
        }
        // Bowling rows hide the out type and score and put the spell in the overs view; batting
        // rows do the reverse and also list the out type.
        if (bowling) {
            helper.b(com.norvirex.superdad.R.id.tvOutType, false);
            helper.b(R.id.tvEconomy, true);
            helper.b(R.id.tvScore, false);
            helper.a(R.id.tvEconomy, AppUtils.getSpannableText(b_4, scoreSpan, "T"));
            helper.a(com.norvirex.superdad.R.id.tvOvers, joinLines(item.getSpell()));
        } else{
            helper.a(R.id.tvEconomy, AppUtils.getSpannableText(b_4, scoreSpan, "T"));
            helper.b(com.norvirex.superdad.R.id.tvOvers, false);
            helper.b(R.id.tvEconomy, true);
            helper.b(com.norvirex.superdad.R.id.tvOutType, true);
            helper.a(R.id.tvScore, joinLines(item.getSpell()));
            helper.a(com.norvirex.superdad.R.id.tvOutType, joinLines(item.getOutTypeList()));
        }
    }


    /**
     * Joins entries with newlines, e.g. ["a","b"] gives "a\nb"; a null or empty list gives an
     * empty string.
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
    @Override
    public int a() {
        return matches.size();
    }
}
