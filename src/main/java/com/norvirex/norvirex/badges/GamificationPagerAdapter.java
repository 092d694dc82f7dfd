/*
 * Builds one full-page view per Gamification for a ViewPager, filling in the name, the description
 * and a view-match button. It then lays out either a locked badge or an unlocked badge with the
 * owning player's photo, name and pro tag. The hosting Context doubles as the PhotoClickListener
 * that hears taps on a default player photo. Each page is tagged "myview" plus its position, and
 * the page view itself is the key object used by isViewFromObject and destroyItem.
 */
package com.norvirex.norvirex.badges;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Gamification;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.orhanobut.logger.Logger;

import java.util.List;

public class GamificationPagerAdapter extends PagerAdapter {
    Context context;
    List<Gamification> gamifications;
    PhotoClickListener listener;
    /**
     * The last page inflated by instantiateItem; the pager also creates neighbouring pages, so
     * this need not be the page on screen.
     */
    View currentView;
    /**
     * Fallback owner shown on unlocked badges that carry no player name of their own; may be null.
     */
    Player player;

    private LayoutInflater inflater;

    public GamificationPagerAdapter(Context context, List<Gamification> gamifications, Player player) {
        this.context = context;
        // The context must implement PhotoClickListener or this cast throws ClassCastException.
        listener = (PhotoClickListener) this.context;
        this.gamifications = gamifications;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.player = player;
    }

    @Override
    public int getCount() {
        return gamifications.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object ) {
        // instantiateItem returns the page view itself, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        Gamification gamification = gamifications.get(position);
        currentView = inflater.inflate(R.layout.raw_gamification_pager, container, false);
        ImageView ivBadge = currentView.findViewById(R.id.ivBadge);
        ImageView ivProTag = currentView.findViewById(com.norvirex.superdad.R.id.ivProTag);
        CircleImageView ivUnlockedBadge = currentView.findViewById(R.id.ivUnlockedBadge);
        CircleImageView ivPlayerPhoto = currentView.findViewById(R.id.ivPlayerPhoto);
        TextView tvPlayerName = currentView.findViewById(com.norvirex.superdad.R.id.tvPlayerName);
        TextView tvName = currentView.findViewById(com.norvirex.superdad.R.id.tvName);
        TextView tvDesc = currentView.findViewById(R.id.tvDesc);
        Button btnViewMatch = currentView.findViewById(R.id.btnViewMatch);

        tvName.setText(gamification.getName());
        tvDesc.setText(gamification.getDescription());
        // The button appears only for a positive match id; for example, 0 or -1 hides it.
        btnViewMatch.setVisibility(gamification.getMatchId() > 0 ? View.VISIBLE : View.GONE);

        btnViewMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the scoreboard for this badge's match id, flagged as coming from a match
                // and from a notification.
                Intent intent = new Intent(context, ScoreBoardActivity.class);
                intent.putExtra("showHeroes", true);
                intent.putExtra("fromMatch", true);
                intent.putExtra("match_id", gamification.getMatchId());
                intent.putExtra("extra_from_notification", true);
                context.startActivity(intent);
            }
        });

        ivPlayerPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fires only when the user's photo is missing or the default image.
                if (player != null && (AppUtils.isEmptyString(player.getPhoto()) || player.getPhoto().contains("default.png"))) {
                    listener.onDefaultPhotoClick();
                }
            }
        });

        // Locked badges hide every player detail and the pro tag, and show only the plain badge
        // image with white title text.
        if (gamification.isLocked()) {
            ivPlayerPhoto.setVisibility(View.GONE);
            tvName.setTextColor(ContextCompat.getColor(context, R.color.white));
            tvPlayerName.setVisibility(View.GONE);
            ivUnlockedBadge.setVisibility(View.GONE);
            ivBadge.setVisibility(View.VISIBLE);
            if (AppUtils.isEmptyString(gamification.getIcon()))
                ivBadge.setImageResource(R.drawable.ic_placeholder_player);
            else
                AppUtils.loadImage(context, gamification.getIcon(), ivBadge, true, true, -1, false, null, "m", "gamification_icon/");
            ivProTag.setVisibility(View.GONE);
        } else {
            // Unlocked badges switch to the circular badge image and a green title, and show a
            // player photo.
            ivPlayerPhoto.setVisibility(View.VISIBLE);
            ivUnlockedBadge.setVisibility(View.VISIBLE);
            ivBadge.setVisibility(View.GONE);

            if (AppUtils.isEmptyString(gamification.getIcon()))
                ivUnlockedBadge.setImageResource(R.drawable.ic_placeholder_player);
            else
                AppUtils.loadImage(context, gamification.getIcon(), ivUnlockedBadge, true, true, -1, false, null, "m", "gamification_icon/");
            tvName.setTextColor(ContextCompat.getColor(context, R.color.green_background_color));

            // The badge's own player name comes first; the adapter's player is used only when that
            // name is empty. If neither exists, the player name view keeps the visibility set in
            // the freshly inflated layout.
            if (!AppUtils.isEmptyString(gamification.getPlayerName())) {
                if (AppUtils.isEmptyString(gamification.getPlayerPhoto())) {
                    ivPlayerPhoto.setImageResource(R.drawable.ic_placeholder_player);
                } else {
                    Logger.d((Object) ("photo > " + gamification.getPlayerPhoto()));
                    AppUtils.loadImage(context, gamification.getPlayerPhoto(), ivPlayerPhoto, true, true, -1, false, null, "m", "user_profile/");
                }
                tvPlayerName.setVisibility(View.VISIBLE);
                tvPlayerName.setText(gamification.getPlayerName());
                // The pro tag shows only when the flag equals exactly 1.
                ivProTag.setVisibility(gamification.getIsPlayerPro() == 1 ? View.VISIBLE : View.GONE);
            } else if (player != null) {
                if (AppUtils.isEmptyString(player.getPhoto())) {
                    ivPlayerPhoto.setImageResource(R.drawable.ic_placeholder_player);
                } else {
                    Logger.d((Object) ("photo > " + player.getPhoto()));
                    AppUtils.loadImage(context, player.getPhoto(), ivPlayerPhoto, true, true, -1, false, null, "m", "user_profile/");
                }
                tvPlayerName.setVisibility(View.VISIBLE);
                tvPlayerName.setText(player.getName());
                ivProTag.setVisibility(player.getIsPlayerPro() == 1 ? View.VISIBLE : View.GONE);
            }
        }


        container.addView(currentView);
        // Lets a host find this page later with findViewWithTag("myview" + position).
        currentView.setTag("myview" + position);

        return currentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; nothing else is kept per position.
        container.removeView((View) object);
    }

    /**
     * Implemented by the context passed to the constructor.
     */
    public interface PhotoClickListener {
        void onDefaultPhotoClick();
    }

}
