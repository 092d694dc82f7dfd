/*
 * Collects a name, mobile number and message, prefilled from the signed-in user. It sends them
 * with the host's contact type and the user's country code through NorviRex.client, queued by
 * ApiCallManager under the tag "contact-us". A progress dialog covers the call. Success finishes
 * the host activity; failure shows the server's message as a toast.
 */
package com.norvirex.norvirex;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.ContactUsRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.User;

/** The "write to us" tab of ContactUsActivity: name, mobile and message, sent with the screen's contact type. */
public class ContactWriteFragment extends Fragment {

    EditText edtName;
    EditText edtMobile;
    EditText edtMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.write_screen, container, false);
        edtName = view.findViewById(R.id.edtName);
        edtMobile = view.findViewById(R.id.edtMobile);
        edtMessage = view.findViewById(R.id.edtMessage);
        // With no current user, both fields start empty.
        User user = NorviRex.getInstance().getCurrentUser();
        if (user != null) {
            edtName.setText(user.getName());
            edtMobile.setText(user.getMobile());
        }
        view.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        return view;
    }

    void send() {
        // The fields are trimmed, so input of only spaces counts as empty and stops at the toast
        // below.
        String name = edtName.getText().toString().trim();
        String mobile = edtMobile.getText().toString().trim();
        String message = edtMessage.getText().toString().trim();
        if (AppUtils.isEmptyString(name) || AppUtils.isEmptyString(mobile) || AppUtils.isEmptyString(message)) {
            AppUtils.showToast(getActivity(), getString(R.string.contact_fill_all_fields), 1, false);
            return;
        }
        User user = NorviRex.getInstance().getCurrentUser();
        // Under any other host activity, the message goes with an empty type.
        String type = getActivity() instanceof ContactUsActivity ? ((ContactUsActivity) getActivity()).getContactType() : "";
        // The country code is empty when nobody is signed in.
        ContactUsRequest request = new ContactUsRequest(name, mobile, message, type, user == null ? "" : user.getCountryCode());
        final ProgressDialog progress = AppUtils.showProgress(getActivity(), false);
        ApiCallManager.enqueue("contact-us", NorviRex.client.contactUs(AppUtils.getDeviceId(getActivity()), request), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse response) {
                // The dialog is dismissed first, on every outcome.
                AppUtils.dismissProgress(progress);
                // The reply can arrive after the fragment has left its activity; getActivity is
                // then null and nothing more is shown.
                if (getActivity() == null) {
                    return;
                }
                if (err != null) {
                    AppUtils.showToast(getActivity(), err.getMessage(), 1, false);
                    return;
                }
                AppUtils.showToast(getActivity(), getString(R.string.contact_message_sent), 2, false);
                // Finishing the host closes both tabs after a successful send.
                getActivity().finish();
            }
        });
    }
}
