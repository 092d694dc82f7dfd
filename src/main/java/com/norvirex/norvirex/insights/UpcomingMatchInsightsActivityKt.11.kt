package com.norvirex.norvirex.insights

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FightingTotal
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.UpcomingMatchDetail
import org.json.JSONObject

class UpcomingMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, Tooltip.ActivityResultListener, InsightsCallback {

    private var graphKeys: java.util.ArrayList<String>? = null
    private var cachedViews: HashMap<Int, View>? = null
    private lateinit var mMessageReceiver: InsightsReceiver
    lateinit var suggestedBattingOrder: SuggestedBattingOrder
    lateinit var suggestedBowlingOrder: SuggestedBowlingOrder
    lateinit var fightingTotal: FightingTotal
    lateinit var upcomingMatchDetail: UpcomingMatchDetail
    private var matchType = -1

    // Routes incoming MQTT messages by their topic
    inner class InsightsReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val topic = intent.getStringExtra("extra_topic")
            val msg = intent.getStringExtra("extra_mqtt_msg")
            // Match events are checked before insights. A topic containing both strings is handled
            // only as a match event.
            if (topic.contains(NorviRex.getInstance().topicMatchEvent)) {
                showLiveMatchPrompt(msg)
            } else if (topic.contains(NorviRex.getInstance().topicMatchInsights)) {
                onInsightsUpdate(msg)
            }
        }
    }

    override fun onResume() {
        try {
            super.onResume()

            val filter = IntentFilter("intent_filter_mqtt_data")
            // The receiver is registered here and removed in onPause, so MQTT messages reach the
            // activity only while it is in the foreground.
            LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // This call runs after super.onBackPressed(), so it still runs even when the activity is
        // finishing.
        NorviRex.getInstance().subscribeMatchInsights()
    }

    override fun onPause() {
        try {
            super.onPause()
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun showLiveMatchPrompt(msg: String) {
        // Type 1 means the match has gone live; prompt only once
        if (matchType == 1) {
            return
        }
        val mJsonObject = JSONObject(msg)
        // Once the parsed type is 1, every later match-event message returns early above, so the
        // live-match dialog opens only once per activity instance.
        matchType = mJsonObject.getInt("type")
        if (matchType == 1) {
            AppUtils.showAlertDialog(
                this@UpcomingMatchInsightsActivityKt, getString(R.string.match_is_live_now),
                getString(R.string.match_is_live_msg), getString(R.string.btn_ok), "",
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            dialog.dismiss()
                            // The activity hands the same match id to the live insights screen and
                            // then finishes, so going back does not land on the pre-match screen.
                            val intent = Intent(this@UpcomingMatchInsightsActivityKt, LiveMatchInsightsActivityKt::class.java)
                            intent.putExtra("match_id", getMatchId())
                            startActivity(intent)
                            finish()
                        }
                    }

                },
                false
            )
        }
    }

    private fun onInsightsUpdate(data: String) {

    }

    override fun onTooltipShown(handle: Tooltip.TooltipHandle?) {

    }

    override fun onTooltipClose(
        handle: Tooltip.TooltipHandle?,
        visible: Boolean,
        animated: Boolean
    ) {

    }

    fun getCachedView(id: Int): View? {
        if (cachedViews == null) {
            // The map is created on the first call and then reused for the rest of the activity's
            // life.
            cachedViews = HashMap<Int, View>()
        }

        // A missing entry and a cached null look the same here, so an id that findViewById cannot
        // resolve is looked up again on every call.
        var view = cachedViews!![id]
        if (view == null) {
            view = findViewById<View>(id)
            cachedViews!![id] = view
        }

        return view
    }

}
