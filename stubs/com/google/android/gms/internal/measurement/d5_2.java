package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.location.LocationManagerCompat;
import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

/** Obfuscated name of a merged group of Kotlin/AndroidX static helpers: hands on to the stdlib, core-ktx and navigation. */
public final class d5_2 {

    /** createListBuilder() */
    public static List l() {
        return CollectionsKt.createListBuilder();
    }

    /** build(listBuilder) */
    public static List c(List builder) {
        return CollectionsKt.build(builder);
    }

    /** bundleOf() */
    public static Bundle e() {
        return BundleKt.bundleOf();
    }

    /** bundleOf(pairs) */
    public static Bundle f(Pair... pairs) {
        return BundleKt.bundleOf(pairs);
    }

    /** listOf(element) */
    public static List s(Object element) {
        return CollectionsKt.listOf(element);
    }

    /** Fragment.findNavController() */
    public static NavController n(Fragment fragment) {
        return NavHostFragment.findNavController(fragment);
    }

    /** Whether location is turned on in the device settings. */
    public static boolean p(Context context) {
        return LocationManagerCompat.isLocationEnabled((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    }
}
