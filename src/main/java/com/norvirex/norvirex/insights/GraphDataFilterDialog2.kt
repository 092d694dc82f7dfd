/*
 * Shows a titled list of filter choices in a dialog with no title bar and a transparent window,
 * and reports the chosen position together with a filter type string to an InsightsCallback
 * resolved in onCreate. All settings come from the arguments bundle, read in onViewCreated, which
 * fills the title, an optional note and the list. The FilterAdapter holds the live selection while
 * the dialog is open. Done reports that selection, Cancel reports position 0, and Close reports
 * nothing.
 */
package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.filter.FilterAdapter
import com.norvirex.norvirex.model.FilterModel
import kotlinx.android.synthetic.main.dialog_filter_graph_data.*

class GraphDataFilterDialog2 : DialogFragment() {
    private var listener: InsightsCallback? = null
    private var filterAdapter: FilterAdapter? = null
    // Nullable because getParcelableArrayList can return null; setupFilterList skips building the
    // adapter in that case.
    private var filterList: ArrayList<FilterModel>? = ArrayList()
    private var dialogTitle = ""
    // Starting row taken from the arguments, pushed into the adapter by setupFilterList; Cancel
    // resets it to 0 before reporting.
    private var selectedFilter = 0
    private var filterType: String = ""

    companion object {
        fun newInstance(): GraphDataFilterDialog2 {
            return GraphDataFilterDialog2()
        }
    }

    fun getFilterType(): String = filterType

    fun getSelectedFilter(): Int = selectedFilter

    fun setSelectedFilter(filter: Int) {
        selectedFilter = filter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)

        try {
            // The listener comes from the parent fragment first, then the target fragment, then
            // the hosting activity; whichever is picked must implement InsightsCallback or the
            // dialog fails at creation.
            listener = when {
                parentFragment != null -> parentFragment as InsightsCallback
                targetFragment != null -> targetFragment as InsightsCallback
                else -> activity as InsightsCallback
            }
        } catch (e: ClassCastException) {
            throw ClassCastException("Calling Fragment must implement InsightsCallback")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A transparent window background leaves only the inflated layout's own background visible
        // around the content.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_filter_graph_data, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hidden from the start; nothing in this class shows it again.
        progressBar!!.visibility = View.GONE

        // Arguments are applied only when both the title and the filter list are present; the
        // bundle must then also carry filterType, since it is read with a non-null assertion.
        if (arguments != null && arguments!!.containsKey("dialog_title") && arguments!!.containsKey("filter_data")) {
            dialogTitle = arguments!!.getString("dialog_title", "")
            filterList = arguments!!.getParcelableArrayList("filter_data")
            filterType = arguments!!.getString("filterType")!!
            selectedFilter = arguments!!.getInt("selectedFilter")

            tvTitle!!.text = dialogTitle
            setupFilterList()
            // The note row is shown only when the key exists and holds a non-empty string; a
            // missing key and an empty value both hide it.
            if (arguments!!.containsKey("filterExtraNote")) {
                if (!AppUtils.isEmptyString(arguments!!.getString("filterExtraNote", "")))
                {
                    tvInfoMsg.visibility=View.VISIBLE
                tvInfoMsg.text=arguments!!.getString("filterExtraNote", "")
                }else{
                    tvInfoMsg.visibility=View.GONE
                }
            }else{
                tvInfoMsg.visibility=View.GONE
            }
        }

        rvFilters!!.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Selection lives in the adapter, so a tap only changes what Done will later
                // report, not selectedFilter.
                filterAdapter!!.toggleItem(position)
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                view!!.id
            }
        })

        // Cancel clears the filter: for example, with row 3 chosen it still reports 0 with the
        // current type, then closes.
        btnCancel.setOnClickListener {
            setSelectedFilter(0)
            listener?.onFilterSelected(getSelectedFilter(), getFilterType())
            dialog!!.dismiss()
        }
        // Closes without notifying the listener, so the caller keeps its previous filter.
        btnClose.setOnClickListener { dialog!!.dismiss() }
        btnDone.setOnClickListener {
            if (listener != null && filterAdapter != null) {
                // Reports the adapter's current position, which may differ from selectedFilter
                // after taps; if no adapter was built, nothing is reported.
                listener!!.onFilterSelected(filterAdapter!!.selectedPosition, getFilterType())
            }
            dialog!!.dismiss()
        }

    }

    // Adds and commits the dialog directly; any exception from the transaction, such as committing
    // after state is saved, is only printed, and the dialog is then not shown.
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        ApiCallManager.cancelCall("getUserPaymentDetails")
        ApiCallManager.cancelCall("removeRegisteredDevice")
        super.onDestroy()
    }

    private fun setupFilterList() {
        // Without an activity or a list no adapter is created, which also makes Done skip the
        // callback.
        if (activity != null && filterList != null) {
            rvFilters!!.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            filterAdapter = FilterAdapter(activity!!, R.layout.raw_filter_radio, filterList!!, false)
            filterAdapter!!.selectedPosition = selectedFilter
            rvFilters!!.adapter = filterAdapter
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
