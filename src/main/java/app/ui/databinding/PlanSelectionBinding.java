/*
 * Binds the plan selection screen to a PaywallViewModel whose five StateFlows supply the plan
 * titles, monthly and annual visibility, the selected plan and the monthly button text. Each flow
 * owns one observable slot (0 to 4) and one dirty bit (1, 2, 4, 8, 16), while bit 32 marks a new
 * view model and bit 64 a full invalidation. A flow emission reaches onFieldChange, which sets
 * that slot's bit; setVariable and invalidateAll set theirs and request a rebind. executeBindings
 * then takes the flags under the lock, rereads only the flows whose bit (or 32 or 64) is set,
 * re-registers them, and writes the matching views.
 */
package app.ui.databinding;

import kotlinx.coroutines.flow.StateFlow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;


import model.PlanTitlesModel;
import app.ads.diagnostics.PaywallViewModel;
import util.DrawableUtils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.melralor.terrain.radar.R;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class PlanSelectionBinding extends PlanSelectionBindingBase {

    /**
     * View ids without a binding tag mapped to array slots 10 to 22; this class itself receives
     * its views already resolved through the constructor.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * Starts at zero, so nothing is pending until invalidateAll, setVariable or a flow emission
     * sets a bit.
     */
    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.centerGuideline, 10);
        sViewsWithIds.put(R.id.fragmentContainer, 11);
        sViewsWithIds.put(R.id.cancelAnyTime, 12);
        sViewsWithIds.put(R.id.monthlyTitle, 13);
        sViewsWithIds.put(R.id.annualContainerLine, 14);
        sViewsWithIds.put(R.id.annualTitle, 15);
        sViewsWithIds.put(R.id.restoreButton, 16);
        sViewsWithIds.put(R.id.termsText, 17);
        sViewsWithIds.put(R.id.priceReductionContainer, 18);
        sViewsWithIds.put(R.id.failureContainerGuideline, 19);
        sViewsWithIds.put(R.id.failureText, 20);
        sViewsWithIds.put(R.id.resolveButton, 21);
        sViewsWithIds.put(R.id.loader, 22);
    }

    /**
     * Views arrive already looked up, for example from an array built by mapViews, and are passed
     * through to the base class unchanged.
     */
    public PlanSelectionBinding(View rootView, ConstraintLayout planContainer,
                MaterialTextView priceView, MaterialTextView originalPriceView,
                MaterialTextView periodView, ConstraintLayout monthlyContainer,
                ConstraintLayout annualContainer, ConstraintLayout footerContainer,
                MaterialTextView savingsView, MaterialTextView trialView,
                MaterialButton monthlyButton, MaterialButton annualButton,
                MaterialButton restoreButton, ConstraintLayout termsContainer,
                MaterialTextView loaderView) {
        super(rootView, planContainer, priceView, originalPriceView, periodView, monthlyContainer,
                annualContainer, footerContainer, savingsView, trialView, monthlyButton, annualButton,
                restoreButton, termsContainer, loaderView);
    }

    /** The views of a billing_layout root by slot (mapBindings for the mapper, which is not a subclass). */
    public static Object[] mapViews(View root, int count, SparseIntArray viewsWithIds) {
        // count is the size of the returned array; each id listed in viewsWithIds lands at the
        // slot given for it.
        return mapBindings(null, root, count, null, viewsWithIds);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 64 alone is enough: every mask in executeBindings includes it, so the next pass
            // rereads all five flows and also applies the width limits.
            mDirtyFlags = 64L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Only variable id 2 is accepted; the value must be a PaywallViewModel or the cast throws.
        if (variableId != 2) {
            return false;
        }
        this.viewModel = (PaywallViewModel) variable;
        synchronized (this) {
            // Bit 32 is part of every per-flow mask, so a new view model re-registers all five
            // flows against it, but the width limits, which need bit 64, are not reapplied.
            mDirtyFlags |= 32L;
        }
        notifyPropertyChanged(2);
        requestRebind();
        return true;
    }

    @Override
    public final void requestRebind() {
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        PaywallViewModel viewModel = this.viewModel;
        Drawable footerContainerAndroidDrawableOldNumberAndroidDrawableNewNumber = null;
        PlanTitlesModel offersStateValue = null;
        Drawable footerContainerAndroidDrawableNewNumberAndroidDrawableOldNumber = null;
        String offersStateValueOriginalPrice = null;
        String offersStateValueSavings = null;
        String offersStateValuePrice = null;
        String offersStateValueTrial = null;
        StateFlow selectedPlanValue = null;
        Boolean dataBindingTrickVar = null;
        String monthlyButtonTextValue = null;
        int monthlyContainerViewGoneViewVisibleOne = 0;
        int annualContainerViewGoneViewVisibleOne = 0;
        Boolean annualVisibleFlowValue = null;
        StateFlow annualVisibleDataBindingTrick = null;
        Boolean monthlyVisibleFlowValue = null;
        StateFlow monthlyVisibleDataBindingTrick = null;
        StateFlow monthlyButtonTextDataBindingTrick = null;
        StateFlow offersStateDataBindingTrick = null;
        // 127 is all seven bits; when none is set the whole read phase is skipped.
        if ((dirtyFlags & 127L) != 0L) {
            // 97 is 64 + 32 + 1: a full invalidation, a new view model or an emission on slot 0
            // rereads the plan titles.
            if ((dirtyFlags & 97L) != 0L) {
                if (viewModel != null) {
                    offersStateDataBindingTrick = viewModel.getPlanTitles();
                }
                // Re-registering on every pass keeps slot 0 pointed at the current view model's
                // flow, so its emissions arrive in onFieldChange as local id 0.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, offersStateDataBindingTrick);
                if (offersStateDataBindingTrick != null) {
                    offersStateValue = (PlanTitlesModel) offersStateDataBindingTrick.getValue();
                }
                // A null view model, flow or value leaves all four price strings null, and they
                // are still written below, clearing those views.
                if (offersStateValue != null) {
                    offersStateValueOriginalPrice = offersStateValue.originalPrice;
                    offersStateValueSavings = offersStateValue.savings;
                    offersStateValuePrice = offersStateValue.price;
                    offersStateValueTrial = offersStateValue.trial;
                }
            }
            if ((dirtyFlags & 98L) != 0L) {
                if (viewModel != null) {
                    monthlyVisibleDataBindingTrick = viewModel.getMonthlyVisible();
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 1, monthlyVisibleDataBindingTrick);
                if (monthlyVisibleDataBindingTrick != null) {
                    monthlyVisibleFlowValue = (Boolean) monthlyVisibleDataBindingTrick.getValue();
                }
                // safeUnbox turns a null Boolean into false, so a missing view model or an unset
                // flow value hides the monthly container.
                boolean monthlyVisibleFlowValueJavaLangObjectNullFalseBooleanSafeUnboxMonthlyVisibleFlowValue = safeUnbox(monthlyVisibleFlowValue);
                if ((dirtyFlags & 98L) != 0L) {
                    if (monthlyVisibleFlowValueJavaLangObjectNullFalseBooleanSafeUnboxMonthlyVisibleFlowValue) {
                        dirtyFlags |= 16384L;
                    } else {
                        dirtyFlags |= 8192L;
                    }
                }
                // Example: a flow value of true gives View.VISIBLE, while false or null gives
                // View.GONE.
                monthlyContainerViewGoneViewVisibleOne = (monthlyVisibleFlowValueJavaLangObjectNullFalseBooleanSafeUnboxMonthlyVisibleFlowValue) ? View.VISIBLE : View.GONE;
            }
            // 100 is 64 + 32 + 4, the annual visibility slot; it follows the same
            // null-means-hidden rule as the monthly container.
            if ((dirtyFlags & 100L) != 0L) {
                if (viewModel != null) {
                    // Unlike the other four flows, this one is read from a field rather than
                    // through a getter.
                    annualVisibleDataBindingTrick = viewModel.annualVisible;
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 2, annualVisibleDataBindingTrick);
                if (annualVisibleDataBindingTrick != null) {
                    annualVisibleFlowValue = (Boolean) annualVisibleDataBindingTrick.getValue();
                }
                boolean annualVisibleFlowValueJavaLangObjectNullFalseBooleanSafeUnboxAnnualVisibleFlowValue = safeUnbox(annualVisibleFlowValue);
                if ((dirtyFlags & 100L) != 0L) {
                    if (annualVisibleFlowValueJavaLangObjectNullFalseBooleanSafeUnboxAnnualVisibleFlowValue) {
                        dirtyFlags |= 1024L;
                    } else {
                        dirtyFlags |= 512L;
                    }
                }
                annualContainerViewGoneViewVisibleOne = (annualVisibleFlowValueJavaLangObjectNullFalseBooleanSafeUnboxAnnualVisibleFlowValue) ? View.VISIBLE : View.GONE;
            }
            // 104 is 64 + 32 + 8, the selected plan slot.
            if ((dirtyFlags & 104L) != 0L) {
                if (viewModel != null) {
                    selectedPlanValue = viewModel.getSelectedPlan();
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 3, selectedPlanValue);
                if (selectedPlanValue != null) {
                    dataBindingTrickVar = (Boolean) selectedPlanValue.getValue();
                }
                boolean javaLangObjectNullFalseBooleanSafeUnboxSelectedPlanValue = safeUnbox(dataBindingTrickVar);
                if ((dirtyFlags & 104L) != 0L) {
                    if (javaLangObjectNullFalseBooleanSafeUnboxSelectedPlanValue) {
                        dirtyFlags |= 4352L;
                    } else {
                        dirtyFlags |= 2176L;
                    }
                }
                Context footerContainerContext = this.footerContainer.getContext();
                // The two containers always get opposite backgrounds: with true the footer gets
                // the selected background and the plan container the not-selected one; with false
                // or null it is the reverse.
                footerContainerAndroidDrawableNewNumberAndroidDrawableOldNumber = (javaLangObjectNullFalseBooleanSafeUnboxSelectedPlanValue) ? DrawableUtils.getDrawable(footerContainerContext, R.drawable.billing_selected_background) : DrawableUtils.getDrawable(footerContainerContext, R.drawable.billing_not_selected_background);
                Context planContainerContext = this.planContainer.getContext();
                footerContainerAndroidDrawableOldNumberAndroidDrawableNewNumber = (javaLangObjectNullFalseBooleanSafeUnboxSelectedPlanValue) ? DrawableUtils.getDrawable(planContainerContext, R.drawable.billing_not_selected_background) : DrawableUtils.getDrawable(planContainerContext, R.drawable.billing_selected_background);
            }
            // 112 is 64 + 32 + 16, the monthly button text slot; a null value clears the button's
            // text below.
            if ((dirtyFlags & 112L) != 0L) {
                if (viewModel != null) {
                    monthlyButtonTextDataBindingTrick = viewModel.getMonthlyButtonText();
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 4, monthlyButtonTextDataBindingTrick);
                if (monthlyButtonTextDataBindingTrick != null) {
                    monthlyButtonTextValue = (String) monthlyButtonTextDataBindingTrick.getValue();
                }
            }
        }
        if ((dirtyFlags & 104L) != 0L) {
            this.planContainer.setBackground(footerContainerAndroidDrawableOldNumberAndroidDrawableNewNumber);
            this.footerContainer.setBackground(footerContainerAndroidDrawableNewNumberAndroidDrawableOldNumber);
        }
        // The width limits depend on no variable, so they are applied only on a full invalidation,
        // not when the view model changes.
        if ((dirtyFlags & 64L) != 0L) {
            DrawableUtils.setMaxWidth(this.priceView, 600);
            DrawableUtils.setMaxWidth(this.originalPriceView, 900);
            DrawableUtils.setMaxWidth(this.savingsView, 900);
        }
        if ((dirtyFlags & 97L) != 0L) {
            TextViewBindingAdapter.setText(this.priceView, offersStateValuePrice);
            TextViewBindingAdapter.setText(this.originalPriceView, offersStateValueOriginalPrice);
            TextViewBindingAdapter.setText(this.savingsView, offersStateValueSavings);
            TextViewBindingAdapter.setText(this.trialView, offersStateValueTrial);
        }
        if ((dirtyFlags & 98L) != 0L) {
            this.monthlyContainer.setVisibility(monthlyContainerViewGoneViewVisibleOne);
        }
        if ((dirtyFlags & 100L) != 0L) {
            this.annualContainer.setVisibility(annualContainerViewGoneViewVisibleOne);
        }
        if ((dirtyFlags & 112L) != 0L) {
            TextViewBindingAdapter.setText(this.monthlyButton, monthlyButtonTextValue);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids follow the registration order in executeBindings: 0 plan titles, 1 monthly
        // visibility, 2 annual visibility, 3 selected plan, 4 monthly button text. Each sets only
        // its own bit, and returning true reports that the binding now has work pending.
        switch (localFieldId) {
            case 0 :
                return onChangeAnnualOffer(fieldId);
            case 1 :
                return onChangeMonthlyOffer(fieldId);
            case 2 :
                return onChangeTrialState(fieldId);
            case 3 :
                return onChangeCurrencyPrice(fieldId);
            case 4 :
                // Only field id 0, the whole-value change, marks the button text dirty; any other
                // id is ignored.
                if (fieldId == 0) {
                    synchronized(this) {
                        this.mDirtyFlags |= 16;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    /**
     * Sets bit 4, which mask 100 in executeBindings reads as the annual visibility flow, so an
     * emission re-evaluates the annual container's visibility.
     */
    public final boolean onChangeTrialState(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets bit 8, which mask 104 reads as the selected plan flow, so an emission swaps the two
     * container backgrounds.
     */
    public final boolean onChangeCurrencyPrice(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets bit 2, which mask 98 reads as the monthly visibility flow.
     */
    public final boolean onChangeMonthlyOffer(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets bit 1, which mask 97 reads as the plan titles flow, refreshing the four price texts.
     */
    public final boolean onChangeAnnualOffer(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }
}
