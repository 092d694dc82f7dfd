package com.norvirex.norvirex.insights

import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip.ActivityResultListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BestBatsmanInInningModel
import com.norvirex.norvirex.model.BestFiveOverModel
import com.norvirex.norvirex.model.BoundariesInOverModel
import com.norvirex.norvirex.model.ExtraRunGivenModel
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.TypeOfWicketsModel
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.google.gson.Gson

/**
 * Handles clicks for the info, share and filter icons of four chart cards. Filter type codes "0"
 * to "3" must match the branches in onFilterSelected.
 */
class MatchBowlingInsightFragment : Fragment(), View.OnClickListener, ActivityResultListener, InsightsCallback {

    lateinit var fragmentView: View

    private var typeface: Typeface? = null
    /**
     * Each filter state starts at 0 and is replaced by whatever onFilterSelected receives. It is
     * unwrapped with !! when its dialog opens, so a null stored here throws on the next open.
     */
    private var extraRunFilter: Int? = 0
    private var inningsPhase: Int? = 0
    private var bestBatsmanFilter: Int? = 0
    private var boundariesFilterCount: Int? = 0

    private var shareText: String? = null
    private var shareContentName: String? = null

    lateinit var gson: Gson

    private lateinit var extraRunGivenModel: ExtraRunGivenModel

    private lateinit var typeOfWicketsModel: TypeOfWicketsModel

    lateinit var bestFiveOver: BestFiveOverModel

    lateinit var bestBowlerInInningModel: BestBatsmanInInningModel

    lateinit var boundariesInOverModel: BoundariesInOverModel
    private var filterModels: ArrayList<FilterModel>? = null

    private fun setStyleToChart(chart: PieChart?) {
        chart!!.description.isEnabled = false
        chart.isDrawHoleEnabled = true
        chart.setExtraOffsets(5f, 10f, 5f, 5f)
        chart.isRotationEnabled = true
        chart.isHighlightPerTapEnabled = true
        // With maxAngle 180 and rotationAngle 180 the pie starts at the left edge and sweeps
        // clockwise through the top, drawing the upper half only.
        chart.maxAngle = 180f // HALF CHART
        chart.rotationAngle = 180f
        chart.setDrawCenterText(true)
        chart.setCenterTextTypeface(typeface)
        chart.setCenterTextColor(context!!.resources.getColor(R.color.white))
        chart.setCenterTextSize(14f)

        chart.setHoleColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        chart.setTransparentCircleColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        chart.setTransparentCircleAlpha(110)
        // Both radii are percentages of the chart radius. The translucent circle at 61 is drawn
        // just outside the 58 hole, leaving a 3-point band around it.
        chart.holeRadius = 58f
        chart.transparentCircleRadius = 61f
        val l = chart.legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        l.orientation = Legend.LegendOrientation.HORIZONTAL
        l.textColor = context!!.resources.getColor(R.color.white)
        l.typeface = typeface
        l.textSize = 14f
        l.setDrawInside(true)
        // The legend is styled but then disabled, so none of the settings above are visible unless
        // it is enabled again.
        l.isEnabled = false

        // entry label styling
        chart.setEntryLabelColor(context!!.resources.getColor(R.color.pie_text))
        chart.setEntryLabelTypeface(typeface)
        chart.setEntryLabelTextSize(12f)
        // This overrides the isRotationEnabled = true set earlier, so the chart cannot be rotated
        // by touch.
        chart.isRotationEnabled = false
        chart.setDrawEntryLabels(false)
        chart.tag = 1

        applyChartStyle(chart)
    }

    fun applyChartStyle(chart: Chart<*>) {
        // Styles the "no data" info text paint
        val infoPaint = chart.getPaint(Chart.PAINT_INFO)
        // Values are in dp and converted with the screen density, e.g. 16dp at density 2.0 gives
        // 32px.
        infoPaint.textSize = dpToPx(16f)
        infoPaint.color = context!!.resources.getColor(R.color.gray_sub_title)
        infoPaint.typeface = typeface
    }

    /**
     * Converts dp to pixels for this fragment's display metrics. It needs the fragment to be
     * attached, because resources throws otherwise.
     */
    fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ivInfoExtraGiven -> {
                // The tooltip is shown only once the model has been assigned. Before that, a tap
                // does nothing.
                if (::extraRunGivenModel.isInitialized) {
                    val anchorView: View = requireView().findViewById<View>(R.id.ivInfoExtraGiven) as SquaredImageView
                    val strToolTip: String = extraRunGivenModel.graphConfig.helpText
                    showTooltip(anchorView, strToolTip, 0)
                }
            }

            R.id.ivShareExtraGiven -> {
                // fragmentView is repointed to the card being shared. shareText and
                // shareContentName come from that card's model, so all three must change together.
                fragmentView = requireView().findViewById<View>(R.id.cardExtraGiven) as CardView
                shareText = extraRunGivenModel.graphConfig.shareText
                shareContentName = extraRunGivenModel.graphConfig.name
                refreshAfterShare()

            }

            R.id.ivFilterExtraGiven -> {
                showFilterDialog(filterType = "0", extraRunFilter!!)
            }

            R.id.ivInfoTypeOfWickets -> {
                if (::typeOfWicketsModel.isInitialized) {
                    val anchorView: View = requireView().findViewById<View>(R.id.ivInfoTypeOfWickets) as SquaredImageView
                    val strToolTip: String = typeOfWicketsModel.graphConfig.helpText
                    showTooltip(anchorView, strToolTip, 0)
                }
            }

            R.id.ivShareTypeOfWickets -> {
                fragmentView = requireView().findViewById<View>(R.id.cardTypeOfWickets) as CardView
                shareText = typeOfWicketsModel.graphConfig.shareText
                shareContentName = typeOfWicketsModel.graphConfig.name
                refreshAfterShare()

            }

            R.id.ivFilterTypeOfWickets -> {
                showFilterDialog("1", inningsPhase!!)
            }

            R.id.ivInfoBestFiveOver -> {
                if (::bestFiveOver.isInitialized) {
                    val anchorView: View = requireView().findViewById<View>(R.id.ivInfoBestFiveOver) as SquaredImageView
                    val strToolTip: String = bestFiveOver.graphConfig.helpText
                    showTooltip(anchorView, strToolTip, 0)
                }
            }

            R.id.ivShareBestFiveOver -> {
                fragmentView = requireView().findViewById<View>(R.id.cardBestFiveOver) as CardView
                shareText = bestFiveOver.graphConfig.shareText
                shareContentName = bestFiveOver.graphConfig.name
                refreshAfterShare()

            }

            R.id.ivInfoBestBatsman -> {
                if (::bestBowlerInInningModel.isInitialized) {
                    val anchorView: View = requireView().findViewById<View>(R.id.ivInfoBestBatsman) as SquaredImageView
                    val strToolTip: String = bestBowlerInInningModel.graphConfig.helpText
                    showTooltip(anchorView, strToolTip, 0)
                }
            }

            R.id.ivShareBestBatsman -> {
                fragmentView = requireView().findViewById<View>(R.id.cardBestBatsman) as CardView
                shareText = bestBowlerInInningModel.graphConfig.shareText
                shareContentName = bestBowlerInInningModel.graphConfig.name
                refreshAfterShare()
            }

            R.id.ivFilterBestBatsman -> {
                showFilterDialog("2", bestBatsmanFilter!!)
            }

            R.id.ivInfoBoundariesInOver -> {
                if (::boundariesInOverModel.isInitialized) {
                    val anchorView: View = requireView().findViewById<View>(R.id.ivInfoBoundariesInOver) as SquaredImageView
                    val strToolTip: String = boundariesInOverModel.graphConfig.helpText
                    showTooltip(anchorView, strToolTip, 0)
                }
            }

            R.id.ivShareBoundariesInOver -> {
                fragmentView = requireView().findViewById<View>(R.id.cardBoundariesInOver) as CardView
                shareText = boundariesInOverModel.graphConfig.shareText
                shareContentName = boundariesInOverModel.graphConfig.name
                refreshAfterShare()

            }
            R.id.ivFilterBoundariesInOver -> {
                showFilterDialog("3", boundariesFilterCount!!)
            }
        }
    }

    /**
     * Share icons are hidden before the permission check and share step run, so they are already
     * hidden when that step starts.
     */
    private fun refreshAfterShare() {
        setShareIconsVisibility(visible = false)
        checkStoragePermissionAndShare()
    }


    /**
     * The equals check ignores case, but codes are digits, so only exact "0" to "3" match. Any
     * other value is ignored.
     */
    override fun onFilterSelected(selectedFilter: Int?, filterType: String?) {
        if (filterType.equals("0", true)) {
            extraRunFilter = selectedFilter
            tintFilterIcon(requireView().findViewById<SquaredImageView>(R.id.ivFilterExtraGiven), selectedFilter)
            loadExtraRunChart()
        } else if (filterType.equals("1", true)) {
            inningsPhase = selectedFilter
            tintFilterIcon(requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets), selectedFilter)
            bindTypeOfWickets()

        } else if (filterType.equals("2", true)) {
            bestBatsmanFilter = selectedFilter
            tintFilterIcon(requireView().findViewById<SquaredImageView>(R.id.ivFilterBestBatsman), selectedFilter)
            loadBestBatsmanChart()
        } else if (filterType.equals("3", true)) {
            boundariesFilterCount = selectedFilter
            tintFilterIcon(requireView().findViewById<SquaredImageView>(R.id.ivFilterBoundariesInOver), selectedFilter)
            loadBoundariesChart()
        }
    }

    fun tintFilterIcon(imageView: SquaredImageView, selectedFilter: Int?) {
        imageView.setColorFilter(ContextCompat.getColor(activity!!, R.color.orange), PorterDuff.Mode.SRC_IN)
    }

    private fun showFilterDialog(filterType: String, selectedFilter: Int) {
        // The filter list is rebuilt before every dialog so the arguments always carry the same
        // two entries.
        initFilterData()
        val fragment = GraphDataFilterDialog2.newInstance()

        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        val args = Bundle()
        args.putString("dialog_title", getString(R.string.select_filter_type))
        args.putString("filterType", filterType)
        args.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
        args.putInt("selectedFilter", selectedFilter)
        fragment.arguments = args
        fragment.isCancelable = true
        // This fragment is set as the dialog's target so the dialog can refer back to it.
        fragment.setTargetFragment(this, 0)
        fragment.show(activity!!.supportFragmentManager, "fragment_alert")
    }

    private fun initFilterData() {
        // The list is created once and reused. Clearing it before adding stops entries piling up
        // across repeated opens.
        if (filterModels == null) {
            filterModels = ArrayList()
        }
        filterModels?.let {
            it.clear()
            it.add(
                FilterModel(
                    filterName = "Both Team 1st Inning",
                    true
                )
            )
            it.add(
                FilterModel(
                    filterName = "Both Team 2st Inning",
                    false
                )
            )
        }
    }

}
