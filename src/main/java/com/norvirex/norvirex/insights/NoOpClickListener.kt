/*
 * A click listener object whose onClick does nothing.
 */
package com.norvirex.norvirex.insights

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {

    }
}
