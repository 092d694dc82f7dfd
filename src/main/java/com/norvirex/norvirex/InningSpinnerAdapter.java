/*
 * Shows match innings in a spinner, pairing each inning with a display name at the same index of a
 * parallel list. The closed view and the dropdown rows share one builder, which inflates a row and
 * fills in the name, score and overs.
 */
package com.norvirex.norvirex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.model.MatchInning;

import java.util.ArrayList;

public class InningSpinnerAdapter extends ArrayAdapter<MatchInning> {
    ArrayList<MatchInning> innings = new ArrayList<>();
    ArrayList<String> names = new ArrayList<>();
    Context context;
    LayoutInflater inflater;

    public InningSpinnerAdapter(Context context, int resourceId, ArrayList<MatchInning> innings, ArrayList<String> names) {
        super(context, resourceId, innings);
        this.context = context;
        this.innings = innings;
        this.names = names;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count follows the innings list, not names, so names may hold fewer entries.
        return innings.size();
    }

    @Override
    public View getDropDownView(int position, View rowView, final ViewGroup parent) {
        return buildItemView(rowView, position);
    }

    @Override
    public View getView(int position, View rowView, final ViewGroup parent) {
        return buildItemView(rowView, position);
    }

    private View buildItemView(View rowView, int position) {
        View row = null;
        final MatchInning matchInning = getItem(position);
        // The passed rowView is not reused; every call inflates a new row without a parent.
        row = inflater.inflate(R.layout.raw_custom_spinner_item_for_commentary, null);



        TextView tvName = (TextView) row.findViewById(com.norvirex.superdad.R.id.tvName);
        TextView tvRun = (TextView) row.findViewById(R.id.tvRunStatics);
        TextView tvOver = (TextView) row.findViewById(R.id.tvOverStatics);


        // Guards against a names list shorter than innings. Such rows keep the layout's own name
        // text.
        if (position < names.size()){
            tvName.setText(String.valueOf(names.get(position)));
        }

        if (matchInning != null) {

            // The score is runs over wickets, so 145 runs and 3 wickets show as 145/3, with the
            // overs in brackets beside it.
            tvRun.setText(matchInning.getTotalRun() + "/" + matchInning.getTotalWicket());
            tvOver.setText("(" + matchInning.getOverPlayed() + ")");
        }

        return row;
    }
}
