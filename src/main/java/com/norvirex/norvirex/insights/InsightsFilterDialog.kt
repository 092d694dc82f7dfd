/*
 * A dialog fragment that lets the user pick one innings entry and, for entries tied to one team,
 * one batsman and one bowler, then reports the choice to its target fragment through
 * FilterListener. onViewCreated reads the title, WagonWheelData, filter type, restored spinner
 * index and preselected player ids from the arguments. It builds the innings labels and wires the
 * clicks, then calls populatePlayerLists, which runs again on every spinner change.
 * populatePlayerLists rebuilds teamAPlayers, teamBPlayers and both adapters. Done reads those
 * lists at the adapters' selected positions, and Cancel reports index 0 with both ids "-1".
 */
package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norvirex.android.spinner.MaterialSpinner
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.FilterListener
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.filter.FilterAdapter
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.PlayerDataItem
import com.norvirex.norvirex.model.WagonWheelData
import com.norvirex.norvirex.scorecard.FilterSelectAdapter

class InsightsFilterDialog : DialogFragment() {

    private var dialogTitle: String = ""
    var filterType = ""
        private set
    /**
     * -1 is the id of the "All players" entry added by populatePlayerLists. This field and
     * selectedBowlerId go to each newly built adapter and are reset to -1 when a both-teams entry
     * is chosen.
     */
    private var selectedBatsmanId = -1
    private var selectedBowlerId = -1
    private var filterAdapter: FilterAdapter? = null
    /**
     * Holds the batsman list. Index 0 is always the "All players" entry, and Done indexes this
     * list with batsmanAdapter's selected position, so the list and the adapter must stay the pair
     * built in the same populatePlayerLists call.
     */
    var teamAPlayers = ArrayList<FilterModel>()
        private set
    var teamBPlayers = ArrayList<FilterModel>()
        private set
    /**
     * Its positions match the spinner indexes: three labels when the match's inning is 1, six
     * otherwise. Cancel and Done read entry 0.
     */
    val inningsLabels = ArrayList<String>()
    /**
     * Filled only by Done with the two chosen names and passed to AppUtils.highlight together with
     * the combined label.
     */
    val selectedNames = ArrayList<String>()
    private var insightsFilter: FilterListener? = null
    private var wagonWheelData: WagonWheelData? = null
    /**
     * The spinner index restored in onViewCreated before the player lists are first built.
     */
    private var selectedFilter: Int = 0
    private var batsmanAdapter: FilterSelectAdapter? = null
    private var bowlerAdapter: FilterSelectAdapter? = null

    companion object Factory {
        fun newInstance(): InsightsFilterDialog {
            return InsightsFilterDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)

        // The dialog reports its result through targetFragment cast to FilterListener; a non-null value that
        // does not implement it stops creation with a clearer message.
        try {
            insightsFilter = targetFragment as FilterListener?
        } catch (e: ClassCastException) {
            throw ClassCastException("Calling Fragment must implement InsightsFilter")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The window background is made transparent, so only what the inflated layout draws
        // appears behind the content.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_filter_graph_data, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        // The setup runs only when both the title and the data keys are present. Bundle.getInt
        // returns 0 for a missing key, so a missing "selectedFilterBatId" makes the preselected
        // batsman id 0 rather than -1.
        if (arguments != null && arguments!!.containsKey("dialog_title") && arguments!!.containsKey("filter_data_list")) {
            dialogTitle = arguments!!.getString("dialog_title", null)
            wagonWheelData = arguments!!.getParcelable("filter_data_list")
            filterType = arguments!!.getString("filterType") ?: ""
            selectedFilter = arguments!!.getInt("selectedFilter")
            selectedBatsmanId = arguments!!.getInt("selectedFilterBatId")
            selectedBowlerId = arguments!!.getInt("selectedFilterBowlId")
            val moreFilterLayout = requireView().findViewById<LinearLayout>(R.id.moreFilter)
            moreFilterLayout.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvTitle).text = dialogTitle
            requireView().findViewById<RecyclerView>(R.id.rvBatsman).isNestedScrollingEnabled = false
            requireView().findViewById<RecyclerView>(R.id.rvBowler).isNestedScrollingEnabled = false
            // This must follow the assignment of wagonWheelData, because setupInningsSpinner
            // returns early without it.
            setupInningsSpinner()
        }

        requireView().findViewById<RecyclerView>(R.id.rvFilters).addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                filterAdapter?.toggleItem(position)
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                view!!.id
            }
        })

        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener {
            val emptyName = SpannableString(inningsLabels[0])
            // Cancel reports a reset: spinner index 0, both ids "-1" matching the "All players"
            // entries, and the first innings label as the display text.
            insightsFilter?.onFilterApplied(0, "-1", "-1", filterType, emptyName)
            dialog!!.dismiss()
        }

        requireView().findViewById<ImageButton>(R.id.btnClose).setOnClickListener {
            dialog!!.dismiss()
        }

        requireView().findViewById<Button>(R.id.btnDone).setOnClickListener {
            var emptyName: SpannableString
            // Index 0 keeps the plain first label. Any other index builds "batsman vs bowler" from
            // the lists. A null adapter falls back to position 0, the "All players" entry. For
            // example, batsman position 2 and bowler position 0 give "<name at 2> vs All players".
            if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 0)  {
                emptyName = SpannableString(inningsLabels[0])
            } else {
                selectedNames.clear()
                selectedNames.add(teamAPlayers[batsmanAdapter?.selectedPosition ?: 0].name)
                selectedNames.add(teamBPlayers[bowlerAdapter?.selectedPosition ?: 0].name)
                emptyName =  AppUtils.highlight(activity,"${teamAPlayers[batsmanAdapter?.selectedPosition ?: 0].name} vs ${teamBPlayers[bowlerAdapter?.selectedPosition ?: 0].name}", selectedNames)
            }

            // Index 3 also goes through the else branch above. At that point both lists hold only
            // their "All players" entry.
            insightsFilter?.onFilterApplied(
                requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex,
                batsmanAdapter?.selectedId ?: "",
                bowlerAdapter?.selectedId ?: "",
                filterType,
                emptyName
            )
            dialog!!.dismiss()
        }


        // The index must be set before populatePlayerLists, because that method decides which
        // players to list from the spinner's selectedIndex.
        requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).setSelectedIndex(selectedFilter)
        populatePlayerLists()
    }

    private fun setupInningsSpinner() {
        // Without data, no labels are added and no list touch listeners are attached.
        val wagonWheelData = wagonWheelData ?: return
        val info = wagonWheelData.matchInfo
        val inning = info!!.inning
        // Any inning value other than 1 gives six entries: 0 to 2 for the first innings and 3 to 5
        // for the second, each as both teams, team A, team B. With inning 2, index 4 is team A's
        // 2nd innings.
        if (inning != 1) {
            inningsLabels.add("${getString(R.string.both_teams)} 1st innings")
            inningsLabels.add("${info.teamAName!!} 1st innings")
            inningsLabels.add("${info.teamBName!!} 1st innings")
            inningsLabels.add("${getString(R.string.both_teams)} 2nd innings")
            inningsLabels.add("${info.teamAName!!} 2nd innings")
            inningsLabels.add("${info.teamBName!!} 2nd innings")
        } else {
            inningsLabels.add(getString(R.string.both_teams))
            inningsLabels.add(info.teamAName!!)
            inningsLabels.add(info.teamBName!!)
        }
        requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).setItems(inningsLabels)
        requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).setOnItemSelectedListener(object :
            MaterialSpinner.OnItemSelectedListener<Any> {
            override fun onItemSelected(view: MaterialSpinner, position: Int, id: Long, item: Any) {
               // Each change rebuilds both lists and adapters. The new adapters are seeded from
               // selectedBatsmanId and selectedBowlerId, not from taps made in the replaced
               // adapters.
               populatePlayerLists()
            }
        })
        // These listeners are attached once but go through the batsmanAdapter and bowlerAdapter
        // fields, so they act on whichever adapter populatePlayerLists installed last. The list
        // items are FilterModel objects.
        requireView().findViewById<RecyclerView>(R.id.rvBatsman).addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                batsmanAdapter?.let {
                    val updatedItem = adapter!!.getData()[position] as FilterModel
                    it.toggleSelection(position, updatedItem)
                }
            }
        })
        requireView().findViewById<RecyclerView>(R.id.rvBowler).addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                bowlerAdapter?.let {
                    val updatedItem = adapter!!.getData()[position] as FilterModel
                    it.toggleSelection(position, updatedItem)
                }
            }
        })
    }

    /**
     * The lists are cleared and refilled, with the default entry at index 0 and players added only
     * for entries tied to one team. New adapters are then created and stored in the fields that
     * Done and the touch listeners use.
     */
    private fun populatePlayerLists() {
        teamAPlayers.clear()
        teamBPlayers.clear()
        // The default entry gets true as its third FilterModel argument, while every listed player
        // gets false.
        val defaultPlayer = PlayerDataItem(-1, -1, "All players")

        teamAPlayers.add(FilterModel("${defaultPlayer.playerId}", defaultPlayer.playerName!!, true))
        teamBPlayers.add(FilterModel("${defaultPlayer.playerId}", defaultPlayer.playerName!!, true))
        val playerData = wagonWheelData?.playerData ?: ArrayList<PlayerDataItem>()

        val spinnerInnings = requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings)
        // Entries 0 and 3 are the "both teams" choices, which list no individual players
        if (spinnerInnings.selectedIndex != 0 && spinnerInnings.selectedIndex != 3) {
            for (playerDataItem in playerData) {
                // Indexes 1 and 4 are team A's entries: team A players go to the batsman list and
                // all other players go to the bowler list. Indexes 2 and 5 put team B players in
                // the batsman list instead.
                if (spinnerInnings.selectedIndex == 1 || spinnerInnings.selectedIndex == 4) {
                    // When matchInfo is missing, each player's teamId is compared with 0.
                    if (playerDataItem.teamId == (wagonWheelData?.matchInfo?.teamAId ?: 0)) {
                        // Batsman names get the batting hand in parentheses when it is not blank.
                        // A battingHand of "L" gives "Name (L)", and a blank one gives just
                        // "Name".
                        teamAPlayers.add(FilterModel("${playerDataItem.playerId}",
                            "${playerDataItem.playerName}"+if(!playerDataItem.battingHand.isNullOrBlank()) " (${playerDataItem.battingHand})" else "", false))
                    } else {
                        // Bowler names get the bowling type code in parentheses in the same way.
                        teamBPlayers.add(FilterModel("${playerDataItem.playerId}",
                            "${playerDataItem.playerName}"+if(!playerDataItem.bowlingTypeCode.isNullOrBlank()) " (${playerDataItem.bowlingTypeCode})" else "", false))
                    }
                } else {
                    if (playerDataItem.teamId == (wagonWheelData?.matchInfo?.teamBId ?: 0)) {
                        teamAPlayers.add(FilterModel("${playerDataItem.playerId}",
                            "${playerDataItem.playerName}"+if(!playerDataItem.battingHand.isNullOrBlank()) " (${playerDataItem.battingHand})" else "", false))
                    } else {
                        teamBPlayers.add(FilterModel("${playerDataItem.playerId}",
                            "${playerDataItem.playerName}"+if(!playerDataItem.bowlingTypeCode.isNullOrBlank()) " (${playerDataItem.bowlingTypeCode})" else "", false))
                    }
                }

            }
        }else{
            // The both-teams entries list no players, so the preselected ids go back to the
            // default entry's id.
            selectedBatsmanId =-1
            selectedBowlerId =-1
        }

        requireView().findViewById<RecyclerView>(R.id.rvBatsman).apply {
            layoutManager= LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false)
            // A new adapter over teamAPlayers replaces the previous one on every call.
            batsmanAdapter= FilterSelectAdapter(R.layout.raw_add_rounds,teamAPlayers,activity!!,false)
            // The id is stored as a string, so -1 becomes "-1", the same text as the default
            // entry's id.
            batsmanAdapter!!.selectedId = selectedBatsmanId.toString()
            adapter = batsmanAdapter
        }
        val rvBowler = requireView().findViewById<RecyclerView>(R.id.rvBowler)
        rvBowler?.layoutManager= LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false)
        bowlerAdapter= FilterSelectAdapter(R.layout.raw_add_rounds,teamBPlayers,activity!!,false)
        bowlerAdapter!!.selectedId = selectedBowlerId.toString()
        rvBowler?.adapter = bowlerAdapter
    }

    /**
     * Adds the fragment through its own transaction and calls commitAllowingStateLoss() on it; any exception is only
     * printed, so a failed show leaves no dialog and no error for the caller.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        // This cancels any pending ApiCallManager calls registered under these two names before
        // the fragment is destroyed.
        ApiCallManager.cancelCall("getUserPaymentDetails")
        ApiCallManager.cancelCall("removeRegisteredDevice")
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
