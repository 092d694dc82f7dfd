/*
 * Shows the settings of one notification category, lets the user toggle them and sends the whole
 * list back to the server. readIntentExtras reads the category and flags from the starting intent
 * and wires the list and the Done button. onCreate then fetches the category's settings, or binds
 * a retry view when offline. Tapping a row toggles it only while the adapter is enabled, and
 * reveals Done. Done posts every row's subcategory_id and is_active, and closes the screen on
 * success. onStop cancels pending calls by tag, and onStart repeats a fetch that was cut off.
 */
package com.norvirex.norvirex.notification

import android.app.Dialog
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.crashlytics.android.Crashlytics
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.NotificationCategory
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import io.fabric.sdk.android.Fabric
import kotlinx.android.synthetic.main.activity_notification.*
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class NotificationSettingsActivityKt : BaseActivity() {
    var progressDialog: Dialog? = null
        private set
    /**
     * Set only after a non-empty fetch. The click listener and buildUpdateRequest dereference it
     * with !!, so they depend on such a fetch having happened.
     */
    var adapter: NotificationCategoryAdapter? = null
    val categories = arrayListOf<NotificationCategory>()

    /**
     * Sent as the category in the fetch. It stays 0 when the intent has no categoryId.
     */
    private var categoryId:Int? =0
    /**
     * These defaults (0 and -1) hold unless readIntentExtras finds the matching key.
     */
    private var tournamentId:Int? = 0
    private var matchId:Int? = -1
    private var notificationType="";

    /**
     * Passed to the adapter through isCanChangeSettings. When false, the adapter is disabled and
     * taps do not toggle rows.
     */
    private var canChangeSettings:Boolean = true

    private var fetchInFlight = false
    private var resumeFetch = false

    val isCanChangeSettings:Boolean
        get()=canChangeSettings

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_notification)
        readIntentExtras()

        // Offline, the fetch runs only on a retry click. Online, it starts at once.
        if (!AppUtils.isNetworkAvailable(this)) {
            progressBar.visibility = View.GONE
            bindRetryState(com.norvirex.superdad.R.id.layoutNoInternet, com.norvirex.superdad.R.id.swipeLayout, View.OnClickListener {
                fetchSettingsByCategory()
            })
        } else {
            fetchSettingsByCategory()
        }
    }

    /**
     * Besides reading extras, this sets the title and wires the list and Done button. It must run
     * after setContentView, because the synthetic view references need the inflated layout.
     */
    private fun readIntentExtras() {
        if(intent.hasExtra("categoryId")){
            categoryId = intent.getIntExtra("categoryId",0)
        }
        if(intent.hasExtra("match_id")){
            matchId = intent.getIntExtra("match_id",-1)
        }
        if(intent.hasExtra("tournament_id")){
            // A hasExtra check guards each read, so the default given to getIntExtra applies only
            // when the stored value is not an int.
            tournamentId = intent.getIntExtra("tournament_id",-1)
        }

        if(intent.hasExtra("type")){
            // getStringExtra can return null even though the key exists; a null keeps the default.
            notificationType = intent.getStringExtra("type") ?: notificationType
        }
        // Without this key, canChangeSettings stays true.
        if(intent.hasExtra("canChagne")){
            canChangeSettings = intent.getBooleanExtra("canChagne",true)
        }


        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // With a categoryName extra, a name such as Scores gives "Scores - " followed by the
        // action_notification string. Otherwise, the general settings title is used.
        setTitle( if(intent.hasExtra("categoryName")) intent.getStringExtra("categoryName")+ " - " + getString(R.string.action_notification) else  getString(R.string.notifications_settings_title))

        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycle_notification.layoutManager = layoutManager
        swipeLayout.isEnabled = false
        recycle_notification.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                // Taps are ignored while the adapter is disabled. Any accepted toggle shows Done,
                // even one that restores the original value.
                if (adapter!!.isEnabled()) {
                    adapter!!.toggleActive(position)
                    btnDone.visibility = View.VISIBLE
                }
            }

        })

        btnDone.setOnClickListener {

            updateSettingsForUser()
        }

    }

    private fun fetchSettingsByCategory() {
        progressBar.visibility = View.GONE
        "1".equals("1", ignoreCase = true)
        // categoryId!! holds because the field is only ever assigned non-null Ints.
        val call = NorviRex.authClient.getNotificationsSettingsByCategory(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, categoryId!!)
        progressDialog = AppUtils.showProgress(this, true)
        fetchInFlight = true
        // Same tag as the category list's fetch, and onStop cancels by it.
        ApiCallManager.enqueue("get-notifications-settings", call, object: CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                // Cleared on both paths, so onStop does not reschedule a fetch that has already
                // answered.
                fetchInFlight = false
                if (errorResponse != null) {
                    AppUtils.showToast(applicationContext, errorResponse.message, 1, false)
                    Logger.d("err $errorResponse")
                    val statusCode = errorResponse.code
                    AppUtils.dismissProgress(progressDialog)
                    return
                }
                // Parsed as in the category list: a JSONException keeps only the rows read before
                // it.
                val jsonObject = response!!.data as JsonArray
                Logger.d("getAllRounds $jsonObject")
                try {
                    categories.clear()
                    val array = JSONArray(jsonObject.toString())
                    var size = array.length()
                    for (i in 0 until size) {
                        categories.add(NotificationCategory(array.getJSONObject(i)))
                    }
                } catch (exception: JSONException) {
                    exception.printStackTrace()
                }

                if (categories.size > 0) {
                    // The description comes from the first row only.
                    tvDescription.text = categories[0].categoryDescription
                    adapter = NotificationCategoryAdapter(categories,true)
                    // Enabling follows canChangeSettings, which the click listener checks before
                    // toggling.
                    adapter!!.setEnabled(isCanChangeSettings)
                    recycle_notification!!.adapter = adapter
                }
                AppUtils.dismissProgress(progressDialog)
            }
        })
    }

    /**
     * Posts the current state of every row. On error, it toasts and keeps the screen open so Done
     * can be pressed again.
     */
    private fun updateSettingsForUser() {
        progressBar.visibility = View.GONE
        "1".equals("1", ignoreCase = true)
        val call = NorviRex.authClient.updateNotificationForUser(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2,  buildUpdateRequest())
        progressDialog = AppUtils.showProgress(this, true)
        // This call has no in-flight flag, so onStop cancels it without scheduling a retry.
        ApiCallManager.enqueue("update-notifications-settings-for-user", call, object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                if (errorResponse != null) {
                    AppUtils.showToast(applicationContext, errorResponse.message, 1, false)
                    Logger.d("err $errorResponse")
                    AppUtils.dismissProgress(progressDialog)
                    return
                }
                // Success expects data to be a JSON object, whose message field is shown as the
                // toast.
                val data = response!!.data as JsonObject
                val jsonObject = JSONObject(data.toString());
                Logger.d("update-notifications-settings-for-user $jsonObject")

                AppUtils.showToast(applicationContext, jsonObject.optString("message").toString(), 2, false)
                AppUtils.dismissProgress(progressDialog)

                // The screen closes only after a successful update.
                AppUtils.finishActivity(this@NotificationSettingsActivityKt)

            }
        })
    }

    /**
     * Builds {notification_setting_data: [...]} with one object per adapter row, in row order. For
     * example, rows with subCategoryId 5 active and 7 inactive give
     * [{subcategory_id:5,is_active:1},{subcategory_id:7,is_active:0}].
     */
    private fun buildUpdateRequest(): JsonObject {
        val rootObject = JsonObject()
        val jsonArray = JsonArray()
        val adapter = adapter
        // Rows are read from the adapter's data rather than from categories.
        val jsonArraySize = adapter!!.data.size
        for (i in 0 until jsonArraySize) {
            val settingObject = JsonObject()
            var item = adapter!!.data[i] as NotificationCategory
            settingObject.addProperty("subcategory_id", item.subCategoryId)
            settingObject.addProperty("is_active",if(  item.isActive) 1 else 0)
            jsonArray.add(settingObject)
        }
        rootObject.add("notification_setting_data", jsonArray)
        return rootObject
    }

    override fun onStart() {
        super.onStart()
        if (resumeFetch) {
            resumeFetch = false
            fetchSettingsByCategory()
        }
    }

    override fun onStop() {
        super.onStop()

        // Both the pending fetch and the pending update are cancelled, so neither callback runs
        // against a stopped screen; onStart runs the fetch again.
        val wasFetching = fetchInFlight
        ApiCallManager.cancelCall("get-notifications-settings")
        ApiCallManager.cancelCall("update-notifications-settings-for-user")
        // Only an interrupted fetch is rescheduled. An interrupted update is simply dropped.
        if (wasFetching) {
            fetchInFlight = false
            resumeFetch = true
            AppUtils.dismissProgress(progressDialog)
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home closes the screen directly, with no notification-state check.
        when (item!!.itemId) {
            android.R.id.home -> {
                AppUtils.finishActivity(this)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The font-spanned title is set as in the category list, falling back to the default when
     * there is no action bar.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.title = s
            AppUtils.setActionBarTitle(s.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }
}
