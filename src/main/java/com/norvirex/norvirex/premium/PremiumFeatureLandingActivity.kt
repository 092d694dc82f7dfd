/*
 * Landing screen for premium features: it loads a remote banner into each of six image views and
 * wires six cards to their destinations. Five cards open PremiumFeatureActivity with a
 * PREMIUM_FEATURE_TYPE extra naming the feature. The insights card runs navigateByProStatus, which
 * picks GoProActivityKt, the user's own profile editor or InsightsIntroActivity from login state,
 * the current user's isPro value and two stored preferences. The options menu exposes only share,
 * which builds a link and opens ShareBottomSheetFragment, and back and up both finish with
 * RESULT_OK.
 */
package com.norvirex.norvirex.premium

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.cardview.widget.CardView

import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceStore
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsIntroActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.user.UserProfileActivityKt

class PremiumFeatureLandingActivity : BaseActivity() {

    /**
     * The share menu action sets this just before shareLanding reads it, and it stays empty until
     * then.
     */
    private var shareLink = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium_feature_landing)

        title = getString(R.string.menu_premium_feature)
        // This requires the theme to supply an action bar, since the !! throws otherwise. Zero
        // elevation removes the shadow under the bar.
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        AppUtils.loadImage(this, "https://media.sports.example/android_resources/pro_banner.png", findViewById(R.id.imgInsights), false, false, -1, false, null, "", "")
        AppUtils.loadImage(this, "https://media.sports.example/android_resources/power_promote_banner.png", findViewById(R.id.imgPower), false, false, -1, false, null, "", "")
        AppUtils.loadImage(this, "https://media.sports.example/android_resources/super_sponsor_banner.png", findViewById(R.id.imgSuper), false, false, -1, false, null, "", "")
        AppUtils.loadImage(this, "https://media.sports.example/android_resources/your_app_banner.png", findViewById(R.id.imgYourApp), false, false, -1, false, null, "", "")
        AppUtils.loadImage(this, "https://media.sports.example/android_resources/live_streaming_banner.png", findViewById(R.id.imgLiveStreming), false, false, -1, false, null, "", "")
        AppUtils.loadImage(this, "https://media.sports.example/android_resources/your_news_banner.png", findViewById(R.id.imgNews), false, false, -1, false, null, "", "")

        // This is the only card routed by account status. Its tag and caller values reach
        // GoProActivityKt only on the two GoPro paths, not the profile or intro ones.
        findViewById<CardView>(R.id.cardInsights)!!.setOnClickListener {
            navigateByProStatus("SIDE_MENU_GO_PRO", "player")
        }

        findViewById<CardView>(R.id.cardLiveStreaming)!!.setOnClickListener {
            val intent = Intent(this, PremiumFeatureActivity::class.java)
            intent.putExtra("PREMIUM_FEATURE_TYPE", "LIVE_STREAMING")
            this.startActivity(intent)
            AppUtils.animateActivityTransition(this, true)
        }
        findViewById<CardView>(R.id.cardPower)!!.setOnClickListener {
            val intent = Intent(this, PremiumFeatureActivity::class.java)
            intent.putExtra("PREMIUM_FEATURE_TYPE", "POWER_PROMOTE")
            this.startActivity(intent)
            AppUtils.animateActivityTransition(this, true)
        }
        findViewById<CardView>(R.id.cardSuper)!!.setOnClickListener {
            val intent = Intent(this, PremiumFeatureActivity::class.java)
            intent.putExtra("PREMIUM_FEATURE_TYPE", "SUPER_SPONSOR")
            this.startActivity(intent)
            AppUtils.animateActivityTransition(this, true)
        }
        findViewById<CardView>(R.id.cardYourApp)!!.setOnClickListener {
            val intent = Intent(this, PremiumFeatureActivity::class.java)
            intent.putExtra("PREMIUM_FEATURE_TYPE", "WHITE_LABEL_APP")
            this.startActivity(intent)
            AppUtils.animateActivityTransition(this, true)
        }
        findViewById<CardView>(R.id.cardNews)!!.setOnClickListener {
            val intent = Intent(this, PremiumFeatureActivity::class.java)
            intent.putExtra("PREMIUM_FEATURE_TYPE", "YOUR_NEWS")
            this.startActivity(intent)
            AppUtils.animateActivityTransition(this, true)
        }
    }
    /**
     * Decides in order: a logged-out user gets a login toast. A pro user (isPro == 1) goes to
     * GoProActivityKt when the stored pref_is_trial_pro integer is 1, and otherwise to their own
     * profile in edit mode. A non-pro user goes to GoProActivityKt once introInsights is false,
     * and otherwise to InsightsIntroActivity. Example: a signed-in user with isPro 0 and
     * introInsights never stored gets the default true and sees the intro.
     */
    fun navigateByProStatus(tag: String, isCallFrom: String) {
        var prefs = PreferenceStore.getInstance(this, PrefKeys.norvirexPref)!!
        // This is read before the login check, though only the non-pro branch uses it, and it
        // defaults to true when never stored.
        var isShow = prefs.getBoolean(PrefKeys.introInsights, true)
        if (NorviRex.getInstance().isLoggedOut) {
            AppUtils.showToast(this@PremiumFeatureLandingActivity, getString(R.string.please_login_msg), 3, false)
        } else {
            if (NorviRex.getInstance().currentUser!!.isPro == 1) {
                // Same store as the outer prefs; this inner name shadows it within the pro branch.
                var prefs = PreferenceStore.getInstance(this, PrefKeys.norvirexPref)!!
                var isTapPro = prefs.getInteger("pref_is_trial_pro")
                if (isTapPro == 1) {
                    val intent = Intent(this@PremiumFeatureLandingActivity, GoProActivityKt::class.java)
                    intent.putExtra("pro_from_tag", tag)
                    intent.putExtra("isCallFrom", isCallFrom)
                    startActivity(intent)
                    AppUtils.animateActivityTransition(this@PremiumFeatureLandingActivity, true)
                } else {
                    val intent = Intent(this@PremiumFeatureLandingActivity, UserProfileActivityKt::class.java)
                    // On this path the extra carries the literal key name rather than the caller's
                    // tag.
                    intent.putExtra("pro_from_tag", "pro_from_tag")
                    intent.putExtra("myProfile", true)
                    intent.putExtra("edit", true)
                    intent.putExtra("playerId", NorviRex.getInstance().currentUser!!.userId)
                    startActivity(intent)
                    AppUtils.animateActivityTransition(this@PremiumFeatureLandingActivity, true)
                }
            } else {
                if (!isShow) {
                    val intent = Intent(this@PremiumFeatureLandingActivity, GoProActivityKt::class.java)
                    intent.putExtra("pro_from_tag", tag)
                    intent.putExtra("isCallFrom", isCallFrom)
                    startActivity(intent)
                    AppUtils.animateActivityTransition(this@PremiumFeatureLandingActivity, true)
                } else {
                    // Opened without the tag or caller extras and without the transition animation
                    // the other paths use.
                    val intent = Intent(this@PremiumFeatureLandingActivity, InsightsIntroActivity::class.java)
                    startActivity(intent)
                }
            }
        }


    }

    /**
     * Inflates the shared menu resource and hides every item except share.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_hindi, menu)
        val action_share = menu.findItem(R.id.action_share)
        val action_lang = menu.findItem(R.id.action_lang)
        val action_hindi = menu.findItem(R.id.action_hindi)
        action_share.isVisible = true
        action_hindi.isVisible = false
        action_lang.isVisible = false
        return super.onPrepareOptionsMenu(menu)
    }


    override fun onBackPressed() {
        // Reports RESULT_OK just as the up button does, so a caller waiting for a result sees the
        // same outcome either way.
        setResult(RESULT_OK)
        finish()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                setResult(RESULT_OK)
                finish()
                return true
            }
            R.id.action_share -> {
                shareLink = "https://sports.example/premium-feature-landing"
                // Spaces become hyphens so the link stays one unbroken token inside the share
                // text.
                shareLink = shareLink.replace(" ", "-")
                shareLanding()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun shareLanding() {
        try {
            // The string resource formats shareLink into the message text.
            var shareText: String = getString(R.string.share_premium_feature_landing, shareLink)

            // The bundle replaces the fragment's arguments as a whole, so only these keys reach
            // the sheet. setArguments has to run before show attaches the fragment.
            var shareIns = ShareBottomSheetFragment.newInstance(null)
            var b = Bundle()
            b.putString("extra_share_type", "text/plain")
            b.putString("dialog_title", "Share via")
            b.putString("extra_share_text", shareText)
            b.putBoolean("extra_is_share", true)
            b.putString("extra_share_content_type", "All Premium Feature share")
            b.putString("extra_share_content_name", title.toString())
            shareIns.setArguments(b)
            shareIns.show(supportFragmentManager, shareIns.tag)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
