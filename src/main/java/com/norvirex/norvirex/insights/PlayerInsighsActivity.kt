/*
 * onCreate reuses any face-off and compare fragments the fragment manager restored, puts them in a
 * two-tab pager and requests the player's insight profile. The response replaces playerInsights
 * and sets the title to the player's name. It then goes through bindPages, which waits until both
 * tabs have views before passing the data to them. The request is enqueued under the name
 * getPlayerProfileInsight so that onDestroy can cancel it.
 */
package com.norvirex.norvirex.insights

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.tournament.TabPagerAdapter

/**
 * A player's insights (extra playerId, from the mini profile for a Pro user on a valid device): the player's
 * header from the server, then the face-off and compare tabs, which pick the other player themselves.
 */
class PlayerInsighsActivity : BaseActivity() {
    /**
     * Public. It starts with only the playerId from the intent and is replaced as a whole by the
     * parsed response.
     */
    var playerInsights = PlayerInsights()
    private var playerId = 0
    private var faceOffFragment = PlayerFaceOffFragment()
    private var compareFragment = PlayerCompareFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player_insights)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_player_insights)
        // A missing extra gives 0, which is then sent to the server as the player id.
        playerId = intent.getIntExtra("playerId", 0)
        playerInsights.playerId = playerId

        // After recreation the pager reattaches the restored fragments, not new instances. The
        // fields are pointed at those fragments so that bindPages reaches the ones on screen.
        supportFragmentManager.fragments.filterIsInstance<PlayerFaceOffFragment>().firstOrNull()?.let { faceOffFragment = it }
        supportFragmentManager.fragments.filterIsInstance<PlayerCompareFragment>().firstOrNull()?.let { compareFragment = it }
        val adapter = TabPagerAdapter(supportFragmentManager, 2)
        adapter.addFragment(faceOffFragment, getString(R.string.face_off))
        adapter.addFragment(compareFragment, getString(R.string.title_compare))
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        // Keeping both pages alive means neither tab's view is destroyed while swiping, so the
        // views that bindPages waits for stay in place.
        viewPager.offscreenPageLimit = adapter.count
        viewPager.adapter = adapter
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(viewPager)
        fetchPlayerInsights()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    private fun fetchPlayerInsights() {
        val call = NorviRex.client.getPlayerProfileInsight(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, playerId)
        ApiCallManager.enqueue("getPlayerProfileInsight", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                // The message view is looked up only when the response arrives, which is after
                // setContentView.
                val tvMessage = findViewById<TextView>(R.id.tvPlayerInsightsMessage)
                if (error != null) {
                    tvMessage.visibility = View.VISIBLE
                    tvMessage.text = error.message
                    return
                }
                // baseResponse is asserted non-null only on the no-error path. Its data is turned
                // back into JSON text and parsed by Gson into PlayerInsights.
                val insights = Gson().fromJson(baseResponse!!.data.toString(), PlayerInsights::class.java)
                // When the response has no playerId, Gson leaves it at 0, so the id from the
                // intent is put back.
                if (insights.playerId == 0) {
                    insights.playerId = playerId
                }
                playerInsights = insights
                tvMessage.visibility = View.GONE
                title = insights.name
                bindPages()
            }
        })
    }

    /** Hands the player to both tabs once their views exist. */
    private fun bindPages() {
        if (isFinishing) {
            return
        }
        // Either tab's view may not exist yet when the response arrives. In that case the check is
        // posted again to the decor view's queue, and it repeats until both views exist or the
        // activity is finishing.
        if (faceOffFragment.view == null || compareFragment.view == null) {
            window.decorView.post { bindPages() }
            return
        }
        faceOffFragment.bindPlayerInsights(playerInsights, null, playerInsights.name, null, null, null)
        compareFragment.bindData(playerInsights, null, null, null, null, null)
    }

    override fun onDestroy() {
        // Cancels the request by its name so that a late response does not reach this destroyed
        // activity.
        ApiCallManager.cancelCall("getPlayerProfileInsight")
        super.onDestroy()
    }
}
