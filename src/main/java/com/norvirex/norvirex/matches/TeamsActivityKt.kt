/*
 * Hosts the my-teams list and the add-or-search page in one container and swaps them with fragment
 * transactions. A lifecycle callback switches the list out of opponent mode each time its view is
 * created.
 */
package com.norvirex.norvirex.matches

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R

/**
 * My teams, from the app's menu: MyTeamsFragment (a tap opens the team's profile) in the fragment
 * container; its add-or-search action calls openAddOrSearchTeam, which puts AddOrSearchMatchFragment
 * in its place (Back returns to the list).
 */
class TeamsActivityKt : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teams)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.tab_my_teams)
        // MyTeamsFragment reads this extra: its teams open their profiles instead of being picked.
        intent.putExtra("MainActivity", true)
        // the list loads the user's teams once its view is there, as MyMatchTeamSelection's my teams tab does
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            // Registered with recursive false, so it sees only fragments added directly to this
            // activity's manager. It runs again on every view recreation, such as coming back from
            // the add page.
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f is MyTeamsFragment) f.setOpponentMode(false)
            }
        }, false)
        // Skipped on recreation, when the manager restores the fragment itself; adding another
        // here would stack a second list.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, MyTeamsFragment()).commit()
        }
    }

    fun openAddOrSearchTeam() {
        // The back stack entry lets Back, and the Up button below, return to the list.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, AddOrSearchMatchFragment())
            .addToBackStack(null).commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
