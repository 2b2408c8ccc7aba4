package com.google.android.play.core.splitinstall;

import android.content.Context;

/** Stand-in for Play Feature Delivery's manager factory: every manager shares this process's installed splits. */
public final class SplitInstallManagerFactory {
    private SplitInstallManagerFactory() {
    }

    public static SplitInstallManager create(Context context) {
        return new SplitInstallManager(context.getApplicationContext());
    }
}
