/*
 * Serves popups from a fixed array as pager pages and reports count pages, whatever the array's
 * length. Each popup view is its own page key. A popup is detached from any earlier parent before
 * it is added to the pager, and clear removes each non-null popup among the first count from
 * whatever view group holds it.
 */
package com.jallador.view.popups;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/** The pages of the swipe set: the first count popups of the array, in order. */
public class PopUpPagerAdapter extends PagerAdapter {
    private final int count;
    private final BasePopup[] popUps;

    public PopUpPagerAdapter(int count, BasePopup[] popUps) {
        this.count = count;
        this.popUps = popUps;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the views themselves, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BasePopup popUp = popUps[position];
        // A view can have only one parent; adding one that is still attached elsewhere throws
        // IllegalStateException.
        if (popUp.getParent() instanceof ViewGroup) {
            ((ViewGroup) popUp.getParent()).removeView(popUp);
        }
        container.addView(popUp);
        return popUp;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** Takes every page out of the pager. */
    public void clear() {
        for (int i = 0; i < count; i++) {
            if (popUps[i] != null && popUps[i].getParent() instanceof ViewGroup) {
                ((ViewGroup) popUps[i].getParent()).removeView(popUps[i]);
            }
        }
    }
}
