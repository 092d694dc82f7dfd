/*
 * ArrayAdapter of Player that shows each player's name in both the closed spinner and its
 * dropdown, by overwriting the text of the platform's simple spinner rows.
 */
package com.norvirex.norvirex.tournament;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvirex.norvirex.model.Player;

import java.util.ArrayList;

/**
 * Spinner of players (graph filters of the match analysis): one row a player, by name.
 */
public class PlayerSpinnerAdapter extends ArrayAdapter<Player> {
    public PlayerSpinnerAdapter(Context context, int layout, ArrayList<Player> players) {
        // The platform's simple spinner layouts are single TextViews, which is what lets getView
        // and getDropDownView cast the row to TextView.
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
        // The player's name replaces the text ArrayAdapter would take from toString.
        view.setText(getItem(position).getName());
        return view;
    }
}
