package com.norvirex.norvirex.insights

import android.graphics.Color
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.chad.library.a.a.b_2
import com.chad.library.a.a.d_2
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.HighlightsData
import com.norvirex.norvirex.model.HighlightsPlayerData

class PlayerHighlightsAdapter(layout: Int, private val itemPlayer: List<HighlightsPlayerData>,
                              private val graphConfig: GraphConfig
) : b_2<HighlightsPlayerData, d_2>(layout, itemPlayer) {

    /**
     * This starts empty and is never reassigned here, and an empty type matches none of the
     * single-player or team types, so every row falls through to the partnership branch.
     */
    private var highlightType: String? = ""

    /**
     * The item count always follows the list passed in, not the adapter's own data list.
     */
    override fun a(): Int {
        return itemPlayer.size
    }

    override fun a(holder: d_2, highlightsPlayerData: HighlightsPlayerData) {
        // Single player highlights
        if (highlightType.equals(HighlightsData.newInstance().TYPE_BATTING, true)
                || highlightType.equals(HighlightsData.newInstance().TYPE_BOWLING, true)
                || highlightType.equals(HighlightsData.newInstance().TYPE_FASTEST_FIFTY, true)
                || highlightType.equals(HighlightsData.newInstance().TYPE_FASTEST_CENTURY, true)
                || highlightType.equals(HighlightsData.newInstance().TYPE_MOST_RUNS_GIVEN, true)
                || highlightType.equals(HighlightsData.newInstance().TYPE_MOST_RUNS_SCORED, true)
        ) {
            val ivPlayer = holder.d<SquaredImageView>(R.id.ivPlayer)
            // Only a null photo gets the placeholder; an empty string still goes to loadImage. The
            // partnership branch below checks for an empty string instead.
            if (highlightsPlayerData.profilePhoto == null) {
                holder.c(R.id.ivPlayer, R.drawable.ic_placeholder_player)
            } else {
                AppUtils.loadImage(b_4, highlightsPlayerData.profilePhoto, ivPlayer, true, true, -1,
                        false, null, "m", "user_profile/")
            }

            holder.a(com.norvirex.superdad.R.id.tvPlayerName, highlightsPlayerData.name)
            holder.a(R.id.tvTeam, highlightsPlayerData.teamName)

            // Fastest fifty and fastest century share one binder because both show the balls
            // taken.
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

            // Only an isPlayerPro value of 1 shows the pro badge; null or any other number hides
            // it.
            holder.b(R.id.ivProPlayer, isPlayerPro != null && isPlayerPro.toInt() == 1)
        } else if (highlightType.equals(HighlightsData.newInstance().TYPE_TEAM_MOST_RUNS_SCORED, true)
                || highlightType.equals(HighlightsData.newInstance().TYPE_TEAM_FASTEST_FIFTY, true)
                || highlightType.equals(HighlightsData.newInstance().TYPE_TEAM_FASTEST_CENTURY, true)) {
            // Team highlights
            val ivPlayer = holder.d<SquaredImageView>(R.id.ivPlayer)
            if (highlightsPlayerData.logo == null) {
                holder.c(R.id.ivPlayer, R.drawable.ic_placeholder_player)
            } else {
                AppUtils.loadImage(b_4, highlightsPlayerData.logo, ivPlayer, true, true, -1,
                        false, null, "m", "team_logo/")
            }

            holder.a(com.norvirex.superdad.R.id.tvPlayerName, highlightsPlayerData.teamName)
            // Team rows reuse the player layout with the team name in the name field, so the
            // separate team line is hidden.
            holder.b(R.id.tvTeam, false)

            if (highlightType.equals(HighlightsData.newInstance().TYPE_TEAM_MOST_RUNS_SCORED, true)) {
                bindTeamRunsScoredStats(holder, highlightsPlayerData)
            } else if (highlightType.equals(HighlightsData.newInstance().TYPE_TEAM_FASTEST_FIFTY, true)
                    || highlightType.equals(HighlightsData.newInstance().TYPE_TEAM_FASTEST_CENTURY, true)) {
                bindOversStats(holder, highlightsPlayerData)
            }
        } else {
            // Partnership of two players
            val cardHighlights = holder.d<CardView>(com.norvirex.superdad.R.id.cardHighlights)
            // Margins are zeroed on every partnership row, so cards in this layout sit flush
            // regardless of the margins set in XML.
            var layoutParams = cardHighlights.layoutParams
            (layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, 0, 0, 0)
            // The divider is hidden only on the row at position 0, so partnership rows are
            // separated by a line above every row except the first.
            holder.b(R.id.divider, holder.d() != 0)
            holder.b(com.norvirex.superdad.R.id.tvTitle, false)

            val isPlayerAPro = highlightsPlayerData.isPlayerAPro
            // Each partner's pro badge follows the same rule: shown only when the value is present
            // and equals 1.
            holder.b(R.id.ivProPlayerA, isPlayerAPro != null && isPlayerAPro.toInt() == 1)

            val isPlayerBPro = highlightsPlayerData.isPlayerBPro
            holder.b(R.id.ivProPlayerB, isPlayerBPro != null && isPlayerBPro.toInt() == 1)

            holder.a(R.id.tvPlayerAName, highlightsPlayerData.playerAName)
            holder.a(R.id.tvPlayerBName, highlightsPlayerData.playerBName)

            // Player A always takes graphConfig.color[0] and player B color[1], so the color list
            // needs at least two entries that Color.parseColor accepts; otherwise binding throws.
            holder.d(R.id.tvPlayerAName, Color.parseColor(graphConfig.color[0]))
            holder.d(R.id.tvPlayerBName, Color.parseColor(graphConfig.color[1]))

            val ivPlayerAPhoto = holder.d<SquaredImageView>(R.id.ivPlayerAPhoto)

            // isEmptyString is checked here rather than null, so blank photo values also fall back
            // to the placeholder.
            if (AppUtils.isEmptyString(highlightsPlayerData.playerAProfilePhoto)) {
                ivPlayerAPhoto.setImageResource(R.drawable.ic_placeholder_player)
            } else {
                AppUtils.loadImage(b_4, highlightsPlayerData.playerAProfilePhoto,
                        ivPlayerAPhoto, true, true, -1, false, null,
                        "m", "user_profile/")
            }

            val ivPlayerBPhoto = holder.d<SquaredImageView>(R.id.ivPlayerBPhoto)

            if (AppUtils.isEmptyString(highlightsPlayerData.playerBProfilePhoto)) {
                ivPlayerBPhoto.setImageResource(R.drawable.ic_placeholder_player)
            } else {
                AppUtils.loadImage(b_4, highlightsPlayerData.playerBProfilePhoto,
                        ivPlayerBPhoto, true, true, -1, false, null,
                        "m", "user_profile/")
            }

            holder.a(R.id.tvHighlightsDuoRuns, highlightsPlayerData.runs.toString())
            // The balls value is shown as a count after "OFF ", e.g. 45 balls gives "OFF 45".
            holder.a(R.id.tvHighlightsDuoBalls, "OFF " + highlightsPlayerData.balls)
            // Each partner's share appears as runs(balls), e.g. 32 runs off 20 balls gives
            // "32(20)".
            holder.a(R.id.tvHighlightsDuoPlayerAScore, highlightsPlayerData.playerARuns.toString() + "(" + highlightsPlayerData.playerABalls + ")")
            holder.a(R.id.tvHighlightsDuoPlayerBScore, highlightsPlayerData.playerBRuns.toString() + "(" + highlightsPlayerData.playerBBalls + ")")
            holder.d(R.id.tvHighlightsDuoPlayerAScore, Color.parseColor(graphConfig.color[0]))
            holder.d(R.id.tvHighlightsDuoPlayerBScore, Color.parseColor(graphConfig.color[1]))
            holder.a(R.id.tvTeamName, highlightsPlayerData.teamAName + " vs " + highlightsPlayerData.teamBName)
            // A matchOver of "-1" marks a test match, so it shows as "Test Match"; any other value
            // such as "20" shows as "20 Ov. Match".
            holder.a(R.id.tvMatchOvers, if (highlightsPlayerData.matchOver.equals("-1", true)) "Test Match" else highlightsPlayerData.matchOver + " Ov. Match")
            holder.a(R.id.tvHighlightsDuoStartOver, highlightsPlayerData.fromOver)
            holder.a(R.id.tvHighlightsDuoEndOver, highlightsPlayerData.toOver)
            holder.a(R.id.tvHighlightsDuoStartRun, highlightsPlayerData.fromRun)
            holder.a(R.id.tvHighlightsDuoEndRun, highlightsPlayerData.toRun)
            holder.a(R.id.tvHighlightsDuoForWicket, highlightsPlayerData.forWicket + " Wicket")
        }

    }

    private fun bindBattingStats(holder: d_2, item: HighlightsPlayerData) {
        holder.c(R.id.ivTopPlayerWagonWheel)
        holder.c(R.id.tvTopPlayerWagonWheel)
        holder.a(R.id.tvPlayerStatistics,
                "R: ${item.runs} | B: ${item.balls} | 4s: ${item.fours} | 6s: ${item.sixes} | SR: ${item.sr}")
    }

    private fun bindBallsStats(holder: d_2, item: HighlightsPlayerData) {
        holder.c(R.id.ivTopPlayerWagonWheel)
        holder.c(R.id.tvTopPlayerWagonWheel)
        holder.a(R.id.tvPlayerStatistics,
                "Balls: ${item.balls} | 4s: ${item.fours} | 6s: ${item.sixes}")
    }

    private fun bindBowlingStats(holder: d_2, item: HighlightsPlayerData) {
        // These views are set visible before their listeners are registered, because a row reused
        // from another type may have left them hidden.
        holder.b(R.id.ivTopPlayerWagonWheel, true)
        holder.b(R.id.tvTopPlayerWagonWheel, true)
        holder.b(R.id.ivTopPlayerTypesOfWickets, true)
        holder.b(R.id.tvTopPlayerTypesOfWickets, true)
        holder.c(R.id.ivTopPlayerWagonWheel)
        holder.c(R.id.tvTopPlayerWagonWheel)
        holder.c(R.id.ivTopPlayerTypesOfWickets)
        holder.c(R.id.tvTopPlayerTypesOfWickets)
        holder.a(R.id.tvPlayerStatistics,
                "O: ${item.overs} | M: ${item.maidens} | R: ${item.runs} | W: ${item.wickets} | Eco: ${item.economy}")
    }

    /**
     * Runs-given rows show the same wagon-wheel and wickets views as bowling rows, with a
     * different statistics line.
     */
    private fun bindRunsGivenStats(holder: d_2, item: HighlightsPlayerData) {
        holder.b(R.id.ivTopPlayerWagonWheel, true)
        holder.b(R.id.tvTopPlayerWagonWheel, true)
        holder.b(R.id.ivTopPlayerTypesOfWickets, true)
        holder.b(R.id.tvTopPlayerTypesOfWickets, true)
        holder.c(R.id.ivTopPlayerWagonWheel)
        holder.c(R.id.tvTopPlayerWagonWheel)
        holder.c(R.id.ivTopPlayerTypesOfWickets)
        holder.c(R.id.tvTopPlayerTypesOfWickets)
        holder.a(R.id.tvPlayerStatistics,
            "Runs Given: ${item.runs} | 4s: ${item.fours} | 6s: ${item.sixes} | Extras: ${item.extras} | W: ${item.wickets} | Ov. No.: ${item.overs}")
    }

    private fun bindRunsScoredStats(holder: d_2, item: HighlightsPlayerData) {
        holder.c(R.id.ivTopPlayerWagonWheel)
        holder.c(R.id.tvTopPlayerWagonWheel)
        holder.a(R.id.tvPlayerStatistics,
            "Runs Scored: ${item.runs} | 4s: ${item.fours} | 6s: ${item.sixes} | Ov. No.: ${item.overs}")
    }

    private fun bindTeamRunsScoredStats(holder: d_2, item: HighlightsPlayerData) {
        holder.c(R.id.ivTopPlayerWagonWheel)
        holder.c(R.id.tvTopPlayerWagonWheel)
        holder.a(R.id.tvPlayerStatistics,
            "Runs Scored: ${item.runs} | 4s: ${item.fours} | 6s: ${item.sixes} | Extras: ${item.extras} | Ov. No.: ${item.overs}")
    }

    /**
     * Team fastest-milestone rows hide the wagon wheel, unlike the other team type, which keeps
     * it.
     */
    private fun bindOversStats(holder: d_2, item: HighlightsPlayerData) {
        holder.b(R.id.ivTopPlayerWagonWheel, false)
        holder.b(R.id.tvTopPlayerWagonWheel, false)
        holder.a(R.id.tvPlayerStatistics,
                "Overs: ${item.overs} | 4s: ${item.fours} | 6s: ${item.sixes}")
    }

    /**
     * This captures the size before clearing so that removal is reported for the whole old range,
     * from 0 to that size.
     */
    fun clearPlayers() {
        val size = k().size
        k().clear()
        c(0, size)
    }


}
