/*
 * Callback interface that hands a tapped match row's position, match and multi-match item to its
 * listener.
 */
package com.norvirex.norvirex.matches;

import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.NewsFeed;

public interface MatchItemClickListener {
    void onMatchClick(int position, NewsFeed.Match item, MultipleMatchItem  multipleItem);

}
