/*
 * Reuses MatchesAdapter unchanged for the feed; callers supply only the context and items, and the
 * third constructor argument is always false.
 */
package com.norvirex.norvirex.tournament2;

import android.content.Context;

import com.norvirex.norvirex.MatchesAdapter;
import com.norvirex.norvirex.model.MultipleMatchItem;

import java.util.List;

/**
 * The news feed's "matches around you" row: the feed's match cards, as the match lists show them.
 */
public class MatchFeedAdapter extends MatchesAdapter {

    public MatchFeedAdapter(Context context, List<MultipleMatchItem> matches) {
        super(context, matches, false);
    }
}
