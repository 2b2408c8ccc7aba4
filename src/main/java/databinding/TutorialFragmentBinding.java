/*
 * Exposes the tutorial screen's pager and its tab strip as typed fields. Instances come only from
 * inflate, which hands the layout id, parent and attach flag to ViewDataBinding.inflateInternal
 * with the default binding component. The subclass built there fills both fields through the
 * protected constructor, which passes localFieldCount on to ViewDataBinding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * Binding of tt_tutorial_fragment (the help pager and its tab dots), as the data-binding compiler writes it.
 */
public abstract class TutorialFragmentBinding extends ViewDataBinding {
  public final ViewPager2 pager;

  public final TabLayout tabs;

  protected TutorialFragmentBinding(DataBindingComponent component, View root, int localFieldCount,
      ViewPager2 pager, TabLayout tabs) {
    super(component, root, localFieldCount);
    this.pager = pager;
    this.tabs = tabs;
  }

  public static TutorialFragmentBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<TutorialFragmentBinding>inflateInternal(inflater, com.melralor.terrain.radar.R.layout.tt_tutorial_fragment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
