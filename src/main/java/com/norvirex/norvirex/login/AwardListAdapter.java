/*
 * Binds award rows and sends like/unlike requests for them. Each row is drawn in one of two
 * layouts, picked by getPlayerId(): 0 means a team award over a tournament date range, and any
 * other value means a match award between two teams. A tap on the like area posts an endorse
 * request built from the item's ids and an award type from getAwardType. The reply rewrites the
 * count and liked flag in the shared awards list and rebinds that row.
 */
package com.norvirex.norvirex.login;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.EndorsePlayerRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.AwardModel;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AwardListAdapter extends BaseQuickAdapter<AwardModel, BaseViewHolder> {

    /**
     * The same list is handed to the base adapter; endorse replies write into it by position, and
     * getItemCount reads its size.
     */
    private List<AwardModel> awards;
    private Context context;
    /**
     * Sent unchanged with every endorse request.
     */
    int currentPlayerId;

    public AwardListAdapter(Context context, int layoutResId, List<AwardModel> data, int currentPlayerId) {
        super(layoutResId, data);
        this.awards = data;
        this.context = context;
        this.currentPlayerId = currentPlayerId;
    }

    @Override
    protected void convert(BaseViewHolder helper, AwardModel item) {
        helper.setText(com.norvirex.superdad.R.id.tvTitle, item.getAwardName());

        // Team layout: the team name goes in txt_teamb_name, and the vs label, first team name and
        // match date are hidden (setGone with false hides, with true shows). The tournament range
        // is shown instead.
        if (item.getPlayerId() == 0) {
            helper.setText(R.id.txt_teamb_name, item.getTeamName());
            helper.setGone(R.id.txt_vs, false);
            helper.setGone(R.id.txt_teama_name, false);
            helper.setGone(R.id.tvMatchDate, false);
            helper.setGone(R.id.tv_tourn_Date, true);
            // Both ends convert from the server's yyyy-MM-dd'T'HH:mm:ss form to day, short month
            // and year.
            helper.setText(R.id.tv_tourn_Date, "Date: " + AppUtils.formatDate(item.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy") + " to " + AppUtils.formatDate(item.getToDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));

            String batSummary = item.getBatTournamentSummary();
            String bowlSummary = item.getBowlTournamentSummary();

            // Grey BATTING and BOWLING headings precede each non-empty summary, with two breaks
            // between them only when both exist. With batting empty the text starts at BOWLING,
            // and with both empty the view is blank.
            StringBuilder batBowlSummary = new StringBuilder(AppUtils.isEmptyString(batSummary) ? "" : "<font color='#72797F'>BATTING</font> <br/>" + batSummary);
            batBowlSummary.append(AppUtils.isEmptyString(bowlSummary) ? "" : batBowlSummary.toString().length() == 0 ? "<font color='#72797F'>BOWLING</font> <br/>" + bowlSummary : "<br/><br/><font color='#72797F'>BOWLING</font> <br/>" + bowlSummary);

            helper.setText(R.id.tvSummary, Html.fromHtml(batBowlSummary.toString()));

            if(!AppUtils.isEmptyString(item.getTitleColor())) {
                // Color.parseColor throws IllegalArgumentException on text it cannot read; an
                // empty value leaves the header background as it was.
                int col=Color.parseColor(item.getTitleColor());
                helper.setBackgroundColor(R.id.layHeader, col);
            }


            ImageView imgLogo = helper.getView(R.id.img_logo);
            if (AppUtils.isEmptyString(item.getMobileIcon())) {
                imgLogo.setImageResource(R.drawable.about);
            } else {
                AppUtils.loadImage(context, item.getMobileIcon(), imgLogo,false,false,-1,false,null,"","");
            }

        } else {

            // show match summary
            helper.setGone(R.id.txt_vs, true);
            // Match layout: vs and both team names are shown, the tournament range is hidden and
            // the single match date is shown.
            helper.setGone(R.id.txt_teamb_name, true);
            helper.setText(R.id.txt_teama_name, item.getTeamName());
            helper.setText(R.id.txt_teamb_name, item.getOppTeamName());
            helper.setGone(R.id.tv_tourn_Date, false);
            helper.setGone(R.id.tvMatchDate, true);
            helper.setText(R.id.tvMatchDate, AppUtils.formatDate(item.getMatchDateTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));

            // Per-match summaries replace the tournament totals but go through the same heading
            // rule.
            String batSummary = item.getBatSummary();
            String bowlSummary = item.getBowlSummary();

            StringBuilder batBowlSummary = new StringBuilder(AppUtils.isEmptyString(batSummary) ? "" : "<font color='#72797F'>BATTING</font> <br/>" + batSummary);
            batBowlSummary.append(AppUtils.isEmptyString(bowlSummary) ? "" : batBowlSummary.toString().length() == 0 ? "<font color='#72797F'>BOWLING</font> <br/>" + bowlSummary : "<br/><br/><font color='#72797F'>BOWLING</font> <br/>" + bowlSummary);

            helper.setText(R.id.tvSummary, Html.fromHtml(batBowlSummary.toString()));

            if(!AppUtils.isEmptyString(item.getTitleColor())) {
                int col=Color.parseColor(item.getTitleColor());
                helper.setBackgroundColor(R.id.layHeader, col);
            }


            ImageView imgLogo = helper.getView(R.id.img_logo);
            if (AppUtils.isEmptyString(item.getMobileIcon())) {
                imgLogo.setImageResource(R.drawable.about);
            } else {
                AppUtils.loadImage(context, item.getMobileIcon(), imgLogo,false,false,-1,false,null,"","");
            }
        }

        LinearLayout layEndorse = helper.getView(R.id.layEndorse);
        // Share taps go to the owner's item child click listener through the base adapter.
        helper.addOnClickListener(R.id.llShare);

        ImageView imgLike = helper.getView(R.id.imgLike);
        // Read at bind time, so a tap sends the opposite action: 1 sends 0 (unlike), and any other
        // value sends 1 (like).
        final int isEndorsed = item.getIsEndorsed();
        layEndorse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users get only a toast and no request.
                if (NorviRex.getInstance().isLoggedOut()) {
                    AppUtils.showToast(context, context.getString(R.string.please_login_msg), 3, false);
                } else {
                    endorseAward(isEndorsed == 1 ? 0 : 1, item.getMatchId(), item.getTournamentId(), getAwardType(item), helper.getLayoutPosition(), imgLike);
                }
            }
        });

        if (item.getIsEndorsed() == 1) {
            helper.setImageResource(R.id.imgLike, R.drawable.like_filled_news_feed);

        } else {
            helper.setImageResource(R.id.imgLike, R.drawable.like_newsfeed);

        }

        final int endorseCount = item.getEndorseCount();

        // A count of 0 shows plain Like; a count of 4 shows Like (4).
        helper.setText(R.id.tvEndorse, endorseCount != 0 ? "Like (" + endorseCount + ")" : "Like");

        helper.setText(R.id.tvTournament, AppUtils.isEmptyString(item.getTournamentName())?"Individual match":item.getTournamentName());


    }

    /**
     * Match awards (tournament id 0) map to 3 for names containing BOWLER, 2 for BATSMAN and 1
     * otherwise; tournament awards use 6, 5 and 4 by the same test. The test is case-sensitive and
     * BOWLER is checked first, so a name with both words gets the bowler code; for example, BEST
     * BATSMAN in tournament 12 gives 5.
     */
    private int getAwardType(AwardModel item) {
        // tournament id
        if (item.getTournamentId() == 0) {
            // check for match awards
            if (item.getAwardName().contains("BOWLER")) {
                return 3;
            } else if (item.getAwardName().contains("BATSMAN")) {
                return 2;
            } else {
                return 1;
            }
        } else {
            if (item.getAwardName().contains("BOWLER")) {
                return 6;
            } else if (item.getAwardName().contains("BATSMAN")) {
                return 5;
            } else {
                return 4;
            }
        }

    }

    @Override
    public int getItemCount() {

        // Counts the constructor's list directly, so changes to that list change the row count
        // once the adapter is notified.
        return awards.size();

    }


    /**
     * Endorse match award
     *
     * @param actionType       1 to like, 0 to unlike
     * @param matchId          Match id of award
     * @param tournamentId     Tournament id of award
     * @param awardType        Award type of award
     * @param adapterPosition  Adapter position
     * @param view             Like image
     */
    private void endorseAward(final int actionType, int matchId, int tournamentId, int awardType, final int adapterPosition, View view) {

        EndorsePlayerRequest endorsePlayerRequest = new EndorsePlayerRequest(String.valueOf(matchId), String.valueOf(tournamentId), String.valueOf(awardType), currentPlayerId, actionType);

        ApiCallManager.enqueue("endorse-player", NorviRex.client.endorsePlayer(AppUtils.getDeviceId(context), NorviRex.getInstance().getAccessToken2(), endorsePlayerRequest),
                new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                        // Errors are only logged; the row keeps its old icon and count.
                        if (err != null) {
                            Logger.d("err " + err);
                        } else {
                            JsonObject jsonObject = (JsonObject) baseResponse.getData();
                            if (jsonObject != null) {
                                Logger.d("jsonObject " + jsonObject.toString());
                                try {

                                    // Copied into org.json so optInt can read leniently: a missing
                                    // or non-numeric key yields 0.
                                    JSONObject json = new JSONObject(jsonObject.toString());

                                    AppUtils.animateView(context, view);
                                    // Server totals overwrite the entry at the position captured
                                    // at tap time instead of the count being changed locally.
                                    awards.get(adapterPosition).setEndorseCount(json.optInt("total_endorse_count"));
                                    awards.get(adapterPosition).setIsEndorsed(json.optInt("is_loggedin_endorse"));

                                    // Rebinding redraws the icon and the Like text and gives the
                                    // click listener the new liked flag for the next tap.
                                    AwardListAdapter.this.notifyItemChanged(adapterPosition);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                });
    }
}
