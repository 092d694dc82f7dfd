package com.norvirex.norvirex.login;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;

/**
 * Holds up to three statistics tabs; count must not exceed 3, since positions beyond 2 get no
 * fragment.
 */
public class StatesPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    int count;
    private final SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<>();



    /**
     * count is fixed at construction and returned as the page count.
     */
    public StatesPagerAdapter(FragmentManager fm, int count) {
        super(fm);
        this.count=count;

    }




    @Override
    public Fragment getItem(int position) {
        StatesListFragment statesListFragment=null;
        Bundle bundle=new Bundle();
         // Each tab gets its own Bundle flags: 0 batsman, 1 neither flag set, 2 fielder.
         switch (position) {
            case 0:
                bundle.putBoolean("batsman",true);
                bundle.putBoolean("fielder",false);
                statesListFragment=new StatesListFragment();
                statesListFragment.setArguments(bundle);
                return statesListFragment;
            case 1:
                bundle.putBoolean("batsman",false);
                bundle.putBoolean("fielder",false);
                statesListFragment=new StatesListFragment();
                statesListFragment.setArguments(bundle);
                return statesListFragment;
            case 2:
                bundle.putBoolean("fielder",true);
                bundle.putBoolean("batsman",false);
                statesListFragment=new StatesListFragment();
                statesListFragment.setArguments(bundle);
                return statesListFragment;
        }
        // Reached only for positions outside 0 to 2.
        return null;
    }

    @Override
    public int getCount() {
        return count;
    }
    // Keeps a weak reference to every fragment the pager creates or restores
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Entries replace any earlier reference at the same position.
        fragmentRefs.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    // Here we can safely destroy the reference to the cached fragment
    // (the fragment manager will still destroy the fragment)
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before the superclass call so lookups never return a fragment being torn down.
        fragmentRefs.remove(position);
        super.destroyItem(container, position, object);
    }

    // Returns the cached fragment at the given position, or null if none is held
    public Fragment getCachedFragment(int position) {
        WeakReference<Fragment> ref = fragmentRefs.get(position);
        if (ref != null) {
            return ref.get(); // might return null if it was destroyed already
        } else {
            return null; // no reference to that fragment
        }
    }

}
