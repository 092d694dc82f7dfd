/*
 * Single-method callback that a caller implements to be told to refresh.
 */
package com.norvirex.norvirex;

public interface RefreshListener {
    void onRefresh();
}
