/*
 * Shows a dialog in which the scorer picks, from four option cards, why an innings ended, and
 * passes that reason to the host activity. newInstance stores the header title in a static field
 * that onCreateView reads, and the caller must also supply "bat_match_detail" and "match"
 * parcelables in the arguments. After any card tap, exactly one of four selection flags is set,
 * and the info text and reason field are updated to match. The OK listener turns the flags into a
 * reason string and an all-out flag, saves a match note for a penalty, and hands both values to
 * EndInningListener.
 */
package com.norvirex.norvirex.scorecard;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.superdad.R;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Dialog for choosing the reason an innings ends
 */

public class EndInningDialogFragment extends DialogFragment {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * Static, so it is shared by every instance: the title shown comes from the most recent
     * newInstance call, not from this particular fragment.
     */
    public static String title;
    @BindView(R.id.tvInfoMsg)
    TextView tvInfoMsg;
    @BindView(com.norvirex.norvirex.R.id.viewAllOut)
    View viewAllOut;
    @BindView(com.norvirex.norvirex.R.id.viewEndDec)
    View viewEndDec;
    @BindView(com.norvirex.norvirex.R.id.viewPenalty)
    View viewPenalty;
    @BindView(com.norvirex.norvirex.R.id.viewOther)
    View viewOther;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(com.norvirex.norvirex.R.id.btnOk)
    Button btnOk;
    @BindView(com.norvirex.norvirex.R.id.edtReason)
    EditText edtReason;
    @BindView(com.norvirex.norvirex.R.id.tvHint)
    TextView tvHint;
    @BindView(com.norvirex.norvirex.R.id.scrollView)
    HorizontalScrollView scrollView;
    /**
     * Width in pixels given to each option card; it is computed in onCreateView before
     * setupOptionViews uses it.
     */
    private int viewWidth;
    private MatchScore matchScore;
    private Match match;
    /**
     * All start false; each card handler sets its own flag and clears the other three.
     */
    boolean allOutSelected, declareSelected, penaltySelected, otherSelected;

    /**
     * Implemented by the host activity. The OK button casts the activity to this type, so a host
     * that does not implement it fails with ClassCastException. allButhsmen receives 1 for all out
     * or penalty and 0 otherwise.
     */
    public interface EndInningListener {
        void onEndInning(String reason, int allButhsmen);
    }

    public EndInningDialogFragment() {
        // Empty constructor is required for DialogFragment
        // Make sure not to add arguments to the constructor
        // Use `newInstance` instead as shown below
    }

    /**
     * Create a new instance of EndInningDialogFragment and set the dialog title.
     *
     * @return EndInningDialogFragment
     */
    public static EndInningDialogFragment newInstance(String headerTitle) {
        EndInningDialogFragment fragment = new EndInningDialogFragment();
        // Set on the class before the fragment is shown, because onCreateView reads it.
        title = headerTitle;
        return fragment;
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set style for dialog fragment
        setStyle(DialogFragment.STYLE_NO_TITLE, com.norvirex.norvirex.R.style.DialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout to use as dialog or embedded fragment
        View v = inflater.inflate(com.norvirex.norvirex.R.layout.raw_dialog_fragment_inning_over, container);

        ButterKnife.bind(this, v);

        tvTitle.setText(title);
        // getArguments returns null when no bundle was set, which would make these reads throw, so
        // callers must call setArguments first.
        Bundle bundle = getArguments();
        matchScore = bundle.getParcelable("bat_match_detail");
        match = bundle.getParcelable("match");

        //calculate view width
        viewWidth = (getActivity().getResources().getDisplayMetrics().widthPixels * 30) / 100;

        // View.setOnScrollChangeListener exists only from API 23, so on older devices the hint is
        // never hidden.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // The first horizontal scroll hides the hint, and nothing shows it again.
                    tvHint.setVisibility(View.GONE);
                }
            });
        }

        setupOptionViews();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before the result is built; the flags and edtReason are
                // still read afterwards.
                getDialog().dismiss();
                EndInningListener inningListener = (EndInningListener) getActivity();

                // The flags are tested in card order. With no card chosen, the listener still
                // fires, with an empty reason and allOut 0.
                String reason="";
                int allOut=0;
                if (allOutSelected) {
                    reason = getString(com.norvirex.norvirex.R.string.opt_all_out);
                    allOut = 1;
                } else if (declareSelected) {
                    reason = getString(com.norvirex.norvirex.R.string.declare_innings);
                } else if (penaltySelected) {
                    reason = getString(com.norvirex.norvirex.R.string.opt_penalty_inni);
                    allOut = 1;
                    //save notes
                    JSONObject jsonObject=new JSONObject();
                    try {
                        // Stores the typed reason with a leading space and brackets, or an empty
                        // string when it is blank: typing "rain" saves {"text":" (rain)"}.
                        jsonObject.put("text",(!AppUtils.isEmptyString(edtReason.getText().toString()))?" ("+edtReason.getText().toString()+")":"");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //save match notes
                    NorviRex.getInstance().database.addMatchNote(match, matchScore, jsonObject.toString(), NorviRex.getInstance().database.getMatchNoteTypeId("OVERS_REDUCED_PNY"));

                } else if (otherSelected) {
                    reason = getString(com.norvirex.norvirex.R.string.others);
                }


                Logger.d("REASON " + reason);
                inningListener.onEndInning(reason, allOut);

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });

        return v;
    }

    /**
     * The four card handlers differ only in which card and flag they select, which info text they
     * show, and whether edtReason is visible; only the penalty card shows it.
     */
    @OnClick(com.norvirex.norvirex.R.id.viewAllOut)
    void viewAllOut(View v) {
        selectCard(v);
        deselectCard(viewEndDec);
        deselectCard(viewPenalty);
        deselectCard(viewOther);
        allOutSelected = true;
        declareSelected = false;
        penaltySelected = false;
        otherSelected = false;
        tvInfoMsg.setVisibility(View.VISIBLE);
        tvInfoMsg.setText(com.norvirex.norvirex.R.string.all_over_conside_nrr);
        edtReason.setVisibility(View.GONE);
    }

    @OnClick(com.norvirex.norvirex.R.id.viewEndDec)
    void viewEndDec(View v) {
        selectCard(v);
        deselectCard(viewAllOut);
        deselectCard(viewPenalty);
        deselectCard(viewOther);
        allOutSelected = false;
        declareSelected = true;
        penaltySelected = false;
        otherSelected = false;
        tvInfoMsg.setVisibility(View.VISIBLE);
        // This message is formatted with matchScore.getOversPlayed(), unlike the all-out and
        // penalty message, which takes no argument.
        tvInfoMsg.setText(getString(com.norvirex.norvirex.R.string.only_played_over_conside_nrr, matchScore.getOversPlayed()));
        edtReason.setVisibility(View.GONE);
    }

    @OnClick(com.norvirex.norvirex.R.id.viewPenalty)
    void viewPenalty(View v) {
        selectCard(v);
        deselectCard(viewAllOut);
        deselectCard(viewEndDec);
        deselectCard(viewOther);
        allOutSelected = false;
        declareSelected = false;
        penaltySelected = true;
        otherSelected = false;
        tvInfoMsg.setVisibility(View.VISIBLE);
        tvInfoMsg.setText(com.norvirex.norvirex.R.string.all_over_conside_nrr);
        edtReason.setVisibility(View.VISIBLE);
    }

    @OnClick(com.norvirex.norvirex.R.id.viewOther)
    void viewOther(View v) {
        selectCard(v);
        deselectCard(viewAllOut);
        deselectCard(viewEndDec);
        deselectCard(viewPenalty);
        allOutSelected = false;
        declareSelected = false;
        penaltySelected = false;
        otherSelected = true;
        tvInfoMsg.setVisibility(View.VISIBLE);
        tvInfoMsg.setText(getString(com.norvirex.norvirex.R.string.only_played_over_conside_nrr, matchScore.getOversPlayed()));
        edtReason.setVisibility(View.GONE);
    }


    /**
     * Each option view must be a CardView containing imgSelected and cvSelectedBackground
     * children, or the cast or the lookups fail. The selected card is raised to elevation 10,
     * against 4 for the others.
     */
    private void selectCard(View view) {
        CardView cardView = ((CardView) view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.green_background_color));
        view.findViewById(com.norvirex.norvirex.R.id.imgSelected).setVisibility(View.VISIBLE);
        view.findViewById(com.norvirex.norvirex.R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cardView.setCardElevation(10);
    }

    private void deselectCard(View view) {
        CardView cardView = ((CardView) view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.background_color));
        view.findViewById(com.norvirex.norvirex.R.id.imgSelected).setVisibility(View.GONE);
        view.findViewById(com.norvirex.norvirex.R.id.cvSelectedBackground).setVisibility(View.GONE);
        cardView.setCardElevation(4);
    }

    /**
     * Called from onCreateView, before the cards are first measured, so the new widths apply on
     * the first layout. Every card reuses the same child ids, imgPlayer and tvPlayerName, for its
     * icon and label.
     */
    private void setupOptionViews() {
        viewAllOut.getLayoutParams().width = viewWidth;
        viewEndDec.getLayoutParams().width = viewWidth;
        viewPenalty.getLayoutParams().width = viewWidth;
        viewOther.getLayoutParams().width = viewWidth;

        ImageView imgAllOut = viewAllOut.findViewById(R.id.imgPlayer);
        ImageView imgEndDec = viewEndDec.findViewById(R.id.imgPlayer);
        ImageView imgPenalty = viewPenalty.findViewById(R.id.imgPlayer);
        ImageView imgOther = viewOther.findViewById(R.id.imgPlayer);

        TextView tvAllOut = viewAllOut.findViewById(R.id.tvPlayerName);
        TextView tvEndDec = viewEndDec.findViewById(R.id.tvPlayerName);
        TextView tvPenalty = viewPenalty.findViewById(R.id.tvPlayerName);
        TextView tvOtherOut = viewOther.findViewById(R.id.tvPlayerName);

        tvAllOut.setText(getString(com.norvirex.norvirex.R.string.opt_all_out));
        tvEndDec.setText(getString(com.norvirex.norvirex.R.string.declare_innings));
        tvPenalty.setText(getString(com.norvirex.norvirex.R.string.opt_penalty_inni));
        tvOtherOut.setText(getString(com.norvirex.norvirex.R.string.others));

        imgAllOut.setImageResource(com.norvirex.norvirex.R.drawable.all_out);
        imgEndDec.setImageResource(com.norvirex.norvirex.R.drawable.end_inning);
        imgPenalty.setImageResource(com.norvirex.norvirex.R.drawable.penalty);
        imgOther.setImageResource(com.norvirex.norvirex.R.drawable.other_notes);


    }

    /**
     * commitAllowingStateLoss avoids an exception when the dialog is shown after the host has
     * saved its state, but the dialog is not restored if the activity is recreated.
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}
