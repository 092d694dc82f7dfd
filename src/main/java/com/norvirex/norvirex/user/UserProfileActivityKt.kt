package com.norvirex.norvirex.user

import com.norvirex.norvirex.BaseActivity

/**
 * The player's own profile, opened from the premium pages for a pro user (extras `playerId`,
 * `myProfile`, `edit`, `pro_from_tag`). Only its name is needed by the callers in this build.
 */
class UserProfileActivityKt : BaseActivity()
