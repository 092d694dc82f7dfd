/*
 * Lets the signed-in user set a four-digit PIN for their account. onCreate shows the current
 * user's phone number, prepares the PIN input and wires the listeners. Submitting (the button or
 * the keyboard's Done action) checks the network and the PIN length, then sends the PIN under the
 * tag "set_pin". On success it sets a preference flag and shows a dialog whose OK button closes
 * the screen. onStop cancels any pending "set_pin" request.
 */
package com.norvirex.norvirex.user

import android.content.DialogInterface
import android.os.Bundle
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceStore
import com.norvirex.norvirex.BaseActivity2
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.SigninPinRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_set_pin.*
import org.json.JSONException
import org.json.JSONObject

class SetPinActivityKt : BaseActivity2()
{

    override fun onCreate(savedInstanceState : Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_pin)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.set_pin)

        val norviRex = NorviRex.getInstance()
        val user = norviRex.getCurrentUser()
        // The `!!` requires a current user; if there is none, this throws before the screen is set
        // up. The label is the country code and the mobile number joined by one space.
        tvPhoneNumber.text = "${user!!.countryCode} ${user.mobile}"

        initViews()
        initPinInput()
        // The show/hide toggle decides only by its own label text, so this starting masked state
        // must match a label that reads show_pin.
        setPinVisible(false)
        setupListeners()
    }

    override fun onOptionsItemSelected(item : MenuItem) : Boolean
    {
        when (item.itemId)
        {
            android.R.id.home ->
            {
                AppUtils.hideKeyboard(this)
                finish()
            }
        }
        // The home case still falls through to the superclass, so its result is what gets
        // returned.
        return super.onOptionsItemSelected(item)
    }

    private fun setupListeners()
    {
        // Visibility state lives only in the label text, which is compared with show_pin ignoring
        // case.
        tvShowPin.setOnClickListener { view ->
            if (tvShowPin.text.toString().equals(getString(R.string.show_pin), true))
            {
                setPinVisible(true)
                tvShowPin.text = getString(R.string.hide_pin)
            } else
            {
                setPinVisible(false)
                tvShowPin.text = getString(R.string.show_pin)
            }
        }

        // Leaves without writing the PIN flag or sending anything.
        btnMaybeLate.setOnClickListener {
            finish()
        }

        btnSubmit.setOnClickListener {
            // Offline, neither validation nor the request runs; only a toast is shown.
            if (AppUtils.isNetworkAvailable(this))
            {
                AppUtils.hideKeyboard(this, pin_hidden_edittext)

                if (!isPinValid())
                {
                    AppUtils.showToast(this@SetPinActivityKt, getString(R.string.error_set_pin_msg), 1, false)
                    return@setOnClickListener
                }

                requestSetPin(pin_hidden_edittext.text.toString())
            } else
            {
                AppUtils.showToast(this@SetPinActivityKt, getString(R.string.alert_no_internet_found), 1, false)
            }
        }

        // Done goes through the same checks as a tap on the button. Returning false leaves the
        // IME's default handling in place.
        pin_hidden_edittext.setOnEditorActionListener { textView, actionId, keyEvent ->
            // Enter key is clicked
            if (actionId == EditorInfo.IME_ACTION_DONE)
            {
                btnSubmit.performClick()
            }
            false
        }
    }

    /**
     * Only the length is checked: empty text fails the first test, and "123" or "12345" fail the
     * second; exactly four characters passes.
     */
    private fun isPinValid() : Boolean
    {
        if (AppUtils.isEmptyString(pin_hidden_edittext.text.toString()))
            return false
        if (pin_hidden_edittext.text.toString().length != 4)
            return false

        return true
    }

    private fun requestSetPin(pin : String)
    {
        // The progress dialog is dismissed first thing in the callback, on both error and success.
        val pd = AppUtils.showProgress(this, true)

        // Only the PIN is set; the other two request fields are null.
        val request = SigninPinRequest(null, null, pin)
        val call = NorviRex.authClient.setUserPin(AppUtils.getDeviceId(this@SetPinActivityKt), NorviRex.getInstance().accessToken2, request)

        // The tag matches the cancelCall in onStop.
        ApiCallManager.enqueue("set_pin", call, object : CallbackAdapter()
        {
            override fun onApiResponse(error : ErrorResponse?, data : BaseResponse?)
            {
                AppUtils.dismissProgress(pd)
                // On error the server message is toasted, the flag is not stored, and the screen
                // stays open for a retry.
                if (error != null)
                {
                    Logger.d("error: %s", error)
                    AppUtils.showToast(this@SetPinActivityKt, error.message, 1, false)
                    return
                }

                Logger.e("SET PIN RESPONSE: %s" + data)
                val preferenceStore = PreferenceStore.getInstance(this@SetPinActivityKt, PrefKeys.norvirexPref)
                // The flag is written before the body is parsed, so it stays true even if parsing
                // below throws.
                preferenceStore!!.putBoolean("pref_is_set_pin", true)
                try
                {
                    // If the payload is not a JSON object, the JSONException is caught and no
                    // dialog appears, so the screen stays open.
                    val json = JSONObject(data!!.data.toString())

                    val listener = DialogInterface.OnClickListener { dialog, which ->
                        when (which)
                        {

                            DialogInterface.BUTTON_POSITIVE ->
                            {
                                dialog.dismiss()
                                finish()
                            }
                        }
                    }

                    // The message comes from the "message" key; optString yields an empty string
                    // if the key is missing. Only the positive button is handled, and it closes
                    // the screen.
                    AppUtils.showAlertDialog(this@SetPinActivityKt, getString(R.string.title_success),
                            json.optString("message"), "OK", "", listener, false)

                } catch (e : JSONException)
                {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun onStop()
    {
        // Cancels the request before the activity stops.
        ApiCallManager.cancelCall("set_pin")
        super.onStop()
    }
}
