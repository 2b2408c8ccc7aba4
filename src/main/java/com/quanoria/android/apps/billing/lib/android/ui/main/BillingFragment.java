/*
 * Shows the paywall screen by inflating billing_layout with data binding, attaching a
 * PaywallViewModel from this fragment's ViewModelStore, and wiring click handlers and the legal
 * text. On first creation it also puts a PremiumFeaturesFragment into the fragment container. The
 * binding field is shared state: onCreateView sets it, onStartInit clears it, and getBinding and
 * getViewModel throw while it is null. onRestoreState and click handling therefore depend on
 * onCreateView having run first. Each recognised click logs an analytics event and then calls one
 * view-model method.
 */
package com.quanoria.android.apps.billing.lib.android.ui.main;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import analytics.Analytics;

import appcontext.AppContext;

import app.lifecycle.AppLifecycleTracker;

import premium.FeatureIcon;
import premium.FeatureList;
import premium.PremiumFeature;

import app.ui.databinding.PlanSelectionBinding;
import app.ui.databinding.PlanSelectionBindingBase;




import java.util.List;
import java.util.Map;

import kotlin.collections.MapsKt;

import com.melralor.terrain.radar.R;

import dialogs.AdsDialogs;

import errors.ExhaustiveException;

import app.billing.ui.PremiumFeaturesFragment;


import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;
import kotlin.jvm.internal.Reflection;

import kotlin.Pair;

import app.ads.diagnostics.PaywallViewModel;

import purchase.premium.PremiumStatusManager;

import app.delay.BaseViewModelFragment;
import app.delay.Navigation;
import app.delay.NavigationKey;
import app.delay.ScreenOrientation;
import androidx.core.os.BundleKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmClassMappingKt;
import androidx.core.text.HtmlCompat;

public final class BillingFragment extends BaseViewModelFragment<PaywallViewModel> {
    public PlanSelectionBindingBase binding;
    public final AppContext contextWrapper = new AppContext();
    /**
     * Read from the static PremiumStatusManager.instance at construction, so creating this
     * fragment before that instance is set throws.
     */
    public final PremiumStatusManager billingInstance;

    public BillingFragment() {
        PremiumStatusManager premiumStatusManager = PremiumStatusManager.instance;
        if (premiumStatusManager != null) {
            this.billingInstance = premiumStatusManager;
            return;
        }
        throw new IllegalArgumentException("Required value was null.");
    }

    public final PlanSelectionBindingBase getBinding() {
        PlanSelectionBindingBase planSelectionBindingBase = this.binding;
        if (planSelectionBindingBase != null) {
            return planSelectionBindingBase;
        }
        throw new IllegalArgumentException("Required value was null.");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        int defaultFlag = PlanSelectionBindingBase.DEFAULT_FLAG;
        PlanSelectionBindingBase planSelectionBindingBase = (PlanSelectionBindingBase) DataBindingUtil.inflate(layoutInflater, R.layout.billing_layout, viewGroup, false, null);
        ViewModelStore store = getViewModelStore();
        ViewModelProvider.Factory factory = getDefaultViewModelProviderFactory();
        CreationExtras extras = getDefaultViewModelCreationExtras();
        Intrinsics.checkNotNullParameter(factory, "factory");
        // This builds the same provider that a default ViewModelProvider lookup would use, from
        // the fragment's store, factory and creation extras.
        ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
        KClass modelClass = Reflection.getOrCreateKotlinClass(PaywallViewModel.class);
        String qualifiedName = modelClass.getQualifiedName();
        if (qualifiedName == null) {
            // Local and anonymous classes have no qualified name, so no default key can be built
            // for them.
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // The key is the default-key prefix joined with the qualified class name, so the lookup
        // returns the same instance kept in this fragment's store across view recreation.
        PaywallViewModel paywallViewModel = (PaywallViewModel) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName), modelClass);
        // The cast to the concrete binding lets the viewModel field be assigned directly, followed
        // by a dirty flag, a property notification and a rebind request.
        PlanSelectionBinding planSelectionBinding = (PlanSelectionBinding) planSelectionBindingBase;
        planSelectionBinding.viewModel = paywallViewModel;
        // Mark the view model binding as dirty
        synchronized (planSelectionBinding) {
            planSelectionBinding.mDirtyFlags |= 32;
        }
        planSelectionBinding.notifyPropertyChanged(2);
        planSelectionBinding.requestRebind();
        // Giving the binding the view's lifecycle owner ties any LiveData its expressions observe
        // to the view rather than to the fragment.
        planSelectionBindingBase.setLifecycleOwner(getViewLifecycleOwner());
        this.binding = planSelectionBindingBase;
        View view = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(view, "getRoot(...)");
        return view;
    }

    @Override
    public final NavigationKey getNavigationKey() {
        return new Navigation("BillingView", ScreenOrientation.SmallScreenPortrait, 2);
    }

    @Override
    public final void onMenuItemClick(int viewId) {
        // Every branch logs its event with an empty parameter map before calling the view model,
        // and ids that match none of the branches are ignored.
        Map emptyContext = MapsKt.emptyMap();
        int resolveButtonId = R.id.resolveButton;
        if (viewId == resolveButtonId) {
            app.analytics.Analytics events = Analytics.tracker;
            events.logEvent("BillingResolveButtonClick", emptyContext);
            getViewModel().w();
        } else if (viewId == R.id.restoreButton) {
            app.analytics.Analytics events = Analytics.tracker;
            events.logEvent("RestorePurchasesClick", emptyContext);
            getViewModel().x();
        } else if (viewId == R.id.annualContainer) {
            app.analytics.Analytics events = Analytics.tracker;
            events.logEvent("AnnualPlanClick", emptyContext);
            getViewModel().t();
        } else if (viewId == R.id.monthlyContainer) {
            app.analytics.Analytics events = Analytics.tracker;
            events.logEvent("MonthlyPlanClick", emptyContext);
            getViewModel().u();
        } else if (viewId == R.id.purchaseButton) {
            app.analytics.Analytics events = Analytics.tracker;
            events.logEvent("PurchaseClick", emptyContext);
            getViewModel().v();
        }
    }

    @Override
    public final void onStartInit() {
        // Clearing binding here makes getBinding and getViewModel throw until onCreateView assigns
        // it again.
        this.binding = null;
    }

    @Override
    public final void onRestoreState(Bundle bundle) {
        // Needs the binding from onCreateView; this fragment becomes the click listener of five
        // views.
        getBinding().annualButton.setOnClickListener(this);
        getBinding().planContainer.setOnClickListener(this);
        getBinding().footerContainer.setOnClickListener(this);
        getBinding().restoreButton.setOnClickListener(this);
        getBinding().monthlyButton.setOnClickListener(this);
        // Joins two localized strings with a newline.
        getBinding().periodView.setText(AdsDialogs.getLocalizedString(R.string.cancelSubscriptionAnyTimeLong, this) + "\n" + AdsDialogs.getLocalizedString(R.string.cancelFreeTrialDesc, this));
        TextView textView = getBinding().loaderView;
        PremiumStatusManager premiumStatusManager = this.billingInstance;
        premiumStatusManager.getClass();
        premiumStatusManager.getClass();
        AppContext appContext = this.contextWrapper;
        appContext.getClass();
        // The legal strings come from the AppContext's own context field, not from the fragment's
        // context.
        Context context = appContext.context;
        String string = context.getString(R.string.termsOfUse);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        // Each label is wrapped in an anchor and both anchors are passed into the aAndB format
        // string; for a format such as "%1$s and %2$s" the result is two links separated by "and".
        String termsLink = "<a href=\"https://legal.example/terms\">" + string + "</a>";
        String string2 = context.getString(R.string.privacyPolicy);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
        String string3 = context.getString(R.string.aAndB, termsLink, "<a href=\"https://legal.example/privacy\">" + string2 + "</a>");
        Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
        // API 24 and later use HtmlCompat in legacy mode, while older versions use Html.fromHtml
        // with no image getter or tag handler; LinkMovementMethod then makes the anchors respond
        // to taps.
        textView.setText(Build.VERSION.SDK_INT >= 24 ? HtmlCompat.fromHtml(string3, HtmlCompat.FROM_HTML_MODE_LEGACY) : Html.fromHtml(string3, (Html.ImageGetter) null, (Html.TagHandler) null));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setLinksClickable(true);
        // The feature list fragment is added only on first creation
        if (bundle == null) {
            // On recreation the child FragmentManager restores the child fragment by itself, so
            // adding it again would stack a duplicate.
            FragmentManager fragmentManager = getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fragmentManager, "getChildFragmentManager(...)");
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            premiumStatusManager.getClass();
            AppLifecycleTracker appLifecycleTracker = AppLifecycleTracker.instance;
            // AppLifecycleTracker.instance must already be set, otherwise this throws.
            if (appLifecycleTracker != null) {
                Context localizedContext = appLifecycleTracker.getLocalizedContext();
                // The provider is called with the localized context; a null result passes the cast
                // but fails instanceof and throws ExhaustiveException, while a non-FeatureList
                // result fails at the cast itself.
                FeatureList itemsModel = (FeatureList) premiumStatusManager.getFeaturesProvider().invoke(localizedContext);
                if (itemsModel instanceof FeatureList) {
                    // The list starts with a remove-ads entry followed by the provider's items, so
                    // a provider with three items yields four features with remove-ads first.
                    List featureList = CollectionsKt.createListBuilder();
                    String string4 = localizedContext.getString(R.string.removeAds);
                    Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                    String string5 = localizedContext.getString(R.string.enjoyAppUninterrupted);
                    Intrinsics.checkNotNullExpressionValue(string5, "getString(...)");
                    featureList.add(new PremiumFeature(string4, string5, new FeatureIcon(R.drawable.ad_off_24px)));
                    featureList.addAll(itemsModel.items);
                    List features = CollectionsKt.build(featureList);
                    KClass fragmentClass = Reflection.getOrCreateKotlinClass(PremiumFeaturesFragment.class);
                    Intrinsics.checkNotNullParameter(features, "features");
                    // The child fragment is created from its class, with the feature list passed
                    // under the "features" argument; commit schedules the transaction and does not
                    // run it immediately.
                    transaction.replace(R.id.fragmentContainer, JvmClassMappingKt.getJavaClass(fragmentClass), BundleKt.bundleOf(new Pair("features", features)));
                    transaction.commit();
                    return;
                }
                throw new ExhaustiveException(0, 0);
            }
            throw new IllegalArgumentException("Required value was null.");
        }
    }

    @Override
    public final PaywallViewModel getViewModel() {
        // The view model is read from the binding, so it is only available between onCreateView
        // and onStartInit.
        PaywallViewModel paywallViewModel = getBinding().viewModel;
        if (paywallViewModel != null) {
            return paywallViewModel;
        }
        throw new IllegalArgumentException("Required value was null.");
    }
}
