/*
 * onCreate sets the title and picks one of three server calls from the extras. Every answer is
 * parsed as WagonWheelData, and its shot list is drawn on the WagonWheelImageView; errors and
 * empty lists go to the message view instead. All three variants are enqueued under one name, so
 * onDestroy cancels whichever one is running.
 */
package com.norvirex.norvirex.insights

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.WagonWheelData

/**
 * A player's wagon wheel. From a match summary (extra match_id) it shows the player's shots in that match; from
 * the match insights (extras teamId, isBatsman) the shots the player hit as a batsman, or gave away as a bowler,
 * for the team (-1: any team). Extras playerId and playerName name the player.
 */
class PlayerWagonWheelActivityKt : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player_wagon_wheel)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val playerName = intent.getStringExtra("playerName")
        title = if (playerName.isNullOrBlank()) getString(R.string.title_wagon_wheel)
                else getString(R.string.title_wagon_wheel) + " - " + playerName
        fetchWagonWheel()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    private fun fetchWagonWheel() {
        val udid = AppUtils.getDeviceId(this)
        val token = NorviRex.getInstance().accessToken2
        val playerId = intent.getIntExtra("playerId", 0)
        val matchId = intent.getIntExtra("match_id", 0)
        val teamId = intent.getIntExtra("teamId", -1)
        // A positive match_id takes priority, so the team calls are not reached; for example,
        // match_id 42 with isBatsman false still asks for that match's shots. Otherwise isBatsman,
        // which defaults to true, chooses the batting or the bowling call, and teamId defaults to
        // -1.
        val call = when {
            matchId > 0 -> NorviRex.client.getPlayerWagonWheel(udid, token, matchId, playerId, null)
            intent.getBooleanExtra("isBatsman", true) -> NorviRex.client.getBatsmanWagonWheelData(udid, token, playerId, teamId)
            else -> NorviRex.client.getBowlerWagonWheelData(udid, token, playerId, teamId)
        }
        ApiCallManager.enqueue("getPlayerWagonWheel", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                val tvMessage = findViewById<TextView>(R.id.tvWagonWheelMessage)
                if (error != null) {
                    tvMessage.text = error.message
                    return
                }
                // The safe call covers null data from the server, and a null shot list counts as
                // empty.
                val data = Gson().fromJson(baseResponse!!.data.toString(), WagonWheelData::class.java)
                val shots = data?.wagonWheelData
                if (shots.isNullOrEmpty()) {
                    tvMessage.setText(R.string.no_insights_yet)
                    return
                }
                tvMessage.visibility = View.GONE
                // The message is hidden only when there are shots, and the whole list is drawn in
                // one call.
                findViewById<WagonWheelImageView>(R.id.ivPlayerWagonWheel).setDrawDataAll(shots)
            }
        })
    }

    override fun onDestroy() {
        ApiCallManager.cancelCall("getPlayerWagonWheel")
        super.onDestroy()
    }
}
