/*
 * Builds an AlertDialog from the message newInstance stored in the arguments, which survive
 * recreation, so the text stays across rotation. Rate now opens an ACTION_VIEW on the Play Store
 * page for the app's own package name; Later only closes.
 */
package com.norvirex.norvirex;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.norvirex.android.util.AppUtils;

/**
 * Asks the user to rate the app (the feed's RATE_APP posts): Rate now opens the app's store page, Later closes the
 * dialog. newInstance's text, when given, is the question asked.
 */
public class RateNorvirexFragment extends DialogFragment {

    /**
     * The message goes into the arguments rather than a field so it survives recreation. A null or
     * empty message falls back to the default question.
     */
    public static RateNorvirexFragment newInstance(String message) {
        RateNorvirexFragment fragment = new RateNorvirexFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments are absent when the fragment is created without newInstance, and the
        // default message is then used.
        String message = getArguments() == null ? null : getArguments().getString("message");
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.rate_app_title)
                .setMessage(AppUtils.isEmptyString(message) ? getString(R.string.rate_app_msg) : message)
                .setPositiveButton(R.string.rate_app_now, (dialog, which) -> startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + requireActivity().getPackageName()))))
                .setNegativeButton(R.string.later, null)
                .create();
    }
}
