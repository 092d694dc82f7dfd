package com.norvirex.norvirex.user

import com.norvirex.norvirex.login.PlayerProfileActivity

/**
 * The player's own profile, opened from the premium pages for a pro user (extras `playerId`,
 * `myProfile`, `edit`, `pro_from_tag`): the player profile, whose toolbar is its bar.
 */
class UserProfileActivityKt : PlayerProfileActivity()
