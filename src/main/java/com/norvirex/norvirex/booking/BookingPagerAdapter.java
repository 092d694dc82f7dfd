/*
 * Supplies the booking screen's tabs to a ViewPager, making a new fragment for each position in
 * getItem and tracking the fragments actually attached so callers can reach them. instantiateItem
 * records each attached fragment and destroyItem drops it. getCachedFragment therefore returns a
 * live tab, or null when that page is not attached or its fragment has been collected.
 */
package com.norvirex.norvirex.booking;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.lang.ref.WeakReference;

public class BookingPagerAdapter extends FragmentPagerAdapter {
    /**
     * Page count reported to the pager; getItem builds fragments only for positions 0 to 5 and
     * returns null for any other.
     */
    int tabCount;
    // Fragments currently attached, by position
    private final SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<WeakReference<Fragment>>();


    public BookingPagerAdapter(FragmentManager fm, int nooftabs) {
        super(fm);
        this.tabCount = nooftabs;
    }

    /**
     * The fragment manager calls this only when it holds no fragment for the position, so each
     * call must return a fresh instance.
     */
    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                BookCoachFragment bookCoachFragment = new BookCoachFragment();
                return bookCoachFragment;
            case 1:
                ShopsFragment shopsFragment = new ShopsFragment();
                return shopsFragment;
            case 2:
                BookGroundFragment fragment = new BookGroundFragment();
                return fragment;
            case 3:
                BookUmpireFragment biUmpire = new BookUmpireFragment();
                return biUmpire;
            case 4:
                BookScorerFragment bScorer = new BookScorerFragment();
                return bScorer;
            case 5:
                BookCommentatorFragment commentatorFragment = new BookCommentatorFragment();
                return commentatorFragment;
            default:
                return null;
        }

    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Records the fragment the manager actually attached, which after a restore may be an
        // existing one rather than one made by getItem(position).
        fragmentRefs.put(position, new WeakReference<>(fragment));

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before the superclass detaches the fragment, so a lookup never returns a page
        // the pager has let go.
        fragmentRefs.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getCachedFragment(int position) {
        // Weak references leave ownership with the pager and the fragment manager, so this map
        // never keeps a fragment alive.
        WeakReference<Fragment> ref = fragmentRefs.get(position);
        return ref == null ? null : ref.get();
    }
}
