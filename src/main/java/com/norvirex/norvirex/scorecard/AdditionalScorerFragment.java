/*
 * Shows a dialog whose only wired behaviour is a Done button that closes it; ButterKnife fills the
 * button field from the inflated view before the click listener is attached.
 */
package com.norvirex.norvirex.scorecard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.norvirex.R;

public class AdditionalScorerFragment extends DialogFragment {

    @BindView(R.id.btnAdditionalScorerDone)
    Button btnAdditionalScorerDone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_additional_scorer, container, false);
        // Binding has to run before the listener below, because until then btnAdditionalScorerDone
        // is still null.
        ButterKnife.bind(this, rootView);

        btnAdditionalScorerDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses dismiss() inherited from DialogFragment, called on the
                // outer fragment rather than the anonymous listener.
                AdditionalScorerFragment.this.dismiss();
            }
        });

        return rootView;
    }
}
