/*
 * Inflates a menu resource into the host's options menu and forwards item selections to the host's
 * onMenuItemClick. It records the inflated item ids in the host's menuItemIds, so that
 * onMenuItemSelected can report whether an item belongs to this menu.
 */
package app.delay;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.core.view.MenuProvider;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class OptionsMenuProvider implements MenuProvider {
    public final int menuResId;

    public final BaseMenuFragment host;

    public OptionsMenuProvider(int i, BaseMenuFragment baseMenuFragment) {
        this.menuResId = i;
        this.host = baseMenuFragment;
    }

    @Override // androidx.core.view.MenuProvider
    public final boolean onMenuItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "menuItem");
        int itemId = menuItem.getItemId();
        BaseMenuFragment baseMenuFragment = this.host;
        baseMenuFragment.onMenuItemClick(itemId);
        // The host is notified for every item, but true is returned only for ids this provider
        // inflated, so items added elsewhere stay unconsumed.
        return baseMenuFragment.menuItemIds.contains(menuItem.getItemId());
    }

    @Override // androidx.core.view.MenuProvider
    public final void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(menuInflater, "menuInflater");
        menuInflater.inflate(this.menuResId, menu);
        ArrayList arrayList = this.host.menuItemIds;
        // Cleared first so that a re-created menu leaves no stale or duplicate ids.
        arrayList.clear();
        int size = menu.size();
        for (int i = 0; i < size; i++) {
            MenuItem item = menu.getItem(i);
            if (item == null) {
                throw new IndexOutOfBoundsException();
            }
            arrayList.add(Integer.valueOf(item.getItemId()));
        }
    }

    @Override // androidx.core.view.MenuProvider
    public final void onMenuClosed(Menu menu) {
    }

    @Override // androidx.core.view.MenuProvider
    public final void onPrepareMenu(Menu menu) {
    }
}
