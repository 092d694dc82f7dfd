package com.norvirex.norvirex.insights

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BestBatsmanInInningModel
import com.norvirex.norvirex.model.BestFiveOverModel
import com.norvirex.norvirex.model.ExtraRunGivenModel
import com.norvirex.norvirex.model.MatchScoreModel
import com.norvirex.norvirex.model.TypeOfWicketsModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import java.util.HashMap

class MatchBowlingInsightFragment : Fragment(),
    View.OnClickListener, Tooltip.ActivityResultListener,
    InsightsCallback {
    lateinit var shareView: View

    private var cachedViews: HashMap<Int, View?>? = null

    private var infoImageView: SquaredImageView? = null
    lateinit var gson: Gson
    private var shareContentName: String? = null
    private var shareText: String? = null
    private var matchId: Int = 0

    private var typeface: Typeface? = null

    lateinit var bestBatsmanInInning: BestBatsmanInInningModel
    lateinit var bestFiveOver: BestFiveOverModel
    private lateinit var extraRunGiven: ExtraRunGivenModel
    private lateinit var typeOfWickets: TypeOfWicketsModel

    private fun fetchBestBowlerInInning() {
        ApiCallManager.enqueue("get_best_bowler_in_inning_insights",
                NorviRex.authClient.getBestBowlersInInning(
                        AppUtils.getDeviceId(activity),
                        NorviRex.getInstance().getAccessToken2(),
                        matchId),
                object : CallbackAdapter() {
                    override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                        // The reply can arrive after the fragment is detached; touching views then
                        // would fail.
                        if (!isAdded)
                            return

                        if (errorResponse != null) {
                            Logger.d("err $errorResponse")
                            (findCachedView(R.id.cardBestBatsman) as CardView).visibility = View.GONE
                            return
                        }
                        gson = Gson()
                        // The cast throws if data is missing or not a JSON object.
                        val jsonObject = baseResponse?.data as JsonObject
                        Logger.d("get_best_bowler_in_inning_insights " + jsonObject.toString())
                        bestBatsmanInInning = gson.fromJson(jsonObject.toString(), BestBatsmanInInningModel::class.java)
                        // The filter icon is hidden when matchInfo.inning is 1 and shown
                        // otherwise.
                        if (bestBatsmanInInning.matchInfo.inning == 1) {
                            (findCachedView(R.id.ivFilterBestBatsman) as SquaredImageView).visibility = View.GONE
                        } else
                            (findCachedView(R.id.ivFilterBestBatsman) as SquaredImageView).visibility = View.VISIBLE

                        // The next insight load is chained here, so it only runs after this reply
                        // parsed successfully.
                        runLoadExtraRunGiven(this@MatchBowlingInsightFragment)

                        // With an empty statement list the list keeps its layout-defined
                        // visibility.
                        if (bestBatsmanInInning.statement.size > 0) {
                            (findCachedView(R.id.recycleStatementBestBowler) as RecyclerView).visibility = View.VISIBLE
                            (findCachedView(R.id.recycleStatementBestBowler) as RecyclerView).isNestedScrollingEnabled = false
                            (findCachedView(R.id.recycleStatementBestBowler) as RecyclerView).layoutManager = LinearLayoutManager(
                                    activity,
                                    LinearLayoutManager.VERTICAL, false)
                            val stateMentAdapter =
                                    StatementAdapter(activity, R.layout.raw_insights_statements,
                                            bestBatsmanInInning.statement)
                            (findCachedView(R.id.recycleStatementBestBowler) as RecyclerView).adapter = stateMentAdapter
                        }

                    }
                })
    }

    /**
     * Keeps the anchor if it is an image view so the tooltip callbacks can swap its icon between
     * green (shown) and gray (hidden).
     */
    fun showTooltip(view: View, msg: String, position: Long) {
        if (view is SquaredImageView) {
            infoImageView = view
        }

        Tooltip.make(activity!!, Tooltip.Builder(101)
                .withStyleId(R.style.ToolTipLayout)
                .anchor(view, Tooltip.Position.BOTTOM)
                .withAnimation(Tooltip.Animation2.DEFAULT, position)
                .withArrow(true)
                .text(msg)
                .withCallback(this)
                .withOverlay(false)
                .fitToScreen(true)
                .typeface(typeface)
                .build()).show()
    }

    override fun onTooltipFailed(tooltip: Tooltip.TooltipHandle?) {

    }

    override fun onTooltipShown(tooltip: Tooltip.TooltipHandle?) {
        infoImageView?.setImageResource(R.drawable.ic_help_green_18)
    }

    override fun onTooltipHidden(tooltip: Tooltip.TooltipHandle?) {
        // Resets the icon once and drops the reference so a later tooltip cannot recolor a stale
        // view.
        if (infoImageView != null) {
            infoImageView?.setImageResource(R.drawable.help_gray_18)
            infoImageView = null
        }
    }

    private fun setShareIconsVisibility(visibility: Boolean) {
        (findCachedView(R.id.ivInfoExtraGiven) as SquaredImageView).isVisible = visibility
        (findCachedView(R.id.ivShareExtraGiven) as SquaredImageView).isVisible = visibility

        (findCachedView(R.id.ivInfoTypeOfWickets) as SquaredImageView).isVisible = visibility
        (findCachedView(R.id.ivShareTypeOfWickets) as SquaredImageView).isVisible = visibility

        (findCachedView(R.id.ivInfoBestFiveOver) as SquaredImageView).isVisible = visibility
        (findCachedView(R.id.ivShareBestFiveOver) as SquaredImageView).isVisible = visibility

        (findCachedView(R.id.ivInfoBestBatsman) as SquaredImageView).isVisible = visibility
        (findCachedView(R.id.ivShareBestBatsman) as SquaredImageView).isVisible = visibility
    }

    /**
     * Below Android M runtime permissions do not exist, so sharing goes straight ahead.
     */
    private fun checkStoragePermissionAndShare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareAsImage()
        } else {
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareAsImage()
            } else {
                val listener = View.OnClickListener { view ->
                    when (view.id) {
                        com.norvirex.superdad.R.id.btnPositive -> {
                            // Request code 102 must match the check in onRequestPermissionsResult.
                            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                        }
                        com.norvirex.superdad.R.id.btnNegative -> {
                            // Declining the dialog only restores the icons; nothing is shared.
                            setShareIconsVisibility(true)
                        }
                    }
                }

                AppUtils.showPermissionDialog(activity as Activity?, R.drawable.files_graphic, getString(R.string.permission_title),
                        getString(R.string.file_permission_msg),
                        getString(R.string.im_ok), getString(R.string.not_now), listener)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102) {
            // Re-reads the permission state instead of grantResults, so a grant made any other way
            // also counts.
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareAsImage()
            } else {
                setShareIconsVisibility(true)
                AppUtils.showToast(activity, getString(R.string.permission_not_granted), 1, false)
            }
        }
    }

    /**
     * Every path out of sharing (sheet shown, exception) calls setShareIconsVisibility(true), so
     * the info and share icons come back whatever happens.
     */
    private fun shareAsImage() {
        try {
            val textToShare = shareText
            val bundle = Bundle()
            val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(createShareBitmap())
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", textToShare)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Past Match Bowling Insights")
            bundle.putString("extra_share_content_name", shareContentName)
            shareBottomSheetFragment.arguments = bundle
            shareBottomSheetFragment.show(activity!!.supportFragmentManager, shareBottomSheetFragment.tag)
            setShareIconsVisibility(true)

        } catch (e: Exception) {
            e.printStackTrace()
            setShareIconsVisibility(true)
        }
    }

    // Stacks the logo, the title header, the captured view and the website link into one bitmap.
    private fun createShareBitmap(): Bitmap? {
        try {
            // Fails if shareView has not been laid out yet (zero width or height); the catch then
            // restores the icons and returns null.
            val bitmap = Bitmap.createBitmap(shareView.width, shareView!!.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            val icon = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)

            // Draws the view at its current on-screen state, so whatever is visible at this moment
            // ends up in the image.
            shareView.draw(canvas)

            val link = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            var canvas1 = Canvas(link)

            val typefaceName = getString(R.string.font_sourcesans_pro_regular)
            val paintLink = createPaint(R.color.white, 40f, typefaceName)

            // Paint alignment is CENTER, so the x of width / 2 is the text's midpoint; 30 is the
            // baseline inside the 80 px strip.
            canvas1.drawText(getString(R.string.website_link), (canvas1.width / 2).toFloat(), 30f, paintLink)

            val profileName = Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
            val canvasHeader = Canvas(profileName)

            canvasHeader.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            // Reuses an on-screen title's text size so the header text matches the app's card
            // titles.
            val textSize = (findCachedView(R.id.tvExtraGivenTitle) as TextView).textSize
            val headerTypefaceName = getString(R.string.font_sourcesans_pro_semibold)
            val paint = createPaint(R.color.white, textSize, headerTypefaceName)
            // Baseline 70 sits inside the 120 px dark header strip.
            canvasHeader.drawText(getString(R.string.menu_match_insight), (canvas1.width / 2).toFloat(), 70f, paint)


            val shareBitmap = Bitmap.createBitmap(bitmap.width, profileName.height + bitmap.height + icon.height + link.height, Bitmap.Config.ARGB_8888)
            canvas1 = Canvas(shareBitmap)

            canvas1.drawColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
            canvas1.drawBitmap(icon, ((bitmap.width / 2) - icon.width / 2).toFloat(), 10f, null)
            canvas1.drawBitmap(profileName, 0f, (icon.height + 25).toFloat(), null)
            canvas1.drawBitmap(bitmap, 0f, (profileName.height + icon.height + 10).toFloat(), null)
            canvas1.drawBitmap(link, 0f, (profileName.height + icon.height + bitmap.height + 25).toFloat(), null)
            return shareBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            setShareIconsVisibility(true)
            return null
        }
    }

    /**
     * Text is centered on the x passed to drawText; the typeface is loaded from assets on every
     * call.
     */
    fun createPaint(color: Int, textSize: Float, typefaceName: String): Paint {
        val typeface = Typeface.createFromAsset(activity!!.assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(activity!!, color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = typeface
        paint.textSize = textSize
        return paint
    }

    fun bindMatchScore(matchScoreModel: MatchScoreModel) {
        (findCachedView(R.id.tvTeamAName) as TextView).text = matchScoreModel.teamA.name
        (findCachedView(R.id.tvTeamBName) as TextView).text = matchScoreModel.teamB.name
        (findCachedView(R.id.tvTeamAScore) as TextView).text = matchScoreModel.teamA.summary
        (findCachedView(R.id.tvTeamBScore) as TextView).text = matchScoreModel.teamB.summary

        (findCachedView(R.id.tvMatchSummary) as TextView).text = matchScoreModel.matchSummary
        // Overs are filled only when matchInning is 1; otherwise both overs labels are hidden.
        if (matchScoreModel.matchInning == 1) {
            (findCachedView(R.id.tvTeamAOvers) as TextView).text = "(" + matchScoreModel.teamA.oversPlayed + ")"
            (findCachedView(R.id.tvTeamBOvers) as TextView).text = "(" + matchScoreModel.teamB.oversPlayed + ")"
        } else {
            (findCachedView(R.id.tvTeamAOvers) as TextView).visibility = View.GONE
            (findCachedView(R.id.tvTeamBOvers) as TextView).visibility = View.GONE
        }
    }

    override fun onTooltipClose(tooltip: Tooltip.TooltipHandle?, fadeIn: Boolean, fromUser: Boolean) {
    }

    fun clearViewCache() {
        cachedViews?.clear()
    }

    // Looks views up by id once and keeps them until the view is destroyed.
    fun findCachedView(id: Int): View? {
        if (cachedViews == null) {
            cachedViews = HashMap()
        }
        var v = cachedViews!![id]
        if (v == null) {
            val rootView = view ?: return null
            v = rootView.findViewById(id)
            // A missing id is stored as null and looked up again on the next call.
            cachedViews!![id] = v
        }
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops views of the destroyed hierarchy so a recreated view is not served stale
        // references.
        clearViewCache()
    }
}
