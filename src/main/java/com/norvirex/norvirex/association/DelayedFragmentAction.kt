/*
 * Runnable that moves a fragment to position 4, but only once loaded.
 */
package com.norvirex.norvirex.association

class DelayedFragmentAction(private val fragment: AssociationFragment): Runnable {
    override fun run() {
        if (fragment.isLoaded)
            fragment.setPosition(4)
    }

}
