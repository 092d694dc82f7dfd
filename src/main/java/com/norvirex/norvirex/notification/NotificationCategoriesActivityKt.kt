/*
 * Shows the notification categories fetched from the server and opens
 * NotificationSettingsActivityKt for the tapped one, passing its categoryId and categoryName as
 * extras. onCreate sets up the list, then either fetches at once or, when offline, binds a retry
 * view that fetches on tap. Each fetch sets fetchInFlight. onStop cancels the tagged call and, if
 * it was still pending, sets resumeFetch so that onStart repeats it. While system notifications
 * are off, a button and a back-press dialog both lead to the app's notification settings, and
 * onActivityResult hides the button once they are on.
 */
package com.norvirex.norvirex.notification

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View
import androidx.core.app.NotificationManagerCompat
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
import com.orhanobut.logger.Logger
import io.fabric.sdk.android.Fabric
import kotlinx.android.synthetic.main.activity_notification.*
import org.json.JSONArray
import org.json.JSONException

class NotificationCategoriesActivityKt : BaseActivity() {
    /**
     * Holds the dialog from the latest AppUtils.showProgress call so the callback and onStop can
     * dismiss it. Each fetch replaces it.
     */
    var progressDialog: Dialog? = null
        private set
    /**
     * Backs the adapter and is indexed by position in the item-click listener, so its order must
     * match the rows. It is cleared and refilled on every successful fetch.
     */
    val categories = arrayListOf<NotificationCategory>()

    /**
     * Matched in onActivityResult to pick out the return from the notification settings screen.
     */
    private val requestCode = 2

    /**
     * True from enqueue until the callback runs. onStop reads it to know whether a fetch was cut
     * off.
     */
    private var fetchInFlight = false
    /**
     * Set by onStop when it cancels a pending fetch. onStart consumes it once, clearing it before
     * fetching again.
     */
    private var resumeFetch = false

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_notification)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setTitle(getString(R.string.notifications_settings_title))
        setupRecyclerView()

        // Offline, the inline progress bar is hidden and the retry layout is bound, so the fetch
        // runs only when its click fires.
        if (!AppUtils.isNetworkAvailable(this)) {
            progressBar.visibility = View.GONE
            bindRetryState(com.norvirex.superdad.R.id.layoutNoInternet, com.norvirex.superdad.R.id.swipeLayout, View.OnClickListener {
                fetchNotificationCategories()
            })
        } else {
            fetchNotificationCategories()
        }

        // Checked only at creation. When notifications are already on, the button stays hidden.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            btnDone.visibility = View.VISIBLE
            btnDone.text = getString(R.string.enable_notifications)
            btnDone.setOnClickListener {
                //open app notification settings
                openAppNotificationSettings()
            }
        }
    }

    private fun openAppNotificationSettings() {
        val intent = Intent()
        // SDK_INT above 25 (API 26 and later) uses the public settings constant with the package
        // extra. API 21 to 25 use the action by its string with the app_package and app_uid
        // extras. Older versions fall back to the app details screen, addressed by a package: URI.
        if (Build.VERSION.SDK_INT > 25) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        } else if (Build.VERSION.SDK_INT >= 21) {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", applicationInfo.uid)
        } else {
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = Uri.parse("package:$packageName")
        }
        // Started for a result so onActivityResult can recheck notification state when the user
        // comes back.
        startActivityForResult(intent, requestCode)

    }

    override fun onBackPressed() {

        handleBackNavigation()
    }

    /**
     * Shared by the back key and the home button. With notifications off, a dialog is shown: NO
     * (negative) dismisses it and closes the screen, while YES (positive) opens the notification
     * settings and keeps the screen. With notifications on, the screen closes at once.
     */
    private fun handleBackNavigation() {
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {

            val onClickListener = DialogInterface.OnClickListener { dialog, which ->
                when (which) {
                    DialogInterface.BUTTON_NEGATIVE -> {
                        dialog.dismiss()
                        AppUtils.finishActivity(this)
                    }
                    DialogInterface.BUTTON_POSITIVE -> {
                        dialog.dismiss()
                        openAppNotificationSettings()
                    }
                    DialogInterface.BUTTON_NEUTRAL -> {
                    }
                }
            }
            AppUtils.showAlertDialog(this, getString(R.string.title_push_notification), getString(R.string.msg_push_notification), "YES", "NO", onClickListener, true)
        } else {
            AppUtils.finishActivity(this)
        }
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycle_notification.layoutManager = layoutManager
        // Pull-to-refresh is switched off, so the swipe layout only hosts the list.
        swipeLayout.isEnabled = false
        recycle_notification.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                var intent = Intent(this@NotificationCategoriesActivityKt, NotificationSettingsActivityKt::class.java)
                // position indexes categories directly, which holds because the adapter is built
                // from this same list.
                intent.putExtra("categoryId", categories[position].categoryId)
                intent.putExtra("categoryName", categories[position].categoryName)
                startActivity(intent)

                AppUtils.animateActivityTransition(this@NotificationCategoriesActivityKt, true)
            }

        })
    }

    private fun fetchNotificationCategories() {
        // The inline bar is hidden because a progress dialog covers the request instead.
        progressBar.visibility = View.GONE

        val call = NorviRex.authClient.getNotificationsSettings(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2)
        progressDialog = AppUtils.showProgress(this, true)
        fetchInFlight = true
        // onStop cancels this call by the same tag.
        ApiCallManager.enqueue("get-notifications-settings", call, object: CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                // Cleared first, on both error and success, so a later onStop does not schedule a
                // refetch for a call that already finished.
                fetchInFlight = false
                // On error, the server message is toasted, the dialog is dismissed and the list is
                // left unchanged.
                if (errorResponse != null) {
                    AppUtils.showToast(applicationContext, errorResponse.message, 1, false)
                    Logger.d("err $errorResponse")
                    val statusCode = errorResponse.code
                    AppUtils.dismissProgress(progressDialog)
                    return
                }
                // data must be a JSON array. It is re-serialised and parsed with org.json so each
                // element can go to the NotificationCategory constructor.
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
                    // A JSONException stops the loop and keeps the rows parsed so far. For
                    // example, if element 2 of 4 is not an object, only elements 0 and 1 remain.
                    exception.printStackTrace()
                }

                // With no categories, no adapter is set. The false flag differs from the settings
                // screen, which passes true.
                if (categories.size > 0) {
                    val adapter = NotificationCategoryAdapter(categories, false)
                    recycle_notification!!.adapter = adapter
                }
                AppUtils.dismissProgress(progressDialog)
            }
        })
    }

    override fun onStart() {
        super.onStart()
        if (resumeFetch) {
            resumeFetch = false
            fetchNotificationCategories()
        }
    }

    override fun onStop() {
        super.onStop()

        // Cancels the pending fetch by its tag so the callback does not touch views once the
        // activity is no longer visible; onStart runs it again.
        val wasFetching = fetchInFlight
        ApiCallManager.cancelCall("get-notifications-settings")
        // The dialog is dismissed here only for a cut-off fetch, since a finished fetch has
        // already dismissed it.
        if (wasFetching) {
            fetchInFlight = false
            resumeFetch = true
            AppUtils.dismissProgress(progressDialog)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The button is hidden only if notifications are now on. Otherwise it stays visible for
        // another try.
        if (requestCode == this.requestCode) {
            if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                btnDone.visibility = View.GONE
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home goes through the same dialog check as the back key, and the call still falls
        // through to super for the return value.
        when (item!!.itemId) {
            android.R.id.home -> {
                handleBackNavigation()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * With an action bar, the title becomes a SpannableString carrying the Roboto Slab font across
     * its whole length, and AppUtils.setActionBarTitle receives its plain text. Without an action
     * bar, the default handling applies.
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
