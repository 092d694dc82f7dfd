package com.norvirex.norvirex.newsfeed;

import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.model.MainNewsFeed;

/**
 * Home feed screen that push messages, the notification receiver and the onboarding screen start.
 * The app's home switches always pick the association home instead, so only the members the
 * callers use are here.
 */
public class NewsFeedActivity extends BaseActivity {

    /** Feed-card view events are reported only from this screen; this build keeps no feed analytics. */
    public void trackFeedEvent(String feedId, String eventType, MainNewsFeed newsFeed) {
    }
}
