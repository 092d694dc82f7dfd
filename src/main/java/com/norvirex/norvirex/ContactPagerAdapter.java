/*
 * Feeds a pager with a write fragment at position 0 and a speak fragment at position 1.
 * Instantiated fragments are tracked by position through weak references, which instantiateItem
 * adds and destroyItem removes.
 */
package com.norvirex.norvirex;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;

public class ContactPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private final SparseArray<WeakReference<Fragment>> registeredFragments =
            new SparseArray<WeakReference<Fragment>>();
    int count;


    public ContactPagerAdapter(FragmentManager fm, int count) {
        super(fm);
        this.count = count;
    }


    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 yields null, so the count given to the constructor must
        // not exceed 2.
        switch (position) {
            case 0:
                return new ContactWriteFragment();
            case 1:
                return new ContactSpeakFragment();
        }
        return null;
    }


    @Override
    public int getCount() {
        return count;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // The fragment is registered after the superclass has created or reattached it, keyed by
        // its pager position.
        registeredFragments.put(position, new WeakReference<Fragment>(fragment));
        return fragment;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }
}
