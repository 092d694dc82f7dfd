/*
 * Shows a dialog listing the user's devices, each with a remove button, plus DONE and close
 * buttons that dismiss it. The device list comes from the fragment arguments when they hold both a
 * title and a parcelable device list. Otherwise it comes from a getUserPaymentDetails request
 * whose JSON is parsed into PaymentDetails. Both paths store the list in devices and then call
 * setupDeviceList, which binds it to the RecyclerView through DeviceAdapter. A remove tap asks for
 * confirmation, sends removeRegisteredDevice and closes the dialog; onDestroy cancels both
 * requests by the tags they were enqueued under.
 */
package com.norvirex.norvirex.insights

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Device
import com.norvirex.norvirex.model.PaymentDetails
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.json.JSONException

class AlertDialogFragment : DialogFragment() {

    /**
     * Built in setupDeviceList from whatever devices holds at that moment.
     */
    private var deviceAdapter: DeviceAdapter? = null
    /**
     * Filled only from the getUserPaymentDetails response; it stays null when the list comes from
     * the arguments.
     */
    var paymentDetails: PaymentDetails? = null
    /**
     * Feeds both the adapter and the remove-click lookup, so a click at position i acts on the
     * i-th entry of the list last assigned here.
     */
    private var devices: List<Device>? = ArrayList()
    private var dialogTitle = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The window background is made transparent so that only the inflated layout's own drawing
        // shows.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.raw_dialog_devices, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val btnViewProfile = requireView().findViewById<View>(R.id.btnViewProfile) as Button
        // The profile button is reused as a DONE button that dismisses the dialog further down;
        // the progress bar and follow button are hidden because this dialog does not use them.
        btnViewProfile.text = "DONE"
        val progressBar = requireView().findViewById<View>(R.id.progressBar) as ProgressBar
        progressBar.visibility = View.GONE
        val btnFollowTeam = requireView().findViewById<View>(R.id.btnFollow) as Button
        btnFollowTeam.visibility = View.GONE
        // The argument list is used only when both keys are present; with no arguments, or a title
        // without devicesList, the list is fetched instead, as for a fragment from newInstance()
        // that was given no arguments.
        arguments?.apply {
            if (containsKey("dialog_title")) {
                if (containsKey("devicesList")) {
                    dialogTitle = getString("dialog_title", null)
                    devices = getParcelableArrayList("devicesList")
                    val tvInfo = requireView().findViewById<View>(R.id.tvInfo) as TextView
                    tvInfo.text = dialogTitle
                    setupDeviceList()
                } else {
                    fetchPaymentDetails()
                }
            } else {
                fetchPaymentDetails()
            }
        } ?: fetchPaymentDetails()

        val rvDevices = requireView().findViewById<View>(R.id.rvDevices) as RecyclerView
        // Only clicks on a row's btnRemove child are handled, taking that row's position to pick
        // the device's trackerId; plain row clicks do nothing.
        rvDevices.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                super.onItemChildClick(baseQuickAdapter, view, i)
                if (view!!.id == R.id.btnRemove) {
                    showRemoveConfirmation(devices!![i].trackerId!!)
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }
        })

        requireView().findViewById<View>(R.id.btnViewProfile).setOnClickListener { dialog!!.dismiss() }
        requireView().findViewById<View>(R.id.btnClose).setOnClickListener { dialog!!.dismiss() }
    }

    private fun fetchPaymentDetails() {
        // The request sends the device id, access token and current user id; a progress loader
        // stays up until the callback closes it.
        val call = NorviRex.authClient.getUserPaymentDetails(AppUtils.getDeviceId(activity), NorviRex.getInstance().accessToken2, NorviRex.getInstance().currentUser.userId)
        val loader = AppUtils.showProgress(activity, true)
        ApiCallManager.enqueue("getUserPaymentDetails", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                // The callback can arrive after the fragment has been detached; returning early
                // keeps it from touching activity or requireView() at that point.
                if (!isAdded)
                    return

                // On error the message is shown as a toast and the loader is closed, and the
                // dialog keeps whatever list it already showed.
                if (error != null) {
                    com.orhanobut.logger.Logger.d("err $error")
                    AppUtils.showToast(activity, error.message, 1, false)
                    AppUtils.dismissProgress(loader)
                    return
                }

                val data = response!!.data as JsonObject
                com.orhanobut.logger.Logger.d("getUserPaymentDetails $data")

                try {
                    // The response object is turned back into a string and mapped onto
                    // PaymentDetails; its devices and title then replace the dialog's list and
                    // header text.
                    paymentDetails = Gson().fromJson(data.toString(), PaymentDetails::class.java)
                    devices = paymentDetails!!.devices
                    val tvInfo = requireView().findViewById<View>(R.id.tvInfo) as TextView
                    tvInfo.text = paymentDetails!!.title
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // The list is bound only when it is non-empty, so an empty devices list leaves the
                // RecyclerView without an adapter.
                if (devices!!.isNotEmpty()) {
                    setupDeviceList()
                }

                AppUtils.dismissProgress(loader)
            }
        })
    }

    /**
     * The fragment is added through its own transaction; any exception from commit is printed and
     * the dialog is not shown.
     */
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
        // These tags must match the strings passed to ApiCallManager.enqueue, so that requests
        // still pending stop when the fragment is destroyed.
        ApiCallManager.cancelCall("getUserPaymentDetails")
        ApiCallManager.cancelCall("removeRegisteredDevice")
        super.onDestroy()
    }

    /**
     * YES closes the alert and calls removeDevice with the tapped device's trackerId; NO only
     * closes the alert.
     */
    fun showRemoveConfirmation(trackId: Int) {
        val onConfirmListener = DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    dialog.dismiss()
                    removeDevice(trackId)
                }
                DialogInterface.BUTTON_NEGATIVE -> dialog.dismiss()
            }
        }
        AppUtils.showAlertDialog(activity, getString(R.string.remove), getString(R.string.alert_msg_confirmed_remove_device), "YES", "NO", onConfirmListener, true)
    }

    private fun removeDevice(trackId: Int) {
        val loader = AppUtils.showProgress(activity, true)
        ApiCallManager.enqueue("removeRegisteredDevice", NorviRex.authClient.removeRegisteredDevice(AppUtils.getDeviceId(activity), NorviRex.getInstance().accessToken2, trackId), object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse) {
                if (!isAdded)
                    return

                // An error is only logged: the loader and this fragment's dialog are both
                // dismissed without a toast.
                if (error != null) {
                    com.orhanobut.logger.Logger.d("err $error")
                    AppUtils.dismissProgress(loader)
                    dialog!!.dismiss()
                    return
                }

                val data = response.data as JsonObject
                com.orhanobut.logger.Logger.d("removeRegisteredDevice $data")
                // On success the current user's isValidDevice is set to 1 and the user is written
                // back as JSON through setCurrentUser, before the success toast.
                val user = NorviRex.getInstance().currentUser
                user.isValidDevice = 1
                NorviRex.getInstance().setCurrentUser(user.toJson())
                AppUtils.showToast(activity, getString(R.string.device_remove_successfully), 2, false)
                AppUtils.dismissProgress(loader)
                dialog!!.dismiss()
            }
        })
    }

    private fun setupDeviceList() {
        // Returns early for a detached fragment or a null list, for example when
        // getParcelableArrayList finds nothing under devicesList.
        if (activity == null || devices == null) {
            return
        }
        val rvDevices = requireView().findViewById<View>(R.id.rvDevices) as RecyclerView
        rvDevices.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        deviceAdapter = DeviceAdapter(R.layout.raw_pro_device, devices, activity!!)
        val recycler_view = requireView().findViewById<View>(R.id.rvDevices) as RecyclerView
        recycler_view.adapter = deviceAdapter
    }

    companion object {

        /**
         * Returns an instance with no arguments, so unless arguments are set later, onViewCreated
         * takes the fetch path.
         */
        fun newInstance(): AlertDialogFragment {
            return AlertDialogFragment()
        }
    }
}
