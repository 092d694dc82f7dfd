package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.R
import com.norvirex.norvirex.chart.ChartMarkerView
import com.norvirex.norvirex.model.BestBatsmanInInningModel
import com.norvirex.norvirex.model.BestFiveOverModel
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.PlayerDataItem
import com.norvirex.norvirex.model.TypeOfWicketsModel
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.DefaultValueFormatter
import com.github.mikephil.charting.utils.MPPointF
import com.google.gson.Gson

class MatchBowlingInsightFragment : Fragment(), View.OnClickListener, Tooltip.ActivityResultListener, InsightsCallback {

    lateinit var gson: Gson
    private var filterExtraRun: Int? = 0
    lateinit var bestBatsmanInInning: BestBatsmanInInningModel
    lateinit var bestFiveOver: BestFiveOverModel
    private var typeface: Typeface? = null
    private var inningsPhase: Int? = 0
    private lateinit var typeOfWicketsModel: TypeOfWicketsModel

    // Fills the legend and the two team pie charts; phase 0 shows innings 1-2, any other phase the later innings.
    private fun bindTypeOfWickets() {
        layTypeOfWickets.visibility = View.VISIBLE

        val teamAEntityList = ArrayList<PieEntry>()
        val teamBEntityList = ArrayList<PieEntry>()
        val teamAColorList = ArrayList<Int>()
        val teamBColorList = ArrayList<Int>()
        val dismissTypeList = ArrayList<Int>()
        val dismissTypeNameList=ArrayList<String>()
        tvTypeOfWicketsTitle.setText(typeOfWicketsModel.graphConfig.name)
        // These stay empty when a team has no row in the chosen phase, leaving that chart's centre
        // text blank.
        var teamAName = ""
        var teamBName = ""
        for (index in 0 until typeOfWicketsModel.graphData.size) {
            val count = (typeOfWicketsModel.graphData[index] as OutTypeGraph).totalCount
            val name = (typeOfWicketsModel.graphData[index] as OutTypeGraph).dismissType!!

            // A null inningsPhase also differs from 0, so it takes the later-innings branch. Both
            // branches throw if a row's inning is null.
            if (inningsPhase != 0) {
                if ((typeOfWicketsModel.graphData[index] as OutTypeGraph).inning!! > 2) {
                    if ((typeOfWicketsModel.graphData[index] as OutTypeGraph).teamId == typeOfWicketsModel.matchInfo.teamAId) {
                        teamAName = typeOfWicketsModel.matchInfo.teamAName!!
                        val desc = "$name: $count"
                        // The value is the dismissal count, the label is the type name, and the
                        // data holds a "name: count" string such as "Bowled: 4".
                        teamAEntityList.add(PieEntry(count.toFloat(), name, desc))
                        // dismissTypeId is 1-based into graphConfig.color, so id 3 takes color[2];
                        // an id of 0 or one past the list size throws, and Color.parseColor throws
                        // on a string it cannot parse.
                        teamAColorList.add(Color.parseColor(typeOfWicketsModel.graphConfig.color[(typeOfWicketsModel.graphData[index] as OutTypeGraph).dismissTypeId!! - 1]))
                        dismissTypeNameList.add((typeOfWicketsModel.graphData[index] as OutTypeGraph).dismissType!!)
                        dismissTypeList.add((typeOfWicketsModel.graphData[index] as OutTypeGraph).dismissTypeId!!)
                    } else if ((typeOfWicketsModel.graphData[index] as OutTypeGraph).teamId == typeOfWicketsModel.matchInfo.teamBId) {
                        teamBName = typeOfWicketsModel.matchInfo.teamBName!!
                        val desc = "$name: $count"
                        teamBEntityList.add(PieEntry(count.toFloat(), name, desc))
                        teamBColorList.add(Color.parseColor(typeOfWicketsModel.graphConfig.color[(typeOfWicketsModel.graphData[index] as OutTypeGraph).dismissTypeId!! - 1]))
                        dismissTypeNameList.add((typeOfWicketsModel.graphData[index] as OutTypeGraph).dismissType!!)
                        dismissTypeList.add((typeOfWicketsModel.graphData[index] as OutTypeGraph).dismissTypeId!!)
                    }
                }
            } else {
                if ((typeOfWicketsModel.graphData[index] as OutTypeGraph).inning!! <= 2) {

                    if ((typeOfWicketsModel.graphData[index] as OutTypeGraph).teamId == typeOfWicketsModel.matchInfo.teamAId) {
                        teamAName = typeOfWicketsModel.matchInfo.teamAName!!
                        val desc = "$name: $count"
                        teamAEntityList.add(PieEntry(count.toFloat(), name, desc))
                        teamAColorList.add(Color.parseColor(typeOfWicketsModel.graphConfig.color[(typeOfWicketsModel.graphData[index] as OutTypeGraph).dismissTypeId!! - 1]))
                        dismissTypeNameList.add((typeOfWicketsModel.graphData[index] as OutTypeGraph).dismissType!!)
                        dismissTypeList.add((typeOfWicketsModel.graphData[index] as OutTypeGraph).dismissTypeId!!)
                    } else if ((typeOfWicketsModel.graphData[index] as OutTypeGraph).teamId == typeOfWicketsModel.matchInfo.teamBId) {
                        teamBName = typeOfWicketsModel.matchInfo.teamBName!!
                        val desc = "$name: $count"
                        teamBEntityList.add(PieEntry(count.toFloat(), name, desc))
                        teamBColorList.add(Color.parseColor(typeOfWicketsModel.graphConfig.color[(typeOfWicketsModel.graphData[index] as OutTypeGraph).dismissTypeId!! - 1]))
                        dismissTypeNameList.add((typeOfWicketsModel.graphData[index] as OutTypeGraph).dismissType!!)
                        dismissTypeList.add((typeOfWicketsModel.graphData[index] as OutTypeGraph).dismissTypeId!!)
                    }
                }
            }
        }

        // The legend reads these two lists by the same index, so every add must push onto both in
        // the same order. It gets one entry per kept row, so a dismissal type both teams share
        // appears twice.
        val dismissTypeListItem=dismissTypeList.toList()
        val dismissTypeNameListItem=dismissTypeNameList.toList()
        val legendList=ArrayList<PlayerDataItem>()
        dismissTypeNameListItem.forEachIndexed { i, name ->
            legendList.add(PlayerDataItem(name, color = typeOfWicketsModel.graphConfig.color[dismissTypeListItem[i] - 1]))
        }

        // This throws if the fragment is no longer attached to an activity.
        val legendAdapter = PlayerColorAdapter(activity!!, R.layout.raw_player_legend,legendList)
        recycleTypeOfWicketLegend.adapter=legendAdapter

        val chartTypeOfWicketsA = chartTypeOfWicketsTeamA
        // Both teams' centre text is set before drawing, including when their entry lists are
        // empty.
        chartTypeOfWicketsA.setCenterText(teamAName + "\n" + "\n" + "\n")
        val chartTypeOfWicketsB = chartTypeOfWicketsTeamB
        chartTypeOfWicketsB.setCenterText(teamBName + "\n" + "\n" + "\n")

        drawPieChart(chartTypeOfWicketsA, teamAEntityList, teamAColorList, teamAName)
        drawPieChart(chartTypeOfWicketsB, teamBEntityList, teamBColorList, teamBName)
    }

    private fun drawPieChart(chartTypeOfWickets: PieChart?, pieEntryList: ArrayList<PieEntry>?, colorList: ArrayList<Int>, teamName: String) {
        // Clearing first means an empty list leaves no earlier data behind, so the no-data text
        // can show.
        if (!chartTypeOfWickets!!.isEmpty)
            chartTypeOfWickets.clear()

        if (pieEntryList!!.size > 0) {
            val mv = ChartMarkerView(activity)
            mv.setChartView(chartTypeOfWickets) // For bounds control
            chartTypeOfWickets.marker = mv
            val dataSet = PieDataSet(pieEntryList, teamName)
            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 2f
            dataSet.colors = colorList
            val data = PieData(dataSet)
            // Zero decimal digits, so a count of 3 shows as "3" rather than "3.0".
            data.setValueFormatter(DefaultValueFormatter(0))
            data.setValueTextSize(12f)
            // This throws if the fragment has no context.
            data.setValueTextColor(context!!.resources.getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)
            chartTypeOfWickets.setData(data)
            chartTypeOfWickets.invalidate()
            // Both axes animate over 1500 ms each time the chart is filled.
            chartTypeOfWickets.animateXY(1500, 1500)
        } else {
            chartTypeOfWickets.setNoDataText(getString(R.string.no_type_of_wickets))
        }
    }

}
