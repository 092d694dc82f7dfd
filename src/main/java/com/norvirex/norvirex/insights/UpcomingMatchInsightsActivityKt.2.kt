package com.norvirex.norvirex.insights

import android.content.Intent
import android.graphics.Typeface
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.GridSpacingDecoration
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.OutcomOfAllMatches
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.TopBatsman
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.UpcomingMatchDetail
import kotlinx.android.synthetic.main.activity_upcoming_match_insights.*
import java.io.Serializable

/**
 * Shows insights for an upcoming match, with one pair of lists per team for each insight and
 * per-row taps that open player profiles, wagon wheels or types of wickets.
 */
class UpcomingMatchInsightsActivityKt : BaseActivity(), View.OnClickListener,
    Tooltip.ActivityResultListener, InsightsCallback {

    lateinit var shareView: View
    private var typeface: Typeface? = null
    /**
     * Must be set before any row is tapped, since every wagon wheel and types of wickets launch
     * reads ballType and matchInning from it.
     */
    lateinit var upcomingMatchDetail: UpcomingMatchDetail
    lateinit var attackingBatsman: TopThreeBatsman
    lateinit var topThreeBowler: TopThreeBatsman
    lateinit var suggestedBattingOrder: SuggestedBattingOrder
    lateinit var outcomOfAllMatches: OutcomOfAllMatches
    lateinit var manageableBowler: TopThreeBatsman

    /**
     * Each insight has a team A and a team B adapter; the click handlers read rows back from
     * these, so they must be the same instances attached to the matching lists.
     */
    lateinit var bestBatsmanAdapterTeamA: BatsmanStatsAdapter
    lateinit var bestBatsmanAdapterTeamB: BatsmanStatsAdapter
    lateinit var bestBowlerAdapterTeamA: BatsmanStatsAdapter
    lateinit var bestBowlerAdapterTeamB: BatsmanStatsAdapter
    lateinit var manageableBowlerAdapterTeamA: BatsmanStatsAdapter
    lateinit var manageableBowlerAdapterTeamB: BatsmanStatsAdapter

    /**
     * Wires every info and share icon to this activity's onClick, gives each list its own layout
     * manager and registers the per-row tap handlers. A RecyclerView cannot share a LayoutManager
     * with another, so each list gets a new one.
     */
    private fun setupViews() {
        // The font is loaded from assets once here and kept for later use, so it is not read from
        // disk again for each view.
        typeface = Typeface.createFromAsset(assets, getString(R.string.font_sourcesans_pro_regular))
        ivFilterFightingTotal.setOnClickListener(this)
        txtFielder1.setOnClickListener(this)
        txtFielder2.setOnClickListener(this)
        txtFielder1Bowling.setOnClickListener(this)
        txtFielder2Bowling.setOnClickListener(this)
        ivInfoTossInsights.setOnClickListener(this)
        ivShareTossInsights.setOnClickListener(this)
        ivInfoBattingOrder.setOnClickListener(this)
        ivShareBattingOrder.setOnClickListener(this)
        ivInfoFightingTotal.setOnClickListener(this)
        ivShareFightingTotal.setOnClickListener(this)
        ivInfoBestBatsman.setOnClickListener(this)
        ivShareBestBatsman.setOnClickListener(this)
        ivInfoBestBowler.setOnClickListener(this)
        ivShareBestBowler.setOnClickListener(this)
        ivInfoBowlersToAttack.setOnClickListener(this)
        ivShareBowlersToAttack.setOnClickListener(this)
        ivInfoAttackingBatsman.setOnClickListener(this)
        ivShareAttackingBatsman.setOnClickListener(this)
        ivInfoWicketTackingBowlers.setOnClickListener(this)
        ivShareWicketTackingBowlers.setOnClickListener(this)
        ivInfoBowlingOrder.setOnClickListener(this)
        ivShareBowlingOrder.setOnClickListener(this)
        ivInfoOutComOfALL.setOnClickListener(this)
        ivShareOutComOfALL.setOnClickListener(this)

        // Separate manager for the fighting total list, which is the only list given spacing
        // below.
        val manager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        val managerBestBatsmanA = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val managerBestBatsmanB = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val managerBestBowlerA = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val managerBestBowlerB = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val managerBowlersToAttackA = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val managerBowlersToAttackB = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val managerAttackingBatsmalA= LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val managerAttackingBatsmalB = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val managerWicketTakingBowlersA = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val managerWicketTakingBowlersB = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        recycleTeamABestBatsman.layoutManager = managerBestBatsmanA
        recycleTeamBBestBatsman.layoutManager = managerBestBatsmanB
        recycleTeamABestBowler.layoutManager = managerBestBowlerA
        recycleTeamBBestBowler.layoutManager = managerBestBowlerB
        recycleTeamABowlersToAttack.layoutManager = managerBowlersToAttackA
        recycleTeamBBowlersToAttack.layoutManager = managerBowlersToAttackB
        recycleTeamAAttackingBatsman.layoutManager = managerAttackingBatsmalA
        recycleTeamBAttackingBatsman.layoutManager = managerAttackingBatsmalB
        recycleTeamAWicketTackingBowlers.layoutManager = managerWicketTakingBowlersA
        recycleTeamBWicketTackingBowlers.layoutManager = managerWicketTakingBowlersB
        recycleFightingTotal.layoutManager = manager

        // Nested scrolling is turned off on every list so they scroll with the enclosing page
        // instead of scrolling on their own.
        recycleFightingTotal.isNestedScrollingEnabled = false
        recycleTeamABestBatsman.isNestedScrollingEnabled = false
        recycleTeamBBestBatsman.isNestedScrollingEnabled = false
        recycleTeamABestBowler.isNestedScrollingEnabled = false
        recycleTeamBBestBowler.isNestedScrollingEnabled = false
        recycleTeamABowlersToAttack.isNestedScrollingEnabled = false
        recycleTeamBBowlersToAttack.isNestedScrollingEnabled = false
        recycleTeamAAttackingBatsman.isNestedScrollingEnabled = false
        recycleTeamBAttackingBatsman.isNestedScrollingEnabled = false
        recycleTeamAWicketTackingBowlers.isNestedScrollingEnabled = false
        recycleTeamBWicketTackingBowlers.isNestedScrollingEnabled = false

        // Pixel size is taken from the dimension resource so the gap scales with screen density,
        // for example 8dp is 16px at density 2.0.
        val spaceDp8 = resources.getDimensionPixelSize(R.dimen.dp_8)
        // One column spacing of spaceDp8, with edges included, so the first and last items get the
        // same gap as those between them.
        recycleFightingTotal!!.addItemDecoration(GridSpacingDecoration(1, spaceDp8, true, 0))

        recycleTeamABestBatsman.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The base handler runs first so the library's own child click dispatch still
                // happens before this activity decides which screen to open.
                super.onItemChildClick(adapter, view, position)
                // Either the wagon wheel icon or its label opens the same screen, so both ids are
                // checked; the view is never null when the library reports a child click, which
                // the !! relies on.
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent = Intent(this@UpcomingMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    // The position from the click indexes the adapter's own data list, so the list
                    // shown and the list read here must be the same object; replacing the data
                    // without notifying the adapter would open the wrong player or throw
                    // IndexOutOfBounds.
                    val playerId = (bestBatsmanAdapterTeamA!!.data[position] as TopBatsman).playerId
                    // The player id is narrowed with toInt() because the wagon wheel screen reads
                    // "playerId" as an Int extra; reading it with a different type on the other
                    // side would return the default value rather than the id.
                    intent.putExtra("playerId", playerId.toInt())
                    intent.putExtra("playerName", (bestBatsmanAdapterTeamA!!.data[position] as TopBatsman).playerName)
                    // A teamId of -1 is passed on every player screen started from this activity,
                    // so none of these launches is tied to a single team.
                    intent.putExtra("teamId", -1)
                    // Batting lists pass isBatsman as true, so the wagon wheel is drawn from the
                    // player's batting data rather than bowling.
                    intent.putExtra("isBatsman", true)
                    intent.putExtra("ball_type", upcomingMatchDetail!!.ballType)
                    // matchInning is cast to Serializable so the Intent takes the Serializable
                    // overload of putExtra; without the cast the call would not resolve to a
                    // single putExtra overload.
                    intent.putExtra("match_inning", upcomingMatchDetail!!.matchInning as Serializable)
                    startActivity(intent)
                } else if (view.id == R.id.ivPlayer) {
                    val playerId = (bestBatsmanAdapterTeamA!!.data[position] as TopBatsman).playerId
                    // Profile lookups pass null for both optional arguments, so only the player id
                    // drives which profile opens.
                    AppUtils.openPlayerProfile(this@UpcomingMatchInsightsActivityKt, playerId.toInt(), null, null)
                }
            }

            // Left empty on purpose, since every tap this list cares about comes through
            // onItemChildClick above.
            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })

        recycleTeamBBestBatsman.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent = Intent(this@UpcomingMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    val playerId = (bestBatsmanAdapterTeamB!!.data[position] as TopBatsman).playerId
                    intent.putExtra("playerId", playerId.toInt())
                    intent.putExtra("playerName", (bestBatsmanAdapterTeamB!!.data[position] as TopBatsman).playerName)
                    intent.putExtra("teamId", -1)
                    intent.putExtra("isBatsman", true)
                    intent.putExtra("ball_type", upcomingMatchDetail!!.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail!!.matchInning as Serializable)
                    startActivity(intent)
                } else if (view.id == R.id.ivPlayer) {
                    val playerId = (bestBatsmanAdapterTeamB!!.data[position] as TopBatsman).playerId
                    AppUtils.openPlayerProfile(this@UpcomingMatchInsightsActivityKt, playerId.toInt(), null, null)
                }
            }

            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })

        recycleTeamABestBowler.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent = Intent(this@UpcomingMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    val playerId = (bestBowlerAdapterTeamA!!.data[position] as TopBatsman).playerId
                    intent.putExtra("playerId", playerId.toInt())
                    intent.putExtra("playerName", (bestBowlerAdapterTeamA!!.data[position] as TopBatsman).playerName)
                    intent.putExtra("teamId", -1)
                    // Bowler lists pass isBatsman as false, so the wagon wheel is built from
                    // deliveries bowled rather than runs scored.
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail!!.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail!!.matchInning as Serializable)
                    startActivity(intent)
                } else if (view.id == R.id.ivTopPlayerTypesOfWickets || view.id == R.id.tvTopPlayerTypesOfWickets) {
                    // This screen gets the same extras as the wagon wheel screen, in a different
                    // order, which has no effect because Intent extras are looked up by key.
                    val intent = Intent(this@UpcomingMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                    val playerId = (bestBowlerAdapterTeamA!!.data[position] as TopBatsman).playerId
                    intent.putExtra("playerId", playerId.toInt())
                    intent.putExtra("teamId", -1)
                    intent.putExtra("playerName", (bestBowlerAdapterTeamA!!.data[position] as TopBatsman).playerName)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail!!.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail!!.matchInning as Serializable)
                    startActivity(intent)
                } else if (view.id == R.id.ivPlayer) {
                    val playerId = (bestBowlerAdapterTeamA!!.data[position] as TopBatsman).playerId
                    AppUtils.openPlayerProfile(this@UpcomingMatchInsightsActivityKt, playerId.toInt(), null, null)
                }
            }

            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })

        recycleTeamBBestBowler.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent = Intent(this@UpcomingMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    val playerId = (bestBowlerAdapterTeamB!!.data[position] as TopBatsman).playerId
                    intent.putExtra("playerId", playerId.toInt())
                    intent.putExtra("playerName", (bestBowlerAdapterTeamB!!.data[position] as TopBatsman).playerName)
                    intent.putExtra("teamId", -1)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail!!.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail!!.matchInning as Serializable)
                    startActivity(intent)
                }else if (view.id == R.id.ivTopPlayerTypesOfWickets) {
                    val intent = Intent(this@UpcomingMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                    val playerId = (bestBowlerAdapterTeamB!!.data[position] as TopBatsman).playerId
                    intent.putExtra("playerId", playerId.toInt())
                    intent.putExtra("teamId", -1)
                    intent.putExtra("playerName", (bestBowlerAdapterTeamB!!.data[position] as TopBatsman).playerName)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail!!.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail!!.matchInning as Serializable)
                    startActivity(intent)
                } else if (view.id == R.id.ivPlayer) {
                    val playerId = (bestBowlerAdapterTeamB!!.data[position] as TopBatsman).playerId
                    AppUtils.openPlayerProfile(this@UpcomingMatchInsightsActivityKt, playerId.toInt(), null, null)
                }
            }

            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })

        recycleTeamABowlersToAttack.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent = Intent(this@UpcomingMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    // The "bowlers to attack" lists are backed by the manageable bowler adapters,
                    // so positions here index manageableBowlerAdapterTeamA, not a separate
                    // adapter.
                    val playerId = (manageableBowlerAdapterTeamA!!.data[position] as TopBatsman).playerId
                    intent.putExtra("playerId", playerId.toInt())
                    intent.putExtra("playerName", (manageableBowlerAdapterTeamA!!.data[position] as TopBatsman).playerName)

                    intent.putExtra("teamId", -1)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail!!.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail!!.matchInning as Serializable)
                    startActivity(intent)
                }else if (view.id == R.id.ivTopPlayerTypesOfWickets || view.id == R.id.tvTopPlayerTypesOfWickets) {
                    val intent = Intent(this@UpcomingMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                    val playerId = (manageableBowlerAdapterTeamA!!.data[position] as TopBatsman).playerId
                    intent.putExtra("playerId", playerId.toInt())
                    intent.putExtra("teamId", -1)
                    intent.putExtra("playerName", (manageableBowlerAdapterTeamA!!.data[position] as TopBatsman).playerName)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail!!.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail!!.matchInning as Serializable)
                    startActivity(intent)
                }else if (view.id == R.id.ivPlayer) {
                    val playerId = (manageableBowlerAdapterTeamA!!.data[position] as TopBatsman).playerId
                    AppUtils.openPlayerProfile(this@UpcomingMatchInsightsActivityKt, playerId.toInt(), null, null)
                }
            }

            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })
        recycleTeamBBowlersToAttack.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent = Intent(this@UpcomingMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    val playerId = (manageableBowlerAdapterTeamB!!.data[position] as TopBatsman).playerId
                    intent.putExtra("playerId", playerId.toInt())
                    intent.putExtra("playerName", (manageableBowlerAdapterTeamB!!.data[position] as TopBatsman).playerName)
                    intent.putExtra("teamId", -1)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail!!.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail!!.matchInning as Serializable)
                    startActivity(intent)
                }else if (view.id == R.id.ivTopPlayerTypesOfWickets) {
                    val intent = Intent(this@UpcomingMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                    val playerId = (manageableBowlerAdapterTeamB!!.data[position] as TopBatsman).playerId
                    intent.putExtra("playerId", playerId.toInt())
                    intent.putExtra("teamId", -1)
                    intent.putExtra("playerName", (manageableBowlerAdapterTeamB!!.data[position] as TopBatsman).playerName)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail!!.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail!!.matchInning as Serializable)
                    startActivity(intent)
                }
                else if (view.id == R.id.ivPlayer) {
                    val playerId = (manageableBowlerAdapterTeamB!!.data[position] as TopBatsman).playerId
                    AppUtils.openPlayerProfile(this@UpcomingMatchInsightsActivityKt, playerId.toInt(), null, null)
                }
            }

            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })
        recycleTeamAAttackingBatsman.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent = Intent(this@UpcomingMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    // The attacking batsman lists pass isBatsman as true like the best batsman
                    // lists, so both open the batting wagon wheel.
                    val playerId = (attackingPlayerAdapterTeamA!!.data[position] as TopBatsman).playerId
                    intent.putExtra("playerId",playerId.toInt())
                    intent.putExtra("playerName", (attackingPlayerAdapterTeamA!!.data[position] as TopBatsman).playerName)

                    intent.putExtra("teamId", -1)
                    intent.putExtra("isBatsman", true)
                    intent.putExtra("ball_type", upcomingMatchDetail!!.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail!!.matchInning as Serializable)
                    startActivity(intent)
                } else if (view.id == R.id.ivPlayer) {
                    val playerId = (attackingPlayerAdapterTeamA!!.data[position] as TopBatsman).playerId
                    AppUtils.openPlayerProfile(this@UpcomingMatchInsightsActivityKt, playerId.toInt(), null, null)
                }
            }

            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })
        recycleTeamBAttackingBatsman.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent = Intent(this@UpcomingMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    val playerId = (attackingPlayerAdapterTeamB!!.data[position] as TopBatsman).playerId
                    intent.putExtra("playerId", playerId.toInt())
                    intent.putExtra("playerName", (attackingPlayerAdapterTeamB!!.data[position] as TopBatsman).playerName)

                    intent.putExtra("teamId", -1)
                    intent.putExtra("isBatsman", true)
                    intent.putExtra("ball_type", upcomingMatchDetail!!.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail!!.matchInning as Serializable)
                    startActivity(intent)
                } else if (view.id == R.id.ivPlayer) {
                    val playerId = (attackingPlayerAdapterTeamB!!.data[position] as TopBatsman).playerId
                    AppUtils.openPlayerProfile(this@UpcomingMatchInsightsActivityKt, playerId.toInt(), null, null)
                }
            }

            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })
        recycleTeamAWicketTackingBowlers.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent = Intent(this@UpcomingMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    // Wicket taking bowler lists use the same three branches as the other bowler
                    // lists, keyed on the same child view ids from the shared row layout.
                    val playerId = (wicketTaikingBowlersAdapterTeamA!!.data[position] as TopBatsman).playerId
                    intent.putExtra("playerId", playerId.toInt())
                    intent.putExtra("playerName", (wicketTaikingBowlersAdapterTeamA!!.data[position] as TopBatsman).playerName)

                    intent.putExtra("teamId", -1)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail!!.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail!!.matchInning as Serializable)
                    startActivity(intent)
                }else if (view.id == R.id.ivTopPlayerTypesOfWickets||view.id == R.id.tvTopPlayerTypesOfWickets) {
                    val intent = Intent(this@UpcomingMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                    val playerId = (wicketTaikingBowlersAdapterTeamA!!.data[position] as TopBatsman).playerId
                    intent.putExtra("playerId", playerId.toInt())
                    intent.putExtra("teamId", -1)
                    intent.putExtra("playerName", (wicketTaikingBowlersAdapterTeamA!!.data[position] as TopBatsman).playerName)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail!!.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail!!.matchInning as Serializable)
                    startActivity(intent)
                }
                else if (view.id == R.id.ivPlayer) {
                    val playerId = (wicketTaikingBowlersAdapterTeamA!!.data[position] as TopBatsman).playerId
                    AppUtils.openPlayerProfile(this@UpcomingMatchInsightsActivityKt, playerId.toInt(), null, null)
                }
            }

            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })
        recycleTeamBWicketTackingBowlers.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent = Intent(this@UpcomingMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    val playerId = (wicketTaikingBowlersAdapterTeamB!!.data[position] as TopBatsman).playerId
                    intent.putExtra("playerId", playerId.toInt())
                    intent.putExtra("playerName", (wicketTaikingBowlersAdapterTeamB!!.data[position] as TopBatsman).playerName)
                    intent.putExtra("teamId", -1)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail!!.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail!!.matchInning as Serializable)
                    startActivity(intent)
                }else if (view.id == R.id.ivTopPlayerTypesOfWickets) {
                    val intent = Intent(this@UpcomingMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                    val playerId = (wicketTaikingBowlersAdapterTeamB!!.data[position] as TopBatsman).playerId
                    intent.putExtra("playerId", playerId.toInt())
                    intent.putExtra("teamId", -1)
                    intent.putExtra("playerName", (wicketTaikingBowlersAdapterTeamB!!.data[position] as TopBatsman).playerName)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail!!.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail!!.matchInning as Serializable)
                    startActivity(intent)
                }
                else if (view.id == R.id.ivPlayer) {
                    val playerId = (wicketTaikingBowlersAdapterTeamB!!.data[position] as TopBatsman).playerId
                    AppUtils.openPlayerProfile(this@UpcomingMatchInsightsActivityKt, playerId.toInt(), null, null)
                }
            }

            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }

        })
    }

}
