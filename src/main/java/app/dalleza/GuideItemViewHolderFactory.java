/*
 * List adapter whose rows all inflate the data-bound GPS guide item layout and wrap it in a
 * PremiumFeatureViewHolder.
 */
package app.dalleza;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import app.billing.ui.PremiumFeatureViewHolder;
import guidebinding.GpsConnectionGuideItemBinding;
import app.list.AppListAdapter;
import app.list.AppViewHolder;

import com.melralor.terrain.radar.R;

import kotlin.jvm.internal.Intrinsics;

public final class GuideItemViewHolderFactory extends AppListAdapter {
    @Override
    public final AppViewHolder createViewHolder(int i, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        GpsConnectionGuideItemBinding inflate = (GpsConnectionGuideItemBinding) DataBindingUtil.inflate(layoutInflater, R.layout.gps_connection_guide_item, viewGroup, false, null);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return new PremiumFeatureViewHolder(inflate);
    }
}
