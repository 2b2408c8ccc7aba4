/*
 * Data binding for the tutorial screen: a root ConstraintLayout holding a ViewPager2 and a
 * TabLayout. The layout has no variables, so the dirty flags only record whether a rebind is
 * pending. executeBindings clears them without touching any view.
 */
package tutorialbinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.melralor.terrain.radar.R;

import databinding.TutorialFragmentBinding;

/**
 * Generated binding of tt_tutorial_fragment: no variables, so nothing to rebind.
 */
public class TutorialFragmentBindingImpl extends TutorialFragmentBinding {
  public static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * Maps each view id to its slot in the array that mapBindings fills; slot 0 is the root.
   */
  public static final SparseIntArray viewsWithIds = new SparseIntArray();

  static {
    viewsWithIds.put(R.id.pager, 1);
    viewsWithIds.put(R.id.tabs, 2);
  }

  public final ConstraintLayout rootLayout;

  /**
   * Starts at -1 (all bits set), so hasPendingBindings stays true until the first executeBindings.
   */
  public long dirtyFlags = -1L;

  public TutorialFragmentBindingImpl(View root, ViewPager2 pager, TabLayout tabs,
      ConstraintLayout rootLayout) {
    // A null component and zero local field observers: no observable fields are tracked.
    super(null, root, 0, pager, tabs);
    this.rootLayout = rootLayout;
  }

  /**
   * The 3 views of a tt_tutorial_fragment root: 0 root, 1 pager, 2 tabs.
   */
  public static Object[] mapViews(View root, int count, ViewDataBinding.IncludedLayouts includes) {
    return mapBindings(null, root, count, includes, viewsWithIds);
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Sets one dirty bit under the lock, then requestRebind schedules executeBindings.
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for every id, because the layout declares no variables.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing the flags is all a rebind does.
    synchronized(this) {
      dirtyFlags = 0;
    }
  }
}
