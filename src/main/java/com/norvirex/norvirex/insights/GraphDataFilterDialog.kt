/*
 * Shows a filter dialog for graph data: the user picks an innings from a spinner and one entry
 * from a style list, and the choice goes back to the target fragment through FilterListener. The
 * arguments bundle supplies the title, the graph items, the innings options and the preselected
 * values. onViewCreated reads these, setupListeners fills the spinner, and populateFilters
 * rebuilds the list from the graph items that match the selected innings. Done reports the spinner
 * index, the selected ids, filterType and a label. Cancel reports index 0 with ids "-1". Both
 * buttons read inningsNames[0], so setupListeners must have filled that list before either button
 * is tapped.
 */
package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.spinner.MaterialSpinner
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.FilterListener
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.filter.FilterAdapter
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.OutBetweenGraph
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.PlayerDataItem
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.scorecard.FilterSelectAdapter

/**
 * Needs its arguments and target fragment set before it is shown, because onCreate and
 * onViewCreated read both and the instance is otherwise empty.
 */
class GraphDataFilterDialog : DialogFragment() {

    private var dialogTitle = ""
    var filterType = ""
    /**
     * Innings spinner index taken from the "selectedFilter" argument and applied to the spinner
     * just before the first populateFilters call.
     */
    private var selectedFilter = 0
    /**
     * Becomes batsmanAdapter.selectedId as a string on each rebuild; -1 becomes "-1", which is the
     * id of the leading "All" entry.
     */
    private var selectedFilterBatId = -1
    private var selectedFilterBowlId = -1
    private var callback: FilterListener? = null
    /**
     * Mixed Parcelable items; only OutTypeGraph, OutBetweenGraph and WagonWheelDataItem instances
     * add entries in populateFilters, and other types are ignored.
     */
    private var graphData: ArrayList<Parcelable>? = null
    private var filterInningsData = arrayListOf<FilterModel>()
    /**
     * Backing list of batsmanAdapter. It is cleared and rebuilt on every populateFilters call, and
     * index 0 is always the synthetic "All" entry with id "-1".
     */
    var bowlingTypeData = arrayListOf<FilterModel>()
    /**
     * Spinner labels, one per FilterModel in filterInningsData and in the same order, so a spinner
     * index also indexes this list.
     */
    val inningsNames = arrayListOf<String>()
    /**
     * Reused holder for the single term passed to AppUtils.highlight when Done builds its label;
     * it is cleared each time before use.
     */
    val spannableString = arrayListOf<String>()
    private var filterListener: FilterAdapter? = null
    private var batsmanAdapter: FilterSelectAdapter? = null
    private var bowlerAdapter: FilterSelectAdapter? = null
    /**
     * Set to true only when the "isBatsman" argument is false; it then switches the list to
     * batting hands and the "All" label to "All".
     */
    private var isBatsman = false

    /**
     * Called by the spinner listener with -1 so a new innings starts with the "All" entry selected
     * instead of an id from the previous list.
     */
    fun setSelectedFilterBatId(selectedFilterBatId: Int) {
        this.selectedFilterBatId = selectedFilterBatId
    }


    /**
     * The cast is nullable, so a missing target fragment leaves callback null and the ?. calls
     * below do nothing; a target that is not a FilterListener fails here with the rethrown
     * ClassCastException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)

        try {
            callback = targetFragment as FilterListener?
        } catch (e: ClassCastException) {
            throw ClassCastException("Calling Fragment must implement AnalysisFilter")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The transparent window background lets the inflated layout's own background define the
        // dialog's visible shape.
        val window: Window? = dialog!!.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return inflater.inflate(R.layout.dialog_filter_graph_data, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

        // Setup only runs when both "dialog_title" and "filter_data_list" are present, since
        // graphData and the spinner items come from this block.
        if (arguments != null && arguments!!.containsKey("dialog_title") && arguments!!.containsKey("filter_data_list")) {
            dialogTitle = arguments!!.getString("dialog_title", null)
            graphData = arguments!!.getParcelableArrayList("filter_data_list")
            filterInningsData = arguments!!.getParcelableArrayList("filter_data")
            filterType = arguments!!.getString("filterType")
            selectedFilter = arguments!!.getInt("selectedFilter")
            selectedFilterBatId = arguments!!.getInt("selectedFilterBatId")
            selectedFilterBowlId = arguments!!.getInt("selectedFilterBowlId")
            requireView().findViewById<LinearLayout>(R.id.moreFilter).visibility = View.VISIBLE

            // A missing "isBatsman" key counts as true, which keeps the bowling-style heading and
            // leaves the isBatsman field false.
            if (arguments!!.getBoolean("isBatsman", true)) {
                requireView().findViewById<TextView>(R.id.tvListOne).text = getString(R.string.title_bowling_style)
            } else {
                requireView().findViewById<TextView>(R.id.tvListOne).text = getString(R.string.title_batting_style)
                isBatsman = true
            }

            // Only the first list is used: the second heading and rvBowler are hidden, and
            // bowlerAdapter is not created here, so Done sends "" as the bowler id.
            requireView().findViewById<TextView>(R.id.tvListTwo).visibility = View.GONE


            requireView().findViewById<TextView>(R.id.tvTitle).text = dialogTitle

            // With nested scrolling off, the list's scrolling is left to the enclosing scroll
            // container of the layout.
            requireView().findViewById<RecyclerView>(R.id.rvBatsman).isNestedScrollingEnabled = false
            requireView().findViewById<RecyclerView>(R.id.rvBowler).visibility = View.GONE

            // Must run before populateFilters at the end of onViewCreated, because it fills
            // inningsNames and the spinner items that the rebuild and the buttons depend on.
            setupListeners()
            // The note view is shown only for a present, non-empty "filterExtraNote"; otherwise it
            // is hidden so no stale text remains.
            if (arguments?.containsKey("filterExtraNote") == true && !AppUtils.isEmptyString(arguments?.getString("filterExtraNote",""))) {
                requireView().findViewById<TextView>(R.id.tvInfoMsg).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvInfoMsg).text = arguments?.getString("filterExtraNote","")
            }else{
                requireView().findViewById<TextView>(R.id.tvInfoMsg).visibility = View.GONE
            }
        }


        requireView().findViewById<RecyclerView>(R.id.rvFilters).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                filterListener?.toggleItem(i)
            }

            override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                super.onItemChildClick(baseQuickAdapter, view, i)
                when (view!!.id) {

                }
            }
        })

        // Resets the filter: index 0 with ids "-1" selects all innings and the "All" entry,
        // labelled with the first innings name.
        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener {
            val name = SpannableString(inningsNames[0])
            callback?.onFilterApplied(0, "-1", "-1", filterType, name)
            dialog!!.dismiss()
        }

        requireView().findViewById<ImageButton>(R.id.btnClose).setOnClickListener {
            dialog!!.dismiss()
        }

        requireView().findViewById<Button>(R.id.btnDone).setOnClickListener {
            // At spinner index 0 the label is the first innings name, whatever list entry is
            // picked. For any other index it is the picked entry's name passed through
            // AppUtils.highlight. Example: index 2 with selectedPosition 1 gives
            // bowlingTypeData[1].name.
            val name: SpannableString = if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 0) {
                SpannableString(inningsNames[0])
            } else {
                spannableString.clear()
                // A null adapter or selectedPosition falls back to position 0, the "All" entry.
                spannableString.add(bowlingTypeData[batsmanAdapter?.selectedPosition ?: 0].name)
                AppUtils.highlight(activity, "", spannableString)
            }
            // Sends the spinner index, the list's selected id (or "" without an adapter), the
            // bowler id, filterType and the label built above, then closes the dialog.
            callback?.onFilterApplied(requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex, batsmanAdapter?.selectedId ?: "", bowlerAdapter?.selectedId ?: "", filterType, name)
            dialog!!.dismiss()
        }


        // The restored innings index is applied before the first rebuild so the initial list
        // matches that innings.
        requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).setSelectedIndex(selectedFilter)
        populateFilters()
    }

    /**
     * Fills the innings spinner and attaches the selection handlers for the spinner and both
     * player lists.
     */
    private fun setupListeners() {

        // Appends without clearing, in filterInningsData order, so spinner position n maps to
        // filterInningsData[n].
        for (i in filterInningsData.indices) {
            inningsNames.add(filterInningsData[i].name)
        }

        requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).setItems(inningsNames)
        // Any innings change drops the current list selection and rebuilds the entries for the new
        // innings.
        requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).setOnItemSelectedListener(object : MaterialSpinner.OnItemSelectedListener<Any?> {
            override fun onItemSelected(view: MaterialSpinner?, position: Int, id: Long, item: Any?) {
                setSelectedFilterBatId(-1)
                populateFilters()
            }
        })

        requireView().findViewById<RecyclerView>(R.id.rvBatsman).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View, i: Int) {
                // Passes both the position and the row's FilterModel to the adapter, which tracks
                // the selection that Done later reads.
                batsmanAdapter?.toggleSelection(i, baseQuickAdapter!!.data[i] as FilterModel)
            }
        })

        requireView().findViewById<RecyclerView>(R.id.rvBowler).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View, i: Int) {
                bowlerAdapter?.toggleSelection(i, baseQuickAdapter!!.data[i] as FilterModel)
            }
        })
    }

    /**
     * Rebuilds bowlingTypeData for the current spinner index. Index 0 accepts every item; indexes
     * 1 to 4 accept only items whose getInning() equals the index, so items with a null inning
     * appear only under index 0. Items with an empty name are skipped, and duplicates are dropped
     * through contains, which compares with FilterModel.equals. Example: WagonWheel items (inning
     * 1, RHB), (inning 2, LHB), (inning 1, RHB) with index 1 and isBatsman true give All("-1"),
     * RHB("1").
     */
    private fun populateFilters() {
        bowlingTypeData.clear()
        // The leading entry uses player id -1, so its FilterModel id is "-1" and it starts
        // selected; the label depends on isBatsman.
        val item = PlayerDataItem(-1, -1, if (isBatsman) "All" else "All bowlers")
        bowlingTypeData.add(FilterModel(item.playerId.toString(), item.playerName!!, true))
        for (i in graphData!!.indices) {
            // Out-type items contribute their bowling type id and name.
            if (graphData!![i] is OutTypeGraph) {
                if (!AppUtils.isEmptyString((graphData!![i] as OutTypeGraph).getBowlingTypeName())) {
                    val model = FilterModel((graphData!![i] as OutTypeGraph).getBowlingTypeId(), (graphData!![i] as OutTypeGraph).getBowlingTypeName(), false)
                    if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 0) {
                        if (!bowlingTypeData.contains(model)) {
                            bowlingTypeData.add(model)
                        }
                    } else if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 1) {
                        if ((graphData!![i] as OutTypeGraph).getInning() != null && (graphData!![i] as OutTypeGraph).getInning() == 1) {
                            if (!bowlingTypeData.contains(model)) {
                                bowlingTypeData.add(model)
                            }
                        }
                    } else if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 2) {
                        if ((graphData!![i] as OutTypeGraph).getInning() != null && (graphData!![i] as OutTypeGraph).getInning() == 2) {
                            if (!bowlingTypeData.contains(model)) {
                                bowlingTypeData.add(model)
                            }
                        }
                    } else if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 3) {
                        if ((graphData!![i] as OutTypeGraph).getInning() != null && (graphData!![i] as OutTypeGraph).getInning() == 3) {
                            if (!bowlingTypeData.contains(model)) {
                                bowlingTypeData.add(model)
                            }
                        }
                    } else if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 4) {
                        if ((graphData!![i] as OutTypeGraph).getInning() != null && (graphData!![i] as OutTypeGraph).getInning() == 4) {
                            if (!bowlingTypeData.contains(model)) {
                                bowlingTypeData.add(model)
                            }
                        }
                    }
                }
            } else if (graphData!![i] is OutBetweenGraph) {
                if (!AppUtils.isEmptyString((graphData!![i] as OutBetweenGraph).getBowlingTypeName())) {
                    val model = FilterModel((graphData!![i] as OutBetweenGraph).getBowlingTypeId(), (graphData!![i] as OutBetweenGraph).getBowlingTypeName(), false)
                    if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 0) {
                        if (!bowlingTypeData.contains(model)) {
                            bowlingTypeData.add(model)
                        }
                    } else if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 1) {
                        if ((graphData!![i] as OutBetweenGraph).getInning() != null && (graphData!![i] as OutBetweenGraph).getInning() == 1) {
                            if (!bowlingTypeData.contains(model)) {
                                bowlingTypeData.add(model)
                            }
                        }
                    } else if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 2) {
                        if ((graphData!![i] as OutBetweenGraph).getInning() != null && (graphData!![i] as OutBetweenGraph).getInning() == 2) {
                            if (!bowlingTypeData.contains(model)) {
                                bowlingTypeData.add(model)
                            }
                        }
                    } else if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 3) {
                        if ((graphData!![i] as OutBetweenGraph).getInning() != null && (graphData!![i] as OutBetweenGraph).getInning() == 3) {
                            if (!bowlingTypeData.contains(model)) {
                                bowlingTypeData.add(model)
                            }
                        }
                    } else if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 4) {
                        if ((graphData!![i] as OutBetweenGraph).getInning() != null && (graphData!![i] as OutBetweenGraph).getInning() == 4) {
                            if (!bowlingTypeData.contains(model)) {
                                bowlingTypeData.add(model)
                            }
                        }
                    }
                }
            } else if (graphData!![i] is WagonWheelDataItem) {
                if (isBatsman) {
                    if (!AppUtils.isEmptyString((graphData!![i] as WagonWheelDataItem).getBattingHand())) {
                        // The id comes from getHandCode and the label is the raw hand text, so
                        // "rhb" and "RHB" both get id "1" but stay separate entries if FilterModel
                        // equality compares names.
                        val model = FilterModel(getHandCode((graphData!![i] as WagonWheelDataItem).getBattingHand()), (graphData!![i] as WagonWheelDataItem).getBattingHand(), false)
                        if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 0) {
                            if (!bowlingTypeData.contains(model)) {
                                bowlingTypeData.add(model)
                            }
                        } else if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 1) {
                            if ((graphData!![i] as WagonWheelDataItem).getInning() != null && (graphData!![i] as WagonWheelDataItem).getInning() == 1) {
                                if (!bowlingTypeData.contains(model)) {
                                    bowlingTypeData.add(model)
                                }
                            }
                        } else if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 2) {
                            if ((graphData!![i] as WagonWheelDataItem).getInning() != null && (graphData!![i] as WagonWheelDataItem).getInning() == 2) {
                                if (!bowlingTypeData.contains(model)) {
                                    bowlingTypeData.add(model)
                                }
                            }
                        } else if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 3) {
                            if ((graphData!![i] as WagonWheelDataItem).getInning() != null && (graphData!![i] as WagonWheelDataItem).getInning() == 3) {
                                if (!bowlingTypeData.contains(model)) {
                                    bowlingTypeData.add(model)
                                }
                            }
                        } else if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 4) {
                            if ((graphData!![i] as WagonWheelDataItem).getInning() != null && (graphData!![i] as WagonWheelDataItem).getInning() == 4) {
                                if (!bowlingTypeData.contains(model)) {
                                    bowlingTypeData.add(model)
                                }
                            }
                        }
                    }
                } else {
                    // With isBatsman false, wagon-wheel items are grouped by bowling type, like
                    // the other two item kinds.
                    if (!AppUtils.isEmptyString((graphData!![i] as WagonWheelDataItem).getBowlingTypeName())) {
                        val model = FilterModel((graphData!![i] as WagonWheelDataItem).getBowlingTypeId(), (graphData!![i] as WagonWheelDataItem).getBowlingTypeName(), false)
                        if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 0) {
                            if (!bowlingTypeData.contains(model)) {
                                bowlingTypeData.add(model)
                            }
                        } else if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 1) {
                            if ((graphData!![i] as WagonWheelDataItem).getInning() != null && (graphData!![i] as WagonWheelDataItem).getInning() == 1) {
                                if (!bowlingTypeData.contains(model)) {
                                    bowlingTypeData.add(model)
                                }
                            }
                        } else if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 2) {
                            if ((graphData!![i] as WagonWheelDataItem).getInning() != null && (graphData!![i] as WagonWheelDataItem).getInning() == 2) {
                                if (!bowlingTypeData.contains(model)) {
                                    bowlingTypeData.add(model)
                                }
                            }
                        } else if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 3) {
                            if ((graphData!![i] as WagonWheelDataItem).getInning() != null && (graphData!![i] as WagonWheelDataItem).getInning() == 3) {
                                if (!bowlingTypeData.contains(model)) {
                                    bowlingTypeData.add(model)
                                }
                            }
                        } else if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 4) {
                            if ((graphData!![i] as WagonWheelDataItem).getInning() != null && (graphData!![i] as WagonWheelDataItem).getInning() == 4) {
                                if (!bowlingTypeData.contains(model)) {
                                    bowlingTypeData.add(model)
                                }
                            }
                        }
                    }
                }
            }
        }

        // A new adapter is built on each rebuild, so any selection kept in the old one is lost;
        // the selected id is then restored from selectedFilterBatId.
        requireView().findViewById<RecyclerView>(R.id.rvBatsman).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        batsmanAdapter = FilterSelectAdapter(R.layout.raw_add_rounds, bowlingTypeData, activity!!, false)
        batsmanAdapter?.selectedId = selectedFilterBatId.toString()
        requireView().findViewById<RecyclerView>(R.id.rvBatsman).adapter = batsmanAdapter
    }

    /**
     * Maps a batting-hand label to a code, ignoring case: "rhb" gives "1", "LHB" gives "2", and
     * anything else, including an empty string, gives "0".
     */
    private fun getHandCode(hand: String): String {
        var handId = "0"
        if (hand.equals("RHB", true)) {
            handId = "1"
        } else if (hand.equals("LHB", true)) {
            handId = "2"
        }
        return handId
    }

    /**
     * Commits with state loss allowed, so showing the dialog after the host saved its state does
     * not throw IllegalStateException, though the dialog may not be restored afterwards. Any other
     * exception is printed and swallowed, so the caller gets no sign of failure.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft: FragmentTransaction = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onDestroyView() {
        // Asks ApiCallManager to cancel the calls registered under these two tags before the view
        // goes away.
        ApiCallManager.cancelCall("getUserPaymentDetails")
        ApiCallManager.cancelCall("removeRegisteredDevice")
        super.onDestroyView()
    }

    companion object {
        /**
         * Returns an instance without arguments; the caller must supply the bundle keys read in
         * onViewCreated and a target fragment before calling show.
         */
        fun createInstance(): GraphDataFilterDialog {
            return GraphDataFilterDialog()
        }
    }
}
