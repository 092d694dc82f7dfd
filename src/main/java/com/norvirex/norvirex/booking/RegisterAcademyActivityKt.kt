package com.norvirex.norvirex.booking

import com.google.gson.JsonObject
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.AcademyRegistrationRequest
import retrofit2.Call

/**
 * Registers a coaching academy, or updates the one given by extra_academy_id (from "My academies").
 */
class RegisterAcademyActivityKt : RegisterServiceActivity() {

    private val academyId get() = intent.getIntExtra("extra_academy_id", 0)

    override val screenTitle get() = if (academyId > 0) R.string.edit_academy else R.string.register_academy

    override fun request(form: Form): Call<JsonObject> {
        val isActive = if (intent.getBooleanExtra("extra_is_active", true)) 1 else 0
        val body = AcademyRegistrationRequest(if (academyId > 0) academyId else null, form.name, form.contactName,
                form.mobile, form.cityId, form.address, form.description, isActive)
        val udid = AppUtils.getDeviceId(this)
        val token = NorviRex.getInstance().accessToken2
        return if (academyId > 0) NorviRex.client.updateAcademyDetail(udid, token, body)
        else NorviRex.client.academyRegistration(udid, token, body)
    }
}
