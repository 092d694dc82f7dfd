/*
 * Feeds Team items to a spinner, showing each team's name in a CheckedTextView from its own
 * dropdown-item layout. Only getView is overridden, so the open drop-down list uses ArrayAdapter's
 * default drop-down views.
 */
package com.norvirex.norvirex.tournament;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Team;

import java.util.List;

public class TeamSpinnerAdapter extends ArrayAdapter<Team> {

    LayoutInflater inflater;

    public TeamSpinnerAdapter(Activity activity, int textViewResourceId, int resource, List<Team> list) {
        super(activity, textViewResourceId, resource, list);
        inflater = activity.getLayoutInflater();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Team team = getItem(position);
        // A new view is inflated on every call, and the passed convertView is replaced rather than
        // reused.
        convertView = inflater.inflate(R.layout.raw_simple_spinner_dropdown_item, null, true);
        CheckedTextView txtView = (CheckedTextView) convertView.findViewById(android.R.id.text1);
        txtView.setText(team.getName());
        return convertView;
    }
}
