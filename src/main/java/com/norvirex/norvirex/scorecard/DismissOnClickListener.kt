/*
 * Dismisses a dialog when its positive button is pressed; any other button leaves the dialog
 * showing.
 */
package com.norvirex.norvirex.scorecard

import android.content.DialogInterface

internal object DismissOnClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            di.dismiss()
        }
    }
}
