package com.norvirex.norvirex;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Static helpers that return GlideRequests instead of a plain request manager.
 */
public final class GlideHelper {

    /**
     * The cast assumes Glide is set up to return GlideRequests.
     */
    public static GlideRequests with(Context context) {
        return (GlideRequests) Glide.with(context);
    }

    public static GlideRequests with(FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }
}
