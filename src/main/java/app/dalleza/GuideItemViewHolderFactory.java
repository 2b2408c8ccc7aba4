package app.dalleza;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBinderMapperImpl;

import app.billing.ui.PremiumFeatureViewHolder;
import app.bindings.DalleZaItemBinding;
import app.datastore.BinderHolder;
import app.datastore.BindingInflater;
import app.list.AppListAdapter;
import app.list.AppViewHolder;

import com.melralor.terrain.radar.R;

import kotlinjvm.Intrinsics;

/**
 * Every view type inflates the same guide item layout, so the int argument is ignored.
 */
public final class GuideItemViewHolderFactory extends AppListAdapter {
    @Override
    public final AppViewHolder createViewHolder(int i, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Static reads make sure the binding classes are initialized before inflating.
        int i2 = DalleZaItemBinding.DEFAULT_ID;
        DataBinderMapperImpl dataBinderMapperImpl = BinderHolder.mapper;
        // Inflated without attaching, because the RecyclerView attaches rows itself; a null
        // binding fails the check below.
        DalleZaItemBinding inflate = (DalleZaItemBinding) BindingInflater.inflate(layoutInflater, R.layout.gps_connection_guide_item, viewGroup, false, null);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return new PremiumFeatureViewHolder(inflate);
    }
}
