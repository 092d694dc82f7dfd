/*
 * Shows a single-choice list of grounds in a dialog and reports the chosen row index back to the
 * target fragment. The caller supplies the title, ground list, filter type, preselected index and
 * an optional note as arguments. onViewCreated reads these before setupRecyclerView builds the
 * nested adapter from that list. Taps go through the RecyclerView touch listener to the adapter,
 * which records the tapped position and ground id and rebinds every row so only the matching one
 * is highlighted. Done passes the adapter's selectedPosition and filterType to the listener and
 * dismisses.
 */
package com.norvirex.norvirex.insights

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.FilterListener
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.model.BookGroundModel

class GroundFilterDialog : DialogFragment() {

    /**
     * Read from the "filterType" argument and passed back unchanged in onFilterApplied. It stays
     * empty when the title or list argument is missing.
     */
    var filterType = ""
        private set

    private var listener: FilterListener? = null
    private var groundData: ArrayList<BookGroundModel> = ArrayList()
    private var adapter: GroundAdapter? = null
    private val titles = ArrayList<String>()
    private var title: String = ""
    private val values = ArrayList<String>()
    /**
     * Index into groundData, not a ground id. setupRecyclerView converts it to an id, so it must
     * be below the list size whenever the list is non-empty, or the lookup throws.
     */
    private var defaultGround: Int = 0

    companion object {
        fun create(): GroundFilterDialog {
            return GroundFilterDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle)
        try {
            // A null target fragment yields a null listener, so Done then only dismisses. A target
            // of another type raises the rethrown exception.
            listener = targetFragment as FilterListener?
        } catch (e: ClassCastException) {
            throw ClassCastException("Calling Fragment must implement AnalysisFilter")
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_filter_graph_data, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        // Arguments are applied only when both the title and the list are present. Then filterType
        // must also be present or the non-null assertion throws, while a missing selectedFilter
        // reads as 0.
        if (arguments != null) {
            if (arguments?.containsKey("dialog_title")!!) {
                if (arguments?.containsKey("filter_data_list")!!) {
                    title = arguments?.getString("dialog_title", null)!!
                    groundData = arguments?.getParcelableArrayList("filter_data_list")!!
                    filterType = arguments!!.getString("filterType")!!
                    defaultGround = arguments!!.getInt("selectedFilter")
                    requireView().findViewById<TextView>(R.id.tvTitle).text = title

                    // The note row is shown only for a present, non-empty note. Without any
                    // arguments its visibility is left as the layout defines it.
                    if (arguments?.containsKey("filterExtraNote")!!) {
                        if (!AppUtils.isEmptyString(arguments?.getString("filterExtraNote", ""))) {
                            requireView().findViewById<TextView>(R.id.tvInfoMsg).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tvInfoMsg).text = arguments?.getString("filterExtraNote", "")
                        } else {
                            requireView().findViewById<TextView>(R.id.tvInfoMsg).visibility = View.GONE
                        }

                    } else {
                        requireView().findViewById<TextView>(R.id.tvInfoMsg).visibility = View.GONE
                    }

                }
            }
        }

        requireView().findViewById<Button>(R.id.btnCancel).text = getString(R.string.btn_cancel)

        requireView().findViewById<RecyclerView>(R.id.rvFilters).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The outer adapter parameter is the list the tap came from. Its row is passed
                // along with the position so the nested adapter can update that ground's check
                // state.
                this@GroundFilterDialog.adapter?.toggleSelection(position, adapter!!.data[position] as BookGroundModel)
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                }
            }
        })


        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener {
            dialog!!.dismiss()
        }
        requireView().findViewById<ImageButton>(R.id.btnClose).setOnClickListener {
            dialog!!.dismiss()
        }
        requireView().findViewById<Button>(R.id.btnDone).setOnClickListener {
            // Sends the list index, not the ground id. With no adapter this value is null.
            listener?.onFilterApplied(adapter?.selectedPosition, "", "", filterType, null)
            dialog!!.dismiss()
        }

        // Runs after the arguments are read, so the adapter gets the supplied list and
        // preselection rather than the empty defaults.
        setupRecyclerView()

    }

    private fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rvFilters).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        adapter = GroundAdapter(R.layout.raw_add_rounds, groundData)
        // Example: grounds with ids 7, 12 and 30 and selectedFilter 1 select id 12, so row 1 is
        // highlighted and Done without a tap reports 1.
        if (groundData.size > 0 && adapter != null) {
            adapter!!.setSelectedGround(groundData[defaultGround].groundId)
        }
        requireView().findViewById<RecyclerView>(R.id.rvFilters).adapter = adapter
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            // Adding the fragment by transaction and committing with state loss allowed lets the
            // dialog be shown after the host has saved its state. Failures are printed instead of
            // propagated.
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        // Cancels any pending requests registered under these two tags when the dialog is
        // destroyed.
        ApiCallManager.cancelCall("getUserPaymentDetails")
        ApiCallManager.cancelCall("removeRegisteredDevice")
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class GroundAdapter(layoutResId: Int, data: List<BookGroundModel>) : BaseQuickAdapter<BookGroundModel, BaseViewHolder>(layoutResId, data) {

        /**
         * Set from taps, from setSelectedGround and while binding the row whose id matches, so
         * before any tap it reflects the preselected ground's row.
         */
        var selectedPosition = 0
            private set
        private var checkedGrounds = ArrayList<BookGroundModel>()
        /**
         * Ground id of the row to highlight. It is -1 until a preselection or a tap sets it.
         */
        private var selectedGroundId: Int


        init {
            selectedGroundId = -1
        }

        /**
         * Called for each bound row. Because every bind compares against selectedGroundId, a full
         * rebind moves the highlight and tick to the single matching row and records that row's
         * position.
         */
        override fun convert(helper: BaseViewHolder?, item: BookGroundModel?) {
            helper!!.setText(com.norvirex.superdad.R.id.tvName, item!!.name)
            if (selectedGroundId == item.groundId) {
                selectedPosition = helper.getAdapterPosition()
                highlightCard(helper)
                helper.setImageResource(R.id.ivTick, R.drawable.player_selection_active)
            } else {
                resetCard(helper)
                helper.setImageResource(R.id.ivTick, R.drawable.player_selection)
            }
        }

        // Raised green card for the selected ground
        private fun highlightCard(helper: BaseViewHolder) {
            val cardView = helper.getView<View>(R.id.card_view) as CardView
            cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color))
            cardView.cardElevation = 10.0f
        }

        // Plain white card for unselected grounds
        private fun resetCard(helper: BaseViewHolder) {
            val cardView = helper.getView<View>(R.id.card_view) as CardView
            cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
            cardView.cardElevation = 4.0f
        }

        /**
         * Flips the tapped ground's check flag and always makes it the selected row, so tapping
         * the highlighted row again keeps it selected. notifyDataSetChanged rebinds all rows so
         * the previous highlight is cleared.
         */
        fun toggleSelection(position: Int, round: BookGroundModel) {
            if (data[position].isCheck) {
                data[position].isCheck = false
                checkedGrounds.remove(round)
            } else {
                data[position].isCheck = true
                checkedGrounds.add(round)
            }
            selectedPosition = position
            selectedGroundId = data[position].groundId
            notifyDataSetChanged()
        }

        /**
         * Stores the id even when no row has it. In that case nothing is highlighted and
         * selectedPosition keeps its previous value.
         */
        fun setSelectedGround(groundId: Int) {
            selectedGroundId = groundId
            val index = data.indexOfFirst { it.groundId == groundId }
            if (index >= 0) selectedPosition = index
        }
    }
}
