package com.norvirex.norvirex.insights

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.BitmapUtils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.R
import com.norvirex.norvirex.chart.ChartMarkerView
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.MatchInfo
import com.norvirex.norvirex.model.OutcomOfAllMatches
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.TopThreeBatsman
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.DefaultValueFormatter
import com.github.mikephil.charting.utils.MPPointF
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_upcoming_match_insights.*
import org.json.JSONObject

class UpcomingMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, Tooltip.ActivityResultListener, InsightsCallback {
    private var matchId: Int = 0
    private var filterData: ArrayList<FilterModel>?=null
    private var graphKeys: ArrayList<String>?=null
    private var typeface: Typeface? = null
    private var insightsReceiver: InsightsReceiver?=null
    private var matchType: Int = -1
    lateinit var gson: Gson
    lateinit var suggestedBattingOrder: SuggestedBattingOrder
    lateinit var topThreeBatsman: TopThreeBatsman
    lateinit var outcomOfAllMatches: OutcomOfAllMatches
    lateinit var suggestedBowlingOrder: SuggestedBowlingOrder

    private fun loadOutcomeOfAllMatches()
    {
        // The dialog is dismissed first in the callback, on both the error and the success path.
        var pbDialog= AppUtils.showProgress(this, true)
        val axisCall = NorviRex.authClient.getOutcomeOfAllInsights(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2,matchId)
        ApiCallManager.enqueue("get_outcome_of_all_insights", axisCall, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                AppUtils.dismissProgress(pbDialog)
                if (err != null) {
                    Logger.d("err $err")
                    // On any API error the whole outcome card is hidden, not just the chart.
                    cardOutComOfALL.visibility = View.GONE
                }
                else
                {
                    gson=Gson()
                    // A null response with no error fails at this cast before anything renders,
                    // and the progress dialog has already been dismissed above.
                    val jsonObject = response?.data as JsonObject
                    Logger.d("get_outcome_of_all_insights $jsonObject")
                    outcomOfAllMatches=gson.fromJson(jsonObject.toString(), OutcomOfAllMatches::class.java)
                    val graphData=response.jsonObject.get("graph_data") as JSONObject
                    // The counts come from the raw "graph_data" object rather than the Gson-mapped
                    // model; optInt yields 0 for a missing key, which renderOutcomeChart treats as
                    // an empty slice.
                    outcomOfAllMatches.matchInfo!!.totalMatches= graphData.optInt(
                            "total_matches"
                    )

                    outcomOfAllMatches.matchInfo!!.wonCountBatFirst= graphData.optInt(
                            "bat_first_won"
                    )
                    outcomOfAllMatches.matchInfo!!.wonCountBowlFirst= graphData.optInt(
                            "bowl_first_won"
                    )

                    renderOutcomeSection()

                }
            }
        })
    }


    /**
     * Expects outcomOfAllMatches to be initialised; reading the lateinit property before
     * loadOutcomeOfAllMatches succeeds throws instead of reaching the else branch.
     */
    private fun renderOutcomeSection()
    {
        layOutComeOfAll.visibility = View.VISIBLE
        // Tag 0 is set on the section when it is shown; renderBowlingOrder sets the same tag on
        // its own section.
        layOutComeOfAll.tag = 0
        if(outcomOfAllMatches != null) {
            tvOutComOfALL.text = outcomOfAllMatches.graphConfig!!.name
            renderOutcomeChart(outcomOfAllMatches!!.matchInfo)
            tvOutComOfALL.text = outcomOfAllMatches!!.graphConfig!!.name
            ivShareOutComOfALL.visibility = View.VISIBLE

        }
        else{
            chartOutComOfALL!!.clear()
            chartOutComOfALLLegend!!.removeAllViews()
            chartOutComOfALLLegend!!.visibility = View.GONE
            ivShareOutComOfALL.visibility = View.INVISIBLE
            lnrOutComOfALLNote.visibility = View.GONE
        }
    }


    /**
     * Expects a non-null MatchInfo; a null argument fails at the first assertion below.
     */
    private fun renderOutcomeChart(outcomeBatFirst: MatchInfo?)
    {
        chartOutComOfALL.visibility = View.VISIBLE
        val mv = ChartMarkerView(this)
        mv.chartView = chartOutComOfALL // For bounds control
        chartOutComOfALL!!.marker = mv

        val entries = java.util.ArrayList<PieEntry>()
        // A slice is added only for a positive count, so 0 or null wins drop that label; for 5
        // batting-first and 0 bowling-first wins the chart holds one entry of 5.
        if (outcomeBatFirst!!.wonCountBatFirst!=null && outcomeBatFirst.wonCountBatFirst!!>0) {
            entries.add(PieEntry(
                    outcomeBatFirst.wonCountBatFirst!!.toFloat(),
                    "Matches won batting 1st", "Matches won batting 1st : ${outcomeBatFirst.wonCountBatFirst!!}"))
        }

        if (outcomeBatFirst.wonCountBowlFirst!=null && outcomeBatFirst.wonCountBowlFirst!! >0) {
            entries.add(PieEntry(
                    outcomeBatFirst.wonCountBowlFirst!!.toFloat(),
                    "Matches won bowling 1st", "Matches won bowling 1st : ${outcomeBatFirst.wonCountBowlFirst!!}"))
        }


        // With no positive counts the chart, note and legend are cleared and hidden instead of
        // drawing an empty pie.
        if (entries.size> 0)
        {
            val dataSet = PieDataSet(entries, "")

            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 2f


            dataSet.setColors(*BitmapUtils.getChartColors(this))

            val data = PieData(dataSet)
            // Zero decimal places, so a count of 5f is shown as "5" on the slice.
            data.setValueFormatter(DefaultValueFormatter(0))
            data.setValueTextSize(12f)
            data.setValueTextColor(getResources().getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)
            chartOutComOfALL!!.data = data
            // Passing null clears any highlighted slice left from earlier data.
            chartOutComOfALL!!.highlightValues(null)


            // The chart is invalidated after the animation starts so the new data draws at once.
            chartOutComOfALL!!.animateXY(2000, 2000)
            chartOutComOfALL!!.invalidate()

            // The legend table is rebuilt only after chart.data is set, since its colors and
            // labels come from the chart's legend.
            buildLegend(chartOutComOfALLLegend, chartOutComOfALL)

            lnrOutComOfALLNote.visibility = View.VISIBLE
            // totalMatches is always set from graph_data before rendering, so the non-null
            // assertion holds on this path.
            tvOutComOfALLTotalMatches.text=" "+(outcomeBatFirst.totalMatches!!.toString())
        }
        else
        {
            if (!chartOutComOfALL.isEmpty)
                chartOutComOfALL.clear()
            lnrOutComOfALLNote.visibility = View.GONE
            tvOutComOfALLTotalMatches.text =" "
            chartOutComOfALLLegend!!.removeAllViews()
            chartOutComOfALLLegend.visibility = View.GONE
        }

    }

    private fun buildLegend(table: TableLayout?, chart: PieChart) {
        table!!.visibility = View.VISIBLE
        // Old rows are removed so repeated renders do not stack legend entries.
        table.removeAllViews()
        val legend = chart.legend
        val colors = legend.colors
        var tableRow: TableRow
        var shape: LinearLayout
        // The last legend entry is left out
        for (i in 0 until legend.colors.size - 1) {
            tableRow = layoutInflater.inflate(R.layout.table_row_legend, table, false) as TableRow
            shape = tableRow.getChildAt(0) as LinearLayout
            val d = tableRow.getChildAt(1) as TextView
            d.textSize = 12f
            shape.setBackgroundColor(colors[i])
            d.text = legend.labels[i]
            table.addView(tableRow, ViewGroup.LayoutParams(-2, -2))
        }

    }

    /**
     * Expects suggestedBowlingOrder to be initialised with graphConfig and matchInfo present; the
     * first page is loaded after the pager is set up.
     */
    private fun renderBowlingOrder()
    {
        layBowlingOrder.visibility = View.VISIBLE
        layBowlingOrder.tag = 0
        tvBowlingOrder.text = suggestedBowlingOrder.graphConfig!!.name
        txtFielder1Bowling.text = suggestedBowlingOrder.matchInfo!!.teamAName
        txtFielder2Bowling.text = suggestedBowlingOrder.matchInfo!!.teamBName
        setupBowlingPager()
        loadBowlingPage(0)
    }

}
