/*
 * Binds one row per over, each holding a nested grid of ball cells. convert builds an
 * OverRunAdapter from the item's overData, attaches it to the row's recycleBalls list, and fills
 * in the over number, total runs and bowler name. The nested grid's column count is set only when
 * a holder is created, by setupColumns. That method defers its work with a Handler post so the
 * RecyclerView has a measured width, then converts that pixel width to dp with the density read at
 * construction.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.GraphDataBoundariesInOver
import com.orhanobut.logger.Logger

class BoundariesInOverAdapter(
    layoutResId: Int,
    list: List<GraphDataBoundariesInOver>?,
    mContext: Activity
) : BaseQuickAdapter<GraphDataBoundariesInOver, BaseViewHolder>(layoutResId, list) {
    var context: Context? = null
        private set
    var density: Float = 0f
        private set

    init {
        context = mContext
        // Pixels per dp, used by setupColumns; e.g. a 860px list at density 2.0 is 430dp wide.
        density = context!!.resources.displayMetrics.density
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val holder = super.onCreateDefViewHolder(parent, viewType)
        val rv = holder.getView<RecyclerView>(R.id.recycleBalls)

        // Runs once per created holder, not per bind, so recycled rows keep their grid manager.
        setupColumns(rv)

        return holder
    }

    override fun convert(helper: BaseViewHolder?, item: GraphDataBoundariesInOver?) {
        // A fresh nested adapter is made on every bind and replaces whatever adapter the recycled
        // row held.
        val over = OverRunAdapter(
            context!!, R.layout.raw_hieghest_run_in_over,
            item!!.overData
        )

        item.let { graphData ->
            val rv = helper!!.getView<RecyclerView>(R.id.recycleBalls)

            rv.adapter = over

            helper.setText(
                R.id.tvOverNumber,
                mContext.getString(R.string.over_number, graphData.overData[0].currentOver.toString())
            )

            helper.setText(R.id.tvTotalRun, graphData.totalRuns.toString() + "")

            helper.setText(R.id.tvBowlers, AppUtils.nullToEmpty(graphData.bowlerName))

            val tvRun = helper.getView<TextView>(R.id.tvTotalRun)
            // The total-runs background has to be a GradientDrawable for this cast; it is
            // recolored on every bind.
            val shape = tvRun.background as GradientDrawable
            shape.setColor(Color.parseColor("#14212A"))
        }
    }

    // Once laid out, fits one column per 43dp of width, or 5 columns when fewer than 2 would fit
    fun setupColumns(rv: RecyclerView) {
        var width = 1
        // The posted block runs after the current pass, when the list has been laid out and
        // rv.width is no longer 0.
        Handler().post {

            width = (rv.width / density).toInt()
            Logger.e("width VIEW", ">> " + rv.width)
            Logger.e("width ", ">> $width")
            // E.g. 430dp / 43 gives 10 columns, while 60dp gives 1, which is below 2 and becomes
            // 5.
            var columncount = (width / 43)
            columncount = if (columncount < 2) 5 else columncount
            val layoutManager = GridLayoutManager(context, columncount)
            rv.layoutManager = layoutManager
        }
    }

}
