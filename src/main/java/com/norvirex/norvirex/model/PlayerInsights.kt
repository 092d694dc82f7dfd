/*
 * Gson fills the id, name and profile photo from their keys; the class keeps a no-argument
 * constructor, so a key missing from the response leaves 0 or an empty string.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The player whose insights are shown.
 */
class PlayerInsights {
    @SerializedName("player_id")
    @Expose
    var playerId: Int = 0

    @SerializedName("name")
    @Expose
    var name: String = ""

    @SerializedName("profile_photo")
    @Expose
    var profilePhoto: String = ""
}
