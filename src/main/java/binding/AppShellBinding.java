/*
 * Declares the typed view holder for the activity_main layout: a subclass constructor hands in the
 * ad container, bottom navigation, root constraint layout and toolbar once, and they stay exposed
 * as final fields. inflate builds a binding through the data binding runtime.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class AppShellBinding extends ViewDataBinding {

  public static final int NO_VIEW_ID = 0;

  public final RelativeLayout adContainer;

  public final BottomNavigationView bottomNavigationView;

  public final ConstraintLayout rootLayout;

  public final MaterialToolbar toolbar;

  public AppShellBinding(View root, RelativeLayout adContainer,
      BottomNavigationView bottomNavigationView, ConstraintLayout rootLayout,
      MaterialToolbar toolbar) {
    // No binding component and zero observable slots, so nothing in this layout registers for
    // change callbacks.
    super(null, root, 0);
    this.adContainer = adContainer;
    this.bottomNavigationView = bottomNavigationView;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
  }

  public static AppShellBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and attachToParent false, so the caller must add getRoot() to a view
    // hierarchy itself.
    return ViewDataBinding.<AppShellBinding>inflateInternal(inflater, com.melralor.terrain.radar.R.layout.activity_main, null, false, DataBindingUtil.getDefaultComponent());
  }
}
