/*
 * A callback a result tab uses to ask its host for more results of one type.
 */
package com.norvirex.norvirex.search;

/**
 * Implemented by GlobalSearchActivity: a result tab (GlobalSearchFragment) asks it for the next
 * page of results of its type.
 */
public interface RefreshScoreBoard {
    void loadMoreResults(String type);
}
