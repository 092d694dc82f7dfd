/*
 * Lets the user pick a spot on a cricket ground view and returns that spot to the caller. onCreate
 * reads the launch extras, sets up the ground view and the field-position labels for the batting
 * hand, and wires the touch, switch and button handlers. Touches copy the ground view's angle and
 * percentage into currentRunRate and requiredRunRate after a delay. Every exit (done, cancel,
 * home, back and confirming the switch dialog) goes through finishWithResult, which returns those
 * two values; cancel and home zero them first.
 */
package com.norvirex.norvirex.scorecard

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat

import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceStore
import com.norvirex.norvirex.R

import kotlinx.android.synthetic.main.activity_wagon_wheel.*

class WagonWheelActivityKt : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtils.initScreen()
        setContentView(R.layout.activity_wagon_wheel)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // A missing extra becomes an empty string, which sets run to 0 below.
        label = intent.getStringExtra("extra_wagon_run") ?: ""
        // currentOver comes from the "match_id" extra and later keys the preference, so 42 gives
        // "waagon_eneble-42".
        currentOver = intent.getIntExtra("match_id", 0)
        dataLoaded = intent.getBooleanExtra("wagon_is_boundary", false)
        selectedPlayer = intent.getParcelableExtra("striker")

        // Both start at 0.0, and btnDone treats the pair 0.0 and 0.0 as nothing selected.
        currentRunRate = 0.0
        requiredRunRate = 0.0

        ivGround.draw = true

        ivGround.boundary = dataLoaded
        if (AppUtils.isEmptyString(label))
            ivGround.run = 0
        else {
            // A numeric label such as "4" sets run to 4; non-numeric text makes toInt throw
            // NumberFormatException.
            ivGround.run = label.toInt()
        }
        val r = this.resources
        r.displayMetrics

        // The stored flag defaults to true and is saved inverted, so with nothing stored the
        // switch starts unchecked.
        switchWagon.isChecked = !PreferenceStore.getInstance(this, PrefKeys.norvirexPref)!!.getBoolean("waagon_eneble-" + currentOver, true)
        if (selectedPlayer != null) {
            // Assigning title goes through the setTitle override below; the hand is appended in
            // parentheses only when it is not blank.
            title = selectedPlayer!!.name + (if (selectedPlayer!!.battingHand.isNullOrBlank()) "" else " (" + selectedPlayer!!.battingHand + ")")
            // A blank hand counts as the rhb case, so the standard labels show by default.
            if (selectedPlayer!!.battingHand.isNullOrBlank() || selectedPlayer!!.battingHand.equals(this.getString(R.string.rhb), ignoreCase = true)) {
                layTop.visibility = View.VISIBLE
                layTopCenter.visibility = View.VISIBLE
                layBottomWagon.visibility = View.VISIBLE
                layBottomCenter.visibility = View.VISIBLE
                tvThirdMan.text = this.getString(R.string.third_man)
                tvFineLag.text = this.getString(R.string.fine_lag)
                tvPoint.text = this.getString(R.string.point)
                tvSquareLeg.text = this.getString(R.string.square_lag)
                tvCover.text = this.getString(R.string.cover)
                tvMidWicket.text = this.getString(R.string.mid_wicket)
                tvLongOff.text = this.getString(R.string.long_off)
                tvLongOn.text = this.getString(R.string.long_on)
                tvOff.text = this.getString(R.string.off_side)
                tvLeg.text = this.getString(R.string.leg_side)

            } else if (selectedPlayer!!.battingHand.isNullOrBlank() || selectedPlayer!!.battingHand.equals(this.getString(R.string.lhb), ignoreCase = true)) {
                // For the lhb hand each mirrored pair is swapped, for example tvThirdMan shows
                // fine_lag and tvFineLag shows third_man, and the off and leg side texts trade
                // places.
                tvThirdMan.text = this.getString(R.string.fine_lag)
                tvFineLag.text = this.getString(R.string.third_man)
                tvPoint.text = this.getString(R.string.square_lag)
                tvSquareLeg.text = this.getString(R.string.point)
                tvCover.text = this.getString(R.string.mid_wicket)
                tvMidWicket.text = this.getString(R.string.cover)
                tvLongOff.text = this.getString(R.string.long_on)
                tvLongOn.text = this.getString(R.string.long_off)
                tvOff.text = this.getString(R.string.leg_side)
                tvLeg.text = this.getString(R.string.off_side)

                layTop.visibility = View.VISIBLE
                layTopCenter.visibility = View.VISIBLE
                layBottomWagon.visibility = View.VISIBLE
                layBottomCenter.visibility = View.VISIBLE
            } else {
                // Unknown batting hand: hide the field position labels
                layTop.visibility = View.GONE
                layTopCenter.visibility = View.GONE
                layBottomWagon.visibility = View.GONE
                layBottomCenter.visibility = View.GONE
                tvOff.text = ""
                tvLeg.text = ""
            }
        } else {
            title = this.getString(R.string.title_wagon_wheel)
        }

        ivGround.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {

                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {

                    }
                    MotionEvent.ACTION_MOVE -> {
                        // The read is delayed 400 ms, so it sees the ground view's values as they
                        // stand then; each move event posts a new Handler task.
                        Handler().postDelayed(object : Runnable {
                            override fun run() {
                                currentRunRate = ivGround.angle
                                requiredRunRate = ivGround.percentage
                                // Every sampled value is collected, and the ?. calls skip
                                // collecting while either list is null.
                                wicketProgress?.add(ivGround.angle)
                                runRates?.add(ivGround.percentage)
                            }
                        }, 400)

                    }
                    MotionEvent.ACTION_UP -> {
                        Handler().postDelayed(object : Runnable {
                            override fun run() {
                                currentRunRate = ivGround.angle
                                requiredRunRate = ivGround.percentage
                                wicketProgress?.add(ivGround.angle)
                                runRates?.add(ivGround.percentage)
                            }
                        }, 400)
                    }
                }

                // Returning false leaves the event unconsumed, so the ground view's own touch
                // handling still runs.
                return false
            }
        })

        switchWagon.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
                // Saved as the inverse of the switch, matching the inverted read in onCreate.
                PreferenceStore.getInstance(this@WagonWheelActivityKt, PrefKeys.norvirexPref)!!.putBoolean("waagon_eneble-" + currentOver, !isChecked)
                if (isChecked) {
                    AppUtils.showAlertDialog(this@WagonWheelActivityKt, this@WagonWheelActivityKt.getString(R.string.title_wagon_wheel), this@WagonWheelActivityKt.getString(R.string.wagon_wheel_enable_help), "OK", "", object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface, which: Int) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                di.dismiss()
                                // Confirming the help dialog closes the screen with whatever
                                // values are currently held.
                                finishWithResult()
                            }
                        }
                    }, true)
                }
            }
        })

        btnDone.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only the exact pair 0.0 and 0.0 blocks finishing; any other combination is
                // returned.
                if (currentRunRate == 0.0 && requiredRunRate == 0.0) {
                    AppUtils.showToast(this@WagonWheelActivityKt, this@WagonWheelActivityKt.getString(R.string.error_wagon_area_select), 1, true)
                } else {
                    finishWithResult()
                }
            }
        })

        btnCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Zeroing first makes the caller receive 0.0 for both values, the same as no
                // selection.
                currentRunRate = 0.0
                requiredRunRate = 0.0
                finishWithResult()
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> {
                currentRunRate = 0.0
                requiredRunRate = 0.0
                finishWithResult()
            }
        }
        // For the home item, super still runs after finishWithResult.
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Unlike cancel and home, back returns the captured values unchanged; super is not called
        // because finish closes the activity.
        finishWithResult()
    }

    private fun finishWithResult() {
        // Extras are added to the launching intent itself, so the result also carries the original
        // launch extras.
        intent.putExtra("extra_wagon_angle", currentRunRate)
        intent.putExtra("extra_wagon_percentage", requiredRunRate)
        setResult(RESULT_OK, intent)
        finish()
    }

    // Reached through the title assignments in onCreate; without an action bar it falls back to
    // the platform title.
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(ResourcesCompat.getFont(this.applicationContext, R.font.roboto_slab_regular), 0, s.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.setTitle(s)
            // The plain string is also passed to AppUtils.setActionBarTitle after the spanned
            // title is set.
            AppUtils.setActionBarTitle(s.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }
}
