/*
 * Shop registration screen. It keeps the base form with all fields shown. It sends the filled form
 * to the shop registration call together with the device id and access token.
 */
package com.norvirex.norvirex.booking

import com.google.gson.JsonObject
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ShopRegistrationRequest
import retrofit2.Call

/**
 * Registers a cricket shop in "Book a service".
 */
class RegisterShopActivityKt : RegisterServiceActivity() {

    override val screenTitle = R.string.register_shop

    override fun request(form: Form): Call<JsonObject> =
        NorviRex.client.shopRegistration(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2,
                ShopRegistrationRequest(form.name, form.contactName, form.mobile, form.cityId, form.address, form.description))
}
