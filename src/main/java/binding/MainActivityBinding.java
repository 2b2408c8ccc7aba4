/*
 * Binds the activity_main layout with no variables and no observed data. The constructor finds the
 * views through viewsWithIds, passes them up to AppShellBinding and marks one pending pass.
 * executeBindings then only clears the pending flags, so the binding serves as a typed view
 * lookup.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;


import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melralor.terrain.radar.R;

public final class MainActivityBinding extends AppShellBinding {

  /**
   * Maps a layout id to its slot in the array built by mapBindings; slot 0 is the root, which
   * becomes rootLayout.
   */
  public static final SparseIntArray viewsWithIds;

  static {
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.appBar, 1);
    viewsWithIds.put(R.id.toolbar, 2);
    viewsWithIds.put(R.id.fragmentContainer, 3);
    viewsWithIds.put(R.id.adContainer, 4);
    viewsWithIds.put(R.id.bottomNavigationView, 5);
  }

  public long dirtyFlags = -1L;

  public MainActivityBinding(View root) {
    // Six slots: the root plus the five ids in viewsWithIds.
    this(root, mapBindings(null, root, 6, null, viewsWithIds));
  }

  private MainActivityBinding(View root, Object[] bindings) {
    super(root, (RelativeLayout) bindings[4], (BottomNavigationView) bindings[5], (ConstraintLayout) bindings[0], (MaterialToolbar) bindings[2]);
    // type checks for the mapped views that have no field
    AppBarLayout appBar = (AppBarLayout) bindings[1];
    FragmentContainerView fragmentContainer = (FragmentContainerView) bindings[3];
    // Drops the tag the root carried in the layout, then setRootTag ties this binding to root.
    this.rootLayout.setTag(null);
    setRootTag(root);
    synchronized(this) {
      // One dirty bit, so the rebind requested next runs executeBindings once.
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x0L;
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      // True until executeBindings or invalidateAll set the flags back to 0.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables, so every id is rejected.
    return false;
  }

  @Override
  protected final void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0L;
    }
  }
}
