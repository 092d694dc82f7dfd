/*
 * Shows a dialog for entering extra runs on a scorecard: leg bye, bye, no-ball, wide or
 * five-or-seven, chosen by the runType that newInstance stores and onCreate reads back.
 * onCreateView sets the labels and a starting value for that type. It attaches a type-specific
 * text watcher that shows or hides the bye choices and boundary box and updates the shown total,
 * then adds shared listeners that reject choices the entered runs do not allow. On Done the entry
 * is validated per type and passed to the hosting MatchScoreCardActivity through addExtraRun
 * before the dialog closes. A layout listener clears the entry whenever the soft keyboard appears,
 * and onDestroyView removes that listener.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CheckBox;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.AnalyticsHelper;
import com.norvirex.norvirex.R;

public class ExtraRunDialogFragment extends androidx.fragment.app.DialogFragment {
    /**
     * Holds one of the run_type_* keys that onCreateView and the Done handler compare with equals,
     * so it must be non-null before the view is built; the wide key is compared with its trailing
     * space included.
     */
    private String runType;

    EditText runEditText;
    private Button doneButton, cancelButton;
    private RadioButton byeRadio, legByeRadio, fromBatRadio;
    private CheckBox boundaryCheckBox;
    private TextView tvTitle, tvRun;
    TextView tvRunType, tvFiveOrSevenRunMsg, tvKeeperName;
    /**
     * Set in onAttach and used to read preferences and, on Done, cast to MatchScoreCardActivity,
     * so the hosting activity must be of that type.
     */
    Context context;
    private RadioGroup byeRadioGroup;
    private String keeperName;
    private boolean initialized = false;
    private int matchId;
    /**
     * Last keyboard state seen by the layout listener, so the entry is cleared only when the
     * keyboard goes from hidden to shown, not on every layout pass while it stays up.
     */
    boolean keyboardVisible = false;
    /**
     * Kept together with keyboardListener so onDestroyView removes the listener from the same
     * view's tree observer it was added to.
     */
    private View keyboardRootView;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    /**
     * The framework recreates fragments through this no-argument constructor, which is why every
     * input travels in the arguments bundle built by newInstance.
     */
    public ExtraRunDialogFragment() {
        // Empty constructor required
    }

    /**
     * The keys written here must match the ones read back in onCreate(Bundle), or runType stays null and
     * onCreateView(...) fails at runType.equals.
     */
    public static ExtraRunDialogFragment newInstance(String runType, String keeperName, int matchId) {
        ExtraRunDialogFragment frag = new ExtraRunDialogFragment();
        Bundle args = new Bundle();
        args.putString("run_type", runType);
        args.putString("extra_keeper_name", keeperName);
        // matchId later keys the free-hit preference read for a no-ball.
        args.putInt("match_id", matchId);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Always call the superclass first
        super.onCreate(savedInstanceState);
        setStyle(1, R.style.DialogStyle);

        // Arguments are missing only when the fragment was built without newInstance; runType then
        // stays null and matchId stays 0.
        if (getArguments() != null) {
            runType = getArguments().getString("run_type");
            keeperName = getArguments().getString("extra_keeper_name");
            matchId = getArguments().getInt("match_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.raw_dialog_fragment_common_outlike_legbye, container, false);
        // Get field from view
        tvTitle = (TextView) view.findViewById(com.norvirex.superdad.R.id.tvTitle);
        tvRunType = (TextView) view.findViewById(R.id.tvRunType);
        tvRun = (TextView) view.findViewById(R.id.tvRun);
        tvFiveOrSevenRunMsg = (TextView) view.findViewById(R.id.tvFiveOrSevenRunMsg);
        tvKeeperName = (TextView) view.findViewById(R.id.tvKeeperName);
        runEditText = (EditText) view.findViewById(R.id.etRun);
        byeRadio = (RadioButton) view.findViewById(R.id.cbBye);
        legByeRadio = (RadioButton) view.findViewById(R.id.cbLegBye);
        fromBatRadio = (RadioButton) view.findViewById(R.id.cbFromBat);

        byeRadioGroup = (RadioGroup) view.findViewById(R.id.layBye);
        boundaryCheckBox = (CheckBox) view.findViewById(R.id.cbBoundary);

        // When this listener later clears the entry, every watcher added below sees empty text,
        // which hides the bye choices and the boundary box.
        watchKeyboard();

        // Leg bye starts at 1 run; its watcher shows and ticks the boundary box only for 4 or 6,
        // leaves the box alone for 0, and leaves empty text to the shared watcher at the end.
        if (runType.equals("run_type_LBW")) {
            tvRunType.setText("");
            tvTitle.setText(getString(R.string.tv_leg_bye));
            runEditText.setText("1");
            runEditText.setSelectAllOnFocus(true);

            runEditText.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    if (!AppUtils.isEmptyString(runEditText.getText().toString())) {
                        int runs = Integer.parseInt(runEditText.getText().toString());
                        if (runs != 0) {
                            if (runs == 4 || runs == 6) {
                                boundaryCheckBox.setVisibility(View.VISIBLE);
                                boundaryCheckBox.setChecked(true);
                            } else {
                                boundaryCheckBox.setVisibility(View.GONE);
                                boundaryCheckBox.setChecked(false);
                            }
                        }
                    }
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }
            });
        } else if (runType.equals("run_type_BYE")) {
            // Bye works like leg bye, but the boundary box appears only for 4, and the
            // five-or-seven message view is reused to label the current keeper's name.
            tvRunType.setText("");
            tvTitle.setText(getString(R.string.btn_bye));
            runEditText.setText("1");
            tvFiveOrSevenRunMsg.setVisibility(View.VISIBLE);
            tvFiveOrSevenRunMsg.setText(R.string.current_keeper);
            tvKeeperName.setVisibility(View.VISIBLE);
            tvKeeperName.setText(keeperName);

            runEditText.setSelectAllOnFocus(true);

            runEditText.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    if (!AppUtils.isEmptyString(runEditText.getText().toString())) {
                        int runs = Integer.parseInt(runEditText.getText().toString());

                        if (runs != 0) {
                            if (runs == 4) {
                                boundaryCheckBox.setVisibility(View.VISIBLE);
                                boundaryCheckBox.setChecked(true);
                            } else {
                                boundaryCheckBox.setVisibility(View.GONE);
                                boundaryCheckBox.setChecked(false);
                            }
                        }
                    }
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }
            });
        } else if (runType.equals("run_type_NB")) {
            tvRunType.setText(getString(R.string.btn_nb) + " + ");
            tvTitle.setText(getString(R.string.title_nb));
            runEditText.setText("0");
            // The no-ball total is the entered runs plus bat, where bat is 0 when the free-hit
            // preference under this matchId's string key is true and 1 otherwise. With free hit
            // off and 4 entered, tvRun reads " = 5 Runs" and the boundary box is shown and ticked.
            boolean isFreeHitEnable = PreferenceStore.getInstance(context, PrefKeys.freeHitPref).getBoolean("" + matchId, false);
            final int bat = !isFreeHitEnable ? 1 : 0;
            tvRun.setText(" = " + bat + " Run");

            runEditText.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    if (!AppUtils.isEmptyString(runEditText.getText().toString())) {
                        int runs = Integer.parseInt(runEditText.getText().toString());
                        // A non-zero entry reveals the bye, leg-bye and from-bat choices; going
                        // back to 0 hides the group and clears every choice and the boundary box.
                        if (runs != 0) {
                            byeRadioGroup.setVisibility(View.VISIBLE);
                            if (runs == 4 || runs == 6) {
                                boundaryCheckBox.setVisibility(View.VISIBLE);
                                boundaryCheckBox.setChecked(true);
                            } else {
                                boundaryCheckBox.setVisibility(View.GONE);
                                boundaryCheckBox.setChecked(false);
                            }
                        } else {
                            boundaryCheckBox.setVisibility(View.GONE);
                            boundaryCheckBox.setChecked(false);
                            byeRadioGroup.setVisibility(View.GONE);
                            byeRadioGroup.clearCheck();
                            legByeRadio.setChecked(false);
                            byeRadio.setChecked(false);
                            fromBatRadio.setChecked(false);
                        }

                        tvRun.setText(" = " + (runs + bat) + " Runs");
                    } else {
                        tvRun.setText(" = " + bat + " Run");
                        legByeRadio.setChecked(false);
                        byeRadio.setChecked(false);
                        fromBatRadio.setChecked(false);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }
            });

        } else if (runType.equals("run_type_WIDE ")) {
            // The wide total is the entered runs plus one, so entering 2 shows " = 3 Runs". The
            // boundary box starts hidden and appears, ticked, only for 4.
            tvRunType.setText(getString(R.string.wd) + " + ");
            tvTitle.setText(getString(R.string.title_wide));
            boundaryCheckBox.setVisibility(View.GONE);
            boundaryCheckBox.setChecked(false);
            runEditText.setText("0");
            tvRun.setText(" = 1 Run");

            runEditText.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    if (!AppUtils.isEmptyString(runEditText.getText().toString())) {
                        int runs = Integer.parseInt(runEditText.getText().toString());
                        if (runs != 0) {
                            if (runs == 4) {
                                boundaryCheckBox.setVisibility(View.VISIBLE);
                                boundaryCheckBox.setChecked(true);
                            } else {
                                boundaryCheckBox.setVisibility(View.GONE);
                                boundaryCheckBox.setChecked(false);
                            }
                        }
                        tvRun.setText(" = " + (runs + 1) + " Runs");
                    } else {
                        tvRun.setText(" = 1 Run");
                    }
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }
            });
        } else if (runType.equals("run_type_FIVEORSEVEN")) {
            // Five-or-seven changes only the labels and adds no starting value or type-specific
            // watcher, so the Done handler's last branch demands a non-zero entry.
            tvRunType.setText("");
            tvTitle.setText(R.string.tv_fiveorseven_more);
            tvFiveOrSevenRunMsg.setVisibility(View.VISIBLE);
            tvFiveOrSevenRunMsg.setText(getString(R.string.five_seven_info_msg));
        }

        // All three choice listeners share one rule. A choice can stay ticked only while the entry
        // is a number above 0. Otherwise it is unticked, a toast explains why, and focus and the
        // keyboard return to the entry.
        byeRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (runEditText.getText().toString().equalsIgnoreCase("") || Integer.parseInt(runEditText.getText().toString()) <= 0) {
                        AppUtils.showToast(getActivity(), getActivity().getString(R.string.bye_run_non_zero), 1, false);
                        byeRadio.setChecked(false);
                        runEditText.requestFocus();
                        AppUtils.showKeyboard(getActivity(), runEditText);
                    }
                }
            }
        });

        legByeRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (runEditText.getText().toString().equalsIgnoreCase("") || Integer.parseInt(runEditText.getText().toString()) <= 0) {
                        AppUtils.showToast(getActivity(), getActivity().getString(R.string.bye_run_non_zero), 1, false);
                        legByeRadio.setChecked(false);
                        runEditText.requestFocus();
                        AppUtils.showKeyboard(getActivity(), runEditText);
                    }
                }
            }
        });

        fromBatRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (runEditText.getText().toString().equalsIgnoreCase("") || Integer.parseInt(runEditText.getText().toString()) <= 0) {
                        AppUtils.showToast(getActivity(), getActivity().getString(R.string.bye_run_non_zero), 1, false);
                        fromBatRadio.setChecked(false);
                        runEditText.requestFocus();
                        AppUtils.showKeyboard(getActivity(), runEditText);
                    }
                }
            }
        });

        boundaryCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //do one of below thing
                    //1. validation for boundry check box if run scored is 4 or 6
                    //2. uncheck the boundry -  may be default boundry checkbox is checked
                    if (runEditText.getText().toString().equalsIgnoreCase("") || Integer.parseInt(runEditText.getText().toString()) != 4
                            && Integer.parseInt(runEditText.getText().toString()) != 6) {

                        // The toast appears only while the box is visible. A tick made by code
                        // while the box is hidden, such as the no-ball shared watcher ticking it
                        // for 0 runs, is undone without a message.
                        if (boundaryCheckBox.getVisibility() == View.VISIBLE) {
                            AppUtils.showToast(getActivity(), getActivity().getString(R.string.no_ball_boundary_check), 1, false);
                        }
                        boundaryCheckBox.setChecked(false);
                        runEditText.requestFocus();
                        AppUtils.showKeyboard(getActivity(), runEditText);
                    } else {
                        boundaryCheckBox.setChecked(true);
                    }

                }
            }
        });

        cancelButton = (Button) view.findViewById(com.norvirex.superdad.R.id.btnCancel);
        // Cancel hides the keyboard and closes without reporting anything to the activity.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(context, v);
                getDialog().dismiss();
            }
        });

        doneButton = (Button) view.findViewById(com.norvirex.superdad.R.id.btnDone);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(context, v);
                // An empty entry counts as 0 runs.
                int run = 0;
                if (!runEditText.getText().toString().equalsIgnoreCase("")) {
                    run = Integer.parseInt(runEditText.getText().toString());
                }
                // A no-ball with runs above 0 needs one of the three choices. The activity gets
                // the bye and leg-bye states, and the last argument is true only when the box is
                // ticked and the runs are 4 or 6. For a wide, the third argument is true whenever
                // the runs are above 0, or with a ticked boundary at exactly 4.
                if (runType.equals("run_type_NB")) {
                    //validate for no radio button selection
                    if (run > 0 && (!byeRadio.isChecked() && !legByeRadio.isChecked() && !fromBatRadio.isChecked())) {
                        AppUtils.showToast(getActivity(), getActivity().getString(R.string.error_bye_legbye_frombat), 1, false);
                        return;
                    }
                    else if(byeRadio.isChecked() && run == 0 ) {
                        AppUtils.showToast(getActivity(), getActivity().getString(R.string.bye_run_non_zero), 1, false);
                        return;
                    }
                    //no ball with a boundary
                    else if (boundaryCheckBox.isChecked() && (run == 4 || run == 6))
                        ((MatchScoreCardActivity) context).addExtraRun(runType, String.valueOf(run), byeRadio.isChecked(), legByeRadio.isChecked(), true);
                    else
                        ((MatchScoreCardActivity) context).addExtraRun(runType, String.valueOf(run), byeRadio.isChecked(), legByeRadio.isChecked(), false);
                } else if (runType.equals("run_type_WIDE ")) {
                    //boundary on a wide
                    if (boundaryCheckBox.isChecked() && run == 4)
                        ((MatchScoreCardActivity) context).addExtraRun(runType, String.valueOf(run), true, false, true);
                    else
                        ((MatchScoreCardActivity) context).addExtraRun(runType, String.valueOf(run), run > 0, false,false);
                } else if (runType.equals("run_type_BYE") || runType.equals("run_type_LBW")) {
                    //boundary for bye and leg bye
                    if (run == 0) {
                        // A bye or leg bye with 0 runs is refused and the dialog stays open,
                        // because return skips dismissDialog.
                        AppUtils.showToast(getActivity(), getActivity().getString(R.string.bye_run_non_zero), 1, false);
                        return;
                    } else {
                        // Both bye flags are false here; the last argument is true only for a
                        // ticked box with 4 or 6.
                        if (boundaryCheckBox.isChecked() && (run == 4 || run == 6))
                            ((MatchScoreCardActivity) context).addExtraRun(runType, String.valueOf(run), false, false, true);
                        else
                            ((MatchScoreCardActivity) context).addExtraRun(runType, String.valueOf(run), false, false,false);
                    }
                } else {
                    //validate without radio button selection
                    if (run == 0) {
                        // Every other type, five-or-seven included, needs a non-zero entry; the
                        // toast asks for runs and the dialog stays open.
                        AppUtils.showToast(getActivity(), getActivity().getString(R.string.error_enter_run), 1, false);
                        return;
                    } else {
                        //boundary for runs
                        if (boundaryCheckBox.isChecked() && (run == 4 || run == 6))
                            ((MatchScoreCardActivity) context).addExtraRun(runType, String.valueOf(run), false, false, true);
                        else
                            ((MatchScoreCardActivity) context).addExtraRun(runType, String.valueOf(run), false, false,false);
                    }
                }
                // This is logged only after the run has been passed on. A failure is printed and
                // does not stop the dialog from closing.
                if (runType.equals("run_type_FIVEORSEVEN")) {
                    try {
                        AnalyticsHelper.getInstance(context).logEventWithParams("select_content", "content_type", "5,7");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                dismissDialog();
            }
        });

        // This shared watcher is added after the type-specific one, so it runs after it. For a
        // no-ball, any non-empty entry ticks the boundary box and leaves the boundary listener to
        // keep or undo the tick. For other types, emptied text hides and clears the choices and
        // the boundary box.
        runEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (runType.equals("run_type_NB") &&
                        (!runEditText.getText().toString().equalsIgnoreCase("") &&
                                (Integer.parseInt(runEditText.getText().toString()) != 4 || Integer.parseInt(runEditText.getText().toString()) != 6)))
                    boundaryCheckBox.setChecked(true);
                else {
                    if (AppUtils.isEmptyString(runEditText.getText().toString())) {
                        byeRadioGroup.setVisibility(View.GONE);
                        byeRadioGroup.clearCheck();
                        legByeRadio.setChecked(false);
                        byeRadio.setChecked(false);
                        fromBatRadio.setChecked(false);
                        boundaryCheckBox.setVisibility(View.GONE);
                        boundaryCheckBox.setChecked(false);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        return view;
    }


    /**
     * Watches the activity's content view and treats the keyboard as shown when the window root is
     * more than 100 pixels taller than that view. An exception while looking the view up is
     * swallowed, and nothing is registered.
     */
    public void watchKeyboard() {
        try {
            final View activityRootView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);

            keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Example: a root height of 2000 and a content height of 1300 give 700, read
                    // as keyboard shown; equal heights give 0, read as hidden.
                    int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                    if (heightDiff > 100) {
                        // a large height difference is taken as the soft keyboard being shown

                        if (keyboardVisible == false) {
                            // clear the run entry when the keyboard opens
                            keyboardVisible = true;
                            // Clearing fires the text watchers. That hides the choices and
                            // boundary box and, for a no-ball or wide, resets the total to the
                            // bare extra.
                            runEditText.setText("");
                        }
                    } else if (keyboardVisible == true) {
                        keyboardVisible = false;
                    }
                }
            };
            keyboardRootView = activityRootView;
            activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        } catch (Exception e) {
        }
    }

    /**
     * Adds the dialog via a transaction committed with commitAllowingStateLoss(), not through the superclass show path.
     */
    @Override
    public void show(androidx.fragment.app.FragmentManager manager, String tag) {
        androidx.fragment.app.FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss does not throw when the host's state is already saved; the cost
        // is that this add can be lost if the activity is later restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for the listeners built in onCreateView, which run after this call.
        this.context = context;
    }

    @Override
    public void onDestroyView() {
        // Removing the listener stops later layout passes from writing into the destroyed view's
        // entry. Nulling both fields makes a repeated call do nothing.
        if (keyboardRootView != null && keyboardListener != null) {
            keyboardRootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        }
        keyboardRootView = null;
        keyboardListener = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void dismissDialog() {
        // Called by Done after the run has been reported; it closes the dialog the same way Cancel
        // does.
        getDialog().dismiss();
    }
}
