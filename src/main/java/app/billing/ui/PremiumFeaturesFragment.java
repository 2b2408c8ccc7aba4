/*
 * Shows the premium features as a vertical list. onCreateView inflates the layout with data
 * binding, fetches the features view model for this fragment, stores it on the binding and keeps
 * the binding. onViewCreated then wires a RecyclerView with a BillingFeatureAdapter and collects
 * the view model's features flow. Both getViewModel and onViewCreated read the kept binding and
 * throw IllegalArgumentException if it, or its view model, is null. They therefore work only after
 * onCreateView and before onStartInit clears the binding.
 */
package app.billing.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import app.delay.BaseViewModel;
import app.delay.BaseViewModelFragment;
import app.delay.NavigationKey;

import app.ui.databinding.RecyclerBinding;
import app.ui.databinding.RecyclerListBinding;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import kotlin.jvm.internal.Intrinsics;

import observers.RecyclerViewObserver;

public final class PremiumFeaturesFragment extends BaseViewModelFragment<BaseFeaturesViewModel> {

    public RecyclerBinding binding;

    @Override
    public final NavigationKey getNavigationKey() {
        return NavigationKey.INSTANCE;
    }

    @Override
    public final BaseViewModel getViewModel() {
        final RecyclerBinding recyclerBinding = this.binding;
        if (recyclerBinding == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        final BaseFeaturesViewModel viewModel = recyclerBinding.viewModel;
        if (viewModel == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        return viewModel;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup) {

        Intrinsics.checkNotNullParameter(inflater, "inflater");
        RecyclerBinding inflate = (RecyclerBinding) DataBindingUtil.inflate(inflater,
                com.melralor.terrain.radar.R.layout.billing_feature_layout, viewGroup, false, null);

        // The request goes through the fragment's own ViewModelStore, so the instance outlives
        // configuration changes and is shared with any other lookup under the same key.
        ViewModelStore store = getViewModelStore();
        ViewModelProvider.Factory factory = getDefaultViewModelProviderFactory();
        CreationExtras creationExtras = getDefaultViewModelCreationExtras();
        Intrinsics.checkNotNullParameter(factory, "factory");
        var toInflate = new ViewModelProvider(store, factory, creationExtras);
        KClass fragmentClass = Reflection.getOrCreateKotlinClass(FeaturesViewModel.class);
        String simpleName = fragmentClass.getSimpleName();
        if (simpleName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // The key is the default prefix plus the class's simple name, the same key
        // ViewModelProvider uses for a plain get by class. A class without a simple name is
        // refused first.
        var viewModel = (BaseFeaturesViewModel) toInflate.get(
                "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(simpleName), fragmentClass);
        ((RecyclerListBinding) inflate).viewModel = viewModel;
        // Bound observable values are observed against the view's lifecycle, not the fragment's.
        inflate.setLifecycleOwner(getViewLifecycleOwner());
        binding = inflate;
        View root = inflate.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public final void onStartInit() {
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {

        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        var recyclerBinding = binding;
        if (recyclerBinding == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        RecyclerView recyclerView = recyclerBinding.recyclerView;
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
        var featureAdapter = new BillingFeatureAdapter();
        recyclerView.setHasFixedSize(false);
        recyclerView.getContext();
        // setHasFixedSize(false) lets the list's size change with its content, and the rows are
        // stacked by a default vertical LinearLayoutManager.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(featureAdapter);
        // The observer is tied to the view lifecycle of the fragment that hosts the recycler view.
        Lifecycle tracker = FragmentManager.findFragment(recyclerView).getViewLifecycleOwner().getLifecycle();
        tracker.addObserver(new RecyclerViewObserver(recyclerView, 2));

        var recyclerBinding2 = binding;
        if (recyclerBinding2 == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        BaseFeaturesViewModel viewModel = recyclerBinding2.viewModel;
        if (viewModel == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        // Each features emission is handed to a FeatureRowsCollector bound to this fragment.
        collectFlow(viewModel.getFeatures(), new FeatureRowsCollector(this, null, 1));
    }
}
