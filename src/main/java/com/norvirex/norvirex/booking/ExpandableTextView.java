/*
 * Shows the text cut to three lines and switches to no line limit on each tap. A list adapter
 * binds it through the three-argument setText, passing a shared SparseBooleanArray and the row
 * position. Each click flips the state and writes it back to that array, so the next bind of the
 * same position restores it.
 */
package com.norvirex.norvirex.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A description that shows its first lines and opens to the whole text on a tap. In a list the
 * open or closed state of each row is kept in the adapter's array, keyed by the row's position, so
 * a recycled view shows the state of the row it now binds.
 */
public class ExpandableTextView extends AppCompatTextView implements View.OnClickListener {

    /**
     * Line cap while closed. The constructor applies it, so a view starts closed before any bind.
     */
    private static final int COLLAPSED_LINES = 3;

    private SparseBooleanArray expandedStates;
    private int position;
    private boolean expanded;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setMaxLines(COLLAPSED_LINES);
    }

    /**
     * Binds the text of the row at position; the row opens if expandedStates says it was opened.
     */
    public void setText(CharSequence text, SparseBooleanArray expandedStates, int position) {
        this.expandedStates = expandedStates;
        this.position = position;
        // The state is read before the text is set. A position never tapped defaults to closed, so
        // a recycled view drops the open state of the row it showed before.
        setExpanded(expandedStates.get(position, false));
        setText(text);
    }

    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Integer.MAX_VALUE lifts the line limit completely.
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }

    @Override
    public void onClick(View view) {
        setExpanded(!expanded);
        // A view never bound through the three-argument setText has no array. It still toggles,
        // but nothing remembers its state.
        if (expandedStates != null) {
            expandedStates.put(position, expanded);
        }
    }
}
