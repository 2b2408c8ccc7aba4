/*
 * Supplies a fresh AppComponent to Hilt and builds a bundle that names a source. It also queries
 * or extends premium status on the shared PremiumStatusManager instance, which must already be set
 * before those calls.
 */
package app.text;

import app.billing2.PurchaseChecker;
import app.prefs.PreferenceStore;
import kotlin.Pair;
import purchase.PurchaseListener;
import purchase.premium.PremiumStatusManager;
import kotlin.text.StringsKt;

import android.os.Bundle;


import dagger.hilt.android.internal.managers.ComponentSupplier;

import di.AppComponent;
import androidx.core.os.BundleKt;

/**
 * Merged class of the app's own lambdas: the Hilt component supplier (mode 26, App) and the billing lib's
 * singleton with its premium check (mode 14). The library code R8 merged in is in MultiOpHandlerLibraryCode.
 */
public class MultiOpHandler implements ComponentSupplier {
    public static MultiOpHandler instance;
    public final int mode;

    public MultiOpHandler(int mode) {
        this.mode = mode;
    }

    @Override
    public Object get() {
        // Each call builds a new component instance.
        return new AppComponent();
    }

    public Bundle setSource(String name) {
        // Blank covers empty and whitespace-only names, so "  " throws.
        if (StringsKt.isBlank(name)) {
            throw new IllegalArgumentException("Source name should not be blank");
        }
        // The bundle holds a single key, sourceName, mapped to the name as given.
        return BundleKt.bundleOf(new Pair("sourceName", name));
    }

    public boolean isPremium() {
        PremiumStatusManager instance = PremiumStatusManager.instance;
        if (instance == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        // The cached flag short-circuits, and otherwise the purchase check decides.
        if (instance.isPremium)
            return true;
        return instance.isPremiumPurchased();
    }


    public void addListener(PurchaseListener listener) {
        PremiumStatusManager instance = PremiumStatusManager.instance;
        if (instance == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        instance.listeners.add(listener);
    }


    public static final PreferenceStore getSettings() {
        return (PreferenceStore) PurchaseChecker.store.getValue();
    }

}
