/*
 * Binds cricket highlight rows into a list through BaseQuickAdapter, filling each row as one of
 * three kinds: a single player, a team, or a two-player partnership. For each row, convert reads
 * the row's highlight type and fills the photo or logo and the name views. It then hands off to a
 * private bind helper that writes a one-line statistics string and sets which wagon-wheel and
 * wicket-type controls are shown and report child clicks. The partnership branch reads the first
 * two colours of the GraphConfig to tint each player's name and score. clearPlayers empties the
 * backing list and tells the list to remove those rows.
 */
package com.norvirex.norvirex.insights

import android.graphics.Color
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.HighlightsData
import com.norvirex.norvirex.model.HighlightsPlayerData

/**
 * Every highlight kind uses the same row layout resource. itemPlayer is also passed to the base
 * adapter as its data, and clearPlayers later clears it through getData().
 */
class PlayerHighlightsAdapter(layout: Int, private val itemPlayer: List<HighlightsPlayerData>,
                              private val graphConfig: GraphConfig
) : BaseQuickAdapter<HighlightsPlayerData, BaseViewHolder>(layout, itemPlayer) {

    /**
     * The kind of the row being bound, taken from its "highlight_type"; a kind that matches none
     * of the single-player or team types falls through to the partnership branch.
     */
    private var highlightType: String? = ""

    /**
     * Returns the size of itemPlayer itself rather than the base adapter's own count, so the
     * number of rows follows that list.
     */
    override fun getItemCount(): Int {
        return itemPlayer.size
    }

    override fun convert(holder: BaseViewHolder, highlightsPlayerData: HighlightsPlayerData) {
        // The field is rewritten on every bind, so it describes only the row being converted now.
        // A null type equals none of the constants, because Kotlin's nullable equals is true only
        // when both sides are null, so it reaches the partnership branch.
        highlightType = highlightsPlayerData.highlightType
        // Single player highlights
        if (highlightType.equals(HighlightsData.newInstance().TYPE_BATTING, true)
                || highlightType.equals(HighlightsData.newInstance().TYPE_BOWLING, true)
                || highlightType.equals(HighlightsData.newInstance().TYPE_FASTEST_FIFTY, true)
                || highlightType.equals(HighlightsData.newInstance().TYPE_FASTEST_CENTURY, true)
                || highlightType.equals(HighlightsData.newInstance().TYPE_MOST_RUNS_GIVEN, true)
                || highlightType.equals(HighlightsData.newInstance().TYPE_MOST_RUNS_SCORED, true)
        ) {
            val ivPlayer = holder.getView<SquaredImageView>(R.id.ivPlayer)
            // Only null selects the placeholder here. An empty string still goes to loadImage,
            // unlike the partnership branch below, which tests with isEmptyString.
            if (highlightsPlayerData.profilePhoto == null) {
                holder.setImageResource(R.id.ivPlayer, R.drawable.ic_placeholder_player)
            } else {
                AppUtils.loadImage(mContext, highlightsPlayerData.profilePhoto, ivPlayer, true, true, -1,
                        false, null, "m", "user_profile/")
            }

            holder.setText(com.norvirex.superdad.R.id.tvPlayerName, highlightsPlayerData.name)
            holder.setText(R.id.tvTeam, highlightsPlayerData.teamName)

            // The type is compared again, ignoring case, to pick the statistics helper. Fastest
            // fifty and fastest century share bindBallsStats.
            if (highlightType.equals(HighlightsData.newInstance().TYPE_BATTING, true)) {
                bindBattingStats(holder, highlightsPlayerData)
            } else if (highlightType.equals(HighlightsData.newInstance().TYPE_BOWLING, true)) {
                bindBowlingStats(holder, highlightsPlayerData)
            } else if (highlightType.equals(HighlightsData.newInstance().TYPE_FASTEST_FIFTY, true)
                    || highlightType.equals(HighlightsData.newInstance().TYPE_FASTEST_CENTURY, true)) {
                bindBallsStats(holder, highlightsPlayerData)
            } else if (highlightType.equals(HighlightsData.newInstance().TYPE_MOST_RUNS_GIVEN, true)) {
                bindRunsGivenStats(holder, highlightsPlayerData)
            } else if (highlightType.equals(HighlightsData.newInstance().TYPE_MOST_RUNS_SCORED, true)) {
                bindRunsScoredStats(holder, highlightsPlayerData)
            }

            val isPlayerPro = highlightsPlayerData.isPlayerPro

            // The pro badge is shown only when isPlayerPro is non-null and converts to 1; a null
            // or 0 value hides it.
            holder.setGone(R.id.ivProPlayer, isPlayerPro != null && isPlayerPro.toInt() == 1)
        } else if (highlightType.equals(HighlightsData.newInstance().TYPE_TEAM_MOST_RUNS_SCORED, true)
                || highlightType.equals(HighlightsData.newInstance().TYPE_TEAM_FASTEST_FIFTY, true)
                || highlightType.equals(HighlightsData.newInstance().TYPE_TEAM_FASTEST_CENTURY, true)) {
            // Team highlights
            val ivPlayer = holder.getView<SquaredImageView>(R.id.ivPlayer)
            if (highlightsPlayerData.logo == null) {
                holder.setImageResource(R.id.ivPlayer, R.drawable.ic_placeholder_player)
            } else {
                AppUtils.loadImage(mContext, highlightsPlayerData.logo, ivPlayer, true, true, -1,
                        false, null, "m", "team_logo/")
            }

            holder.setText(com.norvirex.superdad.R.id.tvPlayerName, highlightsPlayerData.teamName)
            // Team rows hide the tvTeam line, because the team name is already shown in
            // tvPlayerName.
            holder.setGone(R.id.tvTeam, false)

            if (highlightType.equals(HighlightsData.newInstance().TYPE_TEAM_MOST_RUNS_SCORED, true)) {
                bindTeamRunsScoredStats(holder, highlightsPlayerData)
            } else if (highlightType.equals(HighlightsData.newInstance().TYPE_TEAM_FASTEST_FIFTY, true)
                    || highlightType.equals(HighlightsData.newInstance().TYPE_TEAM_FASTEST_CENTURY, true)) {
                bindOversStats(holder, highlightsPlayerData)
            }
        } else {
            // Partnership of two players
            val cardHighlights = holder.getView<CardView>(com.norvirex.superdad.R.id.cardHighlights)
            // The cast requires the card's layout params to be MarginLayoutParams; any other
            // params type throws ClassCastException. Partnership cards get zero margins on all
            // sides.
            var layoutParams = cardHighlights.layoutParams
            (layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, 0, 0, 0)
            // The divider is shown on every row except the one at layout position 0.
            holder.setGone(R.id.divider, holder.getLayoutPosition() != 0)
            holder.setGone(com.norvirex.superdad.R.id.tvTitle, false)

            val isPlayerAPro = highlightsPlayerData.isPlayerAPro
            // The same rule as the single-player badge applies to each partner separately, so
            // either badge can appear alone.
            holder.setGone(R.id.ivProPlayerA, isPlayerAPro != null && isPlayerAPro.toInt() == 1)

            val isPlayerBPro = highlightsPlayerData.isPlayerBPro
            holder.setGone(R.id.ivProPlayerB, isPlayerBPro != null && isPlayerBPro.toInt() == 1)

            holder.setText(R.id.tvPlayerAName, highlightsPlayerData.playerAName)
            holder.setText(R.id.tvPlayerBName, highlightsPlayerData.playerBName)

            // graphConfig.color must hold at least two entries. Color.parseColor throws
            // IllegalArgumentException for any string it cannot parse.
            holder.setBackgroundColor(R.id.tvPlayerAName, Color.parseColor(graphConfig.color[0]))
            holder.setBackgroundColor(R.id.tvPlayerBName, Color.parseColor(graphConfig.color[1]))

            val ivPlayerAPhoto = holder.getView<SquaredImageView>(R.id.ivPlayerAPhoto)

            // Unlike the single-player branch, this check routes an empty photo string, as well as
            // null, to the placeholder.
            if (AppUtils.isEmptyString(highlightsPlayerData.playerAProfilePhoto)) {
                ivPlayerAPhoto.setImageResource(R.drawable.ic_placeholder_player)
            } else {
                AppUtils.loadImage(mContext, highlightsPlayerData.playerAProfilePhoto,
                        ivPlayerAPhoto, true, true, -1, false, null,
                        "m", "user_profile/")
            }

            val ivPlayerBPhoto = holder.getView<SquaredImageView>(R.id.ivPlayerBPhoto)

            if (AppUtils.isEmptyString(highlightsPlayerData.playerBProfilePhoto)) {
                ivPlayerBPhoto.setImageResource(R.drawable.ic_placeholder_player)
            } else {
                AppUtils.loadImage(mContext, highlightsPlayerData.playerBProfilePhoto,
                        ivPlayerBPhoto, true, true, -1, false, null,
                        "m", "user_profile/")
            }

            holder.setText(R.id.tvHighlightsDuoRuns, highlightsPlayerData.runs.toString())
            // The partnership's total balls get the prefix "OFF ", so 60 balls shows "OFF 60".
            holder.setText(R.id.tvHighlightsDuoBalls, "OFF " + highlightsPlayerData.balls)
            // Each partner's score is runs followed by balls in brackets, so 45 runs off 30 balls
            // reads "45(30)".
            holder.setText(R.id.tvHighlightsDuoPlayerAScore, highlightsPlayerData.playerARuns.toString() + "(" + highlightsPlayerData.playerABalls + ")")
            holder.setText(R.id.tvHighlightsDuoPlayerBScore, highlightsPlayerData.playerBRuns.toString() + "(" + highlightsPlayerData.playerBBalls + ")")
            holder.setBackgroundColor(R.id.tvHighlightsDuoPlayerAScore, Color.parseColor(graphConfig.color[0]))
            holder.setBackgroundColor(R.id.tvHighlightsDuoPlayerBScore, Color.parseColor(graphConfig.color[1]))
            holder.setText(R.id.tvTeamName, highlightsPlayerData.teamAName + " vs " + highlightsPlayerData.teamBName)
            // A matchOver of "-1" marks a Test match; any other value is shown with a suffix, so
            // "20" becomes "20 Ov. Match".
            holder.setText(R.id.tvMatchOvers, if (highlightsPlayerData.matchOver.equals("-1", true)) "Test Match" else highlightsPlayerData.matchOver + " Ov. Match")
            // The start and end over and run values are shown as given, without any formatting.
            holder.setText(R.id.tvHighlightsDuoStartOver, highlightsPlayerData.fromOver)
            holder.setText(R.id.tvHighlightsDuoEndOver, highlightsPlayerData.toOver)
            holder.setText(R.id.tvHighlightsDuoStartRun, highlightsPlayerData.fromRun)
            holder.setText(R.id.tvHighlightsDuoEndRun, highlightsPlayerData.toRun)
            // The wicket number gets the suffix " Wicket", so "3" shows "3 Wicket".
            holder.setText(R.id.tvHighlightsDuoForWicket, highlightsPlayerData.forWicket + " Wicket")
        }

    }

    /**
     * Registers the wagon-wheel image and label for child clicks, which are reported through the
     * adapter's child click listener. It does not change their visibility.
     */
    private fun bindBattingStats(holder: BaseViewHolder, item: HighlightsPlayerData) {
        holder.addOnClickListener(R.id.ivTopPlayerWagonWheel)
        holder.addOnClickListener(R.id.tvTopPlayerWagonWheel)
        holder.setText(R.id.tvPlayerStatistics,
                "R: ${item.runs} | B: ${item.balls} | 4s: ${item.fours} | 6s: ${item.sixes} | SR: ${item.sr}")
    }

    /**
     * Used for both fastest fifty and fastest century. It shows balls faced instead of runs and
     * leaves the wagon-wheel visibility unchanged.
     */
    private fun bindBallsStats(holder: BaseViewHolder, item: HighlightsPlayerData) {
        holder.addOnClickListener(R.id.ivTopPlayerWagonWheel)
        holder.addOnClickListener(R.id.tvTopPlayerWagonWheel)
        holder.setText(R.id.tvPlayerStatistics,
                "Balls: ${item.balls} | 4s: ${item.fours} | 6s: ${item.sixes}")
    }

    /**
     * Shows both the wagon-wheel and the types-of-wickets controls, then registers all four views
     * for child clicks.
     */
    private fun bindBowlingStats(holder: BaseViewHolder, item: HighlightsPlayerData) {
        holder.setGone(R.id.ivTopPlayerWagonWheel, true)
        holder.setGone(R.id.tvTopPlayerWagonWheel, true)
        holder.setGone(R.id.ivTopPlayerTypesOfWickets, true)
        holder.setGone(R.id.tvTopPlayerTypesOfWickets, true)
        holder.addOnClickListener(R.id.ivTopPlayerWagonWheel)
        holder.addOnClickListener(R.id.tvTopPlayerWagonWheel)
        holder.addOnClickListener(R.id.ivTopPlayerTypesOfWickets)
        holder.addOnClickListener(R.id.tvTopPlayerTypesOfWickets)
        holder.setText(R.id.tvPlayerStatistics,
                "O: ${item.overs} | M: ${item.maidens} | R: ${item.runs} | W: ${item.wickets} | Eco: ${item.economy}")
    }

    /**
     * Uses the same four visible, clickable controls as bowling. The overs field is printed as the
     * over number of the expensive over.
     */
    private fun bindRunsGivenStats(holder: BaseViewHolder, item: HighlightsPlayerData) {
        holder.setGone(R.id.ivTopPlayerWagonWheel, true)
        holder.setGone(R.id.tvTopPlayerWagonWheel, true)
        holder.setGone(R.id.ivTopPlayerTypesOfWickets, true)
        holder.setGone(R.id.tvTopPlayerTypesOfWickets, true)
        holder.addOnClickListener(R.id.ivTopPlayerWagonWheel)
        holder.addOnClickListener(R.id.tvTopPlayerWagonWheel)
        holder.addOnClickListener(R.id.ivTopPlayerTypesOfWickets)
        holder.addOnClickListener(R.id.tvTopPlayerTypesOfWickets)
        holder.setText(R.id.tvPlayerStatistics,
            "Runs Given: ${item.runs} | 4s: ${item.fours} | 6s: ${item.sixes} | Extras: ${item.extras} | W: ${item.wickets} | Ov. No.: ${item.overs}")
    }

    /**
     * Like batting, it registers only the wagon-wheel controls and leaves their visibility as it
     * is.
     */
    private fun bindRunsScoredStats(holder: BaseViewHolder, item: HighlightsPlayerData) {
        holder.addOnClickListener(R.id.ivTopPlayerWagonWheel)
        holder.addOnClickListener(R.id.tvTopPlayerWagonWheel)
        holder.setText(R.id.tvPlayerStatistics,
            "Runs Scored: ${item.runs} | 4s: ${item.fours} | 6s: ${item.sixes} | Ov. No.: ${item.overs}")
    }

    /**
     * The team version adds extras to the line but otherwise matches the player runs-scored line.
     */
    private fun bindTeamRunsScoredStats(holder: BaseViewHolder, item: HighlightsPlayerData) {
        holder.addOnClickListener(R.id.ivTopPlayerWagonWheel)
        holder.addOnClickListener(R.id.tvTopPlayerWagonWheel)
        holder.setText(R.id.tvPlayerStatistics,
            "Runs Scored: ${item.runs} | 4s: ${item.fours} | 6s: ${item.sixes} | Extras: ${item.extras} | Ov. No.: ${item.overs}")
    }

    /**
     * Hides both wagon-wheel views and registers no click listeners, so team fastest-milestone
     * rows offer no wagon-wheel action.
     */
    private fun bindOversStats(holder: BaseViewHolder, item: HighlightsPlayerData) {
        holder.setGone(R.id.ivTopPlayerWagonWheel, false)
        holder.setGone(R.id.tvTopPlayerWagonWheel, false)
        holder.setText(R.id.tvPlayerStatistics,
                "Overs: ${item.overs} | 4s: ${item.fours} | 6s: ${item.sixes}")
    }

    /**
     * The size is read before clearing, because afterwards it would be 0 and the removal would
     * cover no rows. For example, five rows give notifyItemRangeRemoved(0, 5).
     */
    fun clearPlayers() {
        val size = getData().size
        getData().clear()
        notifyItemRangeRemoved(0, size)
    }


}
