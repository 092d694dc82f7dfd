package com.norvirex.norvirex.insights;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.lang.ref.WeakReference;

/**
 * Pages two FaceOffInsightsFragment tabs and keeps weak references to the ones currently
 * instantiated.
 */
public class InsightsPagerAdapter extends FragmentPagerAdapter {
    int tabCount;
    private final SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<>();

    public InsightsPagerAdapter(FragmentManager fm, int numOfTabs) {
        super(fm);
        // Only positions 0 and 1 create a fragment, so a tab count above 2 reaches the null
        // default branch.
        this.tabCount = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        Bundle bundle = new Bundle();
        switch (position) {
            case 0:
                // Tab 0 shows batting insights and tab 1 bowling, selected by the "batsman"
                // argument.
                bundle.putBoolean("batsman", true);

                FaceOffInsightsFragment faceOffFragment = new FaceOffInsightsFragment();

                faceOffFragment.setArguments(bundle);
                return faceOffFragment;
            case 1:
                bundle.putBoolean("batsman", false);
                FaceOffInsightsFragment faceOffFragment1 = new FaceOffInsightsFragment();
                faceOffFragment1.setArguments(bundle);
                return faceOffFragment1;

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    // We override this method in order to get a reference to every fragment we instantiate
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The fragment returned may be one the manager restored rather than one just created by
        // getItem(int), so it is recorded here.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Weak references let the fragment be collected without this cache keeping it alive.
        fragmentRefs.put(position, new WeakReference<>(fragment));

        return fragment;
    }

    // Drops the cached reference before the fragment is destroyed
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before the parent call so getCachedFragment never returns a fragment being torn
        // down.
        fragmentRefs.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Get the fragment at the specified position. This method will return a null if the fragment was destroyed
     */
    public Fragment getCachedFragment(int position) {
        WeakReference<Fragment> ref = fragmentRefs.get(position);
        if (ref != null) {
            return ref.get();
        }
        return null;
    }


}
