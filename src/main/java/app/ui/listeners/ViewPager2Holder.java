/*
 * Wraps a ViewPager2 so it can stand in for a DecodeElevationContinuation.
 */
package app.ui.listeners;

import androidx.viewpager2.widget.ViewPager2;

public final class ViewPager2Holder implements DecodeElevationContinuation {
    public final ViewPager2 pager;

    public ViewPager2Holder(ViewPager2 pager) {
        this.pager = pager;
    }
}
