/*
 * Request holding the contacts to upload as a Gson JSON array.
 */
package com.norvirex.norvirex.api.request

import com.google.gson.JsonArray

class UploadContactRequest(
    private val contacts: JsonArray
)
