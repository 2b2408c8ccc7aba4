/*
 * List row holder serving three layouts, chosen by which binding constructor is used: 0 for an
 * image card, 1 for a text pair and 2 for a GPS connection guide item. viewType is fixed at
 * construction and steers both getClickableViews and bind. The item passed to bind must therefore
 * match the layout, or the casts fail. Only type 2 exposes a clickable view, its fix button.
 */
package app.billing.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import app.list.AppViewHolder;

import app.ui.databinding.BottomBarCardBinding;
import app.ui.databinding.ImageCardBinding;
import app.ui.databinding.TextPairBinding;

import billing.model.BillingListItem;
import billing.model.FeatureItem;
import billing.model.LabelViewModel;

import com.melralor.terrain.radar.R;

import kotlin.Pair;

import guidebinding.GpsConnectionGuideItemBinding;
import app.problem.LocationProblemView;
import app.problem.ProblemState;

import errors.UnmatchedBranchException;

import kotlin.jvm.internal.Intrinsics;

public final class PremiumFeatureViewHolder extends AppViewHolder {

    public final int viewType;
    /**
     * Kept as the common binding type and cast back to the concrete binding in each branch.
     */
    public final ViewDataBinding binding;

    public PremiumFeatureViewHolder(ImageCardBinding binding) {
        super(binding.getRoot());
        View root = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        viewType = 0;
        this.binding = binding;
    }

    public PremiumFeatureViewHolder(TextPairBinding binding) {
        super(binding.getRoot());
        View root = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        viewType = 1;
        this.binding = binding;
    }

    public PremiumFeatureViewHolder(GpsConnectionGuideItemBinding binding) {
        super(binding.getRoot());
        View root = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        viewType = 2;
        this.binding = binding;
    }

    @Override
    public View[] getClickableViews() {

        // Types 0 and 1 return an empty array, so their rows offer no clickable views; any other
        // type returns just the fix button.
        switch (this.viewType) {
            case 0:
                return new View[0];
            case 1:
                return new View[0];
            default:
                Button fixButton = ((GpsConnectionGuideItemBinding) this.binding).fixButton;
                Intrinsics.checkNotNullExpressionValue(fixButton, "fixButton");
                return new View[]{fixButton};
        }
    }

    @Override
    public void bind(Object obj) {

        switch (this.viewType) {
            case 0:
                final BillingListItem data = (BillingListItem) obj;
                Intrinsics.checkNotNullParameter(data, "data");

                ImageCardBinding binding2 = (ImageCardBinding) this.binding;
                var imageItem = (FeatureItem) data;
                var imageBinding = (BottomBarCardBinding) binding2;
                // The new item is set on the binding, dirty bit 1 is raised under the binding's
                // own lock, the change is announced and a rebind is requested.
                // executePendingBindings then applies it at once, so a reused row shows the new
                // data in this pass.
                imageBinding.viewModel = imageItem;
                synchronized (imageBinding) {
                    imageBinding.mDirtyFlags |= 1L;
                }
                imageBinding.notifyPropertyChanged(1);
                imageBinding.requestRebind();
                ((ImageCardBinding) this.binding).executePendingBindings();
                return;
            case 1:
                bindPremiumItem(obj);
                return;

            default:

                final LocationProblemView problem = (LocationProblemView) obj;
                // Red and the alert icon are shared by ordinals 1 and 2, hence the locals.
                Integer redColor = R.color.red_500;
                Integer alertIcon = R.drawable.ic_baseline_new_releases_24;
                Intrinsics.checkNotNullParameter(problem, "data");

                var solvedBinding = (GpsConnectionGuideItemBinding) this.binding;
                View solvedContainer = solvedBinding.getRoot();
                ImageView solvedIndicator = solvedBinding.solvedIndicator;
                Context context = solvedContainer.getContext();
                var solvedText = solvedBinding.titleText;
                solvedText.setText(problem.description);
                View fixButton = solvedBinding.fixButton;
                Intrinsics.checkNotNullExpressionValue(fixButton, "fixButton");
                ProblemState state = problem.state;
                // Visibility 0 is VISIBLE and 4 is INVISIBLE, which keeps the space reserved; the
                // fix button shows only when the state is Bad.
                int fixButtonVisibility = (state != ProblemState.Bad) ? 4 : 0;

                fixButton.setVisibility(fixButtonVisibility);

                Intrinsics.checkNotNullExpressionValue(solvedIndicator, "solvedIndicator");
                // While the state is Fixing, the indicator icon is hidden and the loader is shown
                // in its place; in every other state it is the reverse.
                int solvedIndicatorVisibility = (state == ProblemState.Fixing) ? 4 : 0;
                solvedIndicator.setVisibility(solvedIndicatorVisibility);
                View solvedIndicatorLoader = solvedBinding.solvedIndicatorLoader;
                Intrinsics.checkNotNullExpressionValue(solvedIndicatorLoader, "solvedIndicatorLoader");
                int solvedIndicatorLoaderVisibility = (state == ProblemState.Fixing) ? 0 : 4;
                solvedIndicatorLoader.setVisibility(solvedIndicatorLoaderVisibility);
                // Icon and tint follow the state's ordinal: 0 gets the check icon in green, 1 and
                // 2 the alert icon in red, and 3 the alert icon in orange. Any other ordinal
                // throws UnmatchedBranchException.
                int ordinal = state.ordinal();
                Pair iconAndColor;
                if (ordinal == 0) {
                    iconAndColor = new Pair(R.drawable.ic_baseline_check_circle_24, R.color.green_500);
                } else if (ordinal == 1) {
                    iconAndColor = new Pair(alertIcon, redColor);
                } else if (ordinal == 2) {
                    iconAndColor = new Pair(alertIcon, redColor);
                } else if (ordinal == 3) {
                    iconAndColor = new Pair(alertIcon, R.color.orange_500);
                } else {
                    throw new UnmatchedBranchException(0, 0);
                }

                // The pair holds resource ids; the color id is resolved through the row's context
                // and applied as a single-color tint list.
                int colorValue = context.getColor(((Number) iconAndColor.getSecond()).intValue());
                solvedIndicator.setImageResource(((Number) iconAndColor.getFirst()).intValue());
                ColorStateList colorStateList = ColorStateList.valueOf(colorValue);
                solvedIndicator.setImageTintList(colorStateList);
                return;
        }
    }

    /**
     * Binds a text pair row: the item must be a LabelViewModel, and it is set and flushed the same
     * way as the image card row.
     */
    private void bindPremiumItem(Object obj) {
        final BillingListItem data = (BillingListItem) obj;
        Intrinsics.checkNotNullParameter(data, "data");
        var binding = (TextPairBinding) this.binding;
        binding.viewModel = (LabelViewModel) data;
        synchronized (binding) {
            binding.mDirtyFlags |= 1L;
        }
        binding.notifyPropertyChanged(1);
        binding.requestRebind();
        ((TextPairBinding) this.binding).executePendingBindings();
    }

}
