/*
 * Abstract holder for the fourteen views of the plan selection layout and its PaywallViewModel
 * variable. It reserves five observable slots in the base binding, which the subclass fills with
 * one StateFlow each while binding. The view references never change after construction. The view
 * model field is written by the subclass's setVariable and read at the start of each binding pass.
 */
package app.ui.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.ads.diagnostics.PaywallViewModel;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public abstract class PlanSelectionBindingBase extends ViewDataBinding {

    public static final int DEFAULT_FLAG = 0;

    public final ConstraintLayout planContainer;

    public final MaterialTextView priceView;

    public final MaterialTextView originalPriceView;

    public final MaterialTextView periodView;

    public final ConstraintLayout monthlyContainer;

    public final ConstraintLayout annualContainer;

    public final ConstraintLayout footerContainer;

    public final MaterialTextView savingsView;

    public final MaterialTextView trialView;

    public final MaterialButton monthlyButton;

    public final MaterialButton annualButton;

    public final MaterialButton restoreButton;

    public final ConstraintLayout termsContainer;

    public final MaterialTextView loaderView;

    /**
     * Null until setVariable stores one; while it is null, the bound texts are cleared and both
     * plan containers are hidden on the next pass.
     */
    public PaywallViewModel viewModel;

    public PlanSelectionBindingBase(View rootView, ConstraintLayout planContainer,
                MaterialTextView priceView, MaterialTextView originalPriceView,
                MaterialTextView periodView, ConstraintLayout monthlyContainer,
                ConstraintLayout annualContainer, ConstraintLayout footerContainer,
                MaterialTextView savingsView, MaterialTextView trialView,
                MaterialButton monthlyButton, MaterialButton annualButton,
                MaterialButton restoreButton, ConstraintLayout termsContainer,
                MaterialTextView loaderView) {
        // Five local field slots, numbered 0 to 4, one for each StateFlow the subclass registers
        // during executeBindings.
        super(null, rootView, 5);

        this.planContainer = planContainer;
        this.priceView = priceView;
        this.originalPriceView = originalPriceView;
        this.periodView = periodView;
        this.monthlyContainer = monthlyContainer;
        this.annualContainer = annualContainer;
        this.footerContainer = footerContainer;
        this.savingsView = savingsView;
        this.trialView = trialView;
        this.monthlyButton = monthlyButton;
        this.annualButton = annualButton;
        this.restoreButton = restoreButton;
        this.termsContainer = termsContainer;
        this.loaderView = loaderView;
    }
}
