package com.norvirex.norvirex.insights

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.TossInsightsData

class UpcomingMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, Tooltip.ActivityResultListener, InsightsCallback {

    lateinit var shareView: View

    private var typeface: Typeface? = null

    private var shareText: String? = null
    private var teamBName: String? = null
    private var playerImage: SquaredImageView? = null

    lateinit var tossInsights: TossInsightsData
    lateinit var suggestedBattingOrder: SuggestedBattingOrder

    private fun bindBattingOrder() {
        findViewById<LinearLayout>(R.id.layBattingOrder).visibility = View.VISIBLE
        // The tag 1 marks this layout as bound. The binding happens before the pager is set up and
        // page 0 is loaded.
        findViewById<LinearLayout>(R.id.layBattingOrder).tag = 1
        // Every !! here throws a NullPointerException if the server payload leaves out graphConfig
        // or matchInfo.
        findViewById<TextView>(R.id.tvBattingOrder).text = suggestedBattingOrder.graphConfig!!.name
        findViewById<TextView>(R.id.txtFielder1).text = suggestedBattingOrder.matchInfo!!.teamAName
        findViewById<TextView>(R.id.txtFielder2).text = suggestedBattingOrder.matchInfo!!.teamBName
        setupBattingPager()
        loadBattingPage(0)
    }

    private fun bindTossInsights() {
        findViewById<TextView>(R.id.tvTossInsights).text = tossInsights.graphConfig!!.name
        findViewById<TextView>(R.id.tvTeamA).text = tossInsights.matchInfo!!.teamAName
        findViewById<TextView>(R.id.tvTeamB).text = tossInsights.matchInfo!!.teamBName
        // The counts are shown as raw integers. A null teamA or teamB crashes here instead of
        // showing blanks.
        findViewById<TextView>(R.id.tvTeamAWonBatFirst).text = tossInsights.graphData!!.teamA!!.tossWonBatFirst.toString()
        findViewById<TextView>(R.id.tvTeamBWonBatFirst).text = tossInsights.graphData!!.teamB!!.tossWonBatFirst.toString()
        findViewById<TextView>(R.id.tvTeamAWonFieldFirst).text = tossInsights.graphData!!.teamA!!.tossWonFieldFirst.toString()
        findViewById<TextView>(R.id.tvTeamBWonFieldFirst).text = tossInsights.graphData!!.teamB!!.tossWonFieldFirst.toString()
        findViewById<TextView>(R.id.tvTeamABatFirstWin).text = tossInsights.graphData!!.teamA!!.tossWonBatFirstAndWin.toString()
        findViewById<TextView>(R.id.tvTeamBBatFirstWin).text = tossInsights.graphData!!.teamB!!.tossWonBatFirstAndWin.toString()
        findViewById<TextView>(R.id.tvTeamAFieldFirstWin).text = tossInsights.graphData!!.teamA!!.tossWonFieldFirstAndWin.toString()
        findViewById<TextView>(R.id.tvTeamBFieldFirstWin).text = tossInsights.graphData!!.teamB!!.tossWonFieldFirstAndWin.toString()
    }

    fun showTooltip(view: View, msg: String, duration: Long) {
        // Only image anchors get remembered. Their icon is switched to green while the tooltip is
        // up and back to gray when it hides.
        if (view is SquaredImageView) {
            playerImage = view
        }
        // The tooltip id 101 is reused on every call. The listener callbacks below update
        // playerImage.
        Tooltip.make(this, Tooltip.Builder(101)
            .withStyleId(R.style.ToolTipLayout)
            .anchor(view, Tooltip.Position.BOTTOM)
            .withAnimation(Tooltip.Animation2.FADE, duration)
            .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE, duration)
            .text(msg)
            .withCallback(this)
            .withArrow(false)
            .withOverlay(true)
            .typeface(typeface)
            .build()).show()
    }

    override fun onTooltipShown(handle: Tooltip.TooltipHandle?) {
        playerImage?.setImageResource(R.drawable.ic_help_green_18)
    }

    override fun onTooltipHidden(handle: Tooltip.TooltipHandle?) {
        // The field is cleared after the icon is restored. A later tooltip on a non-image anchor
        // then leaves earlier icons alone.
        playerImage?.let {
            it.setImageResource(R.drawable.help_gray_18)
            playerImage = null
        }
    }

    private fun setShareIconsVisible(visible: Boolean) {
        val v = if (visible) View.VISIBLE else View.GONE
        findViewById<View>(R.id.ivInfoTossInsights).visibility = v
        findViewById<View>(R.id.ivShareTossInsights).visibility = v
        findViewById<View>(R.id.ivInfoBattingOrder).visibility = v
        findViewById<View>(R.id.ivShareBattingOrder).visibility = v
        findViewById<View>(R.id.ivInfoFightingTotal).visibility = v
        findViewById<View>(R.id.ivShareFightingTotal).visibility = v
        findViewById<View>(R.id.ivInfoBestBatsman).visibility = v
        findViewById<View>(R.id.ivShareBestBatsman).visibility = v
        findViewById<View>(R.id.ivInfoBestBowler).visibility = v
        findViewById<View>(R.id.ivShareBestBowler).visibility = v
        findViewById<View>(R.id.ivInfoBowlersToAttack).visibility = v
        findViewById<View>(R.id.ivShareBowlersToAttack).visibility = v
        findViewById<View>(R.id.ivInfoAttackingBatsman).visibility = v
        findViewById<View>(R.id.ivShareAttackingBatsman).visibility = v
        findViewById<View>(R.id.ivInfoWicketTackingBowlers).visibility = v
        findViewById<View>(R.id.ivShareWicketTackingBowlers).visibility = v
        findViewById<View>(R.id.ivInfoOutComOfALL).visibility = v
        findViewById<View>(R.id.ivShareOutComOfALL).visibility = v
    }

    private fun requestStoragePermission() {
        // Runtime permissions only exist from API 23 (M). Below that, the manifest grant is
        // enough, so sharing starts straight away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareInsights()
        } else if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            shareInsights()
        } else {

            val permissionDialogListener = object : View.OnClickListener {
                override fun onClick(v: View) {
                    when (v.id) {
                        com.norvirex.superdad.R.id.btnNegative -> {
                            // If the user declines, the icons hidden for capture are shown again.
                            // Otherwise they would stay hidden.
                            setShareIconsVisible(true)
                        }

                        com.norvirex.superdad.R.id.btnPositive -> {
                            requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )
                        }
                    }
                }
            }

            AppUtils.showPermissionDialog(
                this, R.drawable.files_graphic,
                getString(R.string.permission_title),
                getString(R.string.file_permission_msg),
                getString(R.string.im_ok),
                getString(R.string.not_now),
                permissionDialogListener
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102) {
            // This checks the permission again instead of reading grantResults. That covers the
            // case where grantResults is empty because the request was cancelled.
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                setShareIconsVisible(true)
                AppUtils.showToast(this, getString(R.string.permission_not_granted), 1, false)
            } else {
                shareInsights()
            }
        }
    }

    private fun shareInsights() {
        // Every path through this method shows the share icons again, whether sharing succeeds or
        // fails.
        try {
            // captureShareBitmap may return null if the capture fails. The fragment then gets no
            // image.
            val shareFragment = ShareBottomSheetFragment.newInstance(captureShareBitmap())
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Upcoming Match Insights")
            // teamBName is never assigned in this class, so it stays null unless set elsewhere.
            bundle.putString("extra_share_content_name", teamBName)

            shareFragment.arguments = bundle
            shareFragment.show(supportFragmentManager, shareFragment.tag)
            setShareIconsVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setShareIconsVisible(true)
        }
    }

    // Stacks the logo, a title bar, the captured view and the website link into one image.
    private fun captureShareBitmap(): Bitmap? {
        // The output image is: logo at the top, a title bar, the captured shareView, then the
        // website-link strip. Its height is the sum of all four bitmap heights.
        try {
            // This throws if shareView has not been laid out yet (width or height 0). The catch
            // below then restores the share icons and the method returns null.
            val bitmap = Bitmap.createBitmap(
                shareView.width,
                shareView.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            val websiteBitmap = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            // This draws the view as it is shown right now. Callers hide the info and share icons
            // with setShareIconsVisible(false) before capturing, so the icons stay out of the
            // image.
            shareView.draw(canvas)

            var height = 80

            val bitmapLabel =
                Bitmap.createBitmap(canvas.width, height, Bitmap.Config.ARGB_8888)
            val cLabel = Canvas(bitmapLabel)
            val paint = createTextPaint(R.color.white, 40f, getString(R.string.font_sourcesans_pro_regular))
            cLabel.drawText(getString(R.string.website_link), (cLabel.width / 2).toFloat(), 30f, paint)
            // The title bar is 120 px tall, and its text baseline sits at y = 70. With a text size
            // of about 48 px, the text sits roughly in the middle of the bar.
            var heightName = 120
            val bitmapName =
                Bitmap.createBitmap(canvas.width, heightName, Bitmap.Config.ARGB_8888)
            val cName = Canvas(bitmapName)
            cName.drawColor(ContextCompat.getColor(this, R.color.dark_gray))
            val paintName = createTextPaint(R.color.white, findViewById<TextView>(R.id.tvTossInsights).textSize, getString(R.string.font_sourcesans_pro_semibold))
            // This centres on cLabel.width, not cName.width. Both bitmaps were created with
            // canvas.width, so the x position comes out the same.
            cName.drawText(getString(R.string.menu_match_insight), (cLabel.width / 2).toFloat(), 70f, paintName)

            val toBitmap =
                Bitmap.createBitmap(bitmap.width, bitmap.height + bitmapName.height + websiteBitmap.height + bitmapLabel.height, Bitmap.Config.ARGB_8888)
            val tCanvas = Canvas(toBitmap)
            tCanvas.drawColor(ContextCompat.getColor(this, R.color.dark_bold_text))
            tCanvas.drawBitmap(websiteBitmap, (bitmap.width / 2 - websiteBitmap.width / 2).toFloat(), 10f, null) //draw logo
            // The title bar starts 25 px below the logo, but the captured view starts only 10 px
            // below the logo. So the view overlaps the bottom 15 px of the title bar. Change these
            // offsets together.
            tCanvas.drawBitmap(bitmapName,0f,(websiteBitmap.height+25).toFloat(), null)
            tCanvas.drawBitmap(bitmap, 0f, (bitmapName.height + websiteBitmap.height +10).toFloat(), null)  //draw captured view
            // The label starts 25 px below the captured view. It is 80 px tall, so about 15 px of
            // it falls past the bottom of toBitmap. The text baseline at y = 30 is still drawn.
            tCanvas.drawBitmap(bitmapLabel,0f,(bitmapName.height + websiteBitmap.height +bitmap.height +25).toFloat(), null)
            return toBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            setShareIconsVisible(true)
        }
        return null
    }

    fun createTextPaint(color: Int, textSize: Float, fontName: String): Paint {
        // A Typeface is loaded from assets on every call. A missing font file throws here, which
        // the caller's catch handles.
        val tf = Typeface.createFromAsset(assets, fontName)
        val textPaint = Paint()
        textPaint.color = ContextCompat.getColor(this, color)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.typeface = tf
        textPaint.textSize = textSize
        return textPaint
    }
}
