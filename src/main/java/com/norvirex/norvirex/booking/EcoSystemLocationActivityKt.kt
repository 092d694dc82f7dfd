/*
 * Lets the user choose a city and then opens the booking landing screen. The city can be typed,
 * picked from an autocomplete list of database cities, or confirmed in a dialog after a location
 * fix is reverse-geocoded. The shared cityId starts from preferences or the current user. It is
 * then updated by list clicks, by the typed-name check and by the dialog. onUseMyCityClicked saves
 * it and leaves, and the location callbacks inherited from EasyLocationActivity drive the Geocoder
 * path.
 */
package com.norvirex.norvirex.booking

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.norvirex.android.easylocation.EasyLocationActivity
import com.norvirex.android.easylocation.LocationRequestBuilder
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceStore
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.City
import com.google.android.gms.location.LocationRequest
import kotlinx.android.synthetic.main.activity_eco_system_location.*
import java.util.ArrayList
import java.util.Locale

class EcoSystemLocationActivityKt : EasyLocationActivity() {


    /**
     * City list
     */
    lateinit var cities: ArrayList<City>

    /**
     * Variable store latitude
     */
    private var latitude = 0.0

    /**
     * Variable store altitude
     */
    private var altitude = 0.0
    /**
     * Variable store longitude
     */
    private var longitude = 0.0

    /**
     * Used as a seconds multiplier for the location request: 5 gives 5000 ms for both the interval
     * and the fastest interval.
     */
    private val maxAttempts = 5
    /**
     * City id
     */
    private var cityId = 0

    /**
     * Define system location as global variable to access it in activity scope
     */
    lateinit var locationManager: LocationManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_eco_system_location)
        // The non-null assertion throws if the theme provides no action bar.
        supportActionBar!!.hide()

        // Must run before either button is usable, because the Use-my-city click reads the
        // lateinit cities list.
        setupCitySelection()

        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        btnCurrentLocation.setOnClickListener {
            requestCurrentLocation()
        }

        btnUseMyCity.setOnClickListener {
            val typedName = atCity.text.toString().trim()
            // The id is re-resolved only if none is set or the typed text no longer matches its
            // name (ignoring case). With id 7 named "Pune", typing "pune" keeps 7. Typing "Delhi"
            // searches the list, and if nothing matches, 0 is saved and the screen still proceeds.
            if (cityId <= 0 || !typedName.equals(NorviRex.database.getCityName(cityId), true)) {
                cityId = cities.firstOrNull { it.cityName.equals(typedName, true) }?.pkCityId ?: 0
            }
            onUseMyCityClicked()
        }
    }

    private fun requestCurrentLocation() {
        // A single balanced-power fix is requested with a 3000 ms timeout. Failure ends in
        // onLocationNotFound.
        val request = LocationRequest()
            .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
            .setInterval((1000 * maxAttempts).toLong())
            .setFastestInterval((1000 * maxAttempts).toLong())
        requestLocation(LocationRequestBuilder()
            .setRequest(request)
            .setTimeout(3000L)
            .build())
    }

    private fun setupCitySelection() {
        if (NorviRex.getInstance().isLoggedOut) {
            // Logged-out users are read from "pref_city_id", a different key from the one
            // onUseMyCityClicked writes.
            cityId = PreferenceStore.getInstance(this, PrefKeys.norvirexPref).getInteger("pref_city_id")

        } else {
            val user = NorviRex.getInstance().currentUser
            cityId = user.cityId
        }
        if (cityId > 0) {
            atCity.setText(NorviRex.database.getCityName(cityId))
        }

        cities = NorviRex.database.getCities()

        // The names keep the same order as cities.
        val cityNames = Array(cities.size) { cities[it].cityName }
        val adapter = ArrayAdapter(this, R.layout.raw_autocomplete_city_item, cityNames)


        // Suggestions appear after two typed characters.
        atCity.setThreshold(2)
        atCity.setAdapter(adapter)
        atCity.apply {
            onItemClickListener = AdapterView.OnItemClickListener{ _,_, position, _ ->
                for (city in cities) {
                    // The position refers to the filtered suggestions, not to cities, so the pick
                    // is matched by name. The first case-insensitive match wins.
                    if (adapter.getItem(position)!!.equals(city.cityName, true)) {
                        cityId = city.pkCityId
                        break
                    }
                }
            }
        }
    }

    /**
     * Confirm auto city from google map
     */
    private fun confirmCity(cityName: String) {
        val clickListener = DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_NEGATIVE -> {
                    dialog.dismiss()
                }

                DialogInterface.BUTTON_POSITIVE -> {
                    dialog.dismiss()
                    // The geocoded locality must exactly match a stored city name. An id of 0 or
                    // less shows a toast and keeps the user on this screen.
                    cityId = NorviRex.database.getCityIdByName(cityName)
                    if (cityId > 0){
                        onUseMyCityClicked()
                    } else {
                        AppUtils.showToast(this, getString(R.string.error_city_not_match_database), 1, false)
                    }
                }
            }
        }
        AppUtils.showAlertDialog(this, getString(R.string.location), getString(R.string.gps_confirm_city_name, cityName), getString(R.string.yes), getString(R.string.no), clickListener, true)
    }

    /**
     * Use my city
     */
    private fun onUseMyCityClicked() {
        // Save the selected city id
        val prefs = PreferenceStore.getInstance(this, PrefKeys.norvirexPref)
        // The landing activity is started and this one finished, so Back does not return here.
        prefs.putValue("key_eco_system_city_id", cityId)
        val intent = Intent(this, BookingServiceLandingActivityKt::class.java)
        startActivity(intent)
        AppUtils.animateActivityTransition(this, true)

        finish()
    }

    override fun onLocationPermissionDenied() {
        AppUtils.showToast(this, getString(R.string.permission_not_granted), 1, false)
    }

    /**
     * Only the first Geocoder result is used. An empty locality skips the dialog, and any
     * exception, including Geocoder I/O failures, is swallowed with no message.
     */
    override fun onLocationReceived(location: Location) {
        try {
            com.orhanobut.logger.Logger.d("Found location " + location.latitude + " " + location.longitude)
            latitude = location.latitude
            longitude = location.longitude
            altitude = location.altitude
            var selectedCity = ""
            val gcd = Geocoder(this,
                    Locale.getDefault())
            val addresses = gcd.getFromLocation(latitude, longitude,
                    1)
            if (addresses != null && addresses.size > 0) {
                val address = addresses[0]
                selectedCity = address.locality

                println(selectedCity)
            }
            if (selectedCity.isNotEmpty()) {
                confirmCity(selectedCity)
            }
        } catch (e: Exception) {

        }
    }

    override fun onLocationProviderDisabled() {
    }

    override fun onLocationNotFound() {
        // Shown when the request times out or no fix arrives.
        AppUtils.showToast(this, getString(R.string.error_location_not_found), 1, false)
    }

    override fun onLocationPermissionGranted() {
    }

    override fun onLocationProviderEnabled() {
    }

}
