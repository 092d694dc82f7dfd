package com.norvirex.norvirex.insights

import android.content.Intent
import android.graphics.Typeface
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norvirex.android.tooltip.Tooltip.ActivityResultListener
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.GridSpacingDecoration
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FightingTotal
import com.norvirex.norvirex.model.OverWiseRunComparision
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.UpcomingMatchDetail
import com.norvirex.norvirex.tournament.TabPagerAdapter
import kotlinx.android.synthetic.main.activity_live_match_insights.*

class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, ActivityResultListener, InsightsCallback {

    lateinit var statesPagerAdapter: TabPagerAdapter
    lateinit var statesPagerAdapterBowler: TabPagerAdapter
    private var typeface: Typeface? = null

    // Must run before any list below is tapped, since every row handler reads the adapters,
    // liveMatchDetail and the views wired here. The chart is styled first so later data only has
    // to fill it.
    private fun initView() {
        styleLineChart(chartOverComparision)
        // The font is loaded from assets by the path kept in a string resource. A wrong path
        // throws at startup rather than falling back to the default font.
        typeface = Typeface.createFromAsset(assets, getString(R.string.font_sourcesans_pro_regular))
        ivFilterFightingTotal.setOnClickListener(this)
        txtFielder1.setOnClickListener(this)
        txtFielder2.setOnClickListener(this)
        txtFielder1Bowling.setOnClickListener(this)
        txtFielder2Bowling.setOnClickListener(this)
        ivSwapBattingOrder.setOnClickListener(this)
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
        ivInfoOverComparision.setOnClickListener(this)
        ivShareOverComparision.setOnClickListener(this)
        ivInfoTargetScore.setOnClickListener(this)
        ivShareTargetScore.setOnClickListener(this)

        // Each list gets its own LinearLayoutManager because a layout manager may be attached to
        // only one RecyclerView. Sharing one instance would throw once the second list is
        // attached.
        val lmFightingTotal = LinearLayoutManager(this@LiveMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        val lmBestBatsmanTeamA = LinearLayoutManager(this@LiveMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        val lmBestBatsmanTeamB = LinearLayoutManager(this@LiveMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        val lmBestBowlerTeamA = LinearLayoutManager(this@LiveMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        val lmBestBowlerTeamB = LinearLayoutManager(this@LiveMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        val lmManageableBowlerTeamA = LinearLayoutManager(this@LiveMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        val lmManageableBowlerTeamB = LinearLayoutManager(this@LiveMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        val lmAttackingBatsmanTeamA = LinearLayoutManager(this@LiveMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        val lmAttackingBatsmanTeamB = LinearLayoutManager(this@LiveMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        val lmWicketTakingBowlerTeamA = LinearLayoutManager(this@LiveMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        val lmWicketTakingBowlerTeamB = LinearLayoutManager(this@LiveMatchInsightsActivityKt, RecyclerView.VERTICAL, false)

        recycleTeamABestBatsman.layoutManager = lmBestBatsmanTeamA
        recycleTeamBBestBatsman.layoutManager = lmBestBatsmanTeamB
        recycleTeamABestBowler.layoutManager = lmBestBowlerTeamA
        recycleTeamBBestBowler.layoutManager = lmBestBowlerTeamB
        recycleTeamABowlersToAttack.layoutManager = lmManageableBowlerTeamA
        recycleTeamBBowlersToAttack.layoutManager = lmManageableBowlerTeamB
        recycleTeamAAttackingBatsman.layoutManager = lmAttackingBatsmanTeamA
        recycleTeamBAttackingBatsman.layoutManager = lmAttackingBatsmanTeamB
        recycleTeamAWicketTackingBowlers.layoutManager = lmWicketTakingBowlerTeamA
        recycleTeamBWicketTackingBowlers.layoutManager = lmWicketTakingBowlerTeamB
        recycleFightingTotal.layoutManager = lmFightingTotal

        // Nested scrolling is turned off on every list so that the outer screen scrolls as one
        // page. If a list is re-enabled, it would consume scroll gestures and scroll inside its
        // own card.
        recycleFightingTotal.isNestedScrollingEnabled = false;
        recycleTeamABestBatsman.isNestedScrollingEnabled = false;
        recycleTeamBBestBatsman.isNestedScrollingEnabled = false;
        recycleTeamABestBowler.isNestedScrollingEnabled = false;
        recycleTeamBBestBowler.isNestedScrollingEnabled = false;
        recycleTeamABowlersToAttack.isNestedScrollingEnabled = false;
        recycleTeamBBowlersToAttack.isNestedScrollingEnabled = false;
        recycleTeamAAttackingBatsman.isNestedScrollingEnabled = false;
        recycleTeamBAttackingBatsman.isNestedScrollingEnabled = false;
        recycleTeamAWicketTackingBowlers.isNestedScrollingEnabled = false;
        recycleTeamBWicketTackingBowlers.isNestedScrollingEnabled = false;
        // The spacing is read in pixels for the current density, so the gap between fighting-total
        // rows stays visually the same on all screens.
        val spacing = resources.getDimensionPixelSize(R.dimen.dp_8)
        // The fighting-total list is laid out as a single column, so the grid decoration is given
        // a span count of 1 with edge spacing on. Only this list gets a decoration; the player
        // lists keep their default spacing.
        recycleFightingTotal!!.addItemDecoration(GridSpacingDecoration(1, spacing, true, 0))

        // Best team batsman
        recycleTeamABestBatsman.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            // Row taps are routed by the id of the tapped child view, so a tap on any other part
            // of the row does nothing. The row is looked up by position in team A's best-batsman
            // adapter. That adapter and liveMatchDetail must be set before the list can be tapped,
            // or the non-null assertions throw.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when {
                    // The icon and its label open the same screen, so both ids are matched.
                    view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel -> {
                        val intent = Intent(this@LiveMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                        intent.putExtra("playerId", bestBatsmanAdapterTeamA!!.getData()[position].playerId)
                        intent.putExtra("playerName", bestBatsmanAdapterTeamA!!.getData()[position].playerName)
                        // teamId is passed as -1 on every player screen opened from here, and the
                        // player is identified by playerId alone. The receiving screen has to
                        // accept -1 as its team value.
                        intent.putExtra("teamId", -1)
                        // isBatsman is true here because this list holds batsmen. The bowler lists
                        // pass false, so the same wagon-wheel screen shows the bowling side.
                        intent.putExtra("isBatsman", true)
                        // ball_type and match_inning come from the current match, so the player
                        // screen shows data for the same ball type and inning as these insights.
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    view.id == R.id.ivPlayer -> {
                        // Only the player id is passed; the two trailing arguments are left null.
                        AppUtils.openPlayerProfile(this@LiveMatchInsightsActivityKt, bestBatsmanAdapterTeamA!!.getData()[position].playerId, null, null)
                    }
                }
            }

            // This callback is overridden with an empty body, so this kind of event on a row does
            // nothing.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })
        recycleTeamBBestBatsman.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            // Same routing as team A's list, but rows are read from team B's best-batsman adapter.
            // The position must index that adapter, not team A's.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                when {
                    view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel -> {
                        val intent = Intent(this@LiveMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                        intent.putExtra("playerId", bestBatsmanAdapterTeamB!!.getData()[position].playerId)
                        intent.putExtra("playerName", bestBatsmanAdapterTeamB!!.getData()[position].playerName)
                        intent.putExtra("teamId", -1)
                        intent.putExtra("isBatsman", true)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    view.id == R.id.ivPlayer -> {
                        AppUtils.openPlayerProfile(this@LiveMatchInsightsActivityKt, bestBatsmanAdapterTeamB!!.getData()[position].playerId, null, null)
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })

        // Bowler stats
        recycleTeamABestBowler.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            // The bowler lists offer an extra target, the types-of-wickets screen, beside the
            // wagon wheel and the profile. All three read the same row from team A's best-bowler
            // adapter.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent = Intent(this@LiveMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                        intent.putExtra("playerId", bestBowlerAdapterTeamA!!.getData()[position].playerId)
                        intent.putExtra("playerName", bestBowlerAdapterTeamA!!.getData()[position].playerName)
                        intent.putExtra("teamId", -1)
                        intent.putExtra("isBatsman", false)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    // The types-of-wickets screen takes the same extras as the wagon-wheel screen,
                    // with isBatsman false because the row is a bowler.
                    R.id.ivTopPlayerTypesOfWickets, R.id.tvTopPlayerTypesOfWickets -> {
                        val intent = Intent(this@LiveMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                        intent.putExtra("playerId", bestBowlerAdapterTeamA!!.getData()[position].playerId)
                        intent.putExtra("teamId", -1)
                        intent.putExtra("playerName", bestBowlerAdapterTeamA!!.getData()[position].playerName)
                        intent.putExtra("isBatsman", false)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    R.id.ivPlayer -> {
                        AppUtils.openPlayerProfile(this@LiveMatchInsightsActivityKt, bestBowlerAdapterTeamA!!.getData()[position].playerId, null, null)
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })

        recycleTeamBBestBowler.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            // Team B's best-bowler list. Here the types-of-wickets screen opens only from its icon
            // id; the label id falls through the when without a match, so tapping the label does
            // nothing.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent = Intent(this@LiveMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                        intent.putExtra("playerId", bestBowlerAdapterTeamB!!.getData()[position].playerId)
                        intent.putExtra("playerName", bestBowlerAdapterTeamB!!.getData()[position].playerName)
                        intent.putExtra("teamId", -1)
                        intent.putExtra("isBatsman", false)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    R.id.ivTopPlayerTypesOfWickets -> {
                        val intent = Intent(this@LiveMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                        intent.putExtra("playerId", bestBowlerAdapterTeamB!!.getData()[position].playerId)
                        intent.putExtra("teamId", -1)
                        intent.putExtra("playerName", bestBowlerAdapterTeamB!!.getData()[position].playerName)
                        intent.putExtra("isBatsman", false)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    R.id.ivPlayer -> {
                        AppUtils.openPlayerProfile(this@LiveMatchInsightsActivityKt, bestBowlerAdapterTeamB!!.getData()[position].playerId, null, null)
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })

        // Manageable bowlers
        recycleTeamABowlersToAttack.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            // Team A's list of bowlers to attack. Rows are treated as bowlers (isBatsman false)
            // and offer the same three targets as the best-bowler lists.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent = Intent(this@LiveMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                        intent.putExtra("playerId", manageableBowlerAdapterTeamA!!.getData()[position].playerId)
                        intent.putExtra("playerName", manageableBowlerAdapterTeamA!!.getData()[position].playerName)
                        intent.putExtra("teamId", -1)
                        intent.putExtra("isBatsman", false)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    R.id.ivTopPlayerTypesOfWickets, R.id.tvTopPlayerTypesOfWickets -> {
                        val intent = Intent(this@LiveMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                        intent.putExtra("playerId", manageableBowlerAdapterTeamA!!.getData()[position].playerId)
                        intent.putExtra("teamId", -1)
                        intent.putExtra("playerName", manageableBowlerAdapterTeamA!!.getData()[position].playerName)
                        intent.putExtra("isBatsman", false)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    R.id.ivPlayer -> {
                        AppUtils.openPlayerProfile(this@LiveMatchInsightsActivityKt, manageableBowlerAdapterTeamA!!.getData()[position].playerId, null, null)
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })
        recycleTeamBBowlersToAttack.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            // Team B's list of bowlers to attack. As in team B's best-bowler list, only the icon
            // id opens the types-of-wickets screen.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent = Intent(this@LiveMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                        intent.putExtra("playerId", manageableBowlerAdapterTeamB!!.getData()[position].playerId)
                        intent.putExtra("playerName", manageableBowlerAdapterTeamB!!.getData()[position].playerName)
                        intent.putExtra("teamId", -1)
                        intent.putExtra("isBatsman", false)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    R.id.ivTopPlayerTypesOfWickets -> {
                        val intent = Intent(this@LiveMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                        intent.putExtra("playerId", manageableBowlerAdapterTeamB!!.getData()[position].playerId)
                        intent.putExtra("teamId", -1)
                        intent.putExtra("playerName", manageableBowlerAdapterTeamB!!.getData()[position].playerName)
                        intent.putExtra("isBatsman", false)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    R.id.ivPlayer -> {
                        AppUtils.openPlayerProfile(this@LiveMatchInsightsActivityKt, manageableBowlerAdapterTeamB!!.getData()[position].playerId, null, null)
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })

        // Attacking players
        recycleTeamAAttackingBatsman.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            // Team A's attacking batsmen list. Batsman rows offer only the wagon wheel and the
            // profile, with isBatsman true; there is no types-of-wickets target.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent = Intent(this@LiveMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                        intent.putExtra("playerId", attackingPlayerAdapterTeamA!!.getData()[position].playerId)
                        intent.putExtra("playerName", attackingPlayerAdapterTeamA!!.getData()[position].playerName)
                        intent.putExtra("teamId", -1)
                        intent.putExtra("isBatsman", true)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    R.id.ivPlayer -> {
                        AppUtils.openPlayerProfile(this@LiveMatchInsightsActivityKt, attackingPlayerAdapterTeamA!!.getData()[position].playerId, null, null)
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })
        recycleTeamBAttackingBatsman.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            // Team B's attacking batsmen list. Rows come from team B's attacking-player adapter;
            // the routing is the same as for team A.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent = Intent(this@LiveMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                        intent.putExtra("playerId", attackingPlayerAdapterTeamB!!.getData()[position].playerId)
                        intent.putExtra("playerName", attackingPlayerAdapterTeamB!!.getData()[position].playerName)
                        intent.putExtra("teamId", -1)
                        intent.putExtra("isBatsman", true)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    R.id.ivPlayer -> {
                        AppUtils.openPlayerProfile(this@LiveMatchInsightsActivityKt, attackingPlayerAdapterTeamB!!.getData()[position].playerId, null, null)
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })

        // Team A's wicket-taking bowlers list. Rows are treated as bowlers and offer the wagon
        // wheel, types of wickets and the profile.
        recycleTeamAWicketTackingBowlers.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent = Intent(this@LiveMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                        intent.putExtra("playerId", wicketTaikingBowlersAdapterTeamA!!.getData()[position].playerId)
                        intent.putExtra("playerName", wicketTaikingBowlersAdapterTeamA!!.getData()[position].playerName)
                        intent.putExtra("teamId", -1)
                        intent.putExtra("isBatsman", false)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    R.id.ivTopPlayerTypesOfWickets, R.id.tvTopPlayerTypesOfWickets -> {
                        val intent = Intent(this@LiveMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                        intent.putExtra("playerId", wicketTaikingBowlersAdapterTeamA!!.getData()[position].playerId)
                        intent.putExtra("teamId", -1)
                        intent.putExtra("playerName", wicketTaikingBowlersAdapterTeamA!!.getData()[position].playerName)
                        intent.putExtra("isBatsman", false)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    R.id.ivPlayer -> {
                        AppUtils.openPlayerProfile(this@LiveMatchInsightsActivityKt, wicketTaikingBowlersAdapterTeamA!!.getData()[position].playerId, null, null)
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })
        recycleTeamBWicketTackingBowlers.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            // Team B's wicket-taking bowlers list. Only the icon id opens the types-of-wickets
            // screen here.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent = Intent(this@LiveMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                        intent.putExtra("playerId", wicketTaikingBowlersAdapterTeamB!!.getData()[position].playerId)
                        intent.putExtra("playerName", wicketTaikingBowlersAdapterTeamB!!.getData()[position].playerName)
                        intent.putExtra("teamId", -1)
                        intent.putExtra("isBatsman", false)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    R.id.ivTopPlayerTypesOfWickets -> {
                        val intent = Intent(this@LiveMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                        intent.putExtra("playerId", wicketTaikingBowlersAdapterTeamB!!.getData()[position].playerId)
                        intent.putExtra("teamId", -1)
                        intent.putExtra("playerName", wicketTaikingBowlersAdapterTeamB!!.getData()[position].playerName)
                        intent.putExtra("isBatsman", false)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    R.id.ivPlayer -> {
                        AppUtils.openPlayerProfile(this@LiveMatchInsightsActivityKt, wicketTaikingBowlersAdapterTeamB!!.getData()[position].playerId, null, null)
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })
    }

    // Must be assigned before any row tap, because every player screen opened from the lists reads
    // ballType and matchInning from it. Reading it before assignment throws
    // UninitializedPropertyAccessException.
    lateinit var liveMatchDetail: UpcomingMatchDetail
    // These lateinit insight models throw if read before they are assigned, so any code that reads
    // them has to run after they are set.
    lateinit var manageableBowler: TopThreeBatsman
    lateinit var attackingBatsman: TopThreeBatsman
    lateinit var wicketTakingBowlers: TopThreeBatsman
    lateinit var topThreeBowler: TopThreeBatsman
    lateinit var statsAdapter: BatsmanStatsAdapter
    lateinit var otherStatsAdapter: BatsmanStatsAdapter
    lateinit var topBatsmanAdapter: TopBatsmanAdapter
    lateinit var fightingTotal: FightingTotal
    lateinit var overWiseRunComparision: OverWiseRunComparision
}
