/*
 * Shows a dialog listing up to three phone numbers (primary, secondary and landline) taken from
 * the arguments bundle, and opens the phone dialer for whichever number is tapped. onCreate
 * resolves a CallListener from the host. onViewCreated fills the views from the arguments and
 * hides each row whose value is missing or empty. onClick either dismisses the dialog or notifies
 * the listener and then launches ACTION_DIAL with the number read back from the matching TextView.
 * Because newInstance attaches no arguments, the caller must set them before showing the dialog.
 */
package com.norvirex.norvirex.booking

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R

class CallDialogFragment : DialogFragment(), View.OnClickListener {

    // region interfaces
    interface CallListener {
        /**
         * Invoked from onClick just before the dialer is launched for any of the three numbers,
         * but never for the dismiss buttons.
         */
        fun onCallRequested()
    }
    // endregion

    private var callListener: CallListener? = null

    companion object {
        /**
         * Returns a fragment with no arguments. Callers must supply "dialog_title", plus
         * optionally "dialog_msg", "primaryNumber", "secondaryNumber" and "landlineNumber", before
         * showing it, because onViewCreated dereferences arguments with !!.
         */
        fun newInstance(): CallDialogFragment {
            return CallDialogFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            DialogFragment.STYLE_NO_TITLE,
            R.style.DialogStyle
        )

        // The lookup order is parent fragment, then target fragment, then activity, and only the
        // first non-null one is used. If that one does not implement CallListener, the cast
        // failure is rethrown, so the dialog cannot be created from such a host.
        callListener = try {
            when {
                parentFragment != null -> parentFragment as CallListener
                targetFragment != null -> targetFragment as CallListener
                else -> activity as CallListener?
            }
        } catch (e: ClassCastException) {
            throw ClassCastException("Calling Fragment must implement InsightsFilter")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The window gets a transparent background so that nothing is drawn around the inflated
        // layout.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_call, container)
    }

    /**
     * Set elements on create view
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if no arguments bundle was set.
        val arg = arguments!!

        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvTitle).text = arg.getString("dialog_title")
        // The message view is hidden both when the key is absent and when its value is empty. For
        // example, "dialog_msg" = "" leaves tvMsg GONE.
        if (arg.containsKey("dialog_msg")) {
            if (!AppUtils.isEmptyString(arg.getString("dialog_msg", ""))) {
                requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvMsg).text = arg.getString("dialog_msg")
            } else {
                requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvMsg).visibility = View.GONE
            }
        } else {
            requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvMsg).visibility = View.GONE
        }
        // Each number card follows the same present-and-non-empty rule. The text placed here is
        // later read back in onClick to build the tel: URI, so it must hold only the number.
        if (arg.containsKey("primaryNumber")) {
            if (!AppUtils.isEmptyString(arg.getString("primaryNumber", ""))) {
                requireView().findViewById<CardView>(R.id.cardPrimary).visibility = View.VISIBLE
                requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvContactPrimary).text = arg.getString("primaryNumber","")
            } else {
                requireView().findViewById<CardView>(R.id.cardPrimary).visibility = View.GONE
            }
        } else {
            requireView().findViewById<CardView>(R.id.cardPrimary).visibility = View.GONE
        }

        if (arg.containsKey("secondaryNumber")) {
            if (!AppUtils.isEmptyString(arg.getString("secondaryNumber", ""))) {
                requireView().findViewById<CardView>(R.id.cardSecondary).visibility = View.VISIBLE
                requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvContactSecondary).text = arg.getString("secondaryNumber", "")
            } else {
                requireView().findViewById<CardView>(R.id.cardSecondary).visibility = View.GONE
            }
        } else {
            requireView().findViewById<CardView>(R.id.cardSecondary).visibility = View.GONE
        }

        if (arg.containsKey("landlineNumber")) {
            if (!AppUtils.isEmptyString(arg.getString("landlineNumber", ""))) {
                requireView().findViewById<CardView>(R.id.cardLandLine).visibility = View.VISIBLE
                requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvContactLandLine).text = arg.getString("landlineNumber", "")
            } else {
                requireView().findViewById<CardView>(R.id.cardLandLine).visibility = View.GONE
            }
        } else {
            requireView().findViewById<CardView>(R.id.cardLandLine).visibility = View.GONE
        }


        // Only the negative button is visible, labelled with the not_now string. The positive
        // button is hidden but still gets the click listener, which only dismisses.
        val negativeButton: Button = requireView().findViewById<Button>(R.id.btnNegative)
        negativeButton.text = getString(R.string.not_now)
        val positiveButton: Button = requireView().findViewById<Button>(R.id.btnPositive)
        positiveButton.visibility = View.GONE
        negativeButton.visibility = View.VISIBLE

        negativeButton.setOnClickListener(this)
        requireView().findViewById<ImageButton>(R.id.btnClose).setOnClickListener(this)
        positiveButton.setOnClickListener(this)
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.btnCallPrimary).setOnClickListener(this)
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.btnCallSecondary).setOnClickListener(this)
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.btnCallLandLine).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Throws if a null view is passed.
        when (v!!.id) {
            // The three dismiss controls all behave the same and never notify the listener.
            R.id.btnPositive -> {
                dialog!!.dismiss()
            }
            R.id.btnClose -> {
                dialog!!.dismiss()
            }
            R.id.btnNegative -> {
                dialog!!.dismiss()
            }

            // The listener is notified before the dial attempt, whether or not the dialer opens.
            // For example, a tvContactSecondary text of "12345" produces the URI "tel:12345". The
            // dialog stays open afterwards.
            R.id.btnCallSecondary -> {
                if (callListener != null) {
                    callListener!!.onCallRequested()
                }
                try {
                    val intent = Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse("tel:" + requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvContactSecondary).text.toString())
                    )
                    // The NEW_TASK flag starts the dialer in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                } catch (e: Exception) {
                    // Any failure, such as no app handling ACTION_DIAL, is reported with a long
                    // toast instead of crashing.
                    AppUtils.showToast(
                        activity,
                        getString(R.string.error_device_not_supported),
                        Toast.LENGTH_LONG,
                        true
                    )
                }
            }

            // Same flow as the secondary number, but it reads tvContactLandLine.
            R.id.btnCallLandLine -> {
                if (callListener != null) {
                    callListener!!.onCallRequested()
                }
                try {
                    val intent = Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse("tel:" + requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvContactLandLine).text.toString())
                    )
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                } catch (e: Exception) {
                    AppUtils.showToast(
                        activity,
                        getString(R.string.error_device_not_supported),
                        Toast.LENGTH_LONG,
                        true
                    )
                }
            }

            // Same flow again, reading tvContactPrimary.
            R.id.btnCallPrimary -> {
                if (callListener != null) {
                    callListener!!.onCallRequested()
                }
                try {
                    val intent = Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse("tel:" + requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvContactPrimary).text.toString())
                    )
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                } catch (e: Exception) {
                    AppUtils.showToast(
                        activity,
                        getString(R.string.error_device_not_supported),
                        Toast.LENGTH_LONG,
                        true
                    )
                }
            }
        }
    }

    /**
     * Replaces the base show with a plain add-and-commit. Any exception, such as committing after
     * the state has been saved, is only printed, so the dialog silently does not appear.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft: FragmentTransaction = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
