/*
 * Shows the user's academies in a list fetched from the server and lets them delete one after
 * confirmation or open the registration screen to add or edit one. onCreate configures the views,
 * sets the title and then calls loadAcademies, which fills the shared academies list and attaches
 * a BookCoachAdapter once at least one entry exists. deleteAcademy later removes an entry from
 * that same list by position after the server replies. Each path that opens
 * RegisterAcademyActivityKt also calls finish(), so this screen is not kept behind it. Views are
 * looked up through findCachedView, which remembers findViewById results by id.
 */
package com.norvirex.norvirex.booking

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BookCoachModel
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONArray
import org.json.JSONException

import retrofit2.Call

class MyAcademiesActivityKt : AppCompatActivity() {

    /**
     * Stays null until a load returns at least one academy; deleteAcademy checks it before
     * changing the list.
     */
    private var adapter: BookCoachAdapter? = null
    /**
     * Passed to the adapter, and click positions from the RecyclerView index into this list, so
     * entries here must line up with the rows shown.
     */
    private val academies = ArrayList<BookCoachModel>()
    /**
     * Set by each API call before it is enqueued and dismissed in that call's callback.
     */
    var progressDialog: Dialog? = null
    /**
     * Created lazily on the first findCachedView call.
     */
    private var viewCache: java.util.HashMap<Int, View>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coaches)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Runs before loadAcademies so the RecyclerView already has its layout manager when the
        // callback attaches the adapter.
        initViews()

        title = getString(R.string.my_academies)

        loadAcademies()
    }

    /**
     * Hides layBottom and shows lnr_btm as a register prompt, then sets up a vertical list whose
     * touch listener routes icon taps and row taps.
     */
    private fun initViews() {
        (findCachedView(R.id.layBottom) as LinearLayout).visibility = View.GONE
        (findCachedView(R.id.lnr_btm) as LinearLayout).visibility = View.VISIBLE
        (findCachedView(R.id.txt_tour_title) as TextView).text = getString(R.string.want_to_register_academy)
        (findCachedView(R.id.btn_contact) as TextView).text = getString(R.string.register).toUpperCase()

        (findCachedView(R.id.btn_contact) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent(this@MyAcademiesActivityKt, RegisterAcademyActivityKt::class.java)
                startActivity(intent)
                finish()
            }
        })
        (findCachedView(R.id.rvCoaches) as RecyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        (findCachedView(R.id.rvCoaches) as RecyclerView).addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // A delete tap asks for confirmation first, while an edit tap opens registration
                // with the academy's centerId and isActive flag.
                if (view!!.getId() == R.id.ivDelete) {
                    confirmDelete(academies[position], position)
                } else if (view.getId() == R.id.ivEdit) {
                    // setIntent replaces the activity's own intent, so the following reads of
                    // intent refer to this new Intent.
                    setIntent(Intent(this@MyAcademiesActivityKt, RegisterAcademyActivityKt::class.java))
                    intent.putExtra("extra_academy_id", (academies.get(
                        position
                    ).centerId))
                    intent.putExtra("extra_is_active", academies[position].isActive)
                    startActivity(intent)
                    finish()
                }
            }

            // A tap on the row itself behaves the same as the edit icon.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {

                setIntent(Intent(this@MyAcademiesActivityKt, RegisterAcademyActivityKt::class.java))
                intent.putExtra("extra_academy_id", (academies.get(position).centerId))
                intent.putExtra("extra_is_active", academies[position].isActive)
                startActivity(intent)
                finish()
            }


        })

    }


    /**
     * Only the positive button leads to deleteAcademy, using the centerId and the position
     * captured when the icon was tapped; the negative button just closes the dialog.
     */
    fun confirmDelete(coach: BookCoachModel, position: Int) {
        val dialogClickListener = DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    dialog.dismiss()
                    deleteAcademy(coach.centerId, position)
                }
                DialogInterface.BUTTON_NEGATIVE -> {
                    dialog.dismiss()
                }
            }

        }

        AppUtils.showAlertDialog(
            this, getString(R.string.mnu_title_delete),
            getString(R.string.alert_msg_confirmed_delete_academy), "YES", "NO", dialogClickListener, true
        )
    }

    /**
     * Sends the removal request, then updates the list only on success; on error the server
     * message is shown in a toast and the list is left unchanged.
     */
    private fun deleteAcademy(academyId: Int, position: Int) {
        val call: Call<JsonObject>? = NorviRex.client.removeAcademy(
            AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, academyId.toString() + ""
        )

        progressDialog = AppUtils.showProgress(this, true)
        com.norvirex.norvirex.api.ApiCallManager.enqueue("deleteTeamFromTournament", call, object: com.norvirex.norvirex.api.CallbackAdapter() {
            override fun onApiResponse(errorResponse: com.norvirex.norvirex.api.response.ErrorResponse?, baseResponse: com.norvirex.norvirex.api.response.BaseResponse?) {
                if (errorResponse != null) {
                    com.orhanobut.logger.Logger.d("err $errorResponse")
                    AppUtils.showToast(this@MyAcademiesActivityKt, errorResponse.message, Toast.LENGTH_LONG, false)
                    AppUtils.dismissProgress(progressDialog)
                    return
                }
                // Guards against a stale position: with position 3 and a list of size 3, nothing
                // is removed.
                if (adapter != null && academies.size > position) {
                    academies.removeAt(position)
                    adapter!!.notifyDataSetChanged()
                }

                // When the last academy is removed, the empty-state view replaces the list.
                if (academies.size==0) {
                    showEmptyState(true, "")
                }

                AppUtils.dismissProgress(progressDialog)
            }
        })
    }

    /**
     * Fetches the academies; on an error response, the empty state is shown in place of the list.
     */
    private fun loadAcademies() {
        val call: Call<JsonObject>? = NorviRex.client.getMyAcademies(
            AppUtils.getDeviceId(this),
            NorviRex.getInstance().accessToken2
        )
        progressDialog = AppUtils.showProgress(this, true)
        com.norvirex.norvirex.api.ApiCallManager.enqueue("get_my_academies", call, object: com.norvirex.norvirex.api.CallbackAdapter() {
            override fun onApiResponse(errorResponse: com.norvirex.norvirex.api.response.ErrorResponse?, baseResponse: com.norvirex.norvirex.api.response.BaseResponse?) {
                if (errorResponse != null) {
                    com.orhanobut.logger.Logger.d("err $errorResponse")
                    AppUtils.dismissProgress(progressDialog)
                    showEmptyState(true, "")
                    return
                }
                // The data is cast to a Gson JsonArray and then reparsed from its string form into
                // an org.json JSONArray, so each element can be passed to the
                // BookCoachModel(JSONObject) constructor.
                val jsonArray = baseResponse!!.data as JsonArray
                com.orhanobut.logger.Logger.d("getAllCoaches $jsonArray")

                try {
                    // Clearing first keeps repeated loads from duplicating entries; if a
                    // JSONException occurs partway through, the entries parsed before it are kept.
                    academies.clear()
                    val arr = JSONArray(jsonArray.toString())
                    for (i in 0 until arr.length()) {
                        val obj = arr.getJSONObject(i)
                        val chatModel = BookCoachModel(obj)

                        academies.add(chatModel)
                    }

                } catch (je: JSONException) {
                    je.printStackTrace()
                }

                // The adapter is created and given edit controls only when the list is non-empty;
                // otherwise the empty state is shown.
                if (academies.size > 0) {
                    adapter = BookCoachAdapter(this@MyAcademiesActivityKt, R.layout.raw_book_coaching, academies)
                    adapter!!.showEditControls=true
                    (findCachedView(R.id.rvCoaches) as RecyclerView).adapter = adapter
                    showEmptyState(false, "")
                } else {
                    showEmptyState(true, getString(R.string.no_groups_msg))
                }

                AppUtils.dismissProgress(progressDialog)
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        // The home arrow is handled by AppUtils.finishActivity, yet the call still falls through
        // to the superclass.
        if (item!!.itemId == android.R.id.home) {
            AppUtils.finishActivity(this)
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Show and hide empty state layout as per data available or not
     *
     * @param show pass true for show empty state layout
     * @param msg pass empty state message
     */

    private fun showEmptyState(show: Boolean, msg: String) {
        // Shows or hides viewEmpty; when showing, it fills the image, title, detail and action
        // icon with fixed resources.
        if (show) {
            findCachedView(R.id.viewEmpty)!!.visibility = View.VISIBLE
            // An OutOfMemoryError while setting the drawable is caught, so the rest of the empty
            // view is still set up.
            try {
                (findCachedView(R.id.ivImage) as ImageView).setImageResource(R.drawable.coach_blank_state)
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
            }
            (findCachedView(R.id.tvTitle) as TextView).setText(R.string.no_coaches_title)
            (findCachedView(R.id.ivAction) as ImageView).visibility = View.VISIBLE
            (findCachedView(R.id.ivAction) as ImageView).setOnClickListener {
                var intent = Intent(this@MyAcademiesActivityKt, RegisterAcademyActivityKt::class.java)
                startActivity(intent)
                finish()
            }
            (findCachedView(R.id.tvDetail) as TextView).setText(R.string.no_coaches_message)
        } else {
            findCachedView(R.id.viewEmpty)!!.visibility = View.GONE
        }
    }

    /**
     * Only defers to the superclass; no request code is handled here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Overriding this method allows us to set custom font
     * for title in Toolbar
     */
    override fun setTitle(title: CharSequence) {
        // Assigning title in onCreate goes through this override, which applies the font span from
        // 0 to the title's length, for example 0 to 12 for a 12-character title, and also passes
        // the plain string to AppUtils.setActionBarTitle; without an action bar it falls back to
        // the default behavior.
        if (supportActionBar != null) {
            val mTitle = SpannableString(title)
            mTitle.setSpan(
                ResourcesCompat.getFont(
                    applicationContext,
                    R.font.roboto_slab_regular
                ), 0, mTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar!!.setTitle(mTitle)

            AppUtils.setActionBarTitle(mTitle.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    /**
     * The first lookup of an id calls findViewById and stores the result. A null result is stored
     * too, but because get then returns null, the next call for that id searches again.
     */
    fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v = viewCache!!.get(resId)
        if (v == null) {
            v = findViewById(resId)
            viewCache!!.put(resId, v)
        }

        return v
    }
}
