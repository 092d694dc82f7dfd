package com.norvirex.norvirex.insights

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.util.DisplayMetrics
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BestBatsmanInInningModel
import com.norvirex.norvirex.model.BestFiveOverModel
import com.norvirex.norvirex.model.BestPartnershipModel
import com.norvirex.norvirex.model.BoundaryComparisonModel
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.HighestRunInOverModel
import com.norvirex.norvirex.model.MaidenOverInInningModel
import com.norvirex.norvirex.model.OverComparisonModel
import com.norvirex.norvirex.model.RunComparisionModel
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import java.util.ArrayList

/**
 * Insight cards for one match. Each filter icon opens a shared bottom sheet identified by a string
 * tag, and the selection comes back through onFilterSelected with the same tag, so the tag used in
 * onClick and the branch in onFilterSelected must stay paired.
 */
class MatchInsightsFragment : Fragment(), View.OnClickListener, NestedScrollView.OnScrollChangeListener, Tooltip.ActivityResultListener, InsightsCallback {
    lateinit var fragmentView: View
    lateinit var gson: Gson
    private var shareText: String? = null
    private var matchDate: String? = null
    private var filterDataList: ArrayList<FilterModel>? = null
    lateinit var bestPartnershipModel: BestPartnershipModel
    lateinit var bestBatsmanInInningModel: BestBatsmanInInningModel
    lateinit var maidenOverInInningModel: MaidenOverInInningModel
    lateinit var bestFiveOver: BestFiveOverModel
    lateinit var overComparisonModel: OverComparisonModel
    lateinit var boundaryComparisonModel: BoundaryComparisonModel
    lateinit var runComparisionModel: RunComparisionModel
    lateinit var highestRunInOverModel: HighestRunInOverModel

    /**
     * Each filter index starts at 0 and is handed to the dialog as the preselected row; the !! in
     * onClick relies on onFilterSelected never storing a null position.
     */
    private var runComparisonFilter: Int? = 0
    private var displayState: Int? = 0
    private var comparisonMode: Int? = 0
    private var maidenOverFilter: Int? = 0
    private var bestBatsmanFilter: Int? = 0
    private var bestPartnershipFilter: Int? = 0
    private var bestFiveOverInningFilter: Int? = 0

    fun setupGridLayout(view: RecyclerView) {
        var dpWidth = 1
        // Posting defers the measurement until after layout, when view.width is non-zero; read
        // directly in a fresh view it would be 0. The posted block dereferences activity!!, so it
        // throws if the fragment is detached before it runs.
        Handler().post {
            val displayMetrics: DisplayMetrics = activity!!.resources.displayMetrics
            // Converts pixels to dp, e.g. 1080 px at density 3.0 gives 360 dp, which yields 360 /
            // 43 = 8 columns.
            dpWidth = (view.width / displayMetrics.density).toInt()
            Logger.e("width ", ">> $dpWidth")
            // one column per 43dp of width, 5 when the width is not known yet
            val spanCount = if (dpWidth > 0) dpWidth / 43 else 5

            view.layoutManager = GridLayoutManager(activity, spanCount)
        }
    }

    /**
     * Returns true once per view, the first time it is fully on screen while its tag is 1, then
     * clears the tag so later calls return false. The view's tag must be an Int, or the cast
     * throws.
     */
    private fun consumeFirstFullView(v: View?): Boolean {
        val bounds = Rect()

        if (v!!.getLocalVisibleRect(bounds)) {
            // A height equal to the view's own height means no part is clipped by the scroll
            // container.
            if (v.getTag() as Int == 1 && bounds.height() >= (v.height)) {
                v.setTag(0)
                return true
            }
        }
        return false
    }

    override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Distance in pixels between the bottom of the last child and the bottom of the visible
        // area; it reaches 0 at the end of the scroll. The callback only logs it.
        Logger.d("Diff > ${v!!.getChildAt(v.getChildCount() - 1).bottom - (v.height + v.scrollY)}")

    }

    override fun onClick(v: View?) {

        when (v!!.id) {
            R.id.ivFilterRunComparision -> {
                showFilterDialog("0", runComparisonFilter!!)
            }
            R.id.ivFilterHighestRunOver -> {
                showFilterDialog("1", displayState!!)
            }
            R.id.ivFilterOverComparision -> {
                showFilterDialog("2", comparisonMode!!)
            }
            R.id.ivFilterBoundaryComparision -> {
                // The boundary comparison icon uses tag "6" and bestFiveOverInningFilter, matching
                // the "6" branch in onFilterSelected, which redraws the boundary chart.
                showFilterDialog("6", bestFiveOverInningFilter!!)
            }
            R.id.ivFilterMaidenOver -> {
                showFilterDialog("3", maidenOverFilter!!)
            }
            R.id.ivFilterBestBatsman -> {
                showFilterDialog("4", bestBatsmanFilter!!)
            }
            R.id.ivFilterBestPartnership -> {
                showFilterDialog("5", bestPartnershipFilter!!)
            }

            R.id.ivInfoHighestRunOver -> {
                // Info taps before the chart data has loaded are ignored; without the
                // isInitialized check the lateinit access would throw.
                if (this::highestRunInOverModel.isInitialized) {
                    val ivShareImage = requireView().findViewById<SquaredImageView>(R.id.ivInfoHighestRunOver)
                    showTooltip(ivShareImage, highestRunInOverModel.graphConfig.helpText, 0)
                }
            }
            R.id.ivInfoRunComparision -> {
                if (this::runComparisionModel.isInitialized) {
                    val ivShareImage = requireView().findViewById<SquaredImageView>(R.id.ivInfoRunComparision)
                    showTooltip(ivShareImage, runComparisionModel.graphConfig.helpText, 0)
                }
            }
            R.id.ivInfoOverComparision -> {
                if (this::overComparisonModel.isInitialized) {
                    val ivShareImage = requireView().findViewById<SquaredImageView>(R.id.ivInfoOverComparision)
                    showTooltip(ivShareImage, overComparisonModel.graphConfig.helpText, 0)
                }
            }
            R.id.ivInfoBoundaryComparision -> {
                if (this::boundaryComparisonModel.isInitialized) {
                    val ivShareImage = requireView().findViewById<SquaredImageView>(R.id.ivInfoBoundaryComparision)
                    showTooltip(ivShareImage, boundaryComparisonModel.graphConfig.helpText, 0)
                }
            }

            // Share branches have no isInitialized check, so tapping share before the data loads
            // throws UninitializedPropertyAccessException.
            R.id.ivShareRunComparision -> {
                var view = requireView().findViewById<CardView>(R.id.cardRunComparision)
                // fragmentView is reassigned to the card being shared, so it holds the last
                // selected card and not the fragment's root view.
                fragmentView = view
                shareText = runComparisionModel.graphConfig.shareText
                // matchDate is taken from the graph name, not from a date field.
                matchDate = runComparisionModel.graphConfig.name
                shareSelectedCard()
            }
            R.id.ivShareHighestRunOver -> {
                var view = requireView().findViewById<CardView>(R.id.cardHighestRunOver)
                fragmentView = view
                shareText = highestRunInOverModel.graphConfig.shareText
                matchDate = highestRunInOverModel.graphConfig.name
                shareSelectedCard()
            }
            R.id.ivShareOverComparision -> {
                var view = requireView().findViewById<CardView>(R.id.cardOverComparision)
                fragmentView = view
                shareText = overComparisonModel.graphConfig.shareText
                matchDate = overComparisonModel.graphConfig.name
                shareSelectedCard()
            }
            R.id.ivShareBoundaryComparision -> {
                var view = requireView().findViewById<CardView>(R.id.cardBoundaryComparision)
                fragmentView = view
                shareText = boundaryComparisonModel.graphConfig.shareText
                matchDate = boundaryComparisonModel.graphConfig.name
                shareSelectedCard()
            }
            R.id.ivInfoMaidenOver -> {
                if (this::maidenOverInInningModel.isInitialized) {
                    val view = requireView().findViewById<SquaredImageView>(R.id.ivInfoMaidenOver)
                    showTooltip(view, maidenOverInInningModel.graphConfig.helpText, 0)
                }

            }
            R.id.ivShareMaidenOver -> {
                var view = requireView().findViewById<CardView>(R.id.cardMaidenOver)
                fragmentView = view
                shareText = maidenOverInInningModel.graphConfig.shareText
                matchDate = maidenOverInInningModel.graphConfig.name
                shareSelectedCard()
            }
            R.id.ivInfoBestBatsman -> {
                if (this::bestBatsmanInInningModel.isInitialized) {
                    val view = requireView().findViewById<SquaredImageView>(R.id.ivInfoBestBatsman)
                    showTooltip(view, bestBatsmanInInningModel.graphConfig.helpText, 0)
                }
            }
            R.id.ivShareBestBatsman -> {
                var view = requireView().findViewById<CardView>(R.id.cardBestBatsman)
                fragmentView = view
                shareText = bestBatsmanInInningModel.graphConfig.shareText
                matchDate = bestBatsmanInInningModel.graphConfig.name
                shareSelectedCard()
            }
            R.id.ivInfoBestPartnership -> {
                if (this::bestPartnershipModel.isInitialized) {
                    val view = requireView().findViewById<SquaredImageView>(R.id.ivInfoBestPartnership)
                    showTooltip(view, bestPartnershipModel.graphConfig.helpText, 0)
                }
            }
            R.id.ivShareBestPartnership -> {
                var view = requireView().findViewById<CardView>(R.id.cardBestPartnership)
                fragmentView = view
                shareText = bestPartnershipModel.graphConfig.shareText
                matchDate = bestPartnershipModel.graphConfig.name
                shareSelectedCard()
            }
            R.id.ivInfoBestFiveOver -> {
                if (this::bestFiveOver.isInitialized) {
                    val view = requireView().findViewById<SquaredImageView>(R.id.ivInfoBestFiveOver)
                    showTooltip(view, bestFiveOver.graphConfig.helpText, 0)
                }
            }
            R.id.ivShareBestFiveOver -> {
                var view = requireView().findViewById<CardView>(R.id.cardBestFiveOver)
                fragmentView = view
                shareText = bestFiveOver.graphConfig.shareText
                matchDate = bestFiveOver.graphConfig.name
                shareSelectedCard()
            }
        }
    }

    /**
     * Share icons are hidden first so they do not appear in the captured card image, and the
     * permission check then performs the share.
     */
    private fun shareSelectedCard() {
        setIconsVisible(false)
        checkStoragePermissionAndShare()
    }

    /**
     * Stores the picked index for the chart the tag belongs to, tints that chart's filter icon to
     * reflect the index, and redraws only that chart. An unknown tag is ignored.
     */
    override fun onFilterSelected(position: Int?, tag: String?) {
        if (tag.equals("0", true)) {
            runComparisonFilter = position
            val iconShare = requireView().findViewById<SquaredImageView>(R.id.ivFilterRunComparision)
            tintImage(iconShare, position)
            drawRunComparisonChart()
        } else if (tag.equals("1", true)) {
            displayState = position
            val iconShare = requireView().findViewById<SquaredImageView>(R.id.ivFilterHighestRunOver)
            tintImage(iconShare, position)
            showHighestRunInOver()
        } else if (tag.equals("2", true)) {
            comparisonMode = position
            val iconShare = requireView().findViewById<SquaredImageView>(R.id.ivFilterOverComparision)
            tintImage(iconShare, position)
            showOverComparisonChart()
        } else if (tag.equals("3", true)) {
            maidenOverFilter = position
            val iconShare = requireView().findViewById<SquaredImageView>(R.id.ivFilterMaidenOver)
            tintImage(iconShare, position)
            bindMaidenOverData()
        } else if (tag.equals("4", true)) {
            bestBatsmanFilter = position
            val iconShare = requireView().findViewById<SquaredImageView>(R.id.ivFilterBestBatsman)
            tintImage(iconShare, position)
            bindBestBatsmanCards()
        } else if (tag.equals("5", true)) {
            bestPartnershipFilter = position
            val iconShare = requireView().findViewById<SquaredImageView>(R.id.ivFilterBestPartnership)
            tintImage(iconShare, position)
            bindBestPartnership()
        } else if (tag.equals("6", true)) {
            bestFiveOverInningFilter = position
            val iconShare = requireView().findViewById<SquaredImageView>(R.id.ivFilterBoundaryComparision)
            tintImage(iconShare, position)
            drawBoundaryComparisonChart()
        }
    }

    /**
     * Filter options are rebuilt on every open so the dialog always receives the current list.
     * setTargetFragment routes the result back to this fragment's onFilterSelected.
     */
    private fun showFilterDialog(filterType: String, selectedFilter: Int) {

        initFilters()
        val magicFilterBottomSheet = GraphDataFilterDialog2.newInstance()
        magicFilterBottomSheet.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        val args = Bundle()
        args.putString("dialog_title", getString(R.string.select_filter_type))
        args.putString("filterType", filterType)
        // The cast throws if filterDataList is still null after initFilters.
        args.putParcelableArrayList("filter_data", filterDataList as ArrayList<out Parcelable>)
        args.putInt("selectedFilter", selectedFilter)
        magicFilterBottomSheet.arguments = args
        magicFilterBottomSheet.isCancelable = true
        magicFilterBottomSheet.setTargetFragment(this, 0)
        magicFilterBottomSheet.show(activity!!.supportFragmentManager, "fragment_alert")
    }
}
