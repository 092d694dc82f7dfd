package com.norvirex.norvirex.scorecard;

import com.norvirex.norvirex.BaseActivity;

/**
 * Base of the dismissal screens (CaughtOutActivity, RunOutActivity) started from the scoring screen.
 */
public class OutBaseActivity extends BaseActivity {
}
