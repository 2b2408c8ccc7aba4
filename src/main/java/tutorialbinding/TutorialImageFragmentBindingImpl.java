/*
 * Data binding for the tutorial page: a root view and one ImageView. Constructing it maps the
 * views, registers the binding on the root, and schedules a first rebind that only clears the
 * dirty flags.
 */
package tutorialbinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.melralor.terrain.radar.R;

import databinding.TutorialImageFragmentBinding;

/**
 * Generated binding of tt_tutorial_image_fragment: no variables, so nothing to rebind.
 */
public class TutorialImageFragmentBindingImpl extends TutorialImageFragmentBinding {
  private static final SparseIntArray viewsWithIds = new SparseIntArray();

  static {
    viewsWithIds.put(R.id.image, 1);
  }

  /**
   * Starts at -1, so a rebind counts as pending until executeBindings first runs.
   */
  private long dirtyFlags = -1L;

  public TutorialImageFragmentBindingImpl(View root) {
    // Two slots: the root at 0 and the image view at 1.
    this(root, mapBindings(null, root, 2, null, viewsWithIds));
  }

  private TutorialImageFragmentBindingImpl(View root, Object[] bindings) {
    // Slot 1 is cast to ImageView for the base class, and the next line then clears the root's
    // tag.
    super(null, root, 0, (ImageView) bindings[1]);
    ((View) bindings[0]).setTag(null);
    // Tagging the root with this binding lets the data binding library find the binding again from
    // the view.
    root.setTag(R.id.dataBinding, this);
    // Invalidating here makes executeBindings run once before the first frame.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }
}
