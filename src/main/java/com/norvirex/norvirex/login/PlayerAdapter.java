/*
 * Binds each Player to one list row through BaseQuickAdapter, which calls convert for every
 * visible position. convert fills the name and city, an HTML stats line from runsWicketsMatches,
 * and the role, pro-tag, follow-button and photo views from the player's fields. Clicks on the
 * follow button and the photo are registered as child clicks, so the host handles them through the
 * adapter's child-click listener.
 */
package com.norvirex.norvirex.login;

import android.app.Activity;
import android.text.Html;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.model.Player;
import com.norvirex.superdad.R;

import java.util.ArrayList;
import java.util.List;

public class PlayerAdapter  extends BaseQuickAdapter<Player, BaseViewHolder> {
    private  List<Player> players;
    Activity activity;
    public ArrayList<Player> selectedPlayers;

    public PlayerAdapter(int layoutResId, List<Player> players, Activity activity) {
        super(layoutResId, players);
        this.players = players;
        this.activity = activity;
        selectedPlayers = new ArrayList<>();
    }

    @Override
    protected void convert(BaseViewHolder helper, Player item) {
        helper.setText(R.id.tvPlayerName,item.getName());

        helper.setText(com.norvirex.norvirex.R.id.tvCity,item.getCityName());
        helper.setText(R.id.tvStats, Html.fromHtml(runsWicketsMatches(item)));
        helper.addOnClickListener(R.id.btnFollow);
        helper.addOnClickListener(com.norvirex.norvirex.R.id.imgPlayerLogo);
        // With no skill, the role view is removed from the layout, since setGone with false gives
        // GONE; otherwise it is shown with the skill text.
        if(AppUtils.isEmptyString(item.getPlayerSkill()))
        {
            helper.setGone(R.id.tvPlayingRole,false);
        }
        else
        {
            helper.setGone(R.id.tvPlayingRole,true);
            helper.setText(R.id.tvPlayingRole,item.getPlayerSkill());

            TextView tvPlayingRole=helper.getView(R.id.tvPlayingRole);
            // These are case-sensitive substring checks tried in this order, so a skill such as
            // "All Rounder Bowler" gets the all-rounder icon. The icon is drawn to the left of the
            // text.
            if(item.getPlayerSkill().contains("All Rounder")) {
                tvPlayingRole.setCompoundDrawablesWithIntrinsicBounds(com.norvirex.norvirex.R.drawable.ic_allrounder, 0, 0, 0);
            }else if(item.getPlayerSkill().contains("Wicket keeper")) {
                tvPlayingRole.setCompoundDrawablesWithIntrinsicBounds(com.norvirex.norvirex.R.drawable.ic_wicket_keeper, 0, 0, 0);
            }else if(item.getPlayerSkill().contains("Bowler")) {
                tvPlayingRole.setCompoundDrawablesWithIntrinsicBounds(com.norvirex.norvirex.R.drawable.ic_bowler, 0, 0, 0);
            }else if(item.getPlayerSkill().contains("Batsman")) {
                tvPlayingRole.setCompoundDrawablesWithIntrinsicBounds(com.norvirex.norvirex.R.drawable.ic_batsman, 0, 0, 0);
            }
        }
        // The pro tag is visible only when getIsPlayerPro is exactly 1; any other value hides it.
        helper.setGone(R.id.ivProTag,item.getIsPlayerPro()==1);



        // Only 1 counts as following; every other value, including 0, gets the follow style.
        // Background, label and colour are set in both branches so that a recycled row keeps none
        // of its old state.
        if(item.getIsFollow()==1){
            helper.setBackgroundRes(R.id.btnFollow,com.norvirex.norvirex.R.drawable.ripple_btn_from_gallary_corner);
            helper.setText(R.id.btnFollow,activity.getString(com.norvirex.norvirex.R.string.following));
            helper.setTextColor(R.id.btnFollow,activity.getResources().getColor(com.norvirex.norvirex.R.color.gray_text));
        }else{
            helper.setBackgroundRes(R.id.btnFollow,com.norvirex.norvirex.R.drawable.ripple_btn_save_corner);
            helper.setTextColor(R.id.btnFollow,activity.getResources().getColor(com.norvirex.norvirex.R.color.white));
            helper.setText(R.id.btnFollow,activity.getString(com.norvirex.norvirex.R.string.follow));
        }

        // A null photo gets the placeholder; any non-null value, even an empty one, is passed to
        // AppUtils.loadImage.
        if(item.getPhoto() != null) {
            AppUtils.loadImage(mContext, item.getPhoto(), (ImageView) helper.getView(com.norvirex.norvirex.R.id.imgPlayerLogo), false, false, -1, false,null,"m","user_profile/");
        }else{
            helper.setImageResource(com.norvirex.norvirex.R.id.imgPlayerLogo, com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        }





    }
    // Builds the HTML summary of matches, runs and wickets
    private String runsWicketsMatches(Player item)
    {
        // Produces three label/value pairs in fixed order, joined by a light bar padded with
        // non-breaking spaces. For 12 matches, 340 runs and 5 wickets it reads "M: 12 | R: 340 |
        // W: 5", with grey labels and dark values.
        String date="<font color='#72797F'> M: </font><font color='#2A373F'>"+item.getMatches()+"</font><font color='#cfcfcf'>&#160&#160 | &#160&#160</font>"
                +"<font color='#72797F'> R: </font><font color='#2A373F'>"+item.getRuns()+"</font><font color='#cfcfcf'>&#160&#160 | &#160&#160</font>"
                +"<font color='#72797F'> W: </font><font color='#2A373F'>"+item.getWickets()+"</font>";
        return date;
    }
}
