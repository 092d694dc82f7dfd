/*
 * Dialog for choosing a new maximum over count from a spinner. Before the view is created, the
 * arguments must hold "over_completed" and "match_overs". The spinner lists whole numbers from the
 * overs completed (at least 1) up to the match overs plus 25. OK passes the selected number, as a
 * string, to the host activity through OverSelectionListener. Cancel only dismisses the dialog.
 * show is overridden to add the dialog with a state-loss-tolerant commit.
 */
package com.norvirex.norvirex.scorecard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.superdad.R;

public class ChangeMaxOverFragment extends androidx.fragment.app.DialogFragment implements AdapterView.OnItemSelectedListener {

  @BindView(com.norvirex.norvirex.R.id.spOverPicker)
  Spinner spOverPicker;

  @BindView(com.norvirex.norvirex.R.id.btnOk)
  Button btnOk;

  @BindView(R.id.btnCancel)
  Button btnCancel;

  public static ChangeMaxOverFragment newInstance() {
    ChangeMaxOverFragment fragment = new ChangeMaxOverFragment();
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(1, com.norvirex.norvirex.R.style.DialogStyle);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // ButterKnife.bind must run before the spinner and buttons below are touched, because it fills
    // those fields.
    View rootView = inflater.inflate(com.norvirex.norvirex.R.layout.raw_change_max_over, container);
    ButterKnife.bind(this, rootView);
    // Bundle.getInt returns 0 for a missing key, so an absent "over_completed" is treated as no
    // overs completed.
    int over, overComplete = getArguments().getInt("over_completed");
    int maxOver = getArguments().getInt("match_overs") + 25;// allow up to 25 overs beyond the match overs

    // With zero overs completed the list starts at 1, since 0 is never offered as a choice.
    if (overComplete == 0) {
      over = 1;
    } else {
      over = overComplete;
    }

    //populate over count spinner
    String oversList[] = new String[maxOver - over + 1];
    // The array has maxOver - over + 1 slots, one per value. For example, match_overs 20 and
    // over_completed 5 give maxOver 45 and the 41 entries "5" through "45".
    for (int i = 0; over <= maxOver; over++, i++) {
      oversList[i] = String.valueOf(over);
    }
    ArrayAdapter<String> oversAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, oversList);
    spOverPicker.setAdapter(oversAdapter);
    spOverPicker.setOnItemSelectedListener(this);

    btnCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getDialog().dismiss();
      }
    });
    // The host activity must implement OverSelectionListener, or this cast throws
    // ClassCastException. The value sent is the spinner's displayed text, such as "12".
    btnOk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((OverSelectionListener) getActivity()).onOverSelected(spOverPicker.getSelectedItem().toString());
        getDialog().dismiss();
      }
    });
    return rootView;
  }

  @Override
  public void show(androidx.fragment.app.FragmentManager fragmentManager, String tag) {
    // Adds the dialog through a transaction and commits with commitAllowingStateLoss() instead of the default show path.
    androidx.fragment.app.FragmentTransaction ft = fragmentManager.beginTransaction();
    // commitAllowingStateLoss lets the add go through even after the activity has saved its state.
    // In that case the dialog may not be restored after recreation.
    ft.add(this, tag);
    ft.commitAllowingStateLoss();
  }

  /**
   * Left empty because the choice is read only when OK is pressed.
   */
  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {

  }

  public interface OverSelectionListener {
    void onOverSelected(String over);
  }
}
