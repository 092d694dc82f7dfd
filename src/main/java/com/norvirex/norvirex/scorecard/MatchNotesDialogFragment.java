/*
 * Shows a dialog where the scorer picks one of four option cards (new ball, old ball change, last
 * hour, other) from a horizontal row and, on OK, records a match note in the app database.
 * onCreateDialog inflates the layout, binds views through ButterKnife, reads the batting and
 * bowling MatchScore and the Match from the fragment arguments, then sizes and labels the cards.
 * Each card click highlights its card, resets the other three, sets one of the four selection
 * flags and shows either the old-ball radio group or the note field. OK routes to
 * submitOldBallChoice when that radio group is visible and to submitNote otherwise; both build a
 * JSON payload holding the current over, save it under a note type looked up by key, and dismiss
 * the dialog.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchNotesDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set by newInstance instead of through the arguments Bundle; being static, its value is
     * shared by every instance of this class.
     */
    public static String noteText;
    @BindView(com.norvirex.superdad.R.id.tvTitle)
    TextView tvMatchDialogTitle;
    @BindView(com.norvirex.superdad.R.id.btnCancel)
    com.norvirex.android.view.Button btnCancel;
    @BindView(R.id.btnOk)
    com.norvirex.android.view.Button btnOk;
    @BindView(R.id.rbNewBallChange)
    RadioButton rbNewBallChange;
    @BindView(R.id.rbOldBallChange)
    RadioButton rbOldBallChange;
    @BindView(R.id.rbLastHour)
    RadioButton rbLastHour;
    @BindView(R.id.rbOther)
    RadioButton rbOther;
    @BindView(R.id.radioGroupOldBall)
    RadioGroup radioGroupOldBall;
    @BindView(R.id.rbLostBall)
    RadioButton rbLostBall;
    @BindView(R.id.rbDShaped)
    RadioButton rbDShaped;
    @BindView(R.id.rbDamagedCondition)
    RadioButton rbDamagedCondition;
    @BindView(R.id.rbWetCondition)
    RadioButton rbWetCondition;
    @BindView(R.id.edtMatchNote)
    com.norvirex.android.view.EditText edtMatchNote;
    @BindView(R.id.viewNewBall)
    View viewNewBall;
    @BindView(R.id.viewOldBall)
    View viewOldBall;
    @BindView(R.id.viewLatHour)
    View viewLatHour;
    @BindView(R.id.viewOther)
    View viewOther;
    @BindView(R.id.tvHint)
    TextView tvHint;
    @BindView(R.id.scrollView)
    HorizontalScrollView scrollView;
    private MatchScore batMatchScore;
    private MatchScore bowlMatchScore;
    private Match match;
    /**
     * Computed in onCreateDialog before bindCardViews, which applies it to all four cards.
     */
    private int cardWidth;
    /**
     * All false until the first card click; each card handler sets exactly one of them true and
     * the rest false, and submitNote reads them in order.
     */
    boolean newBallSelected, oldBallSelected, lastHourSelected, otherSelected;

    /**
     * Does not set arguments, so the caller must supply a Bundle with "bat_match_detail",
     * "bowl_match_detail" and "match" before showing; without it getArguments returns null and
     * onCreateDialog fails on the first getParcelable.
     */
    public static MatchNotesDialogFragment newInstance(String matchNoteString) {
        MatchNotesDialogFragment fragment = new MatchNotesDialogFragment();
        noteText = matchNoteString;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run in onCreate, before onCreateDialog builds the dialog, for the style and theme
        // to apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rootView = inflater.inflate(R.layout.raw_scorer_note, null);
        // Must run before any bound field is touched, including the listener setup and
        // bindCardViews below.
        ButterKnife.bind(this, rootView);
        Bundle bundle = getArguments();
        batMatchScore = bundle.getParcelable("bat_match_detail");
        bowlMatchScore = bundle.getParcelable("bowl_match_detail");
        match = bundle.getParcelable("match");

        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // each option card takes 30% of the screen width
        cardWidth = (getActivity().getResources().getDisplayMetrics().widthPixels * 30) / 100;

        // setOnScrollChangeListener exists on View only from API 23, so on older devices the hint
        // is never hidden by scrolling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Any scroll, of any distance, hides the hint; nothing in this class makes it
                    // visible again.
                    tvHint.setVisibility(View.GONE);
                }
            });
        }
        bindCardViews();
        radioGroupOldBall.setOnCheckedChangeListener((radioGroup, i) -> {
        });
        builder.setView(rootView);
        return builder.create();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Each card contains children with the shared IDs imgPlayer and tvPlayerName, so the lookups
     * are scoped to each card to reach that card's own image and label.
     */
    private void bindCardViews() {
        ImageView imgNewBall, imgOldBall, imgLastHour, imgOther;
        TextView tvNewBall, tvOldBall, tvLastHour, tvOther;
        // The width is set on the existing LayoutParams before layout; with widthPixels 1080,
        // cardWidth is (1080*30)/100 = 324 px, and integer division truncates, so 1085 also gives
        // 325 rather than 325.5.
        viewNewBall.getLayoutParams().width = cardWidth;
        viewOldBall.getLayoutParams().width = cardWidth;
        viewLatHour.getLayoutParams().width = cardWidth;
        viewOther.getLayoutParams().width = cardWidth;

        imgNewBall = viewNewBall.findViewById(com.norvirex.superdad.R.id.imgPlayer);
        imgOldBall = viewOldBall.findViewById(com.norvirex.superdad.R.id.imgPlayer);
        imgLastHour = viewLatHour.findViewById(com.norvirex.superdad.R.id.imgPlayer);
        imgOther = viewOther.findViewById(com.norvirex.superdad.R.id.imgPlayer);
        tvNewBall = viewNewBall.findViewById(com.norvirex.superdad.R.id.tvPlayerName);
        tvOldBall = viewOldBall.findViewById(com.norvirex.superdad.R.id.tvPlayerName);
        tvLastHour = viewLatHour.findViewById(com.norvirex.superdad.R.id.tvPlayerName);
        tvOther = viewOther.findViewById(com.norvirex.superdad.R.id.tvPlayerName);
        tvNewBall.setText(getString(R.string.opt_new_ball_change));
        tvOldBall.setText(getString(R.string.opt_old_ball_change));
        tvLastHour.setText(getString(R.string.opt_last_hour));
        tvOther.setText(getString(R.string.opt_other_note));
        imgNewBall.setImageResource(R.drawable.new_ball);
        imgOldBall.setImageResource(R.drawable.old_ball);
        imgLastHour.setImageResource(R.drawable.last_hour);
        imgOther.setImageResource(R.drawable.other_notes);
    }

    /**
     * Wired by the generated binding through a debounced click listener; v is the clicked card.
     */
    @OnClick(R.id.viewNewBall)
    void viewNewBall(View v) {
        highlightCard(v);
        resetCard(viewOldBall);
        resetCard(viewLatHour);
        resetCard(viewOther);
        newBallSelected = true;
        oldBallSelected = false;
        lastHourSelected = false;
        otherSelected = false;
        // Hiding the radio group matters because onClick uses its visibility, not the flags, to
        // choose the submit path.
        radioGroupOldBall.setVisibility(View.GONE);
        edtMatchNote.setVisibility(View.GONE);
    }

    @OnClick(R.id.viewOldBall)
    void viewOldBall(View v) {
        highlightCard(v);
        resetCard(viewNewBall);
        resetCard(viewLatHour);
        resetCard(viewOther);
        // Making the group visible is what sends the next OK press to submitOldBallChoice.
        radioGroupOldBall.setVisibility(View.VISIBLE);
        edtMatchNote.setVisibility(View.GONE);
        newBallSelected = false;
        oldBallSelected = true;
        lastHourSelected = false;
        otherSelected = false;
    }

    @OnClick(R.id.viewLatHour)
    void viewLatHour(View v) {
        highlightCard(v);
        resetCard(viewOldBall);
        resetCard(viewNewBall);
        resetCard(viewOther);
        newBallSelected = false;
        oldBallSelected = false;
        lastHourSelected = true;
        otherSelected = false;
        radioGroupOldBall.setVisibility(View.GONE);
        edtMatchNote.setVisibility(View.GONE);
    }

    @OnClick(R.id.viewOther)
    void viewOther(View v) {
        highlightCard(v);
        resetCard(viewNewBall);
        resetCard(viewLatHour);
        resetCard(viewOldBall);
        // Only this card shows the note field; its text is read in submitNote.
        edtMatchNote.setVisibility(View.VISIBLE);
        newBallSelected = false;
        oldBallSelected = false;
        lastHourSelected = false;
        otherSelected = true;
        radioGroupOldBall.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnOk:
                // Only viewOldBall shows the group and every other card hides it, so this
                // visibility test agrees with oldBallSelected after any card click.
                if (radioGroupOldBall.getVisibility() == View.VISIBLE) {
                    // Returns -1 when no option is checked; that falls to the default branch, so
                    // nothing is saved but the dialog still closes.
                    int selectedId = radioGroupOldBall.getCheckedRadioButtonId();
                    submitOldBallChoice(selectedId);
                } else {
                    submitNote();
                }

                break;
            case com.norvirex.superdad.R.id.btnCancel:
                // Closes without saving anything.
                getDialog().dismiss();
                break;

            default:
                break;
        }
    }

    private void submitOldBallChoice(int checkedId) {
        Logger.d("lost");
        JSONObject jsonObject = new JSONObject();
        try {
            // Every old-ball note carries only the current over; if put throws, the trace is
            // printed and the note is still saved with an empty object.
            jsonObject.put("over", batMatchScore.getOversPlayed());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        switch (checkedId) {
            case R.id.rbLostBall: {
                // The note type ID is looked up by its key string on each save; the four cases
                // differ only in that key.
                NorviRex.getInstance().database.addMatchNote(match, batMatchScore, jsonObject.toString(), NorviRex.getInstance().database.getMatchNoteTypeId("OLDBALL-LOST"));
            }
            break;
            case R.id.rbWetCondition: {
                Logger.d("wet");
                NorviRex.getInstance().database.addMatchNote(match, batMatchScore, jsonObject.toString(), NorviRex.getInstance().database.getMatchNoteTypeId("OLDBALL-WET"));
            }
            break;
            case R.id.rbDamagedCondition: {
                Logger.d("damaged");
                NorviRex.getInstance().database.addMatchNote(match, batMatchScore, jsonObject.toString(), NorviRex.getInstance().database.getMatchNoteTypeId("OLDBALL-DAMAGED"));
            }
            break;
            case R.id.rbDShaped: {
                Logger.d("d-shaped");
                NorviRex.getInstance().database.addMatchNote(match, batMatchScore, jsonObject.toString(), NorviRex.getInstance().database.getMatchNoteTypeId("OLDBALL-DSHAPED"));

            }
            break;
            default:
                break;
        }
        // Runs whether or not a note was saved, including when no option was checked.
        getDialog().dismiss();
    }

    private void submitNote() {
        // The flags are tested in order; if no card was ever clicked, none is true and the dialog
        // closes with nothing saved.
        if (newBallSelected) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("over", batMatchScore.getOversPlayed());
                // The fielding side's name is resolved from the match and the bowling team's
                // score.
                jsonObject.put("fieldingTeamName", AppUtils.getTeamName(match, bowlMatchScore));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            NorviRex.getInstance().database.addMatchNote(match, batMatchScore, jsonObject.toString(), NorviRex.getInstance().database.getMatchNoteTypeId("NEWBALL"));
        } else if (lastHourSelected) {
            Logger.d("last-hour");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("over", batMatchScore.getOversPlayed());
                // Stamps the note with the device time at the moment OK is pressed.
                jsonObject.put("time", AppUtils.getCurrentDateTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            NorviRex.getInstance().database.addMatchNote(match, batMatchScore, jsonObject.toString(), NorviRex.getInstance().database.getMatchNoteTypeId("LAST_HOUR"));
        } else if (otherSelected) {
            Logger.d("other");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("over", batMatchScore.getOversPlayed());
                // The typed text is prefixed with "other: ", so an empty field still saves the
                // value "other: ".
                jsonObject.put("other", "other: " + edtMatchNote.getText().toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            NorviRex.getInstance().database.addMatchNote(match, batMatchScore, jsonObject.toString(), NorviRex.getInstance().database.getMatchNoteTypeId("OTHER"));
        }
        getDialog().dismiss();
    }

    private void highlightCard(View v) {
        // The card views must be CardViews in the layout, otherwise this cast throws
        // ClassCastException.
        CardView cardviewBackFun = (CardView) v;
        cardviewBackFun.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green_background_color));
        ((View) v.findViewById(R.id.imgSelected)).setVisibility(View.VISIBLE);
        ((View) v.findViewById(R.id.cvSelectedBackground)).setVisibility(View.VISIBLE);
        // Raised elevation, with the green background and the two selection markers, is what marks
        // the chosen card; resetCard reverses all four changes.
        cardviewBackFun.setCardElevation(10f);
    }

    private void resetCard(View v) {
        CardView cardviewBackFun = (CardView) v;
        cardviewBackFun.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.background_color));
        ((View) v.findViewById(R.id.imgSelected)).setVisibility(View.GONE);
        ((View) v.findViewById(R.id.cvSelectedBackground)).setVisibility(View.GONE);
        // Restores the unselected elevation of 4, down from the 10 that highlightCard sets.
        cardviewBackFun.setCardElevation(4f);

    }

}
