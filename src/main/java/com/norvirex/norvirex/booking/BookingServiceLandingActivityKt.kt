/*
 * Shows bookable services in two grids loaded from the server, and keeps a city field filled from
 * preferences, a typed pick or the device location. onCreate builds the grids at once when online,
 * or binds a retry view that builds them on tap, and asks for a location in both cases. The fetch
 * fills two shared lists that both the adapters and the grid click handlers index, so positions
 * line up. The city picker and the location callback both write the chosen city id to the same
 * preference key that the field reads on setup.
 */
package com.norvirex.norvirex.booking

import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.easylocation.EasyLocationActivity
import com.norvirex.android.easylocation.LocationRequestBuilder
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceStore
import com.norvirex.android.view.AutoCompleteTextView
import com.norvirex.norvirex.AnalyticsHelper
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.EcoSystemModel
import com.google.android.gms.location.LocationRequest
import com.google.gson.Gson
import java.util.Locale
import org.json.JSONException

class BookingServiceLandingActivityKt : EasyLocationActivity() {
    /**
     * Assigned only after a successful fetch; the "my" adapter only when at least one item is
     * flagged for it.
     */
    lateinit var ecoSystemAdapter: EcoSystemAdapter
    lateinit var ecoSystemMyAdapter: EcoSystemAdapter
    lateinit var cities: ArrayList<City>
    /**
     * Starts from the saved preference and is then changed by a city pick or a geocoded locality.
     */
    private var selectedCityId = 0
    private var longitude: Double = 0.0
    private var latitude: Double = 0.0
    /**
     * Every parsed model, in response order, behind the top grid.
     */
    val ecoSystemListMain: ArrayList<EcoSystemModel> = ArrayList()
    /**
     * Subset of the main list whose isMyDisplay is exactly 1, behind the bottom grid.
     */
    val ecoSystemListMy: ArrayList<EcoSystemModel> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_booking_service_landing)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0f
        title = getString(R.string.title_book_service)

        // Hidden up front; only the offline branch hands this layout to bindRetryState.
        findViewById<View>(R.id.layoutNoInternet).visibility = View.GONE

        // Offline, the grids are built only when the retry view is tapped; the location request
        // below runs either way.
        if (!AppUtils.isNetworkAvailable(this)) {
            bindRetryState(com.norvirex.superdad.R.id.layoutNoInternet, com.norvirex.superdad.R.id.nestedScrollView,
                View.OnClickListener {
                    setupRecyclerViews()
                })
        } else {
            setupRecyclerViews()
        }
        requestLocation()
    }

    private fun requestLocation() {
        // Balanced accuracy, with updates every 5000 ms and none faster than 5000 ms.
        val locationRequest = LocationRequest().setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY).setInterval(5 * 1000.toLong()).setFastestInterval(5 * 1000.toLong())
        // A 3000 ms timeout is set on the request.
        val LocationInformationBuilder = LocationRequestBuilder().setRequest(locationRequest).setTimeout((3 * 1000).toLong()).build()

        requestLocation(LocationInformationBuilder)
    }

    private fun setupRecyclerViews() {
        findViewById<RecyclerView>(R.id.recycleTop).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.recycleBottom).isNestedScrollingEnabled = false

        findViewById<RecyclerView>(R.id.recycleTop).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.recycleBottom).layoutManager = GridLayoutManager(this, 2)

        // The tapped position indexes ecoSystemListMain, the same list the top adapter shows. A
        // failing analytics call is caught so it cannot stop the navigation below.
        findViewById<RecyclerView>(R.id.recycleTop).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                val model: EcoSystemModel = ecoSystemListMain.get(position)
                try {
                    AnalyticsHelper.getInstance(this@BookingServiceLandingActivityKt).logEventWithParams("Book_A_Service_Landing_Page", "item_name", model.title)

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The tapped service decides which booking tab opens
                if (model.title.contains("ACADEMIES", true)) {
                    val intent = Intent(this@BookingServiceLandingActivityKt, BookingActivity::class.java)
                    intent.putExtra("pos", 0)
                    startActivity(intent)
                } else if (model.title.contains("SHOP", true)) {
                    val intent = Intent(this@BookingServiceLandingActivityKt, BookingActivity::class.java)
                    intent.putExtra("pos", 1)
                    startActivity(intent)
                } else if (model.title.contains("GROUND", true)) {
                    val intent = Intent(this@BookingServiceLandingActivityKt, BookingActivity::class.java)
                    intent.putExtra("pos", 2)
                    startActivity(intent)
                } else if (model.title.contains("UMPIRE", true)) {
                    val intent = Intent(this@BookingServiceLandingActivityKt, BookingActivity::class.java)
                    intent.putExtra("pos", 3)
                    startActivity(intent)
                } else if (model.title.contains("SCORER", true)) {
                    val intent = Intent(this@BookingServiceLandingActivityKt, BookingActivity::class.java)
                    intent.putExtra("pos", 4)
                    startActivity(intent)
                } else if (model.title.contains("COMMENTATOR", true)) {
                    val intent = Intent(this@BookingServiceLandingActivityKt, BookingActivity::class.java)
                    intent.putExtra("pos", 5)
                    startActivity(intent)
                }
            }
        })

        // Indexes ecoSystemListMy to match the bottom adapter; only ACADEMIES opens a screen here,
        // every other item shows the under-development toast.
        findViewById<RecyclerView>(R.id.recycleBottom).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                val model: EcoSystemModel = ecoSystemListMy.get(position)

                if (model.title.contains("ACADEMIES", true)) {
                    val intent = Intent(this@BookingServiceLandingActivityKt, MyAcademiesActivityKt::class.java)
                    startActivity(intent)
                } else {
                    AppUtils.showToast(this@BookingServiceLandingActivityKt, getString(R.string.msg_under_development), 3, false)
                }
            }
        })

        setupCityField()
        fetchEcoSystemData()
    }

    private fun setupCityField() {
        // Same key that the picker and onLocationReceived write, so the last chosen city returns
        // on the next visit.
        selectedCityId = PreferenceStore.getInstance(this, PrefKeys.norvirexPref).getInteger("key_eco_system_city_id")
        cities = NorviRex.database.cities
        findViewById<AutoCompleteTextView>(R.id.atCity).setText(NorviRex.database.getCityName(selectedCityId))

        // Names are copied in the same order as cities.
        val cityName = arrayOfNulls<String>(cities.size)
        for (city in cities.indices) {
            val c: City = cities[city]
            cityName[city] = c.cityName
        }

        val adapter = ArrayAdapter<String>(this, R.layout.raw_autocomplete_city_item, cityName)
        // Suggestions appear only after two characters are typed.
        findViewById<AutoCompleteTextView>(R.id.atCity).threshold = 2
        findViewById<AutoCompleteTextView>(R.id.atCity).setAdapter(adapter)
        findViewById<AutoCompleteTextView>(R.id.atCity).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, clickedView: View?, position: Int, id: Long) {
                // Matches by name, case-insensitively, because the position refers to the
                // adapter's filtered list. The first matching city wins; with no match, the id and
                // preference stay unchanged.
                for (city in cities) {
                    if (adapter.getItem(position)!!.equals(city.cityName, true)) {
                        selectedCityId = city.pkCityId
                        PreferenceStore.getInstance(this@BookingServiceLandingActivityKt, PrefKeys.norvirexPref).putValue("key_eco_system_city_id", selectedCityId)
                        break
                    }
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> {
                // Only hides the keyboard; the up action itself is left to the superclass.
                AppUtils.hideKeyboard(this)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun fetchEcoSystemData() {
        // Dismissed first thing in the callback, on both the error and the success path.
        val dialog = AppUtils.showProgress(this, getString(R.string.please_wait), false)
        ApiCallManager.enqueue("get_eco_system_detail", NorviRex.authClient.getBookingServiceData(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2), object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                dialog.dismiss()

                // On error, the server's message goes into the empty view, and the lists and grids
                // stay as they were.
                if (errorResponse != null) {
                    com.orhanobut.logger.Logger.d("get_eco_system_detail $errorResponse")
                    val message = errorResponse.message
                    showEmptyView(true, message)
                } else {
                    com.orhanobut.logger.Logger.d("get_eco_system_detail $baseResponse")
                    // Without an error, a response is expected. A null array leaves the screen
                    // unchanged apart from the dismissed dialog.
                    val data = baseResponse!!.jsonArray
                    if (data != null) {
                        val gson = Gson()
                        try {
                            // Both lists are cleared first, so a second fetch, as from the retry
                            // path, does not append duplicates.
                            ecoSystemListMy.clear()
                            ecoSystemListMain.clear()
                            val jArray = data
                            for (i in 0 until jArray.length()) {
                                val jo_inside = jArray[i].toString()
                                // Each element is turned back into a string and parsed by Gson
                                // into a model.
                                val model = gson.fromJson(jo_inside, EcoSystemModel::class.java)
                                ecoSystemListMain.add(model)
                                // isMyDisplay may be null, and only exactly 1 qualifies. For
                                // example, flags 1, null and 0 give three main items and one "my"
                                // item.
                                if (model.isMyDisplay != null && model.isMyDisplay == 1) {
                                    ecoSystemListMy.add(model)
                                }
                            }

                            // With no "my" items, the divider and bottom grid are hidden and the
                            // "my" adapter is never created.
                            if (ecoSystemListMy.size == 0) {
                                findViewById<View>(R.id.viewDivider).visibility = View.GONE
                                findViewById<RecyclerView>(R.id.recycleBottom).visibility = View.GONE
                            } else {
                                findViewById<View>(R.id.viewDivider).visibility = View.VISIBLE
                                findViewById<RecyclerView>(R.id.recycleBottom).visibility = View.VISIBLE
                                setupMyAdapter()
                            }

                            // A fresh top adapter is set on every successful fetch.
                            setupTopAdapter()

                        } catch (e1: JSONException) {
                            e1.printStackTrace()
                        }
                    }
                }
            }
        })
    }

    /**
     * Only called with true here, which shows the image and message and hides the detail line.
     */
    private fun showEmptyView(show: Boolean, message: String) {
        if (!show) {
            findViewById<View>(R.id.viewEmpty).visibility = View.GONE
        } else {
            findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivImage).setImageResource(R.drawable.tournament_match_empty_card)
            findViewById<com.norvirex.android.view.TextView>(R.id.tvTitle).setText(message)
            findViewById<com.norvirex.android.view.TextView>(R.id.tvDetail).visibility = View.GONE
        }
    }

    private fun setupTopAdapter() {
        ecoSystemAdapter =
            EcoSystemAdapter(R.layout.raw_eco_system_card, ecoSystemListMain, false)
        findViewById<RecyclerView>(R.id.recycleTop).adapter = ecoSystemAdapter
    }

    private fun setupMyAdapter() {
        ecoSystemMyAdapter =
            EcoSystemAdapter(R.layout.raw_eco_system_card, ecoSystemListMy, true)

        findViewById<RecyclerView>(R.id.recycleBottom).adapter = ecoSystemMyAdapter
    }

    /**
     * Only denial and a missing location give feedback; the other location callbacks do nothing.
     */
    override fun onLocationPermissionDenied() {
        AppUtils.showToast(this, getString(R.string.permission_not_granted), 1, false)
    }

    override fun onLocationPermissionGranted() {}

    override fun onLocationProviderEnabled() {}

    /**
     * Saves the coordinates, reverse-geocodes at most one address, shows its first line in the
     * field and takes the city id from its locality.
     */
    override fun onLocationReceived(location: Location) {
        try {
            com.orhanobut.logger.Logger.d("Found location " + location.latitude + " " + location.longitude)
            latitude = location.latitude
            longitude = location.longitude

            PreferenceStore.getInstance(this, PrefKeys.norvirexPref).putValue("key_eco_latitude", location.latitude)
            PreferenceStore.getInstance(this, PrefKeys.norvirexPref).putValue("key_eco_longitude", location.longitude)

            val geocoder = Geocoder(this, Locale.getDefault())
            var addresses: List<Address>? = null

            // Geocoder lookups block until done and can throw; any exception lands in the empty
            // catch below, skipping the final preference write.
            addresses = geocoder.getFromLocation(latitude, longitude, 1)

            if (addresses != null && addresses!!.size > 0) {
                if (!AppUtils.isEmptyString(addresses!!.get(0).getAddressLine(0))) {
                    var address = addresses!!.get(0).getAddressLine(0)
                    // The city id comes from the locality, while the field below shows the full
                    // address line instead of a city name.
                    selectedCityId = NorviRex.database.getCityIdByName(addresses!!.get(0).locality)

                    findViewById<AutoCompleteTextView>(R.id.atCity).setText(address)
                    println(address)
                }
            }

            // Written even when no address was found; it then rewrites the id already taken from
            // preferences or the picker.
            PreferenceStore.getInstance(this, PrefKeys.norvirexPref).putValue("key_eco_system_city_id", selectedCityId)
        } catch (e: Exception) {
        }
    }

    override fun onLocationNotFound() {
        AppUtils.showToast(this, getString(R.string.error_location_not_found), 1, false)
    }

    override fun onLocationProviderDisabled() {}
}
