/*
 * Holds the app's storage folder paths and the string keys under which settings and flags are
 * saved, shared across the app as static fields.
 */
package com.norvirex.android.util;

import android.os.Environment;

public class PrefKeys {
    /**
     * Built once, when the class loads, from the external storage root; imageDirectory is a
     * subfolder of it.
     */
    public static final String appDirectory = Environment.getExternalStorageDirectory() + "/NorviRex";
    public static final String imageDirectory = appDirectory + "/image";
    /**
     * Several keys share one declaration; each value is the literal key text that is saved, not
     * the field name.
     */
    public static String createFlag = "create_flag", introFirst = "intro_first", introInsights = "introInsights", keyIsAppFirst = "key_is_app_first",cameraPref = "camera_pref", norvirexPref = "norvirex_pref";
    public static String profileImagePath = "kay_profile_image_path";

    public static String dontShowAgain = "dontshowagain";
    public static String rateAppEnable = "rate_app_enable";
    public static String launchCount = "launch_count";
    public static String dateFirstLaunch = "date_firstlaunch";
    public static String scoreHelp = "score_help";

    public static String tournamentOvers = "tournamentOvers";
    public static String tournamentCity = "tournamentCity";
    public static String tournamentGround = "tournamentGround";

    public static String isRoundAdded = "isRoundAdded";
    public static String isGroupAdded = "isGroupAdded";
    public static String tournamentBallType = "tournamentBallType";

    public static String freeHitPref = "free_hit_pref";
    public static String extraPickedPath = "extra_picked_path";
}
