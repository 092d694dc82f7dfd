/*
 * Supplies a fixed number of MatchFilterFragment pages to a ViewPager; each fragment reads its
 * page index from the "position" argument. instantiateItem and destroyItem keep a weak-reference
 * map of the fragments that are currently attached, so getRegisteredFragment can reach the live
 * page at a given index.
 */
package com.norvirex.norvirex.matches;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;

public class MatchFilterPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    int count;
    Context context;
    // weak references to the fragments currently instantiated, keyed by position
    private final SparseArray<WeakReference<Fragment>> fragmentCache = new SparseArray<>();

    public MatchFilterPagerAdapter(Context context, FragmentManager fragmentManager, int count) {
        super(fragmentManager);
        this.count = count;
        this.context = context;
    }

    @Override
    public Fragment getItem(int i) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position, so it
        // must always build a new instance.
        MatchFilterFragment fragment = new MatchFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", i);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Caching here, not in getItem, also records fragments the FragmentManager reused or
        // restored, which never pass through getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentCache.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Returns null when the page was never instantiated, has been destroyed, or its fragment was
     * garbage-collected.
     */
    public Fragment getRegisteredFragment(int position) {
        final WeakReference<Fragment> wr = fragmentCache.get(position);
        if (wr != null) {
            return wr.get();
        } else {
            return null;
        }
    }
}
