/*
 * Hosts an AssociationFragment in the container and, half a second later, asks it to move to
 * position 4 if it has loaded by then. A fragment already in the container is reused, so a
 * recreated activity does not stack a second copy.
 */
package com.norvirex.norvirex.association

import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R

class ClubsActivityKt : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_moments_of_match)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.cricket_clubs)

        val fragment = supportFragmentManager.findFragmentById(R.id.layContainer) as? AssociationFragment ?: AssociationFragment()
        if (!fragment.isAdded) this.supportFragmentManager.beginTransaction().add(R.id.layContainer, fragment).commit()

        // Runs once; if the fragment is still loading at 500 ms, no move happens.
        Handler().postDelayed(DelayedFragmentAction(fragment), 500)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
