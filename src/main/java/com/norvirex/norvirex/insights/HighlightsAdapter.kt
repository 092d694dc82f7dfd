/*
 * Binds a list of cricket highlight records to RecyclerView cards and picks one of two row layouts
 * for each item's view type. The init block registers ten view types. TYPE_DUO maps to
 * raw_highlights_best_duo and the other nine map to raw_highlights_best_player. convert first
 * fills the title and note that every card shares. It then branches on the holder's view type into
 * a player card, a team card or a two-player partnership card, and sends player and team cards to
 * a per-type show helper. Those helpers build one HTML stats line with gray separators from
 * wrapInColorFont and register child click targets for the chart buttons.
 */
package com.norvirex.norvirex.insights

import android.graphics.Color
import android.text.Html
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.HighlightsPlayerData

/**
 * Items go to the base adapter as its data list. Each item's view type needs a layout registered
 * in init. graphConfig may be null only if the list holds no partnership items, because that
 * branch dereferences it with !!.
 */
class HighlightsAdapter(private val highlightsData: List<HighlightsPlayerData>, graphConfig: GraphConfig?) : BaseMultiItemQuickAdapter<HighlightsPlayerData, BaseViewHolder>(highlightsData) {
    /**
     * Read only by the partnership branch of convert: color[0] colors player A and color[1] colors
     * player B.
     */
    private val graphConfig: GraphConfig? = graphConfig

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return super.onCreateDefViewHolder(parent, viewType)
    }

    /**
     * Fills the views every layout shares, then branches on the holder's view type. That branch
     * sets the card-specific views and, for player and team cards, calls exactly one stats helper.
     */
    override fun convert(holder: BaseViewHolder, highlightsPlayerData: HighlightsPlayerData) {
        // Without a title, the card's margins are set to zero so it sits flush with its
        // neighbours.
        if (AppUtils.isEmptyString("" + highlightsPlayerData.title)) {
            // Because of the nullable cast followed by !!, a layout without cardHighlights throws
            // a NullPointerException here.
            val container = holder.getView(R.id.cardHighlights) as CardView?
            val params = container!!.getLayoutParams() as ViewGroup.MarginLayoutParams
            params.setMargins(0, 0, 0, 0)
        }
        holder.setText(R.id.tvTitle, "" + highlightsPlayerData.title)
        // In this library's BaseViewHolder, the boolean passed to setGone means visible: true
        // shows the view and false sets it GONE. So the note appears only when it is non-empty,
        // and the title line works the same way.
        holder.setGone(R.id.tvHighlightsExtraNote, !AppUtils.isEmptyString("" + highlightsPlayerData.extraNote))
        holder.setGone(R.id.tvTitle, !AppUtils.isEmptyString("" + highlightsPlayerData.title))
        holder.setText(R.id.tvHighlightsExtraNote, "" + highlightsPlayerData.extraNote)
        // Player cards: the six individual types share this branch for photo, name and team, then
        // dispatch to a stats helper.
        when {
            holder.getItemViewType() == HighlightsPlayerData.newInstance().TYPE_BATTING ||
                    holder.getItemViewType() == HighlightsPlayerData.newInstance().TYPE_BOWLING  ||

                    holder.getItemViewType() == HighlightsPlayerData.newInstance().TYPE_FASTEST_FIFTY
                    || holder.getItemViewType() == HighlightsPlayerData.newInstance().TYPE_FASTEST_CENTURY ||

                    holder.getItemViewType() == HighlightsPlayerData.newInstance().TYPE_MOST_RUNS_GIVEN ||
                    holder.getItemViewType() == HighlightsPlayerData.newInstance().TYPE_MOST_RUNS_SCORED -> {
                val ivProfile = holder.getView(R.id.ivPlayer) as SquaredImageView?
                if (highlightsPlayerData.profilePhoto == null) {
                   holder.setImageResource(R.id.ivPlayer, R.drawable.ic_placeholder_player)
                } else {
                    // Every loadImage call in this adapter passes the same flags and size
                    // arguments. Only the image value and the folder differ, "user_profile/" for
                    // people and "team_logo/" for teams.
                    AppUtils.loadImage(
                            mContext,
                            highlightsPlayerData.profilePhoto,
                            ivProfile as ImageView?,
                            true,
                            true,
                            -1,
                            false,
                            null,
                            "m",
                            "user_profile/"
                    )
                }
                holder.setText(R.id.tvPlayerName, highlightsPlayerData.name)
                holder.setText(R.id.tvTeam, highlightsPlayerData.teamName)

                // Fastest fifty and fastest century share one formatter. Each other player type
                // has its own.
                if (holder.getItemViewType() == HighlightsPlayerData.newInstance().TYPE_BATTING)
                    showBattingStats(holder, highlightsPlayerData)
                else if (holder.getItemViewType() == HighlightsPlayerData.newInstance().TYPE_BOWLING) {
                    showBowlingStats(holder, highlightsPlayerData)
                }
                else if (holder.getItemViewType() == HighlightsPlayerData.newInstance().TYPE_FASTEST_FIFTY
                    || holder.getItemViewType() == HighlightsPlayerData.newInstance().TYPE_FASTEST_CENTURY) {
                    showFastestStats(holder, highlightsPlayerData)
                }
                else if (holder.getItemViewType() == HighlightsPlayerData.newInstance().TYPE_MOST_RUNS_GIVEN) {
                    showRunsGivenStats(holder, highlightsPlayerData)
                }
                else if (holder.getItemViewType() == HighlightsPlayerData.newInstance().TYPE_MOST_RUNS_SCORED) {
                    showRunsScoredStats(holder, highlightsPlayerData)
                }




                // The pro badge shows only when isPlayerPro is exactly 1. Null or any other value
                // hides it.
                holder.setGone(R.id.ivProPlayer, highlightsPlayerData.isPlayerPro != null && highlightsPlayerData.isPlayerPro == 1)
            }

            // Team cards reuse the player layout: the logo goes into the player image slot and the
            // team name into the player name slot.
            holder.getItemViewType() == HighlightsPlayerData.newInstance().TYPE_TEAM_MOST_RUNS_SCORED||
                    holder.getItemViewType() == HighlightsPlayerData.newInstance().TYPE_TEAM_FASTEST_FIFTY
            || holder.getItemViewType() == HighlightsPlayerData.newInstance().TYPE_TEAM_FASTEST_CENTURY
            -> {
                val playerIv = holder.getView(R.id.ivPlayer) as SquaredImageView?
                if (highlightsPlayerData.logo == null) {
                    holder.setImageResource(R.id.ivPlayer, R.drawable.ic_placeholder_player)
                } else {
                    AppUtils.loadImage(mContext, highlightsPlayerData.logo, playerIv as ImageView?,true, true, -1,false, null, "m","team_logo/")
                }
                holder.setText(R.id.tvPlayerName, highlightsPlayerData.teamName);
                // The team line is hidden because the team name already fills the name slot.
                holder.setGone(R.id.tvTeam, false);
                if (holder.getItemViewType() == HighlightsPlayerData.newInstance().TYPE_TEAM_MOST_RUNS_SCORED)
                    showTeamRunsStats(holder, highlightsPlayerData)
                else if (holder.getItemViewType() == HighlightsPlayerData.newInstance().TYPE_TEAM_FASTEST_FIFTY||
                        holder.getItemViewType() == HighlightsPlayerData.newInstance().TYPE_TEAM_FASTEST_CENTURY) {
                    showOversStats(holder, highlightsPlayerData)
                }
            }
            // Every other view type is shown as a partnership (duo) card
            else -> {
                // Each partner's pro badge shows only when that partner's flag is exactly 1.
                holder.setGone(R.id.ivProPlayerA, highlightsPlayerData.isPlayerAPro != null && highlightsPlayerData.isPlayerAPro == 1)
               holder.setGone(R.id.ivProPlayerB, highlightsPlayerData.isPlayerBPro != null && highlightsPlayerData.isPlayerBPro == 1)
                holder.setText(R.id.tvPlayerAName, highlightsPlayerData.playerAName)
               holder.setText(R.id.tvPlayerBName, highlightsPlayerData.playerBName)
               // graphConfig must be non-null and hold at least two color strings that
               // Color.parseColor accepts, such as "#RRGGBB"; otherwise this line throws. Player
               // A's name and score always use color[0] and player B's use color[1].
               holder.setBackgroundColor(R.id.tvPlayerAName, Color.parseColor(graphConfig!!.color[0]))
               holder.setBackgroundColor(R.id.tvPlayerBName, Color.parseColor(graphConfig!!.color[1]))
                   val ivPlayerAImage = holder.getView(R.id.ivPlayerAPhoto) as SquaredImageView?
                   if (AppUtils.isEmptyString(highlightsPlayerData.playerAProfilePhoto)) {
                       ivPlayerAImage!!.setImageResource(R.drawable.ic_placeholder_player)
                   } else {
                       AppUtils.loadImage(
                               mContext,
                               highlightsPlayerData.playerAProfilePhoto,
                               ivPlayerAImage as ImageView?,
                               true,
                               true,
                               -1,
                               false,
                               null,
                               "m",
                               "user_profile/"
                       )
                   }
                   val ivPlayerBImage = holder.getView(R.id.ivPlayerBPhoto) as SquaredImageView?
                   if (AppUtils.isEmptyString(highlightsPlayerData.playerBProfilePhoto)) {
                       ivPlayerBImage!!.setImageResource(R.drawable.ic_placeholder_player)
                   } else {
                       AppUtils.loadImage(
                               mContext,
                               highlightsPlayerData.playerBProfilePhoto,
                               ivPlayerBImage as ImageView?,
                               true,
                               true,
                               -1,
                               false,
                               null,
                               "m",
                               "user_profile/"
                       )
                   }
               // For runs 85 and balls 60 the row shows "85" and "OFF 60". Each partner's share
               // below reads like "40(30)" for 40 runs off 30 balls.
               holder.setText(R.id.tvHighlightsDuoRuns, "" + highlightsPlayerData.runs)
               holder.setText(R.id.tvHighlightsDuoBalls, "OFF " + highlightsPlayerData.balls)
               holder.setText(R.id.tvHighlightsDuoPlayerAScore, highlightsPlayerData.playerARuns.toString() + "(" + highlightsPlayerData.playerABalls + ")")
               holder.setText(R.id.tvHighlightsDuoPlayerBScore, highlightsPlayerData.playerBRuns.toString() + "(" + highlightsPlayerData.playerBBalls + ")")
               holder.setBackgroundColor(R.id.tvHighlightsDuoPlayerAScore, Color.parseColor(graphConfig!!.color[0]))
               holder.setBackgroundColor(R.id.tvHighlightsDuoPlayerBScore, Color.parseColor(graphConfig!!.color[1]))
               holder.setText(R.id.tvTeamName, "" + highlightsPlayerData.teamAName + " vs " + highlightsPlayerData.teamBName)
               // A matchOver of "-1" (compared ignoring case) is shown as a Test match. Any other
               // value gets a suffix, so "20" becomes "20 Ov. Match".
               holder.setText(R.id.tvMatchOvers, if (highlightsPlayerData.matchOver.equals("-1", ignoreCase = true)) "Test Match" else highlightsPlayerData.matchOver + " Ov. Match")
               // The partnership's start and end overs and runs are shown as given. A forWicket of
               // "3" reads "3 Wicket".
               holder.setText(R.id.tvHighlightsDuoStartOver, highlightsPlayerData.fromOver)
               holder.setText(R.id.tvHighlightsDuoEndOver, highlightsPlayerData.toOver)
               holder.setText(R.id.tvHighlightsDuoStartRun, highlightsPlayerData.fromRun)
               holder.setText(R.id.tvHighlightsDuoEndRun, highlightsPlayerData.toRun)
               holder.setText(R.id.tvHighlightsDuoForWicket, highlightsPlayerData.forWicket + " Wicket")
            }
        }

    }



    /**
     * Registers the wagon-wheel image and label as child click targets, so taps reach the
     * adapter's item-child click listener. For runs 45, balls 30, fours 5, sixes 2 and sr 150.0
     * the line reads "R: 45 | B: 30 | 4s: 5 | 6s: 2 | SR: 150.0" with gray bars.
     */
    private fun showBattingStats(holder: BaseViewHolder, data: HighlightsPlayerData) {

        holder.addOnClickListener(R.id.ivTopPlayerWagonWheel)
        holder.addOnClickListener(R.id.tvTopPlayerWagonWheel)
        holder.setText(R.id.tvPlayerStatistics, Html.fromHtml( "" +
                        "R: " + data.runs.toString() + wrapInColorFont("#72797F", " | ") + " B: " + data.balls +
                wrapInColorFont("#72797F", " | ") + " 4s: "  + "" + data.fours + wrapInColorFont("#72797F", " | ") + " 6s: " +data.sixes+
                wrapInColorFont("#72797F", " | ") + " SR: " + data.sr));
    }

    /**
     * Wraps text in an HTML font tag that Html.fromHtml renders in the given color. The text is
     * inserted unescaped, so it must not contain markup meant to appear literally.
     */
    fun wrapInColorFont(grayColor: String, text: String): String {
        return "<font color='$grayColor'>" + text + "</font>"
    }

    /**
     * Used for both fastest fifty and fastest century cards. The line gives balls taken with
     * boundary counts, for example "Balls: 32 | 4s: 6 | 6s: 2", and it registers the same
     * wagon-wheel click targets as batting.
     */
    private fun showFastestStats(holder: BaseViewHolder, data: HighlightsPlayerData) {
        holder.addOnClickListener(R.id.ivTopPlayerWagonWheel)
        holder.addOnClickListener(R.id.tvTopPlayerWagonWheel)
        holder.setText(R.id.tvPlayerStatistics, Html.fromHtml(( "Balls: " + data.balls +
                wrapInColorFont("#72797F", " | ") + " 4s: "  + "" + data.fours + wrapInColorFont("#72797F", " | ") + " 6s: " +data.sixes))
        );
    }

    /**
     * For team fastest cards, passing false hides the wagon-wheel image and label, and no click
     * targets are registered. The line leads with overs instead of balls.
     */
    private fun showOversStats(holder: BaseViewHolder, data: HighlightsPlayerData) {
        holder.setGone(R.id.ivTopPlayerWagonWheel, false)
        holder.setGone(R.id.tvTopPlayerWagonWheel, false)
        holder.setText(R.id.tvPlayerStatistics, Html.fromHtml(( "Overs: " +data.overs +wrapInColorFont("#72797F", " | ") + " 4s: "  + "" + data.fours + wrapInColorFont("#72797F", " | ") + " 6s: " +data.sixes))
        );
    }

    /**
     * Makes the wagon-wheel and wicket-type buttons visible (true means shown), then registers all
     * four views as click targets, so the bowling card offers both charts.
     */
    private fun showBowlingStats(holder: BaseViewHolder, data: HighlightsPlayerData) {
        holder.setGone(R.id.ivTopPlayerWagonWheel, true)
        holder.setGone(R.id.tvTopPlayerWagonWheel, true)
        holder.setGone(R.id.ivTopPlayerTypesOfWickets, true)
        holder.setGone(R.id.tvTopPlayerTypesOfWickets, true)

        holder.addOnClickListener(R.id.ivTopPlayerWagonWheel)
        holder.addOnClickListener(R.id.tvTopPlayerWagonWheel)
        holder.addOnClickListener(R.id.ivTopPlayerTypesOfWickets)
        holder.addOnClickListener(R.id.tvTopPlayerTypesOfWickets)

        // For overs 4, maidens 1, runs 22, wickets 3 and economy 5.5 the line reads "O: 4 | M: 1 |
        // R: 22 | W: 3 | Eco: 5.5".
        holder.setText(R.id.tvPlayerStatistics, Html.fromHtml("" +
                "O: " + data.overs.toString() + wrapInColorFont("#72797F", " | ") + " M: " + data.maidens +
                wrapInColorFont("#72797F", " | ") + " R: " + "" + data.runs + wrapInColorFont("#72797F", " | ") + " W: " +data.wickets+
                wrapInColorFont("#72797F", " | ") + " Eco: " + data.economy))

    }

    /**
     * Shows and registers both chart buttons, like the bowling card. Here the overs value is
     * printed under the label "Ov. No.", after runs given, boundaries, extras and wickets.
     */
    private fun showRunsGivenStats(holder: BaseViewHolder, data: HighlightsPlayerData) {
        holder.setGone(R.id.ivTopPlayerWagonWheel, true)
        holder.setGone(R.id.tvTopPlayerWagonWheel, true)
        holder.setGone(R.id.ivTopPlayerTypesOfWickets, true)
        holder.setGone(R.id.tvTopPlayerTypesOfWickets, true)

        holder.addOnClickListener(R.id.ivTopPlayerWagonWheel)
        holder.addOnClickListener(R.id.tvTopPlayerWagonWheel)
        holder.addOnClickListener(R.id.ivTopPlayerTypesOfWickets)
        holder.addOnClickListener(R.id.tvTopPlayerTypesOfWickets)
        holder.setText(R.id.tvPlayerStatistics, Html.fromHtml
                ("Runs Given: " + data.runs + wrapInColorFont("#72797F", " | ") + " 4s: " + data.fours +
                wrapInColorFont("#72797F", " | ") + " 6s: " + data.sixes +
                wrapInColorFont("#72797F", " | ") + " Extras: " + data.extras +
                wrapInColorFont("#72797F", " | ") + " W: " + data.wickets +
                wrapInColorFont("#72797F", " | ") + " Ov. No.: " + data.overs));
    }

    /**
     * Registers only the wagon-wheel targets and changes no visibility. The line holds runs,
     * boundaries and the over number.
     */
    private fun showRunsScoredStats(holder: BaseViewHolder, data: HighlightsPlayerData) {

        holder.addOnClickListener(R.id.ivTopPlayerWagonWheel)
        holder.addOnClickListener(R.id.tvTopPlayerWagonWheel)
        holder.setText(R.id.tvPlayerStatistics, Html.fromHtml( "Runs Scored: " + data.runs + wrapInColorFont("#72797F", " | ") + " 4s: " + data.fours
                + wrapInColorFont("#72797F", " | ") + " 6s: " + data.sixes
                + wrapInColorFont("#72797F", " | ") + " Ov. No.: " + data.overs));
    }

    /**
     * Same as the individual runs-scored line, with an Extras field added before the over number.
     * Only the wagon-wheel targets are registered.
     */
    private fun showTeamRunsStats(holder: BaseViewHolder, data: HighlightsPlayerData) {
        holder.addOnClickListener(R.id.ivTopPlayerWagonWheel)
        holder.addOnClickListener(R.id.tvTopPlayerWagonWheel)
        holder.setText(R.id.tvPlayerStatistics, Html.fromHtml( "Runs Scored: " + data.runs + wrapInColorFont("#72797F", " | ") + " 4s: " + data.fours
                + wrapInColorFont("#72797F", " | ") + " 6s: " + data.sixes +
                wrapInColorFont("#72797F", " | ") + " Extras: " + data.extras +
                wrapInColorFont("#72797F", " | ") + " Ov. No.: " + data.overs));
    }

    /**
     * Runs at construction, before the RecyclerView asks for any holder, so every type that
     * convert branches on already has a layout. Only TYPE_DUO maps to the duo layout, which
     * supplies the partner views that the else branch of convert looks up.
     */
    init {

        addItemType(HighlightsPlayerData.newInstance().TYPE_BATTING, R.layout.raw_highlights_best_player)
        addItemType(HighlightsPlayerData.newInstance().TYPE_BOWLING, R.layout.raw_highlights_best_player)
        addItemType(HighlightsPlayerData.newInstance().TYPE_DUO, R.layout.raw_highlights_best_duo)
        addItemType(HighlightsPlayerData.newInstance().TYPE_FASTEST_FIFTY, R.layout.raw_highlights_best_player)
        addItemType(HighlightsPlayerData.newInstance().TYPE_FASTEST_CENTURY, R.layout.raw_highlights_best_player)
        addItemType(HighlightsPlayerData.newInstance().TYPE_TEAM_FASTEST_FIFTY, R.layout.raw_highlights_best_player)
        addItemType(HighlightsPlayerData.newInstance().TYPE_TEAM_FASTEST_CENTURY, R.layout.raw_highlights_best_player)

        addItemType(HighlightsPlayerData.newInstance().TYPE_MOST_RUNS_GIVEN, R.layout.raw_highlights_best_player)
        addItemType(HighlightsPlayerData.newInstance().TYPE_MOST_RUNS_SCORED, R.layout.raw_highlights_best_player)
        addItemType(HighlightsPlayerData.newInstance().TYPE_TEAM_MOST_RUNS_SCORED, R.layout.raw_highlights_best_player)

    }

}
