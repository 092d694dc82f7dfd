/*
 * Contact screen with tap-to-dial phone numbers and a tournament registration prompt. The views
 * are bound in onCreateView, and all listeners are attached in onActivityCreated, which runs
 * afterwards. Both methods test a local tournamentContact value fixed at "1". As a result, the
 * plan-tournament section is made invisible and the second phone number is shown. When the host is
 * ContactUsActivity, the main number text is also replaced by R.string.cric_contact. Every dial
 * action opens the dialer with the number prefilled; if that fails, the user gets a toast.
 */
package com.norvirex.norvirex;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.tournament.TournamentRegistrationActivity;

/**
 * Speak with us fragment
 */
public class ContactSpeakFragment extends Fragment {
    @BindView(R.id.rel_call)
    RelativeLayout relCall;
    @BindView(R.id.btnTournament)
    com.norvirex.android.view.TextView btnTournament;
    @BindView(R.id.txtPhoneSecond)
    com.norvirex.android.view.TextView txtPhoneSecond;
    @BindView(R.id.txt_phone)
    com.norvirex.android.view.TextView txt_phone;
    @BindView(R.id.lnrPlanTournament)
    LinearLayout lnrPlanTournament;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.speak_screen, container, false);
        ButterKnife.bind(this, view);

        //show and hide tournament section
        String tournamentContact = "1";
        // With the value "1", the else branch runs; INVISIBLE still keeps the section's space in
        // the layout, unlike GONE.
        if (tournamentContact.equalsIgnoreCase("0")) {
            lnrPlanTournament.setVisibility(View.VISIBLE);
        } else {
            lnrPlanTournament.setVisibility(View.INVISIBLE);
            txtPhoneSecond.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String tournamentContact = "1";
        // The number text is swapped only when the host is ContactUsActivity. Because relCall and
        // txt_phone dial whatever txt_phone shows, this also changes the number they dial.
        if (tournamentContact.equalsIgnoreCase("1") && getActivity() instanceof ContactUsActivity) {
            txt_phone.setText(getText(R.string.cric_contact));
        }

        txtPhoneSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // ACTION_DIAL only opens the dialer with the number filled in; it places no
                    // call, so no call permission is needed.
                    Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.contact_phone_number_two)));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();

                    AppUtils.showToast(getActivity(), getString(R.string.error_device_not_supported), 1, true);
                }
            }
        });

        relCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // This dials the text currently shown in txt_phone, so it follows the
                    // replacement made above.
                    Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + txt_phone.getText().toString()));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();

                    AppUtils.showToast(getActivity(), getString(R.string.error_device_not_supported), 1, true);
                }
            }
        });

        // Tapping the number itself does the same as tapping the surrounding relCall row.
        txt_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + txt_phone.getText().toString()));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();

                    AppUtils.showToast(getActivity(), getString(R.string.error_device_not_supported), 1, true);
                }
            }
        });

        btnTournament.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users get a login toast and never see the dialog.
                if (NorviRex.getInstance().isLoggedOut()) {
                    AppUtils.showToast(getActivity(), getString(R.string.please_login_msg), 3
                            , false);
                    return;
                }

                // Register opens TournamentRegistrationActivity and finishes the host activity, so
                // Back does not return to this screen; Cancel only dismisses the dialog.
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                dialog.dismiss();
                                Intent tournamentRegistrationIntent = new Intent(getActivity(), TournamentRegistrationActivity.class);
                                startActivity(tournamentRegistrationIntent);
                                getActivity().finish();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                };

                AppUtils.showAlertDialog(getActivity(), getString(R.string.title_tournament_registration),
                        getString(R.string.tournament_registration_detail), getString(R.string.register), getString(R.string.btn_title_cancel), listener, false);

            }
        });

    }

}
