/*
 * Builds one celebration page per newly earned Gamification. Each page shows the badge icon, name
 * and description, the given player's photo, and a line built from the new_badge_got string and
 * the player's name. Each page also has a KonfettiView that startConfetti fills with orange
 * confetti from a point near the top centre. Pages are tagged "myview" plus their position so the
 * hosting dialog can find a page and its confetti view.
 */
package com.norvirex.norvirex.badges;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Gamification;
import com.norvirex.norvirex.model.Player;

import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;

public class NewBadgePagerAdapter extends PagerAdapter {
    Context context;
    List<Gamification> gamifications;
    /**
     * The last page inflated, which may be a neighbour of the page on screen.
     */
    View currentView;
    Player player;

    private LayoutInflater inflater;

    public NewBadgePagerAdapter(Context context, List<Gamification> gamifications, Player player) {
        this.context = context;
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
        // instantiateItem returns the page view itself, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        Gamification gamification = gamifications.get(position);
        currentView = inflater.inflate(R.layout.raw_new_badge_pager, container, false);
        ImageView ivBadge = currentView.findViewById(R.id.ivBadge);
        KonfettiView viewKonfetti = currentView.findViewById(R.id.viewKonfetti);
        CircleImageView ivPlayerPhoto = currentView.findViewById(R.id.ivPlayerPhoto);
        TextView tvPlayerName = currentView.findViewById(com.norvirex.superdad.R.id.tvPlayerName);
        TextView tvName = currentView.findViewById(com.norvirex.superdad.R.id.tvName);
        TextView tvDesc = currentView.findViewById(R.id.tvDesc);

        tvName.setText(gamification.getName());
        tvDesc.setText(gamification.getDescription());

        if (AppUtils.isEmptyString(gamification.getIcon()))
            ivBadge.setImageResource(R.drawable.ic_placeholder_player);
        else
            AppUtils.loadImage(context, gamification.getIcon(), ivBadge, true, true, -1, false, null, "m", "gamification_icon/");

        // The player is read without a null check, so this adapter needs a non-null Player.
        if (AppUtils.isEmptyString(player.getPhoto()))
            ivPlayerPhoto.setImageResource(R.drawable.ic_placeholder_player);
        else
            AppUtils.loadImage(context, player.getPhoto(), ivPlayerPhoto, true, true, -1, false, null, "m", "user_profile/");

        tvPlayerName.setText(context.getString(R.string.new_badge_got, player.getName()));

        container.addView(currentView);
        // Must stay in step with the "myview" lookups in NewBadgeFragment.
        currentView.setTag("myview" + position);

        return currentView;
    }

    public void startConfetti(KonfettiView konfettiView) {
        // Posting defers reading the view's size until the current main-thread work finishes.
        new Handler().post(new Runnable() {
            public void run() {
                // The emission point is half the width and two fifths of the height, using integer
                // division: a 1080 by 1001 view gives x 540 and y 1001/5*2 = 200*2 = 400.
                int viewWidth = konfettiView.getWidth()/2;

                int viewHeight = konfettiView.getHeight()/5 * 2;
                // Streams 500 particles per second for 60 seconds, each living up to 10 seconds
                // with fade-out, spread over almost every direction.
                konfettiView.build()
                        .addColors(new int[] {Color.parseColor("#f99f0d")})
                        .setDirection(0.0, 359.0)
                        .setSpeed(5f, 10f)
                        .setFadeOutEnabled(true)
                        .setTimeToLive(10000L)
                        .addShapes(new nl.dionsegijn.konfetti.models.Shape[] {nl.dionsegijn.konfetti.models.Shape.RECT})
                        .addSizes(new nl.dionsegijn.konfetti.models.Size[] {new nl.dionsegijn.konfetti.models.Size(7, 2f)})
                        .setPosition((float) viewWidth, (float) viewHeight)
                        .streamFor(500, 60000L);
            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
