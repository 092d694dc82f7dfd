/*
 * Binds a sectioned list of team members. Header rows show a section title, and item rows show the
 * player's name, photo, verification or admin badge, captain marker, skill labels and role icons.
 * The constructor loads a skill key-to-label table from stored preferences, and getSkillLabels
 * reads it on every bind. In convert, later steps override earlier ones: the captain block
 * replaces the skill text, the admin block takes over the unverified badge, and setRollIcon can
 * reuse the captain image slot for a wicket keeper icon.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MemberSection;
import com.norvirex.norvirex.model.TeamPlayers;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberSectionAdapter extends BaseSectionQuickAdapter<MemberSection, BaseViewHolder> {

    public boolean selectable = false;
    private List<MemberSection> _lstData;
    Activity activity;
    /**
     * Static, so all instances share one table, and each construction replaces it for every
     * instance.
     */
    private static JSONArray skills = new JSONArray();

    public MemberSectionAdapter(Activity activity, int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
        _lstData = data;
        this.activity = activity;
        // If the stored value cannot be parsed, the exception is only printed and the previous or
        // empty table stays, so skill labels come out empty.
        try {
            skills = new JSONArray(PreferenceStore.getInstance(activity, PrefKeys.norvirexPref).getString("skills"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void convertHead(BaseViewHolder helper, MemberSection item) {
        helper.setText(R.id.txtSponsors, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberSection item) {
        final TeamPlayers player = item.t;
        // In this library setGone(id, true) shows the view and false hides it; an unverified
        // player gets the badge in a fixed colour on white.
        if (player.getIsVerified() == 0) {
            helper.setGone(R.id.tvUnVerified, true);
            helper.setTextColor(R.id.tvUnVerified, Color.parseColor("#B22110"));
            helper.setText(R.id.tvUnVerified, activity.getString(R.string.unverified));
            helper.setBackgroundRes(R.id.tvUnVerified, R.color.white);
        } else {
            helper.setGone(R.id.tvUnVerified, false);
        }
        helper.setText(com.norvirex.superdad.R.id.tvPlayerName, player.getName());

        if (TextUtils.isEmpty(player.getPlayerSkills())) {
            helper.setGone(R.id.tvplayerRoll, false);

        } else {
            helper.setGone(R.id.tvplayerRoll, true);
            helper.setText(R.id.tvplayerRoll, getSkillLabels(player.getPlayerSkills()));

        }
        // Runs after the skill text is set, so a captain always shows "Captain" instead of skill
        // labels, plus the captain icon.
        if (player.getIsCaptain() == 1) {
            helper.setTextColor(com.norvirex.superdad.R.id.tvPlayerName, ContextCompat.getColor(mContext,R.color.green_background_color));

            helper.setGone(R.id.tvplayerRoll, true);
            helper.setText(R.id.tvplayerRoll, "Captain");
            helper.setGone(R.id.imgCaptain, true);
            helper.setImageResource(R.id.imgCaptain, R.drawable.ic_squad_captain);
        } else {
            helper.setTextColor(com.norvirex.superdad.R.id.tvPlayerName, Color.parseColor("#2A373F"));
            helper.setGone(R.id.imgCaptain, false);
        }

        // An admin's badge reuses the unverified slot with admin text and a rounded background,
        // even when the admin is also unverified. A non-admin hides the slot only when verified,
        // so the unverified badge set above survives.
        if (player.getIsAdmin() == 1) {
            helper.setGone(R.id.tvUnVerified, true);
            helper.setTextColor(R.id.tvUnVerified, Color.parseColor("#2ECC71"));
            helper.setText(R.id.tvUnVerified, activity.getString(R.string.admin));
            helper.setBackgroundRes(R.id.tvUnVerified, R.drawable.round_corner_bg);
        } else {
            if (player.getIsVerified() != 0)
                helper.setGone(R.id.tvUnVerified,false);
        }

        ImageView imgPlayer = helper.getView(com.norvirex.superdad.R.id.imgPlayer);
        if (player.getProfilePhoto() == null) {
            helper.setImageResource(com.norvirex.superdad.R.id.imgPlayer, R.drawable.default_player);

        } else {
            AppUtils.loadImage(mContext,player.getProfilePhoto(), imgPlayer, true, true, -1,false,null,"s","user_profile/");
        }
        helper.addOnClickListener(com.norvirex.superdad.R.id.imgPlayer);
        // Opens the photo full size in the activity, using the player captured when this row was
        // bound.
        imgPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showFullImage(activity, player.getProfilePhoto());
            }
        });

        // Called after the captain block, so a bat-and-keeper or bowl-and-keeper player gets the
        // keeper icon in the captain image slot, replacing a captain's icon.
        setRollIcon(helper, player.getPlayerSkills());

        TextView tvPlayerName = helper.getView(com.norvirex.superdad.R.id.tvPlayerName);
        // The pro badge goes on the right of the name, or 0 clears it, so a recycled row never
        // keeps a stale badge.
        tvPlayerName.setCompoundDrawablesWithIntrinsicBounds(0, 0, (player.getIsPlayerPro() == 1) ? R.drawable.pro_badge_green
                : 0, 0);

        // Both branches set the text so a recycled row never shows the previous player's tag; the
        // view is shown only for a non-empty tag.
        if (!AppUtils.isEmptyString(player.getAssociationTag())) {
            helper.setText(com.norvirex.superdad.R.id.tvAssociationTag, player.getAssociationTag());
            helper.setGone(com.norvirex.superdad.R.id.tvAssociationTag,true);
        } else {
            helper.setText(com.norvirex.superdad.R.id.tvAssociationTag,  player.getAssociationTag());
            helper.setGone(com.norvirex.superdad.R.id.tvAssociationTag,false);
        }
    }

    /**
     * Scans the table in stored order and joins, with commas, the value of each entry whose key
     * occurs as a substring of the skill string. With entries keyed BAT (value A) then WK (value
     * B), "BAT,WK" gives "A,B" and "WK" gives "B"; no match gives an empty string.
     */
    private String getSkillLabels(String playerSkill) {

        String label = "";
        for (int i = 0; i < skills.length(); i++) {
            try {
                JSONObject obj = skills.getJSONObject(i);
                if (playerSkill.contains(obj.getString("key"))) {
                    if (label.equalsIgnoreCase("")) {
                        label = obj.getString("value");
                    } else {
                        label = label + "," + obj.getString("value");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return label;
    }

    /**
     * The first matching substring test wins, in this order: ALL, BAT with WK, BOWL with WK, WK,
     * BAT, BOWL. A combined keeper case also shows the keeper icon in the captain slot; for
     * example, "BOWL,WK" puts the bowler icon in the role slot and the keeper icon in the captain
     * slot. Anything else hides and clears the role image.
     */
    private void setRollIcon(BaseViewHolder helper, String rollIcon) {
        if (rollIcon.contains("ALL")) { // player all rounder
            helper.setGone(R.id.imgPlayerRoll, true);
            helper.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_allrounder);
        } else if (rollIcon.contains("BAT") && rollIcon.contains("WK")) { //player Batman and also WK then two icons

            helper.setGone(R.id.imgPlayerRoll, true);
            helper.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_batsman);

            helper.setImageResource(R.id.imgCaptain, R.drawable.ic_squad_wkeeper);
            helper.setGone(R.id.imgCaptain, true);
        } else if (rollIcon.contains("BOWL") && rollIcon.contains("WK")) { //player Bowler and also WK then two icons

            helper.setGone(R.id.imgPlayerRoll, true);
            helper.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_bowler);

            helper.setImageResource(R.id.imgCaptain, R.drawable.ic_squad_wkeeper);
            helper.setGone(R.id.imgCaptain, true);
        } else if (rollIcon.contains("ALL") && rollIcon.contains("WK")) { //player All Rounder and also WK then two icons

            helper.setGone(R.id.imgPlayerRoll, true);
            helper.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_allrounder);

            helper.setImageResource(R.id.imgCaptain, R.drawable.ic_squad_wkeeper);
            helper.setGone(R.id.imgCaptain, true);
        } else if (rollIcon.contains("WK")) { //player is WK

            helper.setGone(R.id.imgPlayerRoll, true);
            helper.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_wkeeper);
        } else if (rollIcon.contains("BAT")) { //player is Batsman

            helper.setGone(R.id.imgPlayerRoll, true);
            helper.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_batsman);
        } else if (rollIcon.contains("BOWL")) { //player is bowler

            helper.setGone(R.id.imgPlayerRoll, true);
            helper.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_bowler);
        } else {

            helper.setGone(R.id.imgPlayerRoll, false);
            helper.setImageResource(R.id.imgPlayerRoll, 0);
        }
    }
}
