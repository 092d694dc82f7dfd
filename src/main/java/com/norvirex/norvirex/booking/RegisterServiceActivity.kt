/*
 * Shared form screen for service listings. Subclasses give the title resource and build the
 * network call from a Form, and they may hide the name, contact and address fields. onCreate lays
 * out the form and fills the city suggestions from the local city table. A tap on submit reads and
 * trims every field, resolves the city name to an id and checks the input. It then sends the
 * subclass's call while a progress dialog shows. An error response appears as a toast and keeps
 * the screen open.
 */
package com.norvirex.norvirex.booking

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import com.google.gson.JsonObject
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import retrofit2.Call

/**
 * The form behind the "Register" buttons of "Book a service": the listing's name (academies, shops
 * and grounds only), contact person, mobile number, city, address and a description. Each screen
 * says which call the filled form goes to; on success the screen closes.
 */
abstract class RegisterServiceActivity : BaseActivity() {

    /**
     * Holds the trimmed field values plus the resolved city id. A new one is built on every
     * submit.
     */
    class Form(val name: String, val contactName: String, val mobile: String, val cityId: Int,
               val address: String, val description: String)

    protected abstract val screenTitle: Int

    /** False for the umpire, scorer and commentator screens, where the player lists himself. */
    protected open val asksName = true

    protected abstract fun request(form: Form): Call<JsonObject>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_service)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(screenTitle)

        // Contact name and address follow the same flag as the name, so all three hide together.
        val nameVisibility = if (asksName) View.VISIBLE else View.GONE
        findViewById<View>(R.id.etName).visibility = nameVisibility
        findViewById<View>(R.id.etContactName).visibility = nameVisibility
        findViewById<View>(R.id.etAddress).visibility = nameVisibility
        val cityNames = NorviRex.database.getCities().map { it.cityName }
        findViewById<AutoCompleteTextView>(R.id.atCity).apply {
            // Suggestions appear only after two characters are typed.
            threshold = 2
            setAdapter(ArrayAdapter(this@RegisterServiceActivity, R.layout.raw_autocomplete_city_item, cityNames))
        }
        findViewById<View>(R.id.btnSubmit).setOnClickListener { submit() }
    }

    private fun text(id: Int) = findViewById<EditText>(id).text.toString().trim()

    private fun submit() {
        // The city is matched by its full typed name, whether or not a suggestion was picked. Text
        // that names no stored city yields an id that the check below rejects.
        val cityId = NorviRex.database.getCityIdByName(text(R.id.atCity))
        val form = Form(text(R.id.etName), text(R.id.etContactName), text(R.id.etMobile), cityId,
                text(R.id.etAddress), text(R.id.etDescription))
        // The checks run in this order and only the first failure is shown. For example, an empty
        // name with asksName true reports the name even if the mobile is also short. A mobile of
        // "98765" fails because it has fewer than 10 characters; digits themselves are not
        // checked.
        val error = when {
            asksName && form.name.isEmpty() -> getString(R.string.error_enter_name)
            form.mobile.length < 10 -> getString(R.string.error_valid_phone_number)
            cityId <= 0 -> getString(R.string.error_valid_city)
            else -> null
        }
        if (error != null) {
            AppUtils.showToast(this, error, 1, false)
            return
        }
        // The callback dismisses this dialog first, on both success and failure.
        val progress = AppUtils.showProgress(this, false)
        ApiCallManager.enqueue("register_service", request(form), object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgress(progress)
                if (errorResponse != null) {
                    AppUtils.showToast(this@RegisterServiceActivity, errorResponse.message, 1, false)
                    return
                }
                AppUtils.showToast(this@RegisterServiceActivity, getString(R.string.registration_sent), 2, false)
                finish()
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar's up arrow closes the screen through AppUtils instead of the default
            // handling.
            AppUtils.finishActivity(this)
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
