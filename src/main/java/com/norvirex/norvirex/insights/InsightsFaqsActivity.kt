/*
 * Shows two lists of FAQ question and answer pairs fetched from the server, and lets the user
 * switch them between English and Hindi. onCreate sets up both recycler views, which starts an
 * English fetch. The response's "match_insights" and "norvirex_pro" arrays are parsed into the two
 * list fields, and updateAdapters then builds one FaqAdapter per non-empty list. The language menu
 * item flips isHindi and fetches again with "hn" or "en", so isHindi and the two lists are the
 * state shared between the menu, the fetch callback and the adapters.
 */
package com.norvirex.norvirex.insights

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import com.crashlytics.android.Crashlytics
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.AnalyticsHelper
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.faq.FaqAdapter
import com.norvirex.norvirex.model.FaqsQueAnsModel
import com.google.gson.JsonObject
import io.fabric.sdk.android.Fabric
import kotlinx.android.synthetic.main.insights_faqs_activity.*
import org.json.JSONObject

class InsightsFaqsActivity : BaseActivity() {

    /**
     * Starts false to match the initial "en" load and is changed only by the language menu item;
     * each new adapter copies it into useLineSpacing.
     */
    private var isHindi = false
    /**
     * Filled from the "norvirex_pro" array, while matchFaqList below is filled from
     * "match_insights"; both are cleared before each refill, so switching language replaces items
     * instead of appending duplicates.
     */
    val proFaqList: ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity> = ArrayList()
    val matchFaqList: ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.insights_faqs_activity)
        AnalyticsHelper.getInstance(this)
        Fabric.with(this, Crashlytics())
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        supportActionBar!!.elevation = 0F
        title = getString(R.string.faqs)
        setupRecyclerViews()

        invalidateOptionsMenu()
    }

    private fun setupRecyclerViews() {
        recycleFaqPro.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycleFaqPro.isNestedScrollingEnabled = false
        recycleFaqMatch.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycleFaqMatch.isNestedScrollingEnabled = false
        // The first fetch is always English; Hindi is requested only from the menu toggle.
        loadFaqs("en")
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_hindi, menu)
        val item = menu.findItem(R.id.action_lang)
        val hindiMenuItem = menu.findItem(R.id.action_hindi)
        // Only the toggle item is shown; the separate Hindi item stays hidden.
        item.setVisible(true)
        hindiMenuItem.setVisible(false)
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return super.onPrepareOptionsMenu(menu)
    }

    private fun loadFaqs(language: String) {
        // The dialog is dismissed first thing in the callback, so it closes on both success and
        // error.
        val progressDialog = AppUtils.showProgress(this, true)

        ApiCallManager.enqueue("get_match_insights_faqs", NorviRex.authClient.getMatchInsightsFaqs(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(),language), object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgress(progressDialog)
                if (error != null) {
                    // Errors are only logged, so the lists and adapters keep whatever they showed
                    // before.
                    com.orhanobut.logger.Logger.d("err " + error.toString())
                }
                else{
                    // The response data must be a JsonObject holding the "match_insights" and
                    // "norvirex_pro" arrays; any other shape fails this cast.
                    val responseData = baseResponse?.data as JsonObject
                    com.orhanobut.logger.Logger.d("get_match_insights_faqs ${responseData.toString()}")
                    var jsonArray = responseData.getAsJsonArray("match_insights")

                    matchFaqList.clear()
                    for (item in 0 until jsonArray.size()){
                        // Each Gson element is re-parsed as an org.json object so that optString
                        // can read "question" and "answer" without throwing when a key is absent.
                        var jsonObject = JSONObject(jsonArray[item].toString())
                        var faqsQueAnsModel = FaqsQueAnsModel(jsonObject.optString("question"),jsonObject.optString("answer"))
                        matchFaqList.add(faqsQueAnsModel)
                    }

                    jsonArray = responseData.getAsJsonArray("norvirex_pro")

                    proFaqList.clear()
                    for (item in 0 until jsonArray.size()){
                        var jsonObject = JSONObject(jsonArray[item].toString())
                        var faqsQueAnsModel = FaqsQueAnsModel(jsonObject.optString("question"),jsonObject.optString("answer"))
                        proFaqList.add(faqsQueAnsModel)
                    }

                    updateAdapters()
                }

            }
        })
    }

    private fun updateAdapters() {
        // Runs on every successful fetch and creates a fresh adapter each time, so the current
        // isHindi value reaches useLineSpacing; an empty list leaves the existing adapter in
        // place.
        if(matchFaqList.size>0){
            recycleFaqMatch.adapter = FaqAdapter(matchFaqList).apply { useLineSpacing=isHindi }
        }
        if(proFaqList.size>0){
            recycleFaqPro.adapter = FaqAdapter(proFaqList).apply { useLineSpacing=isHindi }
        }



    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {

            android.R.id.home -> {
                AppUtils.finishActivity(this)
            }

            R.id.action_lang -> {
                // The item title always names the language the user can switch to, e.g. while
                // Hindi is shown it reads "English", and the matching language code is fetched.
                if (!isHindi) {
                    isHindi = true
                    item.title = getString(R.string.english)
                    loadFaqs("hn")

                } else {
                    isHindi = false
                    item.title = AppUtils.highlight(this, this.getString(R.string.hindi), getString(R.string.hindi))!!
                    loadFaqs("en")
                }
            }

        }
        // Every item, including home and the language toggle, is also passed on to the superclass.
        return super.onOptionsItemSelected(item)
    }
}
