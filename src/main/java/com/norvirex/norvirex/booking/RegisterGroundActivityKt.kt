/*
 * Ground registration screen. It keeps the base form as it is, with the name, contact and address
 * fields shown. It sends the filled form to the ground registration call together with the device
 * id and access token.
 */
package com.norvirex.norvirex.booking

import com.google.gson.JsonObject
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.GroundRegistrationRequest
import retrofit2.Call

/**
 * Registers a cricket ground in "Book a service".
 */
class RegisterGroundActivityKt : RegisterServiceActivity() {

    override val screenTitle = R.string.register_ground

    override fun request(form: Form): Call<JsonObject> =
        NorviRex.client.groundRegistration(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2,
                GroundRegistrationRequest(form.name, form.contactName, form.mobile, form.cityId, form.address, form.description))
}
