/*
 * A single-choice dialog built from its arguments: the option list, the value to pre-check and the
 * title. A pick goes to the target fragment if one is set, otherwise to the host activity, and the
 * dialog then dismisses itself.
 */
package com.norvirex.norvirex.booking

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.norvirex.norvirex.model.TitleValueModel

/**
 * "Sort by" dialog of the booking lists: one choice per option in filter_data_list, the one whose
 * value is selectedFilter checked. Picking one hands it to the target fragment (or the activity)
 * as a SortDialogListener and closes the dialog.
 */
class SortDialog : DialogFragment() {

    interface SortDialogListener {
        fun onFilterSelected(titleValueModel: TitleValueModel?)
    }

    companion object {
        /**
         * Sets no arguments. Callers must add filter_data_list, selectedFilter and dialog_title
         * before showing, because onCreateDialog calls requireArguments, which throws when none
         * are set.
         */
        fun newInstance(): SortDialog = SortDialog()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // A missing list gives an empty dialog rather than an error.
        val options: ArrayList<TitleValueModel> = args.getParcelableArrayList("filter_data_list") ?: ArrayList()
        val selected = args.getString("selectedFilter", "")
        val titles = Array<CharSequence>(options.size) { options[it].title }
        // This is -1 when no option's value matches, for example when selectedFilter is missing,
        // and then every item stays unchecked.
        val checked = options.indexOfFirst { it.value == selected }
        return AlertDialog.Builder(requireActivity())
            .setTitle(args.getString("dialog_title"))
            .setSingleChoiceItems(titles, checked) { dialog, which ->
                val listener = (targetFragment ?: activity) as? SortDialogListener
                listener?.onFilterSelected(options[which])
                dialog.dismiss()
            }
            .create()
    }
}
