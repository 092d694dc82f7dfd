/*
 * onCreate sets the title and the list layout, then requests the bowler's dismissal counts using
 * the playerId and teamId extras. The answer is parsed as a list of OutTypeGraph, and each entry
 * becomes a title-value row. Errors and empty lists are shown in the message view instead.
 * onDestroy cancels the request by its name.
 */
package com.norvirex.norvirex.insights

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.TitleValueModel

/**
 * How a bowler took his wickets for the team (extras playerId, playerName, teamId; -1: any team): one row a
 * dismissal type with its count.
 */
class PlayerTypesOfWicketsActivityKt : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player_types_of_wickets)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val playerName = intent.getStringExtra("playerName")
        // A null or blank playerName leaves the plain title; otherwise " - " and the name are
        // appended to it.
        title = if (playerName.isNullOrBlank()) getString(R.string.title_types_of_wickets)
                else getString(R.string.title_types_of_wickets) + " - " + playerName
        findViewById<RecyclerView>(R.id.rvTypesOfWickets).layoutManager = LinearLayoutManager(this)
        fetchTypesOfWickets()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    private fun fetchTypesOfWickets() {
        // A missing playerId extra is sent as 0, and a missing teamId as -1.
        val call = NorviRex.client.getBowlerTypesOfWicketsData(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2,
                intent.getIntExtra("playerId", 0), intent.getIntExtra("teamId", -1))
        ApiCallManager.enqueue("getBowlerTypesOfWicketsData", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                val tvMessage = findViewById<TextView>(R.id.tvTypesOfWicketsMessage)
                // On error the message text is replaced, but its visibility is left as the layout
                // set it.
                if (error != null) {
                    tvMessage.text = error.message
                    return
                }
                // The data is turned back into JSON text and parsed through a TypeToken, because a
                // generic List type cannot be named with a class literal. Null data gives null
                // here.
                val types: List<OutTypeGraph>? = Gson().fromJson(baseResponse!!.data.toString(),
                        object : TypeToken<List<OutTypeGraph>>() {}.type)
                // Both null and an empty list show the no-insights message and leave the list
                // without an adapter.
                if (types.isNullOrEmpty()) {
                    tvMessage.setText(R.string.no_insights_yet)
                    return
                }
                tvMessage.visibility = View.GONE
                // Counts become strings for the generic title/value row, and the rows keep the
                // server's order.
                val rows = types.map { TitleValueModel(it.dismissType, it.totalCount.toString()) }
                findViewById<RecyclerView>(R.id.rvTypesOfWickets).adapter = TitleValueAdapter(R.layout.raw_title_value, rows, 1)
            }
        })
    }

    override fun onDestroy() {
        ApiCallManager.cancelCall("getBowlerTypesOfWicketsData")
        super.onDestroy()
    }
}
