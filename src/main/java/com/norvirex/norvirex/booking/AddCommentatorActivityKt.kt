/*
 * Gives RegisterServiceActivity this screen's title, sets asksName to false and builds the network
 * call that is sent with the filled-in form.
 */
package com.norvirex.norvirex.booking

import com.google.gson.JsonObject
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.AddUmpireRequest
import retrofit2.Call

/**
 * Lists the signed-in player as a commentator (service type "3") in "Book a service".
 */
class AddCommentatorActivityKt : RegisterServiceActivity() {

    override val screenTitle = R.string.register_as_commentator

    override val asksName = false

    /**
     * The form's mobile, city id and description go into an AddUmpireRequest with type "3", sent
     * through addUmpire along with the device id and accessToken2.
     */
    override fun request(form: Form): Call<JsonObject> =
        NorviRex.client.addUmpire(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2,
                AddUmpireRequest("3", form.mobile, form.cityId, form.description))
}
