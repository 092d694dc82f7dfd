package com.norvirex.norvirex.insights

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.norvirex.android.tooltip.Tooltip.ActivityResultListener
import com.norvirex.android.tooltip.Tooltip.TooltipHandle
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.OverWiseRunComparision
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.SuggestedBowlingSection
import com.norvirex.norvirex.model.UpcomingMatchDetail
import com.google.gson.Gson
import org.json.JSONObject

class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, ActivityResultListener, InsightsCallback {

    lateinit var liveMatchDetail: UpcomingMatchDetail
    lateinit var suggestedBattingOrder: SuggestedBattingOrder
    lateinit var actualSuggestedBattingOrder: SuggestedBattingOrder
    lateinit var suggestedBowlingOrder: SuggestedBowlingOrder
    lateinit var overWiseRunComparision: OverWiseRunComparision
    private var bowlingSectionsAlt: ArrayList<SuggestedBowlingSection>? = null

    private var showActualOrder: Boolean = false

    private lateinit var mMessageReceiver: InsightsReceiver
    private var messageType: Int = -1

    private fun setShareIconsVisible(show: Boolean) {
        (findCachedView(R.id.ivFilterFightingTotal) as SquaredImageView).visibility = if (show) View.VISIBLE else View.GONE
        (findCachedView(R.id.ivInfoBattingOrder) as SquaredImageView).visibility = if (show) View.VISIBLE else View.GONE
        (findCachedView(R.id.ivShareBattingOrder) as SquaredImageView).visibility = if (show) View.VISIBLE else View.GONE

        (findCachedView(R.id.ivInfoFightingTotal) as SquaredImageView).visibility = if (show) View.VISIBLE else View.GONE
        (findCachedView(R.id.ivShareFightingTotal) as SquaredImageView).visibility = if (show) View.VISIBLE else View.GONE

        (findCachedView(R.id.ivInfoBestBatsman) as SquaredImageView).visibility = if (show) View.VISIBLE else View.GONE
        (findCachedView(R.id.ivShareBestBatsman) as SquaredImageView).visibility = if (show) View.VISIBLE else View.GONE

        (findCachedView(R.id.ivInfoBestBowler) as SquaredImageView).visibility = if (show) View.VISIBLE else View.GONE
        (findCachedView(R.id.ivShareBestBowler) as SquaredImageView).visibility = if (show) View.VISIBLE else View.GONE

        (findCachedView(R.id.ivInfoBowlersToAttack) as SquaredImageView).visibility = if (show) View.VISIBLE else View.GONE
        (findCachedView(R.id.ivShareBowlersToAttack) as SquaredImageView).visibility = if (show) View.VISIBLE else View.GONE

        (findCachedView(R.id.ivInfoAttackingBatsman) as SquaredImageView).visibility = if (show) View.VISIBLE else View.GONE
        (findCachedView(R.id.ivShareAttackingBatsman) as SquaredImageView).visibility = if (show) View.VISIBLE else View.GONE

        (findCachedView(R.id.ivInfoWicketTackingBowlers) as SquaredImageView).visibility = if (show) View.VISIBLE else View.GONE
        (findCachedView(R.id.ivShareWicketTackingBowlers) as SquaredImageView).visibility = if (show) View.VISIBLE else View.GONE
    }

    lateinit var shareView: View

    private var shareText: String? = null
    private var shareContentName: String? = null
    private fun requestStoragePermission() {
        // Before API 23, storage permission is granted at install time, so no runtime request is
        // needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Pre-Marshmallow
            showShareSheet()
        } else {
            if (ContextCompat.checkSelfPermission(this@LiveMatchInsightsActivityKt, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                showShareSheet()
            } else {
                // Only the positive button asks for the permission. Declining just brings the
                // share icons back, so the user is not prompted by the system.
                val listener = View.OnClickListener { view ->
                    when (view.id) {
                        // Request code 102 must match the check in onRequestPermissionsResult.
                        com.norvirex.superdad.R.id.btnPositive -> requestPermissions(
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102
                        )

                        com.norvirex.superdad.R.id.btnNegative -> setShareIconsVisible(true)
                    }
                }
                AppUtils.showPermissionDialog(
                        this@LiveMatchInsightsActivityKt,
                        R.drawable.files_graphic,
                        getString(R.string.permission_title),
                        getString(R.string.file_permission_msg),
                        getString(R.string.im_ok),
                        getString(R.string.not_now),
                        listener
                )
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102) {
            // Permission state is checked again here instead of reading grantResults. This also
            // covers a grant made outside the dialog.
            if (ContextCompat.checkSelfPermission(this@LiveMatchInsightsActivityKt, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                showShareSheet()
            } else {
                setShareIconsVisible(true)
                AppUtils.showToast(
                        this@LiveMatchInsightsActivityKt,
                        getString(R.string.permission_not_granted),
                        Toast.LENGTH_LONG,
                        false
                )
            }
        }
    }

    private fun showShareSheet() {
        try {
            // createShareBitmap may return null, and the fragment is still created with it. Any
            // exception here also brings the share icons back so the user can try again.
            val bottomSheetFragment = ShareBottomSheetFragment.newInstance(createShareBitmap())
            val args = Bundle()
            args.putString("extra_share_type", "image/*")
            args.putString("dialog_title", "Share via")
            args.putString("extra_share_text", shareText)
            args.putBoolean("extra_is_share", true)
            args.putString("extra_share_content_type", "Live Match Insights")
            args.putString("extra_share_content_name", shareContentName)

            bottomSheetFragment.arguments = args
            bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)
            // The share icons are restored on every exit path: sheet shown, dialog declined,
            // permission denied, or error.
            setShareIconsVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setShareIconsVisible(true)
        }
    }

    private fun createShareBitmap(): Bitmap? {
        try {
            // Uses the view's current measured size. Before layout that size is 0, createBitmap
            // throws, and the catch below restores the share icons and returns null.
            val bitmap: Bitmap = Bitmap.createBitmap(shareView.width, shareView.height, Bitmap.Config.ARGB_8888)
            val mainImage = Canvas(bitmap)
            val icon = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            shareView.draw(mainImage)

            val link: Bitmap = Bitmap.createBitmap(mainImage.width, 80, Bitmap.Config.ARGB_8888)
            val linkImage = Canvas(link)
            var textPaint = createPaint(R.color.white, 40F, getString(R.string.font_sourcesans_pro_regular))
            linkImage.drawText(getString(R.string.website_link), (linkImage.width / 2).toFloat(), 30F, textPaint)

            val profileName: Bitmap = Bitmap.createBitmap(mainImage.width, 120, Bitmap.Config.ARGB_8888)
            val titleCanvas = Canvas(profileName)
            titleCanvas.drawColor(ContextCompat.getColor(this, R.color.dark_gray))

            textPaint =
                createPaint(
                    R.color.white,
                    (findCachedView(R.id.tvBattingOrder) as TextView).textSize,
                    getString(R.string.font_sourcesans_pro_semibold)
                )
            val playerTitle: String = getString(R.string.menu_match_insight)
            // The title is centred on the width of the link canvas. This works because every layer
            // is created with the width of the captured view.
            titleCanvas.drawText(playerTitle, (linkImage.width / 2).toFloat(), 70F, textPaint)


            // Final image height is the sum of the four stacked layers: logo, title strip (120),
            // captured view, and link strip (80). For example, a 1080x900 view with a 100px logo
            // gives 900 + 120 + 100 + 80 = 1200px.
            val result: Bitmap = Bitmap.createBitmap(
                bitmap.width,
                bitmap.height + profileName.height + icon.height + link.height,
                Bitmap.Config.ARGB_8888
            )
            val bitmapCanvas = Canvas(result)
            bitmapCanvas.drawColor(ContextCompat.getColor(this, R.color.dark_bold_text))
            bitmapCanvas.drawBitmap(icon, (bitmap.width / 2 - icon.width / 2).toFloat(), 10F, null)
            bitmapCanvas.drawBitmap(profileName, 0F, (25 + icon.height).toFloat(), null)
            // The view is drawn at title height + logo height + 10, so it overlaps the title
            // strip, which starts at logo height + 25, by 15px. The link strip is placed 25px
            // below the view for the same reason.
            bitmapCanvas.drawBitmap(bitmap, 0F, (profileName.height + icon.height + 10).toFloat(), null)
            bitmapCanvas.drawBitmap(
                link,
                0F,
                (profileName.height + icon.height + bitmap.height + 25).toFloat(),
                null
            )

            return result
        } catch (io: Exception) {
            io.printStackTrace()
            setShareIconsVisible(true)
            return null
        }
    }

    fun createPaint(colorID: Int, textSize: Float, typefaceName: String): Paint {
        val font = Typeface.createFromAsset(assets, typefaceName)
        val textPaint = Paint()
        textPaint.color = ContextCompat.getColor(this, colorID)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.typeface = font
        textPaint.textSize = textSize
        return textPaint
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Caches each findViewById result by resource id, including null for ids that are not in the
     * layout. A cached null is looked up again on the next call.
     */
    fun findCachedView(resId: Int): View? {
        if (viewCache == null) viewCache = HashMap<Int, View?>()
        var view: View? = viewCache!![resId]
        if (view == null) {
            view = findViewById(resId)
            viewCache!![resId] = view
        }
        return view
    }



    /**
     * Listen for MQTT data broadcasts while this screen is visible.
     */
    override fun onResume() {
        try {
            super.onResume()
            // Registered on resume and unregistered on pause, so live updates only touch views
            // while the screen is in front. Exceptions are swallowed, which also covers
            // unregistering a receiver that was never registered.
            val local = LocalBroadcastManager.getInstance(this)
            local.registerReceiver(mMessageReceiver, IntentFilter("intent_filter_mqtt_data"))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Stop listening for MQTT data broadcasts while this screen is not visible.
     */
    override fun onPause() {
        try {
            super.onPause()
            val local = LocalBroadcastManager.getInstance(this)
            local.unregisterReceiver(mMessageReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    lateinit var gson: Gson

    /**
     * Class to receive broadcast
     */
    internal inner class InsightsReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val topic = intent.getStringExtra("extra_topic")
            val msg = intent.getStringExtra("extra_mqtt_msg")

            // Both extras are force-unwrapped. A broadcast on this filter without a topic or
            // message throws inside onReceive. Match events are checked before insights, so a
            // topic containing both strings is handled as a match event.
            if (topic!!.contains(NorviRex.getInstance().topicMatchEvent)) {
                handleMatchStatusMessage(msg!!)
            } else if (topic.contains(NorviRex.getInstance().topicMatchInsights)) {
                parseInsightsJson(msg!!)
            }
        }
    }

    /**
     * Message type 3 is handled once. After it is stored, later match events are ignored, so the
     * "match over" dialog is never shown twice.
     */
    private fun handleMatchStatusMessage(msg: String) {
        if (messageType == 3) {
            return
        }
        val resp01 = JSONObject(msg)
        messageType = resp01.getInt("type")
        if (messageType == 3) {
            val positiveListener = DialogInterface.OnClickListener { dialog, which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    dialog.dismiss()
                    // Switches to the past-match screen for the same match and finishes this one,
                    // so back does not return to live insights.
                    val intent = Intent(this@LiveMatchInsightsActivityKt, PastMatchInsightActivityKT::class.java)
                    intent.putExtra("match_id", matchId)
                    startActivity(intent)
                    finish()
                }
            }

            AppUtils.showAlertDialog(
                    this,
                    getString(R.string.match_is_over_now),
                    getString(R.string.match_is_over_msg),
                    getString(R.string.btn_ok),
                    "",
                    positiveListener,
                    false
            )
        }
    }

    /**
     * optJSONObject returns null for a missing key. toString() then gives "null", and Gson turns
     * that into null, which is assigned to a non-null lateinit property.
     */
    private fun parseInsightsJson(jsonString: String) {
        gson = Gson()

        val resp = JSONObject(jsonString)
        val matchScore = resp.optJSONObject("match_score")
        val suggestedBattingOrderString = resp.optJSONObject("suggested_batting_order")
        val actualBattingOrder = resp.optJSONObject("actual_batting_order")
        val overWiseComparison = resp.optJSONObject("over_wiser_run_comparison")

        liveMatchDetail = gson.fromJson(matchScore.toString(), UpcomingMatchDetail::class.java)
        populateScoreboard()

        // Only the order currently on screen is parsed. The other lateinit order keeps its last
        // value, or stays uninitialised.
        if (!showActualOrder) {
            suggestedBattingOrder = gson.fromJson(suggestedBattingOrderString.toString(), SuggestedBattingOrder::class.java)
            showSuggestedBattingOrder()
        } else {
            actualSuggestedBattingOrder = gson.fromJson(actualBattingOrder.toString(), SuggestedBattingOrder::class.java)
            showActualBattingOrder()
        }

        // Over-wise comparison is shown only in the 2nd or 4th innings, where a score to compare
        // against exists. It is hidden otherwise.
        if (liveMatchDetail.currentInning == 2 || liveMatchDetail.currentInning == 4) {
            (findCachedView(R.id.cardOverComparision) as CardView).visibility = View.VISIBLE

            overWiseRunComparision = gson.fromJson(overWiseComparison.toString(), OverWiseRunComparision::class.java)
            showOverComparison()
        } else {
            (findCachedView(R.id.cardOverComparision) as CardView).visibility = View.GONE
        }
    }

    override fun onTooltipFailed(tooltipHandle: TooltipHandle) {
    }

    override fun onTooltipClose(tooltipHandle: TooltipHandle, goNext: Boolean, goPrevious: Boolean) {
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Subscribes to match insights again after leaving the screen.
        NorviRex.getInstance().subscribeMatchInsights()
    }
}
