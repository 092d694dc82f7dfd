/*
 * Shows a head-to-head comparison between the player whose insights were bound and a second player
 * picked in SelectPlayerActivity, spread over three pager tabs for batting, bowling and fielding.
 * The host calls bindData with the insights and five stat strings. A pick returned under request
 * code 2 is stored, the face-off cards are revealed, and updateTabFragment pushes the data to the
 * visible tab's fragment. Each tab gets data at most once until resetTabFragments clears the
 * cached references, which happens before every newly shown player. Share and Save both draw the
 * insight layout into a bitmap framed by a logo and a text strip, then open a share sheet or write
 * a file, with a storage-permission check first.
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
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.Button
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WrapContentViewPager
import com.norvirex.norvirex.AnalyticsHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.tournament.TabPagerAdapter

import java.io.File
import java.io.FileOutputStream

class PlayerCompareFragment : Fragment() {
    var playerInsights: PlayerInsights? = null
    /**
     * Five stat strings set by bindData and passed unchanged to every tab fragment's setData.
     */
    private var firstPlayerStats: String? = null
    private var secondPlayerStats: String? = null
    private var thirdPlayerStats: String? = null
    private var fourthPlayerStats: String? = null
    private var fifthPlayerStats: String? = null
    private var shareText: String? = null
    private var shareContentName:String?=null
    var isSample = false
    /**
     * Set only from the picker result; while it is non-null the analytics event is skipped and
     * bindData re-shows this player.
     */
    private var selectedPlayer: Player? = null
    /**
     * Assigned in showComparePlayer before any setData call, so tab fragments receive null until a
     * player is picked.
     */
    private var comparePlayer: Player? = null
    private var battingFragment: BattingComparisonFragment? = null
    private var bowlingFragment: BowlingComparisonFragment? = null
    private var fieldingFragment: FieldingComparisonFragment? = null
    private var pagerAdapter: TabPagerAdapter? = null
    /**
     * True writes the capture to a file, false opens the share sheet; each button sets it before
     * calling shareWithPermission, and shareImage reads it later.
     */
    var saveMode: Boolean? = false
    /**
     * The bottom bar follows firstTabFlag on tab 0 and secondTabFlag on tabs 1 and 2; both are
     * read with !!, so neither may be set to null.
     */
    var firstTabFlag: Boolean? = false
    var secondTabFlag: Boolean? = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_face_off, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The face-off cards stay hidden until a comparison player is shown; INVISIBLE keeps their
        // space in the layout.
        requireView().findViewById<LinearLayout>(R.id.rltFaceOff).visibility = View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.topCard).visibility = View.INVISIBLE

        requireView().findViewById<TextView>(R.id.tvTitle).text = getString(R.string.title_head_to_head)
        requireView().findViewById<TextView>(R.id.tvDescription).text = getString(R.string.compare_description)
        requireView().findViewById<TextView>(R.id.txt_fielding).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.ivDivider).visibility = View.VISIBLE

        // The pager is built here because requireView only works once the view exists.
        setupViewPager()

        // isSample becomes true only when the host intent carries isSample set to true; a false or
        // missing extra keeps the default false.
        if (activity!!.intent.hasExtra("isSample")) if (activity!!.intent.extras!!.getBoolean("isSample", false)) this.isSample =
            activity!!.intent.extras!!.getBoolean("isSample", false)

        setupClickListeners()
    }

    private fun setupClickListeners() {
        // Share builds the text first because shareImage puts shareText into the sheet arguments;
        // Save needs no text.
        requireView().findViewById<Button>(R.id.btnShare).setOnClickListener {
            saveMode = false
            buildShareText()
            shareWithPermission(requireView().findViewById(R.id.lnrInsightData))
        }

        requireView().findViewById<Button>(R.id.btnSave).setOnClickListener {
            saveMode = true
            shareWithPermission(requireView().findViewById(R.id.lnrInsightData))
        }

        // The three labels act as tabs: changing currentItem fires onPageSelected, which recolors
        // the labels and may push data to that page.
        requireView().findViewById<TextView>(R.id.txtFielder1).setOnClickListener {
            requireView().findViewById<WrapContentViewPager>(R.id.viewPager).currentItem = 0
        }
        requireView().findViewById<TextView>(R.id.txtFielder2).setOnClickListener {
            requireView().findViewById<WrapContentViewPager>(R.id.viewPager).currentItem = 1
        }
        requireView().findViewById<TextView>(R.id.txt_fielding).setOnClickListener {
            requireView().findViewById<WrapContentViewPager>(R.id.viewPager).currentItem = 2
        }
        // The picker uses request code 2, which onActivityResult matches; playerId is sent only
        // once insights have been bound.
        requireView().findViewById<LinearLayout>(R.id.lnrSelectPlayer).setOnClickListener {
            val intent = Intent(activity, SelectPlayerActivity::class.java)
            if (playerInsights != null)
                intent.putExtra("playerId", playerInsights!!.playerId)

            intent.putExtra("isSample", isSample)
            intent.putExtra("isComapre", true)
            startActivityForResult(intent, 2)
        }
    }

    private fun buildShareText() {
        // Needs a picked player, because selectedPlayer!! throws otherwise; the text joins the
        // face-off title and the picked player's name with "vs".
        shareText =
            getString(R.string.share_face_off, "${requireView().findViewById<TextView>(R.id.tvFaceOffTitle).text} vs ${selectedPlayer!!.playerName}")
        shareText =
            "$shareText ${getString(R.string.deep_link_common, "https://cricket-app.example/player-insight/${playerInsights!!.playerId}/${(activity as PlayerInsighsActivity).playerInsights.name.replace(" ", "-")}")}"
        shareContentName = getString(R.string.title_compare)

    }


    private fun setupViewPager() {
        // Pages are added in the order batting 0, bowling 1, fielding 2, matching the label
        // indices and the when branches below.
        pagerAdapter = TabPagerAdapter(childFragmentManager, 2)
        pagerAdapter!!.addFragment(BattingComparisonFragment(), "")
        pagerAdapter!!.addFragment(BowlingComparisonFragment(), "")
        pagerAdapter!!.addFragment(FieldingComparisonFragment(), "")

        // The offscreen limit equals the page count, three, so every page stays alive instead of
        // being rebuilt as the user swipes.
        requireView().findViewById<WrapContentViewPager>(R.id.viewPager).offscreenPageLimit = pagerAdapter!!.count
        requireView().findViewById<WrapContentViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        setBottomBarVisible(firstTabFlag!!)
                        highlightFirstTabColors()
                    }
                    1 -> {
                        setBottomBarVisible(secondTabFlag!!)
                        highlightSecondTabColors()
                    }
                    2 -> {
                        setBottomBarVisible(secondTabFlag!!)
                        highlightThirdTabColors()
                    }

                }


                // Data is pushed only after bindData has set insights; updateTabFragment then
                // skips any tab that was already filled.
                if (playerInsights != null) {
                    updateTabFragment(position)
                }
            }
        })
        requireView().findViewById<WrapContentViewPager>(R.id.viewPager).adapter = pagerAdapter
    }

    /**
     * GONE removes the bar from layout entirely rather than leaving an empty gap.
     */
    fun setBottomBarVisible(isSelectPlayerVisible: Boolean) {
        if (isSelectPlayerVisible)
            requireView().findViewById<LinearLayout>(R.id.layBottom).visibility =
                View.VISIBLE
        else
            requireView().findViewById<LinearLayout>(R.id.layBottom).visibility =
                View.GONE

    }

    /**
     * The three highlight methods differ only in which label gets the selected text and background
     * pair; the other two get the unselected pair.
     */
    private fun highlightFirstTabColors() {
        requireView().findViewById<TextView>(R.id.txtFielder1).setTextColor(Color.WHITE)
        requireView().findViewById<TextView>(R.id.txtFielder2).setTextColor(Color.parseColor("#2A373F"))
        requireView().findViewById<TextView>(R.id.txt_fielding).setTextColor(Color.parseColor("#2A373F"))

        requireView().findViewById<TextView>(R.id.txtFielder1).setBackgroundColor(Color.parseColor("#2A373F"))
        requireView().findViewById<TextView>(R.id.txtFielder2).setBackgroundColor(Color.parseColor("#E7E8EA"))
        requireView().findViewById<TextView>(R.id.txt_fielding).setBackgroundColor(Color.parseColor("#E7E8EA"))
    }

    private fun highlightSecondTabColors() {
        requireView().findViewById<TextView>(R.id.txtFielder1).setTextColor(Color.parseColor("#2A373F"))
        requireView().findViewById<TextView>(R.id.txt_fielding).setTextColor(Color.parseColor("#2A373F"))

        requireView().findViewById<TextView>(R.id.txtFielder2).setTextColor(Color.WHITE)
        requireView().findViewById<TextView>(R.id.txtFielder1).setBackgroundColor(Color.parseColor("#E7E8EA"))
        requireView().findViewById<TextView>(R.id.txt_fielding).setBackgroundColor(Color.parseColor("#E7E8EA"))

        requireView().findViewById<TextView>(R.id.txtFielder2).setBackgroundColor(Color.parseColor("#2A373F"))
    }
    private fun highlightThirdTabColors() {
        requireView().findViewById<TextView>(R.id.txtFielder1).setTextColor(Color.parseColor("#2A373F"))
        requireView().findViewById<TextView>(R.id.txtFielder2).setTextColor(Color.parseColor("#2A373F"))
        requireView().findViewById<TextView>(R.id.txt_fielding).setTextColor(Color.WHITE)

        requireView().findViewById<TextView>(R.id.txtFielder1).setBackgroundColor(Color.parseColor("#E7E8EA"))
        requireView().findViewById<TextView>(R.id.txtFielder2).setBackgroundColor(Color.parseColor("#E7E8EA"))
        requireView().findViewById<TextView>(R.id.txt_fielding).setBackgroundColor(Color.parseColor("#2A373F"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Stores the insights and stats, resets the selector card to its placeholder and hides the
     * face-off cards, then re-shows any player already picked so each tab takes the new data. It
     * calls requireView, so it must run after the view is created.
     */
    fun bindData(
            insights: PlayerInsights?, firstPlayerStats: String?, secondPlayerStats: String?, thirdPlayerStats: String?,
            fourthPlayerStats: String?, fifthPlayerStats: String?
    ) {
        playerInsights = insights
        this.firstPlayerStats = firstPlayerStats
        this.secondPlayerStats = secondPlayerStats
        this.thirdPlayerStats = thirdPlayerStats
        this.fourthPlayerStats = fourthPlayerStats
        this.fifthPlayerStats = fifthPlayerStats

        // Photo and name are set 400 ms later from the captured insights parameter; the activity
        // check skips the update if the fragment was detached in the meantime.
        Handler().postDelayed({
            if (insights != null && activity != null) {
                // An empty profile photo loads the placeholder drawable; otherwise the remote
                // photo is loaded into imgPlayer.
                if (AppUtils.isEmptyString(insights.profilePhoto))
                    AppUtils.loadImage(activity, "", R.drawable.ic_placeholder_player, null, -1, -1, requireView().findViewById<SquaredImageView>(R.id.imgPlayer))
                else AppUtils.loadImage(activity, insights.profilePhoto, requireView().findViewById<SquaredImageView>(R.id.imgPlayer), false, false, -1, false, null, "m", "user_profile/")
                requireView().findViewById<TextView>(R.id.tvPlayerName).text = insights.name
            }
        }, 400)
        requireView().findViewById<SquaredImageView>(R.id.imgSelectPlayer).setImageResource(R.drawable.default_player)
        requireView().findViewById<TextView>(R.id.tvSelectPlayerName).text = getString(R.string.select_player).toUpperCase()
        requireView().findViewById<LinearLayout>(R.id.rltFaceOff).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.topCard).visibility = View.INVISIBLE
        // Clearing the tab cache first lets each tab accept fresh setData instead of being skipped
        // as already filled.
        selectedPlayer?.let {
            if (activity != null) {
                resetTabFragments()
                showComparePlayer(it)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only successful results from the player picker (code 2) are handled.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            // The event is logged only for the first pick of this fragment; any failure is printed
            // and ignored so the pick still goes on.
            if (selectedPlayer == null)
                try {
                    val am = AnalyticsHelper.getInstance(activity)
                    am.logEvent("User_Visits_Player_Insights_Compare")

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            if (data != null) {
                // A result without the "Selected Player" extra sets selectedPlayer back to null
                // and nothing is shown.
                selectedPlayer = data.getParcelableExtra("Selected Player")
                if (selectedPlayer != null && activity != null) {
                    resetTabFragments()
                    showComparePlayer(selectedPlayer!!)
                }
            }
        }
    }

    private fun showComparePlayer(player: Player) {
        // An empty photo loads the placeholder; otherwise the picked player's photo is loaded with
        // the same arguments as the main player's.
        if (AppUtils.isEmptyString(player.photo))
            AppUtils.loadImage(activity, "", R.drawable.ic_placeholder_player, null, -1, -1, requireView().findViewById<SquaredImageView>(R.id.imgSelectPlayer))
        else AppUtils.loadImage(
                activity,
                player.photo,
                requireView().findViewById<SquaredImageView>(R.id.imgSelectPlayer),
                false,
                false,
                -1,
                false,
                null,
                "m",
                "user_profile/"
        )

        requireView().findViewById<TextView>(R.id.tvSelectPlayerName).text = player.name
        requireView().findViewById<LinearLayout>(R.id.rltFaceOff).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.topCard).visibility = View.VISIBLE
        // Rebuilds the pager if no adapter exists yet, so the update below has pages to fill.
        if (pagerAdapter == null) setupViewPager()
        // comparePlayer must be set before updateTabFragment, since setData reads it.
        comparePlayer = player
        if (playerInsights != null) {
            // Only the current tab is filled here; the others are filled when selected, through
            // onPageSelected.
            updateTabFragment(requireView().findViewById<WrapContentViewPager>(R.id.viewPager).currentItem)
        }
    }

    // Hands the comparison data to the tab's fragment once, when it is first shown while attached
    private fun updateTabFragment(position: Int) {
        println(" position $position")
        // Looks up the page for this position from the adapter, and the when below dispatches on
        // its type.
        val fragment = pagerAdapter!!.getItem(position)
        when (fragment) {
            is BattingComparisonFragment -> {
                if (battingFragment == null) {
                    // While the page is not attached (activity null) the cache stays null, so a
                    // later selection tries again.
                    fragment.activity?.let {
                        battingFragment = fragment
                        battingFragment!!.setData(
                            playerInsights,
                            comparePlayer,
                            firstPlayerStats,
                            secondPlayerStats,
                            thirdPlayerStats,
                            fourthPlayerStats,
                            fifthPlayerStats
                        )
                    }
                }
            }
            is BowlingComparisonFragment -> {
                if (bowlingFragment == null) {
                    fragment.activity?.let {
                        bowlingFragment = fragment
                        bowlingFragment!!.setData(
                            playerInsights,
                            comparePlayer,
                            firstPlayerStats,
                            secondPlayerStats,
                            thirdPlayerStats,
                            fourthPlayerStats,
                            fifthPlayerStats
                        )
                    }
                }
            }
            is FieldingComparisonFragment -> {
                if (fieldingFragment == null) {
                    fragment.activity?.let {
                        fieldingFragment = fragment
                        fieldingFragment!!.setData(
                            playerInsights,
                            comparePlayer,
                            firstPlayerStats,
                            secondPlayerStats,
                            thirdPlayerStats,
                            fourthPlayerStats,
                            fifthPlayerStats
                        )
                    }
                }


            }
        }

    }


    /**
     * Below API 23 no runtime permission is asked; on API 33 and up a share skips the check. Every
     * other case needs WRITE_EXTERNAL_STORAGE: a share on API 30 is checked, and so is a save on
     * API 34.
     */
    private fun shareWithPermission(view: View?) {
        if (android.os.Build.VERSION.SDK_INT < 23 || (android.os.Build.VERSION.SDK_INT >= 33 && !saveMode!!)) shareImage(view)
        else {
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
            ) shareImage(view)
            else {
                // Only the dialog's positive button requests the permission, with request code
                // 102; the other button just closes the dialog.
                val listener = View.OnClickListener { view ->
                    if (view.id == R.id.btnPositive) requestPermissions(
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            102
                    )
                }
                AppUtils.showPermissionDialog(
                        activity, R.drawable.files_graphic, getString(R.string.permission_title),
                        getString(R.string.file_permission_msg),
                        getString(R.string.im_ok),
                        getString(R.string.not_now), listener
                )
            }
        }
    }


    private fun shareImage(view: View?) {
        try {
            // captureBitmap can return null; in save mode bitmap!! then throws, and the catch
            // below shows the not-saved toast.
            val bitmap = captureBitmap(view)
            if (saveMode!!) {
                // The target folder is external storage root, then the package name, then
                // "batting-insight"; mkdirs creates any missing levels.
                val path = Environment.getExternalStorageDirectory()
                    .toString() + File.separator + activity!!.packageName + File.separator + "batting-insight" + File.separator
                val dir = File(path)
                dir.mkdirs()

                // The name is "face-off" followed by the current millisecond count, so saves made
                // at different times get separate files.
                val fileName = "face-off" + System.currentTimeMillis() + ".jpg"
                val file = File(dir, fileName)

                if (file.exists()) file.delete()
                val out = FileOutputStream(file)
                // Full quality 100; the stream is flushed and closed only when compress returns
                // without throwing.
                bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
                out.close()
                // The second argument false makes the file readable by every user, not just the
                // owner.
                file.setReadable(true, false)
            } else {
                // The sheet gets the bitmap through newInstance and the MIME type, title, text and
                // content labels through the arguments bundle.
                val fragment = ShareBottomSheetFragment.newInstance(bitmap)
                val args = Bundle()
                args.putString("extra_share_type", "image/*")
                args.putString("dialog_title", "Share via")
                args.putString("extra_share_text", shareText)
                args.putBoolean("extra_is_share", true)
                args.putString("extra_share_content_type","Player Compare Insights")
                args.putString("extra_share_content_name",shareContentName)
                fragment.arguments=args
                fragment.show(activity!!.supportFragmentManager, fragment.tag)

            }

        } catch (e: Exception) {
            e.printStackTrace()
            // Only a failed save tells the user; a failed share only prints the stack trace.
            if (saveMode!!) AppUtils.showToast(activity, getString(R.string.picture_not_saved), 1, false)
        }
    }

    // Renders the view with the logo above it and the website link below it
    private fun captureBitmap(view: View?): Bitmap? {
        // The logo sits at y 10 and the view at logo height plus 20. The text strip starts at logo
        // height plus view height plus 30. For a 100 px logo and 1000 px view the canvas is 1180
        // px high, with the view at y 120 and the strip at y 1130.
        return try {
            val returnedBitmap =
                    Bitmap.createBitmap(view!!.width, view.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(returnedBitmap)
            val bitmap = BitmapFactory.decodeResource(this.resources, R.drawable.norvirex_logo)

            view.draw(canvas)
            val textImageBitmap = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val canvasText = Canvas(textImageBitmap)
            val tf: Typeface =
                    Typeface.createFromAsset(activity!!.assets, getString(R.string.font_sourcesans_pro_regular))
            val textPaint = Paint()
            textPaint.color = ContextCompat.getColor(activity!!, R.color.black_text)
            textPaint.textAlign = Paint.Align.CENTER
            textPaint.typeface = tf
            textPaint.textSize = 40f
            // Half the width with CENTER alignment centers the link text horizontally, with its
            // baseline at y 30 in the 80 px strip.
            val xPos = +canvasText.width / 2
            canvasText.drawText(
                    getString(R.string.website_link),
                    xPos.toFloat(),
                    30f,
                    textPaint
            )

            val finalBitmap = Bitmap.createBitmap(
                    returnedBitmap.width,
                    returnedBitmap.height + bitmap.height + textImageBitmap.height,
                    Bitmap.Config.ARGB_8888
            )

            val canvas1 = Canvas(finalBitmap)
            // The canvas is filled with the background color first so the gaps around the logo and
            // text are not transparent.
            canvas1.drawColor(ContextCompat.getColor(activity!!, R.color.background_color_old))
            canvas1.drawBitmap(
                    bitmap,
                    (returnedBitmap.width / 2 - bitmap.width / 2).toFloat(),
                    10f,
                    null
            )
            canvas1.drawBitmap(returnedBitmap, 0f, (bitmap.height + 20).toFloat(), null)
            canvas1.drawBitmap(
                    textImageBitmap,
                    0f,
                    (bitmap.height + returnedBitmap.height + 30).toFloat(),
                    null
            )
            finalBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Public, so the host can also force every tab to take setData again on its next
     * updateTabFragment call.
     */
    fun resetTabFragments() {
        battingFragment = null
        bowlingFragment = null
        fieldingFragment = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
