/*
 * Academy form screen with two modes, chosen by a positive extra_academy_id: create or edit. In
 * edit mode onCreate fetches the academy's detail and copies six of its fields into the base form.
 * On submit, request builds one body that carries the id only when editing, and picks the update
 * call or the registration call. The extra_is_active flag, true when absent, goes out as 1 or 0
 * both when fetching and when saving.
 */
package com.norvirex.norvirex.booking

import android.os.Bundle
import android.widget.EditText
import com.google.gson.JsonObject
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.AcademyRegistrationRequest
import retrofit2.Call

/**
 * Registers a coaching academy, or updates the one given by extra_academy_id (from "My academies").
 */
class RegisterAcademyActivityKt : RegisterServiceActivity() {

    /**
     * Read from the intent on every access. It is 0 when the extra is missing, which means create
     * mode.
     */
    private val academyId get() = intent.getIntExtra("extra_academy_id", 0)

    override val screenTitle get() = if (academyId > 0) R.string.edit_academy else R.string.register_academy

    /** An edit starts from the academy as stored: its detail fills the form. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Create mode keeps the empty form that the base onCreate has already built.
        if (academyId <= 0) return
        val isActive = if (intent.getBooleanExtra("extra_is_active", true)) 1 else 0
        ApiCallManager.enqueue("get_coach_detail", NorviRex.client.getCoachingDetail(AppUtils.getDeviceId(this),
                NorviRex.getInstance().accessToken2, academyId, 0.0, 0.0, isActive), object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, result: BaseResponse?) {
                // A response without a JSON object leaves the form as it is, so a failed fetch
                // changes nothing on screen.
                val academy = result?.jsonObject ?: return
                val values = mapOf(R.id.etName to "center_name", R.id.etContactName to "contact_person_name", R.id.etMobile to "contact_number",
                        R.id.atCity to "city_name", R.id.etAddress to "address", R.id.etDescription to "description")
                // optString gives an empty string for a missing key, so an absent field is cleared
                // rather than failing. The city goes in as text, and submit later resolves that
                // text to an id by name.
                values.forEach { (id, key) -> findViewById<EditText>(id).setText(academy.optString(key)) }
            }
        })
    }

    override fun request(form: Form): Call<JsonObject> {
        val isActive = if (intent.getBooleanExtra("extra_is_active", true)) 1 else 0
        // A null id tells the body it describes a new academy.
        val body = AcademyRegistrationRequest(if (academyId > 0) academyId else null, form.name, form.contactName,
                form.mobile, form.cityId, form.address, form.description, isActive)
        val udid = AppUtils.getDeviceId(this)
        val token = NorviRex.getInstance().accessToken2
        return if (academyId > 0) NorviRex.client.updateAcademyDetail(udid, token, body)
        else NorviRex.client.academyRegistration(udid, token, body)
    }
}
