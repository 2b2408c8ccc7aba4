/*
 * Exposes one tutorial page's image view as a typed field. inflate is the only way to get an
 * instance: it passes the page layout id, parent and attach flag to inflateInternal with the
 * default component. The subclass built there sets image through the protected constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of tt_tutorial_image_fragment (one help page image), as the data-binding compiler writes it.
 */
public abstract class TutorialImageFragmentBinding extends ViewDataBinding {
  public final ImageView image;

  protected TutorialImageFragmentBinding(DataBindingComponent component, View root,
      int localFieldCount, ImageView image) {
    super(component, root, localFieldCount);
    this.image = image;
  }

  public static TutorialImageFragmentBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<TutorialImageFragmentBinding>inflateInternal(inflater, com.melralor.terrain.radar.R.layout.tt_tutorial_image_fragment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
