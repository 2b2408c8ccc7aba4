/*
 * Gives the billing feature list two row kinds: getItemViewType maps a LabelViewModel to code 0
 * and a FeatureItem to code 1. createViewHolder turns code 0 into a header row bound through
 * TextPairBinding and code 1 into a feature row bound through ImageCardBinding, both held by
 * PremiumFeatureViewHolder, so the two methods must agree on the codes.
 */
package app.billing.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import app.list.AppListAdapter;
import app.list.AppViewHolder;
import app.ui.databinding.ImageCardBinding;
import app.ui.databinding.TextPairBinding;
import billing.model.BillingListItem;
import billing.model.FeatureItem;
import billing.model.LabelViewModel;
import errors.ExhaustiveException;

import com.melralor.terrain.radar.R;

import kotlin.jvm.internal.Intrinsics;

public final class BillingFeatureAdapter extends AppListAdapter {
    @Override
    public final int getItemViewType(int i) {
        BillingListItem item = (BillingListItem) this.items.get(i);
        if (item instanceof FeatureItem) {
            return 1;
        }
        if (item instanceof LabelViewModel) {
            return 0;
        }
        // Any other BillingListItem subtype fails here, so a new subtype needs a branch in both
        // methods.
        throw new ExhaustiveException(0, 0);
    }

    @Override
    public final AppViewHolder createViewHolder(int i, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        if (i == 0) {
            // Passing false for attachToParent leaves the inflated row detached from viewGroup.
            TextPairBinding textPairBinding = (TextPairBinding) DataBindingUtil.inflate(layoutInflater, R.layout.billing_feature_header_item, viewGroup, false, null);
            Intrinsics.checkNotNullExpressionValue(textPairBinding, "inflate(...)");
            return new PremiumFeatureViewHolder(textPairBinding);
        } else if (i == 1) {
            ImageCardBinding imageCardBinding = (ImageCardBinding) DataBindingUtil.inflate(layoutInflater, R.layout.billing_feature_data_item, viewGroup, false, null);
            Intrinsics.checkNotNullExpressionValue(imageCardBinding, "inflate(...)");
            return new PremiumFeatureViewHolder(imageCardBinding);
        } else {
            // Only codes 0 and 1 come from getItemViewType; any other code is rejected.
            throw new IllegalStateException(("unknown viewType " + i).toString());
        }
    }
}
