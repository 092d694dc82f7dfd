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
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment

import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.BestBatsmanInInningModel
import com.norvirex.norvirex.model.BestPartnershipModel
import com.norvirex.norvirex.model.HighestRunInOverModel
import com.google.gson.Gson

class MatchInsightsFragment : Fragment(), View.OnClickListener, NestedScrollView.OnScrollChangeListener,
    Tooltip.ActivityResultListener, InsightsCallback {
    lateinit var shareView: View
    lateinit var gson: Gson
    private var typeface: Typeface? = null
    private var squaredImageView: SquaredImageView? = null
    lateinit var bestPartnershipModel: BestPartnershipModel
    lateinit var bestBatsmanInInningModel: BestBatsmanInInningModel
    lateinit var highestRunInOverModel: HighestRunInOverModel

    private var matchDate: String? = null
    private var shareText:String? = null

    /**
     * Toggles the info and share icons of every insight card together. They are hidden while the
     * card is captured and restored afterwards.
     */
    private fun setIconsVisible(isVisible: Boolean){
        requireView().findViewById<SquaredImageView>(R.id.ivInfoRunComparision).visibility = if(isVisible)View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareRunComparision).visibility = if(isVisible)View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivInfoHighestRunOver).visibility = if(isVisible)View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareHighestRunOver).visibility = if(isVisible)View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivInfoOverComparision).visibility = if(isVisible)View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareOverComparision).visibility = if(isVisible)View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivInfoBestFiveOver).visibility = if(isVisible)View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareBestFiveOver).visibility = if(isVisible)View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivInfoMaidenOver).visibility = if(isVisible)View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareMaidenOver).visibility = if(isVisible)View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivInfoBestBatsman).visibility = if(isVisible)View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareBestBatsman).visibility = if(isVisible)View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivInfoBestPartnership).visibility = if(isVisible)View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareBestPartnership).visibility = if(isVisible)View.VISIBLE else View.GONE
    }

    /**
     * Below API 23, storage permission is granted at install, so sharing proceeds directly. On
     * newer versions, an explanation dialog is shown before the system request.
     */
    private fun checkStoragePermissionAndShare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            shareImage()
        } else {
            // Marshmallow+
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareImage()
            } else {
                val listener = View.OnClickListener { v ->
                    when (v.id) {
                        com.norvirex.superdad.R.id.btnPositive -> {
                            // Request code 102 must match the check in onRequestPermissionsResult.
                            requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )
                        }
                        com.norvirex.superdad.R.id.btnNegative -> {
                            // Declining ends the share attempt, so the icons hidden for the
                            // snapshot are shown again.
                            setIconsVisible(true)
                        }
                    }
                }
                AppUtils.showPermissionDialog(
                    activity,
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

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This re-queries the live permission state rather than reading grantResults. The outcome
        // therefore reflects the permission as it stands now, even if the result arrays are empty.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareImage()
            } else {
                // When permission is denied, the icons are restored and the user is told why
                // nothing was shared.
                setIconsVisible(true)
                AppUtils.showToast(
                    activity,
                    getString(R.string.permission_not_granted),
                    1,
                    false
                )
            }
        }
    }

    /**
     * Builds the share image and hands it to the share sheet. Every exit path, success or
     * exception, makes the info/share icons visible again.
     */
    private fun shareImage() {
        try {
            val getBitmap = createShareBitmap()
            val bundle = Bundle()
            bundle.putString(
                "extra_share_type",
                "image/*"
            )
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString(
                "extra_share_content_type",
                "Past Match Batting Insights"
            )
            // The content name comes from matchDate and is null until that field is set.
            bundle.putString("extra_share_content_name", matchDate)

            val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(getBitmap)
            shareBottomSheetFragment.arguments = bundle
            shareBottomSheetFragment.show(requireActivity().supportFragmentManager, shareBottomSheetFragment.tag)
            setIconsVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setIconsVisible(true)
        }
    }

    /**
     * Stacks four layers top to bottom: the logo, a 120px title strip, a snapshot of shareView,
     * and an 80px link strip. Returns null if any step throws, after restoring the icons.
     */
    private fun createShareBitmap(): Bitmap? {
        try {
            // The snapshot is exactly the size shareView has been laid out to. The share layers do
            // not rescale it.
            val destImage =
                Bitmap.createBitmap(shareView.width, shareView.height, Bitmap.Config.ARGB_8888)
            val c = Canvas(destImage)

            val bmLogo = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)

            shareView.draw(c)
            // This strip is as wide as the snapshot. The other layers and their x positions assume
            // that shared width.
            val linkImage = Bitmap.createBitmap(
                c.width,
                80,
                Bitmap.Config.ARGB_8888
            )
            var canvas = Canvas(linkImage)

            var fontFamily = getString(R.string.font_sourcesans_pro_regular)
            val paint = createTextPaint(R.color.white, 40f, fontFamily)
            // The paint uses Paint.Align.CENTER, so half the width puts the text centred. The
            // link's baseline sits 30px into the 80px strip.
            var xPos = canvas.width/2
            canvas.drawText(getString(R.string.website_link), xPos.toFloat(), 30f, paint)

            val topImage = Bitmap.createBitmap(
                c.width,
                120,
                Bitmap.Config.ARGB_8888
            )
            val canvas2 = Canvas(topImage)
            canvas2.drawColor(ContextCompat.getColor(requireActivity(), R.color.dark_gray))

            // canvas is the link strip, which is as wide as canvas2, so the title lands on the
            // same centre line.
            xPos = canvas.width/2
            // The title reuses the on-screen section title's text size in pixels, so it scales
            // with screen density.
            var textSize = requireView().findViewById<TextView>(R.id.tvRunComparisionTitle).textSize
            fontFamily = getString(R.string.font_sourcesans_pro_semibold)
            val titlePaint = createTextPaint(R.color.white, textSize, fontFamily)
            canvas2.drawText(getString(R.string.menu_match_insight), xPos.toFloat(), 70f, titlePaint)
            // The height is the sum of all four layers. For a 100px logo and a 1000px snapshot,
            // that is 1000 + 120 + 100 + 80 = 1300px.
            val mergedImage =
                Bitmap.createBitmap(
                    destImage.width,
                    destImage.height + topImage.height + bmLogo.height + canvas.height,
                    Bitmap.Config.ARGB_8888
                )
            val canvas1 = Canvas(mergedImage)
            // Fills the whole canvas first so that any gaps between layers show this colour
            // instead of transparency.
            canvas1.drawColor(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))
            val x: Float = (destImage.width / 2 - bmLogo.width / 2).toFloat()
            canvas1.drawBitmap(bmLogo, x, 10f, null)
            // The title strip starts 25px below the logo's bottom edge. The logo itself is drawn
            // 10px from the top.
            canvas1.drawBitmap(topImage, 0f, bmLogo.height + 25f, null)
            canvas1.drawBitmap(
                destImage,
                0.toFloat(),
                topImage.height.toFloat() + bmLogo.height + 10,
                null
            )
            // The link strip goes 25px below the bottom of the snapshot's nominal slot, which is
            // title height + logo height + snapshot height.
            canvas1.drawBitmap(
                linkImage,
                0.toFloat(),
                topImage.height.toFloat() + bmLogo.height + destImage.height + 25,
                null
            )


            return mergedImage
        } catch (e: Exception) {
            e.printStackTrace()
            setIconsVisible(true)
        }
        return null
    }

    /**
     * Loads the typeface from assets on every call, so fontFamily must be an asset path. Centre
     * alignment means callers pass the text's midpoint as x.
     */
    fun createTextPaint(fontColor: Int, textSize: Float, fontFamily: String): Paint {
        val face =
            Typeface.createFromAsset(requireActivity().assets, fontFamily)
        val paint = Paint()
        paint.color = ContextCompat.getColor(requireActivity(), fontColor)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = face
        paint.textSize = textSize
        return paint
    }

    /**
     * Only a SquaredImageView anchor is remembered. For any other anchor, the icon swap does
     * nothing.
     */
    override fun onTooltipShown(tooltipHandle: Tooltip.TooltipHandle?) {
        squaredImageView?.setImageResource(R.drawable.ic_help_green_18)
    }

    override fun onTooltipHidden(tooltipHandle: Tooltip.TooltipHandle?) {
        squaredImageView?.setImageResource(R.drawable.help_gray_18)
        // Clearing the reference means a later hide cannot repaint an icon that belongs to an
        // earlier tooltip.
        squaredImageView = null
    }

    override fun onTooltipFailed(tooltipHandle: Tooltip.TooltipHandle?) {

    }

    override fun onTooltipClose(
        tooltipHandle: Tooltip.TooltipHandle?,
        wasInterrupted: Boolean,
        wasClosedOnClick: Boolean
    ) {

    }

    /**
     * Tooltip id 101 is fixed for every call, and the tooltip is always anchored below the view.
     * The gravity argument is passed to the animation as its second parameter.
     */
    fun showTooltip(view: View, msg: String, gravity: Long) {
        if (view is SquaredImageView) {
            squaredImageView = view
        }

        Tooltip.make(
            requireActivity(),
            Tooltip.Builder(101)
                .withStyleId(R.style.ToolTipLayout)
                .anchor(view, Tooltip.Position.BOTTOM)
                .withAnimation(Tooltip.Animation2.DEFAULT, gravity)
                .withArrow(true).text(msg)
                .withCallback(this)
                .withOverlay(false)
                .fitToScreen(true)
                .typeface(typeface)
                .build()
        ).show()
    }
}
