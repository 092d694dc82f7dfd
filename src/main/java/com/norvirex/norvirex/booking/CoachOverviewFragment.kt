/*
 * Fills a coach overview tab: an HTML description rendered in a WebView, plus text rows for age
 * group, duration, facilities and fees. onViewCreated hides the data panel and sets up the
 * WebView, and the host later calls setOverviewData or bindCoachDetails, which show the panel
 * again. Both setters find views through requireView, so they throw IllegalStateException until
 * the view exists; isReady lets the host check this first. toggleEmptyState switches between the
 * data panel and an empty-state panel that has an image, a title and a message.
 */
package com.norvirex.norvirex.booking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import org.json.JSONException
import org.json.JSONObject

class CoachOverviewFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_overview_coach, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hidden at first so that no half-filled rows appear before one of the setters runs.
        requireView().findViewById<LinearLayout>(R.id.viewData).visibility = LinearLayout.GONE
        setupWebView()
    }

    private fun setupWebView() {
        // Pinch zoom stays on, but the on-screen zoom buttons are not drawn, and the vertical
        // scroll bar is turned off.
        requireView().findViewById<WebView>(R.id.webView).settings.builtInZoomControls = true
        requireView().findViewById<WebView>(R.id.webView).settings.displayZoomControls = false
        requireView().findViewById<WebView>(R.id.webView).isScrollbarFadingEnabled = true
        requireView().findViewById<WebView>(R.id.webView).isVerticalScrollBarEnabled = false
    }

    /**
     * Shows a description only. It either loads the description into the WebView or shows the
     * empty state with the no_shop_found message, and on both paths it hides every detail row and
     * the divider.
     */
    fun setOverviewData(obj: JSONObject) {
        // optString returns an empty string for a missing key, so an absent description goes down
        // the empty path too.
        if (AppUtils.isEmptyString(obj.optString("description"))) {
            val msg = getString(R.string.no_shop_found)
            toggleEmptyState(true, msg)
        } else {
            requireView().findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, obj.optString("description"), "text/html", "UTF-8", null)
            toggleEmptyState(false, "")
        }
        requireView().findViewById<TextView>(R.id.tvGroupAge).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvGroupAgeDetail).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvDuration).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvDurationDetail).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvParticipant).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvParticipantDetail).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.ivDivider).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvFacilities).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvFacilitiesDetail).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvFees).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvFeesDetail).visibility = View.GONE

        // This runs after toggleEmptyState, so viewData ends up visible on both paths; on the
        // empty path viewEmpty is visible as well.
        requireView().findViewById<LinearLayout>(R.id.viewData).visibility = LinearLayout.VISIBLE
    }

    /**
     * When shouldShow is true, viewEmpty shows the blank-state image, the no_data title and msg,
     * and viewData is hidden. When it is false, viewEmpty is hidden and viewData is shown, with
     * its texts left unchanged.
     */
    private fun toggleEmptyState(shouldShow: Boolean, msg: String) {
        if (!shouldShow) {
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.viewData).visibility = LinearLayout.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.viewData).visibility = LinearLayout.GONE
            requireView().findViewById<ImageView>(R.id.ivImage).visibility = View.VISIBLE
            var drawableId: Int = R.drawable.overview_blankstate
            requireView().findViewById<ImageView>(R.id.ivImage).setImageResource(drawableId)
            requireView().findViewById<TextView>(R.id.tvTitle).text = getString(R.string.no_data)
            requireView().findViewById<TextView>(R.id.tvDetail).text = msg
        }
    }

    /**
     * The declared JSONException can come from fs.getString while the facilities are read.
     */
    @Throws(JSONException::class)
    fun bindCoachDetails(coachServiceJson: JSONObject, isAcademy: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.viewData).visibility = LinearLayout.VISIBLE

        // The divider shows only when there is a description; when there is none, the WebView
        // keeps whatever it last loaded.
        if (!AppUtils.isEmptyString(coachServiceJson.optString("description"))) {
            requireView().findViewById<ImageView>(R.id.ivDivider).visibility = View.VISIBLE
            requireView().findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, coachServiceJson.optString("description"), "text/html", "UTF-8", null)
        } else {
            requireView().findViewById<ImageView>(R.id.ivDivider).visibility = View.GONE
        }
        // Academy entries hide the age group, duration and participant rows. Other entries fill
        // age group and duration, using "N/A" as the fallback, and leave the participant rows as
        // the layout has them.
        if (isAcademy) {
            requireView().findViewById<TextView>(R.id.tvGroupAge).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvGroupAgeDetail).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvDuration).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvDurationDetail).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvParticipant).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvParticipantDetail).visibility = View.GONE
        } else {
            if (AppUtils.isEmptyString(coachServiceJson.optString("age_group"))) {
                requireView().findViewById<TextView>(R.id.tvGroupAgeDetail).text = "N/A"
            } else {
                requireView().findViewById<TextView>(R.id.tvGroupAgeDetail).text = coachServiceJson.optString("age_group")
            }
            if (!AppUtils.isEmptyString(coachServiceJson.optString("duration"))) {
                requireView().findViewById<TextView>(R.id.tvDurationDetail).text = coachServiceJson.optString("duration")
            } else {
                requireView().findViewById<TextView>(R.id.tvDurationDetail).text = "N/A"
            }
        }
        // Builds one line per facility, each indented by two spaces and formatted with bullet_dot,
        // with the lines joined by newlines; for example, ["Pool","Gym"] gives two lines. A
        // missing or empty array leaves the string empty, so the row shows "N/A".
        var facilities = ""
        coachServiceJson.optJSONArray("facilities")?.let { fs ->
            for (k in 0 until fs.length()) {
                if (k == 0) {
                    facilities = "  ${getString(R.string.bullet_dot, fs.getString(k))}"
                } else {
                    facilities += "\n  ${getString(R.string.bullet_dot, fs.getString(k))}"
                }
            }
        }
        if (!AppUtils.isEmptyString(facilities)) {
            requireView().findViewById<TextView>(R.id.tvFacilitiesDetail).text = facilities
        } else {
            requireView().findViewById<TextView>(R.id.tvFacilitiesDetail).text = "N/A"
        }

        // Fees come from price_data when it has at least one entry. Each entry becomes one
        // bullet_rupee_dot line whose argument is price, a slash, then months and g_type run
        // together; for example, price 500, months 3 and g_type "m" give "500/3m".
        val feesArr = coachServiceJson.optJSONArray("price_data")
        if (feesArr != null && feesArr.length() > 0) {
            var pricePerStr = ""
            for (i in 0 until feesArr.length()) {
                val obj = feesArr.optJSONObject(i)
                if (i == 0) {
                    pricePerStr = "  ${getString(R.string.bullet_rupee_dot, obj.optString("price") + "/" + obj.optString("months") + obj.optString("g_type"))}"
                } else {
                    pricePerStr += "\n  ${getString(R.string.bullet_rupee_dot, obj.optString("price") + "/" + obj.optString("months") + obj.optString("g_type"))}"
                }
            }

            if (!AppUtils.isEmptyString(pricePerStr)) {
                requireView().findViewById<TextView>(R.id.tvFeesDetail).text = pricePerStr
            } else {
                requireView().findViewById<TextView>(R.id.tvFeesDetail).text = "N/A"
            }
        } else {
            // Without price_data entries, the top-level price is prefixed directly with the rupees
            // string, so "1200" shows as that string followed by 1200.
            if (!AppUtils.isEmptyString(coachServiceJson.optString("price"))) {
                requireView().findViewById<TextView>(R.id.tvFeesDetail).text = "${getString(R.string.rupees)}${coachServiceJson.optString("price")}"
            } else {
                requireView().findViewById<TextView>(R.id.tvFeesDetail).text = "N/A"
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * True once the tab's view exists, so the host can hand it the data it has loaded.
     */
    fun isReady(): Boolean = view != null
}
