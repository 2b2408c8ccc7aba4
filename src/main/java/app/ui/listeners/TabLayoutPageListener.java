/*
 * Relays page scroll and selection callbacks to a TabLayout that is held only through a weak
 * reference, so this listener does not keep the layout alive. It remembers the last two scroll
 * states. onScrollStateChanged updates them and copies the newest onto the layout. onScrolled and
 * onSelected read both states to choose the flags they pass to the layout's h and g calls. Each
 * callback does nothing once the layout has been collected.
 */
package app.ui.listeners;

import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;

import pager.PageChangeCallback;

public final class TabLayoutPageListener extends PageChangeCallback {
    public final WeakReference layoutRef;
    public int currentState;
    public int previousState;

    public TabLayoutPageListener(TabLayout tabLayout) {
        this.layoutRef = new WeakReference(tabLayout);
        this.currentState = 0;
        this.previousState = 0;
    }

    @Override
    public final void onScrollStateChanged(int state) {
        // Shift before overwriting, so that previousState holds the state this transition started
        // from.
        this.previousState = this.currentState;
        this.currentState = state;
        TabLayout tabLayout = (TabLayout) this.layoutRef.get();
        if (tabLayout != null) {
            tabLayout.s0 = this.currentState;
        }
    }

    @Override
    public final void onScrolled(int position, float positionOffset, int positionOffsetPixels) {
        TabLayout tabLayout = (TabLayout) this.layoutRef.get();
        if (tabLayout != null) {
            int state = this.currentState;
            boolean updateIndicator = true;
            // For example, states 0 then 2 give updateText false and updateIndicator false, while
            // 1 then 2 keep both true.
            boolean updateText = !(state == 2 && this.previousState != 1);
            if (state == 2 && this.previousState == 0) {
                updateIndicator = false;
            }
            tabLayout.h(position, positionOffset, updateText, updateIndicator, false);
        }
    }

    @Override
    public final void onSelected(int position) {
        PageTab tab;
        TabLayout tabLayout = (TabLayout) this.layoutRef.get();
        // Skips the call when the tab is already selected or when position is at or past the tab
        // count.
        if (tabLayout != null && tabLayout.getSelectedTabPosition() != position && position < tabLayout.getTabCount()) {
            boolean updateIndicator = false;
            int state = this.currentState;
            if (state == 0 || (state == 2 && this.previousState == 0)) {
                updateIndicator = true;
            }
            // A negative position passes the outer check, so it reaches g with a null tab.
            if (position < 0 || position >= tabLayout.getTabCount()) {
                tab = null;
            } else {
                tab = (PageTab) tabLayout.D.get(position);
            }
            tabLayout.g(tab, updateIndicator);
        }
    }
}
