/*
 * onCreateView builds the list and a single child-click listener. The host then calls
 * setBattingOrder or setBowlingOrder, each of which replaces the adapter. setBattingOrder flattens
 * the batsmen into header and player rows, using sectionTitleAt to put a header before places 1, 4
 * and 8. It keeps that flat list so that a click position can be mapped back to a batsman. Both
 * setters dereference recyclerView, so they need onCreateView to have run.
 */
package com.norvirex.norvirex.insights

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.SuggestedBattingSection
import com.norvirex.norvirex.model.SuggestedBowlingSection
import com.norvirex.norvirex.model.TopBatsman
import com.norvirex.norvirex.model.UpcomingMatchDetail

/**
 * One page of the batting-order and bowling-order pagers of the live and upcoming match insights: one team's
 * suggested (or actual) batting order, grouped under the section titles of the graph config (top, middle and
 * lower order), or its suggested bowling order as the sections the screen built. A tap on a batsman opens his
 * profile.
 */
class SuggestedOrderFragment : Fragment() {

    /**
     * Set in onCreateView and null before that.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Holds the same list the batting adapter shows, so adapter positions index it directly. It
     * stays empty until setBattingOrder runs.
     */
    private var battingSections: List<SuggestedBattingSection> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_suggested_order, container, false)
        recyclerView = view.findViewById(R.id.rvSuggestedOrder)
        recyclerView!!.layoutManager = LinearLayoutManager(activity)
        recyclerView!!.isNestedScrollingEnabled = false
        recyclerView!!.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // Only batting rows respond to taps. A header row has no batsman because t is
                // null, so it is skipped.
                if (adapter is SuggestedBattingAdapter) {
                    onBatsmanTap(view, battingSections[position].t ?: return)
                }
            }
        })
        return view
    }

    fun setBattingOrder(batsmen: List<TopBatsman>?, titles: List<String>?, teamId: Int, matchDetail: UpcomingMatchDetail,
                        actualOrder: Boolean) {
        val sections = ArrayList<SuggestedBattingSection>()
        val list = batsmen ?: ArrayList()
        // For example, 9 batsmen with three titles give title0, b1 to b3, title1, b4 to b7,
        // title2, b8 and b9: 12 rows in all.
        for (i in list.indices) {
            val title = sectionTitleAt(i, titles)
            if (title != null) {
                sections.add(SuggestedBattingSection(true, title))
            }
            sections.add(SuggestedBattingSection(list[i]))
        }
        val adapter = SuggestedBattingAdapter(sections, requireActivity(), R.layout.raw_suggested_order_player,
                R.layout.raw_suggested_order_header)
        // Stored together with the adapter so that click positions match this list.
        battingSections = sections
        recyclerView!!.adapter = adapter
    }

    private fun onBatsmanTap(view: View, batsman: TopBatsman) {
        // A tap on the wagon-wheel icon or label does not open the profile, and a batsman without
        // a positive player id has no profile to open.
        if (view.id != R.id.ivTopPlayerWagonWheel && view.id != R.id.tvTopPlayerWagonWheel && batsman.playerId > 0) {
            AppUtils.openPlayerProfile(activity, batsman.playerId, null, null)
        }
    }

    fun setBowlingOrder(sections: ArrayList<SuggestedBowlingSection>?) {
        // A null list shows an empty bowling list. battingSections is left unchanged, but the
        // click listener ignores adapters that are not batting adapters.
        recyclerView!!.adapter = SuggestedBowlingSectionAdapter(sections ?: ArrayList(), requireActivity(),
                R.layout.raw_suggested_order_player, R.layout.raw_suggested_order_header)
    }

    /** The batting order falls in three groups: places 1-3, 4-7 and 8 on, each under its title. */
    private fun sectionTitleAt(place: Int, titles: List<String>?): String? {
        // Without titles there are no headers, only player rows.
        if (titles == null) {
            return null
        }
        // Only the first place of each group, at index 0, 3 or 7, gets a header; every other place
        // returns null here.
        val group = when (place) {
            0 -> 0
            3 -> 1
            7 -> 2
            else -> return null
        }
        // A group beyond the end of titles gets no header. For example, with two titles the lower
        // order continues under the middle-order title.
        return if (group < titles.size) titles[group] else null
    }
}
