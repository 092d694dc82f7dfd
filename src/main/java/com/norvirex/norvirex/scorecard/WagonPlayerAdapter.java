/*
 * Lists players in the wagon wheel's filter spinner, showing each by getPlayerName in both the
 * closed spinner and its drop-down rather than the item's default text.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvirex.norvirex.model.PlayerDataItem;

import java.util.ArrayList;

/**
 * Spinner of the wagon wheel's batsman / bowler filter: one row a player, by name.
 */
public class WagonPlayerAdapter extends ArrayAdapter<PlayerDataItem> {
    public WagonPlayerAdapter(Context context, int layout, ArrayList<PlayerDataItem> players) {
        // Both standard layouts are a single TextView, which is what lets getView and
        // getDropDownView cast the row.
        super(context, android.R.layout.simple_spinner_item, players);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return name((TextView) super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return name((TextView) super.getDropDownView(position, convertView, parent), position);
    }

    private View name(TextView view, int position) {
        // Overwrites the text the base class set, reusing its possibly recycled view.
        view.setText(getItem(position).getPlayerName());
        return view;
    }
}
