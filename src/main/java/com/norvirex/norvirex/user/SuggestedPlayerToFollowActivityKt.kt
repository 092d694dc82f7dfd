/*
 * Shows a list of popular players that the user can follow before moving on to the news feed.
 * initViews reads the new_user and cityId extras, sets up the bottom bar and list, and starts
 * loadPopularPlayers. Follow-button taps go through followOrUnfollow, with a confirmation dialog
 * before an unfollow. The players list is shared: the loader fills it and click positions index
 * into it. Next, back and a failed load all open NewsFeedActivity as a fresh task, forwarding both
 * extras. onStop cancels both tagged requests.
 */
package com.norvirex.norvirex.user

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.crashlytics.android.Crashlytics
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.AnalyticsHelper
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.PlayerIdRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.login.PlayerAdapter
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import io.fabric.sdk.android.Fabric
import kotlinx.android.synthetic.main.activity_suggested_players_follow.*
import retrofit2.Call

class SuggestedPlayerToFollowActivityKt : BaseActivity()
{
    /**
     * Read from the new_user extra, defaulting to true when it is absent, and forwarded to the
     * news feed.
     */
    var newUser : Boolean = false
        private set
    /**
     * Read from the cityId extra, defaulting to 0, and forwarded unchanged.
     */
    var cityId : Int = 0
        private set
    /**
     * Cleared and refilled on each load; row position n maps to players[n].
     */
    val players = ArrayList<Player>()
    /**
     * Assigned only when a load returns a non-null array. Follow callbacks use it, and those can
     * only start from rows that this adapter displays.
     */
    lateinit var playerAdapter : PlayerAdapter

    override fun onCreate(savedInstanceState : Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_suggested_players_follow)
        AnalyticsHelper.getInstance(this@SuggestedPlayerToFollowActivityKt)
        // Crashlytics is registered through Fabric before the views are built.
        Fabric.with(this@SuggestedPlayerToFollowActivityKt, Crashlytics())
        title = getString(R.string.title_follow_cricketer)
        // Zero elevation removes the action bar's shadow.
        supportActionBar!!.elevation = 0f
        initViews()
    }

    /**
     * Back never returns to the previous screen and does not call super; it always goes to the
     * news feed.
     */
    override fun onBackPressed()
    {
        val intentNewsFeed = Intent(this, NewsFeedActivity::class.java)
        // CLEAR_TASK with NEW_TASK empties the current task, so the news feed becomes its root and
        // back from there cannot return here.
        intentNewsFeed.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intentNewsFeed.putExtra("new_user", newUser)
        intentNewsFeed.putExtra("cityId", cityId)
        startActivity(intentNewsFeed)
        finish()
    }

    private fun initViews()
    {

        newUser = intent.getBooleanExtra("new_user", true)
        cityId = intent.getIntExtra("cityId", 0)
        val layoutBottom = findViewById<LinearLayout>(R.id.layoutBottom)!!
        layoutBottom.visibility = View.VISIBLE

        val btnSkipNext = findViewById<Button>(R.id.btnSkip)!!
        // Skip is hidden; Next is the only way forward besides back.
        btnSkipNext.visibility = View.GONE

        val tvNote = findViewById<TextView>(R.id.tvNote)!!
        tvNote.visibility = View.VISIBLE
        tvNote.text = getText(R.string.populare_player_follow_help)

        val btnNext = findViewById<Button>(R.id.btnNext)!!
        // Same navigation as onBackPressed, with the same extras.
        btnNext.setOnClickListener {
            val intentNewsFeed = Intent(this, NewsFeedActivity::class.java)
            intentNewsFeed.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intentNewsFeed.putExtra("new_user", newUser)
            intentNewsFeed.putExtra("cityId", cityId)
            startActivity(intentNewsFeed)
            finish()
        }


        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycle_news.layoutManager = layoutManager
        recycle_news.isNestedScrollingEnabled = false
        // Child clicks are told apart by view id: the follow button or the player logo.
        recycle_news.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener()
        {
            override fun onItemChildClick(adapter : BaseQuickAdapter<*, *>?, view : View?, position : Int)
            {
                super.onItemChildClick(adapter, view, position)
                val player = players[position]
                if (view!!.id == com.norvirex.superdad.R.id.btnFollow)
                {

                    //  Checking User Login Or Not If Login performing OR Not Logout If Not Login.
                    val norviRex = NorviRex.getInstance()
                    // A logged-out user gets a toast and no request is sent.
                    if (norviRex.isLoggedOut())
                    {
                        AppUtils.showToast(this@SuggestedPlayerToFollowActivityKt, getString(R.string.please_login_msg), 3, true)
                        return
                    }
                    // isFollow 1 asks for confirmation before unfollowing; any other value follows
                    // at once.
                    if (player.isFollow == 1)
                    {
                        val listener = DialogInterface.OnClickListener { dialog, which ->
                            when (which)
                            {
                                DialogInterface.BUTTON_POSITIVE ->
                                {
                                    dialog.dismiss()
                                    followOrUnfollow(player, position)
                                }
                                // Cancel only closes the dialog; the follow state is untouched.
                                DialogInterface.BUTTON_NEGATIVE -> dialog.dismiss()
                            }
                        }
                        // The unfollow message is formatted with the player's name.
                        AppUtils.showAlertDialog(this@SuggestedPlayerToFollowActivityKt, getString(R.string.following), getString(R.string.alert_msg_unfollow, player.name), getString(R.string.unfollow), getString(R.string.btn_cancel), listener, true)
                    } else
                    {
                        followOrUnfollow(player, position)
                    }
                } else if (view.id == R.id.imgPlayerLogo)
                {
                    AppUtils.showFullImage(this@SuggestedPlayerToFollowActivityKt, player.photo)
                }
            }

            override fun onSimpleItemClick(adapter : BaseQuickAdapter<*, *>, view : View, position : Int)
            {

            }
        })

        // The load starts only after the layout manager and click listener are in place.
        loadPopularPlayers()
    }

    private fun loadPopularPlayers()
    {
        val pd = AppUtils.showProgress(this@SuggestedPlayerToFollowActivityKt, true)
        val call = NorviRex.authClient.getPopularCricketers(AppUtils.getDeviceId(this@SuggestedPlayerToFollowActivityKt), NorviRex.getInstance().accessToken2)

        ApiCallManager.enqueue("get_popular_cricketers", call, object : CallbackAdapter()
        {
            override fun onApiResponse(error : ErrorResponse?, data : BaseResponse?)
            {
                AppUtils.dismissProgress(pd)

                // Any load error sends the user on to the news feed; the catch repeats the same
                // navigation in case building or starting the intent throws.
                if (error != null)
                {
                    try
                    {
                        Logger.d("err " + error)

                        val intentNewsFeed = Intent(this@SuggestedPlayerToFollowActivityKt, NewsFeedActivity::class.java)
                        intentNewsFeed.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        intentNewsFeed.putExtra("new_user", newUser)
                        intentNewsFeed.putExtra("cityId", cityId)
                        startActivity(intentNewsFeed)
                        finish()
                    } catch (e : Exception)
                    {
                        e.printStackTrace()
                        val intentNewsFeed = Intent(this@SuggestedPlayerToFollowActivityKt, NewsFeedActivity::class.java)
                        intentNewsFeed.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        intentNewsFeed.putExtra("new_user", newUser)
                        intentNewsFeed.putExtra("cityId", cityId)
                        startActivity(intentNewsFeed)
                        finish()
                    }
                    return
                }

                val jsonArray = data?.jsonArray
                Logger.d("get_popular_cricketers" + jsonArray)
                // If the array is null, the list stays cleared and no adapter is set, so the first
                // load shows no rows.
                players.clear()

                if (jsonArray != null)
                {
                    for (i in 0 until jsonArray.length())
                    {
                        val playerObject = jsonArray.getJSONObject(i)
                        val player = Player(playerObject, true)
                        players.add(player)
                    }
                    // A new adapter is built over the same players list on each successful load.
                    playerAdapter = PlayerAdapter(R.layout.raw_popular_player_to_follow, players, this@SuggestedPlayerToFollowActivityKt)
                    recycle_news.adapter  = playerAdapter
                }
            }
        })
    }

    private fun followOrUnfollow(player : Player?, position : Int)
    {
        if (player == null)
            return

        val playerIdReq = PlayerIdRequest(player.pkPlayerId.toString())
        val call : Call<JsonObject>
        // The request is picked from the current state: 0 sends follow, and any other value, such
        // as 1, sends unfollow.
        if (player.isFollow == 0)
        {
            call = NorviRex.authClient.followPlayer(AppUtils.getDeviceId(this@SuggestedPlayerToFollowActivityKt), NorviRex.getInstance().accessToken2, playerIdReq)
        } else
        {
            call = NorviRex.authClient.unFollowPlayer(AppUtils.getDeviceId(this@SuggestedPlayerToFollowActivityKt), NorviRex.getInstance().accessToken2, playerIdReq)
        }

        // All rows share this tag, and onStop cancels it.
        ApiCallManager.enqueue("follow-player", call, object : CallbackAdapter()
        {
            override fun onApiResponse(error : ErrorResponse?, data : BaseResponse?)
            {
                // On error it only logs; the row and isFollow stay unchanged.
                if (error != null)
                {
                    Logger.d("err " + error)
                    return
                }

                val jsonObject = data!!.data as JsonObject
                if (jsonObject != null)
                {
                    Logger.d("jsonObject " + jsonObject.toString())

                    // The local state flips only after the server succeeds. For example, 0 becomes
                    // 1 after a follow and a toast follows; an unfollow shows no toast.
                    player.isFollow = if (player.isFollow == 1) 0 else 1

                    // The row at position is replaced and redrawn so the button shows the new
                    // state.
                    playerAdapter.setData(position, player)
                    playerAdapter.notifyItemChanged(position)
                    if (player.isFollow == 1)
                    {
                        AppUtils.showToast(this@SuggestedPlayerToFollowActivityKt, getString(R.string.follow_player_msg), 2, true)
                    }
                }
            }
        })
    }

    override fun onStop()
    {
        // Both pending requests are cancelled before the activity stops.
        ApiCallManager.cancelCall("follow-player")
        ApiCallManager.cancelCall("get_popular_cricketers")
        super.onStop()
    }
}
