/*
 * Shows a face-off screen that compares the player whose insights are open against a second player
 * picked in another screen, with batting and bowling views in a two-page pager. The host calls
 * bindPlayerInsights to store the insights and reset the picker. Tapping the picker starts
 * SelectPlayerActivity, and the player it returns is pushed into both child
 * FaceOffInsightsFragment pages. Flags set from outside decide whether the bottom bar shows for
 * each page. Share and save both render the insight layout into a bitmap with a logo above and a
 * website line below, after a storage permission check that share skips on API 33 and up.
 */
package com.norvirex.norvirex.insights

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.AnalyticsHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import kotlinx.android.synthetic.main.fragment_face_off.*
import java.io.File
import java.io.FileOutputStream

class PlayerFaceOffFragment : Fragment() {
    /**
     * Set by bindPlayerInsights. showSelectedPlayer and buildShareText force-unwrap it, so it must
     * be bound before a player is picked or a share is built.
     */
    var playerInsights : PlayerInsights? = null
    private var firstSubtitle : String? = null
    private var secondSubtitle : String? = null
    private var thirdSubtitle : String? = null
    private var shareText : String?= null
    private var shareContentName : String?= null
    var isSampleMode = false
    /**
     * Holds the opponent returned from SelectPlayerActivity. It stays null until the first pick,
     * and onActivityResult relies on that to log the visit event once.
     */
    private var player : Player?= null
    /**
     * Child pages taken from the adapter's cache at positions 0 and 1, kept here so later picks
     * reuse them.
     */
    private var batsmanFragment : FaceOffInsightsFragment? = null
    private var bowlerFragment : FaceOffInsightsFragment? = null
    var pagerAdapter: InsightsPagerAdapter? = null
    private var headerTitle : String? = null
    /**
     * True means save to storage and false means share. The button handlers set it before
     * shareWithPermissionCheck and saveOrShareBitmap read it with !!.
     */
    var saveMode : Boolean? = false
    /**
     * Per-page flags that decide bottom bar visibility when the pager lands on page 0 (batting) or
     * page 1 (bowling).
     */
    var battingSelected : Boolean? = false
    var bowlingSelected : Boolean? = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_face_off, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both face-off sections stay hidden until a second player is chosen; showSelectedPlayer
        // reveals them.
        rltFaceOff.visibility = INVISIBLE
        topCard.visibility = INVISIBLE
        setupViewPager()
        // isSampleMode changes only when the launching intent carries isSample as true. A missing
        // or false extra leaves it false. The value is forwarded to the picker.
        if (activity!!.intent.hasExtra("isSample")) {
            if(activity!!.intent.extras!!.getBoolean("isSample",false)){
                isSampleMode = activity!!.intent.extras!!.getBoolean("isSample",false)
            }
        }

        setupClickListeners()
    }


    private fun setupClickListeners() {
        btnShare.setOnClickListener {
            saveMode = false
            buildShareText()
            // Share rebuilds the caption from the current page first; save needs no caption.
            shareWithPermissionCheck(lnrInsightData)
        }
        btnSave.setOnClickListener {
            saveMode = true
            shareWithPermissionCheck(lnrInsightData)
        }
        // The tab labels move the pager directly, and the page listener then restyles the tabs and
        // the bottom bar.
        txtFielder1.setOnClickListener {
            viewPager.currentItem = 0
        }
        txtFielder2.setOnClickListener {
            viewPager.currentItem = 1
        }
        lnrSelectPlayer.setOnClickListener {
            if(pagerAdapter!=null) {

            }
            // onActivityResult checks for request code 1. The current player's id is added only
            // when insights have been bound.
            val intent = Intent(activity, SelectPlayerActivity::class.java)
            if(playerInsights!=null){
                intent.putExtra("playerId",playerInsights!!.playerId)
            }
            intent.putExtra("isSample",isSampleMode)
            startActivityForResult(intent, 1)
        }
    }

    /**
     * Page 0 yields the batsman wording and any other page the bowler wording, both naming the
     * opponent, which may print as null if none is picked.
     */
    private fun buildShareText() {
        // Determine Batting or Bowling based on current page
        val batOrBowl = if (viewPager.currentItem == 0) {
            "${tvPlayerName.text} as a Batsman vs ${player?.playerName}"
        } else {
            "${tvPlayerName.text} as a Bowler vs ${player?.playerName}"
        }

        shareText = getString(R.string.share_face_off, batOrBowl)
        shareText += " "

        // A space and a deep link follow the caption. The link ends in the player id and the host
        // activity's player name with spaces turned into hyphens; for example, id 7 and name "Ab
        // Cd" end in "7/Ab-Cd".
        shareText += getString(R.string.deep_link_common, "https://sportsapp.example/player-insight/" + playerInsights!!.playerId + "/" + (activity as PlayerInsighsActivity).playerInsights.name.replace(" ", "-"))
        shareContentName = getString(R.string.face_off)

    }

    private fun setupViewPager() {
        // With two pages, an offscreen limit of 2 keeps both children alive, so the cached
        // fragments stay attached for showSelectedPlayer.
        pagerAdapter = InsightsPagerAdapter(childFragmentManager,2)
        this.viewPager.offscreenPageLimit = 2
        this.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Each page re-applies its own flag to the bottom bar, so switching tabs shows or
            // hides the bar according to that page's selection state.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        setBottomBarVisible(battingSelected!!)
                        applyBattingTabStyle()
                    }
                    1 -> {
                        setBottomBarVisible(bowlingSelected!!)
                        applyBowlingTabStyle()
                    }
                }

            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        viewPager.adapter = pagerAdapter
    }


    /**
     * Uses GONE rather than INVISIBLE, so the hidden bar also frees its layout space.
     */
    fun setBottomBarVisible(visible: Boolean) {

        if(visible)
            layBottom.visibility = VISIBLE
        else
            layBottom.visibility = GONE
    }

    /**
     * txt_fielding gets the unselected look in both tab styles.
     */
    private fun applyBattingTabStyle() {
        // Selected tab : Batting (txtFielder1)
        txtFielder1.setTextColor(Color.WHITE)
        txtFielder2.setTextColor(Color.parseColor("#2A373F"))
        txt_fielding.setTextColor(Color.parseColor("#2A373F"))

        txtFielder1.setBackgroundColor(Color.parseColor("#2A373F"))
        txtFielder2.setBackgroundColor(Color.parseColor("#E7E8EA"))
        txt_fielding.setBackgroundColor(Color.parseColor("#E7E8EA"))
    }

    private fun applyBowlingTabStyle() {
        // Selected tab : Bowling (txtFielder2)
        txtFielder1.setTextColor(Color.parseColor("#2A373F"))
        txt_fielding.setTextColor(Color.parseColor("#2A373F"))
        txtFielder2.setTextColor(Color.WHITE)

        txtFielder1.setBackgroundColor(Color.parseColor("#E7E8EA"))
        txt_fielding.setBackgroundColor(Color.parseColor("#E7E8EA"))
        txtFielder2.setBackgroundColor(Color.parseColor("#2A373F"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The host calls this to load insights. It stores the header and subtitles, hides the bottom
     * bar and both face-off sections, and resets the picker prompt. The player field is replaced
     * by the argument.
     */
    fun bindPlayerInsights(insights: PlayerInsights?, player: Player?, headerTitle: String?, first: String?, second: String?, third: String?) {
        layBottom.visibility = GONE
        this.playerInsights = insights
        this.player = player
        this.headerTitle = headerTitle
        this.firstSubtitle = first
        this.secondSubtitle = second
        this.thirdSubtitle = third
        //also prefill top card with player info
        Handler().postDelayed({
            if (insights != null) {
                if (activity != null) {
                    if(AppUtils.isEmptyString(insights.profilePhoto))
                        AppUtils.loadImage(activity, "", R.drawable.ic_placeholder_player, null, -1, -1, imgPlayer)
                    else
                        AppUtils.loadImage(activity, insights.profilePhoto, imgPlayer, false, false, -1, false, null, "m", "user_profile/")
                    tvPlayerName.text = insights.name
                }
            }

        }, 400)

        // Reset selection label to prompt
        imgSelectPlayer.setImageResource(R.drawable.default_player)
        tvSelectPlayerName.text = getString(R.string.select_player).toUpperCase()
        rltFaceOff.visibility = GONE
        topCard.visibility = GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results from the picker, started with request code 1 and confirmed with OK, are
        // handled.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // Logged only on the first pick, while player is still null. Analytics failures are
            // printed and ignored.
            if(this.player == null) {
                try {
                    AnalyticsHelper.getInstance(activity).logEventWithParams("User_Visits_Player_Insights_FaceOff")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The new opponent replaces any earlier one. A result without the extra leaves player
            // null and nothing is shown.
            player = data!!.getParcelableExtra("Selected Player")
            if (player != null) {
                if (activity != null) {
                    showSelectedPlayer(player!!)
                }
            }
        }
    }


    /**
     * Each child fragment receives the bound player's name and id plus the opponent's key and
     * name. A child gets the update only if it is already attached to an activity; otherwise this
     * pick is not pushed to it.
     */
    private fun showSelectedPlayer(player: Player) {
        // show selected player details on bottom select section
        if(AppUtils.isEmptyString(player.photo)) {
            AppUtils.loadImage(activity, "", R.drawable.ic_placeholder_player, null, -1, -1, imgSelectPlayer)
        } else {
            AppUtils.loadImage(activity, player.photo, imgSelectPlayer, false, false, -1, false, null, "m", "user_profile/")
        }
        tvSelectPlayerName.text = player.playerName
        // show face-off layout
        rltFaceOff.visibility = VISIBLE
        topCard.visibility = VISIBLE
        // set face-off data in nested fragments
        if(pagerAdapter == null)
            setupViewPager()
        if(batsmanFragment==null)
            batsmanFragment = pagerAdapter!!.getCachedFragment(0) as FaceOffInsightsFragment?
        if(batsmanFragment!=null && batsmanFragment!!.activity!=null)
            batsmanFragment!!.setFaceOffData(
                playerInsights!!.name,
                playerInsights!!.playerId!!,
                player.pkPlayerId,
                player.playerName!!)
        if(bowlerFragment==null)
            bowlerFragment = pagerAdapter!!.getCachedFragment(1) as FaceOffInsightsFragment?
        if(bowlerFragment!=null && bowlerFragment!!.activity!=null)
            bowlerFragment!!.setFaceOffData(
                playerInsights!!.name,
                playerInsights!!.playerId!!,
                player.pkPlayerId,
                player.playerName!!)
    }

    /**
     * Checks the storage permission before saving or sharing the given view.
     */
    private fun shareWithPermissionCheck(v: View) {
        // Below API 23 no runtime check is needed, and from API 33 sharing goes ahead without one.
        // Saving on API 23 and above always checks write permission first.
        if (Build.VERSION.SDK_INT < 23 || (Build.VERSION.SDK_INT >= 33 && !saveMode!!)) {
            // permission granted at installation on 6.0-
            saveOrShareBitmap(v)
        } else {
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                saveOrShareBitmap(v)
            } else {
                // When permission is denied, a dialog is shown, and only its positive button
                // requests the permission, with code 102. The save or share itself is not repeated
                // here.
                val onClickListener = View.OnClickListener { view ->
                    if (view.id == com.norvirex.superdad.R.id.btnPositive) {
                        requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                    }
                }
                AppUtils.showPermissionDialog(activity, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg),
                    getString(R.string.im_ok), getString(R.string.not_now), onClickListener)
            }
        }
    }

    /**
     * Creates a share bitmap from the given view and saves or shares it.
     */
    private fun saveOrShareBitmap(v: View) {
        try {
            val bitmap = createShareBitmap(v)
            if (saveMode!!) {
                // Saved files go under external storage, in a folder named after the package with
                // a batting-insight subfolder. mkdirs does nothing when the folder already exists.
                val baseDir = (Environment.getExternalStorageDirectory()).toString() + File.separator + activity!!.packageName + File.separator + "batting-insight"
                val shareImgDir: File = File(baseDir + File.separator)
                shareImgDir.mkdirs()
                // The name carries the current time in milliseconds, so each save makes a new
                // file. The delete matters only on a name clash.
                val shareImage = "face-off" + System.currentTimeMillis().toString() + ".jpg"
                val file: File = File(shareImgDir, shareImage)
                if (file.exists()) {
                    file.delete()
                }
                val out = FileOutputStream(file)
                bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
                out.close()
                // Makes the file readable by everyone, not just the owner.
                file.setReadable(true, false)
            } else {
                // A null bitmap from createShareBitmap is passed on as it is, while the save
                // branch above throws on it and the catch tells the user the save failed.
                val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(bitmap)
                // The arguments give the share sheet the MIME type, the dialog title, the caption
                // from buildShareText and the content labels.
                val bundle = Bundle()
                bundle.putString("extra_share_type", "image/*")
                bundle.putString("dialog_title", "Share via")
                bundle.putString("extra_share_text", shareText)
                bundle.putBoolean("extra_is_share", true)
                bundle.putString("extra_share_content_type", "Player Faceoff Insights")
                bundle.putString("extra_share_content_name", shareContentName)
                shareBottomSheetFragment.arguments = bundle
                shareBottomSheetFragment.show(activity!!.supportFragmentManager, shareBottomSheetFragment.tag)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Only a failed save shows a toast; a failed share is only printed.
            if (saveMode!!) AppUtils.showToast(activity, getString(R.string.picture_not_saved), 1, false)
        }
    }


    /**
     * Helper function to create a share bitmap with website link watermark.
     */
    private fun createShareBitmap(v: View): Bitmap? {
        try {
            // The view must already be laid out. A zero width or height makes createBitmap throw,
            // which is caught below and yields null.
            val mShareBitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
            val shareCanvas = Canvas(mShareBitmap)
            val watermarkBitmap = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)

            // Draw the given view on the share canvas as-is
            v.draw(shareCanvas)

            // Create website link text bitmap (centered)
            val websiteBmp = Bitmap.createBitmap(shareCanvas.width, 80, Bitmap.Config.ARGB_8888)
            // An 80-pixel strip as wide as the card holds the website text, centred horizontally
            // with its baseline 30 pixels down.
            val websiteCanvas = Canvas(websiteBmp)
            val typeface = Typeface.createFromAsset(activity!!.assets, getString(R.string.font_sourcesans_pro_regular))
            val textPaint = Paint()
            textPaint.color = ContextCompat.getColor(activity!!, R.color.black_text)
            textPaint.textAlign = Paint.Align.CENTER
            textPaint.typeface = typeface
            textPaint.textSize = 40F
            val website = getString(R.string.website_link)
            websiteCanvas.drawText(website, (websiteCanvas.width / 2).toFloat(), 30f, textPaint)

            // Compose final bitmap: watermark at top, faceOff card below, website link at the end
            val finalBmp = Bitmap.createBitmap(
                mShareBitmap.width,
                watermarkBitmap.height + mShareBitmap.height + websiteBmp.height,
                Bitmap.Config.ARGB_8888
            )

            // The final height is logo height + card height + 80. For example, a 100-pixel logo
            // and a 600-pixel card give 780. The logo is drawn centred 10 pixels down, and the
            // card starts at logo height + 20, which is 120 here.
            val combinedCanvas = Canvas(finalBmp)
            combinedCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.background_color_old)) // fill background

            // watermark
            combinedCanvas.drawBitmap(watermarkBitmap, (mShareBitmap.width / 2 - watermarkBitmap.width / 2).toFloat(), 10f, null)

            // faceOff card
            combinedCanvas.drawBitmap(mShareBitmap, 0f, (watermarkBitmap.height + 20).toFloat(), null)

            // website link at the end
            combinedCanvas.drawBitmap(websiteBmp, 0f, (watermarkBitmap.height + mShareBitmap.height + 30).toFloat(), null)

            return finalBmp
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Records the bowling flag and applies it to the bottom bar at once, whichever page is
     * showing. onPageSelected reapplies the per-page flag on the next page change.
     */
    fun setBowlingSelected(bowlingSelected: Boolean) {
        this.bowlingSelected = bowlingSelected
        setBottomBarVisible(this.bowlingSelected!!)
    }

    /**
     * Same as setBowlingSelected, but for the batting flag used on page 0.
     */
    fun setBattingSelected(battingSelected: Boolean) {
        this.battingSelected = battingSelected
        setBottomBarVisible(this.battingSelected!!)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
