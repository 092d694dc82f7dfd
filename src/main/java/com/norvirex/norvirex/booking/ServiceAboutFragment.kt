/*
 * Fills the about tab of a service with its location, match count, experience and charges, all
 * taken from one JSON object. Each field falls back to "N/A" when AppUtils.isEmptyString flags it,
 * and optString turns a missing key into an empty string, so absent keys take that path too.
 * setServiceDetails finds views through requireView, so it may only be called after the view has
 * been created.
 */
package com.norvirex.norvirex.booking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import org.json.JSONObject

class ServiceAboutFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_service_about, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    fun setServiceDetails(data: JSONObject) {
        if (AppUtils.isEmptyString(data.optString("city_name"))) {
            requireView().findViewById<TextView>(R.id.tvLocation).text = "N/A"
        } else {
            requireView().findViewById<TextView>(R.id.tvLocation).text = data.optString("city_name")
        }

        if (AppUtils.isEmptyString(data.optString("matches_count"))) {
            requireView().findViewById<TextView>(R.id.tvMatches).text = "N/A"
        } else {
            requireView().findViewById<TextView>(R.id.tvMatches).text = data.optString("matches_count")
        }

        // Experience gets the yrs string appended after a space, so "5" becomes 5 followed by that
        // label.
        if (!AppUtils.isEmptyString(data.optString("experience"))) {
            requireView().findViewById<TextView>(R.id.tvExperience).text = "${data.optString("experience")} ${getString(R.string.yrs)}"
        } else {
            requireView().findViewById<TextView>(R.id.tvExperience).text = "N/A"
        }

        // Charges are prefixed with the rupees string, with no space in between.
        if (!AppUtils.isEmptyString(data.optString("price"))) {
            requireView().findViewById<TextView>(R.id.tvCharges).text = "${getString(R.string.rupees)}${data.optString("price")}"
        } else {
            requireView().findViewById<TextView>(R.id.tvCharges).text = "N/A"
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
