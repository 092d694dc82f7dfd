/*
 * Binds cricket commentary rows into a two-type RecyclerView list, one layout for a single
 * delivery and one for an end-of-over summary, with convert choosing the branch from the row's
 * view type. A delivery row gets a coloured label picked in a fixed priority (wicket, then
 * boundary, then extra, then plain runs), its ball number passed through formatOverValue, and its
 * commentary text placed in one of two text views. A summary row reads everything from the item's
 * nested over-summary model. Every view is set or hidden on each call, because rows are recycled
 * and would otherwise keep an earlier item's text.
 */
package com.norvirex.norvirex.matches;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.CommentaryModel;

import java.util.List;

public class CommentaryAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<CommentaryModel, BaseViewHolder> {

    Context context;

    public CommentaryAdapter(List<CommentaryModel> data, Context context) {
        super(data);
        // item type 11: ball commentary, 22: end of over summary
        addItemType(11, R.layout.raw_commentary);
        // convert branches on these same two numbers, so a new row type needs both a layout
        // registered here and a matching branch there.
        addItemType(22, R.layout.raw_commentary_summary);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentaryModel item) {
        // The if/else chain sets the label's priority: a delivery that is both out and a boundary
        // shows as a wicket, and a boundary never shows its extra type code.
        if (helper.getItemViewType() == 11) {
            helper.setText(R.id.tvBall, formatOverValue(item.getBall()));
            helper.setText(R.id.tvOutDetail, item.getHowOut());

            if (item.getIsOut() == 1) {
                // A wicket shows its dismissal code, or "W" when that code is empty.
                helper.setText(R.id.tvBallLabel, (AppUtils.isEmptyString(item.getDismissTypeCode()) ? "W" : item.getDismissTypeCode()));
                helper.setTextColor(R.id.tvBallLabel, mContext.getResources().getColor(R.color.start_match_bg_overlay_color));
                helper.setBackgroundRes(R.id.tvBallLabel, R.drawable.commentary_wicket_background);
            } else if (item.getIsBoundry() == 1) {
                // Any boundary that isn't a four is styled as a six. The label shows the batter's
                // runs when positive, else the extra runs: run 0, extraRun 4 shows "4" in the four
                // style.
                if (item.getRun() == 4 || item.getExtraRun() == 4) {
                    helper.setText(R.id.tvBallLabel, "" + (item.getRun() > 0 ? item.getRun() : item.getExtraRun()));
                    helper.setTextColor(R.id.tvBallLabel, mContext.getResources().getColor(R.color.ball_four));
                    helper.setBackgroundRes(R.id.tvBallLabel, R.drawable.commentary_four_background);
                } else {
                    helper.setText(R.id.tvBallLabel, "" + (item.getRun() > 0 ? item.getRun() : item.getExtraRun()));
                    helper.setTextColor(R.id.tvBallLabel, mContext.getResources().getColor(R.color.ball_six));
                    helper.setBackgroundRes(R.id.tvBallLabel, R.drawable.commentary_six_background);
                }
            } else {
                // An extra with a type code shows that code instead of a run count.
                if (!AppUtils.isEmptyString(item.getExtraTypeCode())) {
                    helper.setText(R.id.tvBallLabel, item.getExtraTypeCode());
                    helper.setTextColor(R.id.tvBallLabel, mContext.getResources().getColor(R.color.ball_wide_no));
                    helper.setBackgroundRes(R.id.tvBallLabel, R.drawable.commentary_extra_background);
                } else {
                    // A plain delivery shows runs, or extra runs when runs are zero, so a dot ball
                    // with no extras shows "0".
                    helper.setText(R.id.tvBallLabel, "" + (item.getRun() > 0 ? item.getRun() : item.getExtraRun()));
                    helper.setTextColor(R.id.tvBallLabel, mContext.getResources().getColor(R.color.gray_text));
                    helper.setBackgroundRes(R.id.tvBallLabel, R.drawable.commentary_run_background);
                }
            }

            // Wicket and boundary commentary goes to the second text view and the first is
            // blanked; other deliveries do the reverse. Both are set every time so a recycled row
            // never shows two texts.
            if (item.getIsOut() == 1 || item.getIsBoundry() == 1) {
                String commentry = item.getCommentry();
                String[] commentryArray = commentry.split(",");
                helper.setText(R.id.tvBallDetail, "");
                helper.setText(R.id.tvBallDetailExtra, item.getCommentry());
            } else {
                helper.setText(R.id.tvBallDetail, item.getCommentry());
                helper.setText(R.id.tvBallDetailExtra, "");
            }

            // setGone(id, false) hides the play icon. When a video URL exists it is shown and
            // registered as a child click, so the adapter's child-click listener receives the tap,
            // not the row click.
            if (AppUtils.isEmptyString(item.getVideoUrl())) {
                helper.setGone(com.norvirex.superdad.R.id.ivPlay, false);
            } else {
                helper.setGone(com.norvirex.superdad.R.id.ivPlay, true);
                helper.addOnClickListener(com.norvirex.superdad.R.id.ivPlay);
            }
        } else if (helper.getItemViewType() == 22) {

            // Builds e.g. over 5, run 8, wicket 1 into "End of over: 5 | 8 Runs 1 Wkt  | "
            // followed by the team name, ": " and the score.
            helper.setText(R.id.tvEndOfOver, "End of over: " + item.getCommentaryMatchOverSummaryModel().getOver() + " | " + item.getCommentaryMatchOverSummaryModel().getRun() + " Runs " + item.getCommentaryMatchOverSummaryModel().getWicket() + " Wkt  | " + item.getCommentaryMatchOverSummaryModel().getTeamName() + ": " + item.getCommentaryMatchOverSummaryModel().getScore());

            helper.setText(R.id.tvPlayerName1, item.getCommentaryMatchOverSummaryModel().getBatsMan1Name());
            // Batter figures read as runs(balls), e.g. 23 and 18 give "23(18)".
            helper.setText(R.id.tvRunWicket1, item.getCommentaryMatchOverSummaryModel().getBat1DataRun() + "(" + item.getCommentaryMatchOverSummaryModel().getBat1DataBall() + ")");

            helper.setText(R.id.tvPlayerName2, item.getCommentaryMatchOverSummaryModel().getBatsMan2Name());
            helper.setText(R.id.tvRunWicket2, item.getCommentaryMatchOverSummaryModel().getBat2DataRun() + "(" + item.getCommentaryMatchOverSummaryModel().getBat2DataBall() + ")");

            if (!AppUtils.isEmptyString(item.getCommentaryMatchOverSummaryModel().getBowl1Name())) {
                helper.setText(R.id.tvPlayerName3, item.getCommentaryMatchOverSummaryModel().getBowl1Name());
                // Bowler figures join over, maiden, run and wicket with dashes, e.g. "4-0-32-2".
                helper.setText(R.id.tvRunWicket3, item.getCommentaryMatchOverSummaryModel().getBowl1DataOver() + "-" + item.getCommentaryMatchOverSummaryModel().getBowl1DataMaiden() + "-" + item.getCommentaryMatchOverSummaryModel().getBowl1DataRun() + "-" + item.getCommentaryMatchOverSummaryModel().getBowl1DataWicket());
            } else {
                // An empty first bowler name blanks this slot but leaves it in the layout, whereas
                // the second slot below is hidden entirely.
                helper.setText(R.id.tvPlayerName3, "");
                helper.setText(R.id.tvRunWicket3, "");
            }

            if (!AppUtils.isEmptyString(item.getCommentaryMatchOverSummaryModel().getBowl2Name())) {
                helper.setText(R.id.tvPlayerName4, item.getCommentaryMatchOverSummaryModel().getBowl2Name());
                helper.setText(R.id.tvRunWicket4, item.getCommentaryMatchOverSummaryModel().getBowl2DataOver() + "-" + item.getCommentaryMatchOverSummaryModel().getBowl2DataMaiden() + "-" + item.getCommentaryMatchOverSummaryModel().getBowl2DataRun() + "-" + item.getCommentaryMatchOverSummaryModel().getBowl2DataWicket());
                helper.setGone(R.id.tvPlayerName4, true);
                helper.setGone(R.id.tvRunWicket4, true);
            } else {
                // Hiding rather than blanking removes the second bowler line when there isn't one;
                // the true branch above must show it again for recycled rows.
                helper.setGone(R.id.tvPlayerName4, false);
                helper.setGone(R.id.tvRunWicket4, false);
            }
        }

    }

    /**
     * Rewrites a ball number ending in ".0" as the last ball of the previous over: "5.0" becomes
     * "4.6". "5.3" and a value with no dot, such as "5", are returned unchanged. The part before
     * the dot goes through Integer.parseInt, so it must be an integer.
     */
    private String formatOverValue(String ball) {
        String[] value = ball.split("\\.");
        if (value.length > 1) {
            if (value[1].equalsIgnoreCase("0")) {
                return (Integer.parseInt(value[0]) - 1) + ".6";
            } else {
                return ball;
            }
        } else {
            return ball;
        }
    }


}
