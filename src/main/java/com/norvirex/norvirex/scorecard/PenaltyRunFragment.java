/*
 * Runs the penalty-runs dialog. The user picks one of two team cards, built from the team_A and
 * team_B arguments, types a run count, and on OK the team id and runs go to the host through
 * PenaltyRunListener. selectedTeamId starts at 0 and changes only when a card is tapped; OK shows
 * a toast and stays open while it is 0. The help button dismisses the dialog and opens a help page
 * in WebViewActivity. The static context set by newInstance is used to hide the keyboard.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.WebViewActivity;
import com.norvirex.norvirex.model.Team;
import com.norvirex.superdad.R;

/**
 * Dislay popup for for penalty run
 */
public class PenaltyRunFragment extends DialogFragment {

    /**
     * Static, so it is shared by every instance; each newInstance call overwrites the value the
     * previous one stored.
     */
    private static Context context;

    @BindView(R.id.btnCancel)
    Button btnCancel;

    @BindView(com.norvirex.norvirex.R.id.btnOk)
    Button btnOk;

    @BindView(com.norvirex.norvirex.R.id.etRuns)
    EditText etRuns;

    @BindView(com.norvirex.norvirex.R.id.btnHelp)
    ImageButton btnHelp;

    @BindView(com.norvirex.norvirex.R.id.radioGroup)
    RadioGroup radioGroup;

    @BindView(com.norvirex.norvirex.R.id.rbBattingTeam)
    RadioButton rbBattingTeam;

    @BindView(com.norvirex.norvirex.R.id.rbBowlingTeam)
    RadioButton rbBowlingTeam;

    /**
     * 0 means no team is chosen yet, so a team whose id is 0 could not be told apart from no
     * selection.
     */
    int selectedTeamId=0;

    /**
     * Sets no arguments; the caller must supply team_A and team_B Team parcelables, which
     * onCreateView reads right away.
     */
    public static PenaltyRunFragment newInstance(Context context) {
        PenaltyRunFragment penaltyRunFragment = new PenaltyRunFragment();
        penaltyRunFragment.context = context;
        return penaltyRunFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, com.norvirex.norvirex.R.style.DialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_penalty_run, container);
        ButterKnife.bind(this, v);

        Bundle bundle=getArguments();
        // Declared final so the card click listeners below can capture them.
        final Team teamA= bundle.getParcelable("team_A");
        final Team teamB= bundle.getParcelable("team_B");

        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed first so the dialog is gone before the help page opens.
                getDialog().dismiss();
                openHelpUrl("https://en.wikipedia.org/wiki/Extra_(cricket)#Penalty_runs");
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is reported until a card has been tapped.
                if(selectedTeamId==0){
                    AppUtils.showToast(getActivity(),getString(com.norvirex.norvirex.R.string.error_msg_please_select_any_team),1,true);
                    return;
                }
                else{
                    // Hidden before dismissing, while the view is still attached.
                    AppUtils.hideKeyboard(context,view);
                    getDialog().dismiss();
                    PenaltyRunListener dl = (PenaltyRunListener) getActivity();
                    int penaltyRuns=0;
                    // Empty input counts as 0 penalty runs; otherwise the text is parsed as a
                    // decimal int.
                    if(!etRuns.getText().toString().equalsIgnoreCase("")){
                        penaltyRuns= Integer.parseInt(etRuns.getText().toString());
                    }
                    // The host must implement PenaltyRunListener, or the cast above throws
                    // ClassCastException.
                    dl.onPenaltyRunAdded(selectedTeamId,penaltyRuns);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });

        // These two cards act like a pair of radio buttons for choosing the penalised team.
        final View viewTeamA = v.findViewById(com.norvirex.norvirex.R.id.viewTeamA);
        final View viewTeamB = v.findViewById(com.norvirex.norvirex.R.id.viewTeamB);

        viewTeamA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a card records its team id and swaps the highlight, so one card at most
                // looks selected.
                selectedTeamId=teamA.getPk_teamID();
                highlightTeamCard(viewTeamA);
                unhighlightTeamCard(viewTeamB);
            }
        });

        viewTeamB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTeamId=teamB.getPk_teamID();
                highlightTeamCard(viewTeamB);
                unhighlightTeamCard(viewTeamA);
            }
        });

        ImageView imgTeamA = (ImageView) viewTeamA.findViewById(R.id.imgPlayer);
        ImageView imgTeamB = (ImageView) viewTeamB.findViewById(R.id.imgPlayer);

        TextView tvTeamA = (TextView) viewTeamA.findViewById(R.id.tvPlayerName);
        TextView tvTeamB = (TextView) viewTeamB.findViewById(R.id.tvPlayerName);

        tvTeamA.setText(teamA.getName());
        tvTeamB.setText(teamB.getName());

        // The logo loads only when a URL is present; otherwise the image keeps whatever the layout
        // provides.
        if(!AppUtils.isEmptyString(teamA.getTeamLogoUrl()))
            AppUtils.loadImage(getActivity(), teamA.getTeamLogoUrl(), imgTeamA, false,false,-1,false, null,"m", "team_logo/");

        if(!AppUtils.isEmptyString(teamB.getTeamLogoUrl()))
            AppUtils.loadImage(getActivity(), teamB.getTeamLogoUrl(), imgTeamB, false,false,-1,false, null,"m", "team_logo/");

        return v;
    }

    /**
     * Marks a card as selected: green background, selection icon and backdrop visible, and
     * elevation 10 against 4 for the unselected card.
     */
    private void highlightTeamCard(View view){
        CardView cardView=((CardView)view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.green_background_color));
        view.findViewById(com.norvirex.norvirex.R.id.imgSelected).setVisibility(View.VISIBLE);
        view.findViewById(com.norvirex.norvirex.R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cardView.setCardElevation(10);
    }

    /**
     * Reverses highlightTeamCard: default background, selection views GONE, elevation back to 4.
     */
    private void unhighlightTeamCard(View view){
        CardView cardView=((CardView)view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.background_color));
        view.findViewById(com.norvirex.norvirex.R.id.imgSelected).setVisibility(View.GONE);
        view.findViewById(com.norvirex.norvirex.R.id.cvSelectedBackground).setVisibility(View.GONE);
        cardView.setCardElevation(4);
    }

    /**
     * Uses commitAllowingStateLoss, so showing the dialog after the host has saved its state does
     * not throw, though the dialog may be lost on restore.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Implemented by the host activity; OK calls it once per confirmed entry.
     */
    public interface PenaltyRunListener {
        /**
         * @param teamId id of penalty team for penalty run
         * @param penaltyRuns penalty runs
         */
        void onPenaltyRunAdded(int teamId, int penaltyRuns);
    }


    /**
     * Passes the URL to WebViewActivity under extra_url, then applies the app's activity
     * transition animation.
     */
    public void openHelpUrl(String url){
        Intent in=new Intent(getActivity(), WebViewActivity.class);
        in.putExtra("extra_url", url);
        startActivity(in);
        AppUtils.animateActivityTransition(getActivity(),true);
    }
}
