package com.norvirex.norvirex.user

import android.os.Bundle
import com.norvirex.norvirex.R
import com.norvirex.norvirex.login.PlayerProfileActivity

/**
 * The player's own profile, opened from the premium pages for a pro user (extras `playerId`,
 * `myProfile`, `edit`, `pro_from_tag`): the player profile, whose toolbar is its bar.
 */
class UserProfileActivityKt : PlayerProfileActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme_NoActionBar)
        super.onCreate(savedInstanceState)
    }
}
