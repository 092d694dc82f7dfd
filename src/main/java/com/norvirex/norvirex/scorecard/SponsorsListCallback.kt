/*
 * Handles the sponsors list API reply by logging any error at debug level and returning; a
 * successful response is never read.
 */
package com.norvirex.norvirex.scorecard

import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.orhanobut.logger.Logger

class SponsorsListCallback internal constructor() : CallbackAdapter() {
    override fun onApiResponse(error: ErrorResponse?, res: BaseResponse?) {
        if (error != null) {
            Logger.d("getSponsorsList err $error")
            return
        }
    }
}
