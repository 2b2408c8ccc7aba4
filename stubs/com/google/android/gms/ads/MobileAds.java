// Stand-in for the Google Mobile Ads SDK's entry point: initialization (one AdMob adapter, ready on the main
// thread after the call), the request configuration and the SDK version.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public final class MobileAds {
    private static InitializationStatus status = notReady();
    private static RequestConfiguration requestConfiguration = RequestConfiguration.builder().build();

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        long start = System.currentTimeMillis();
        // No adapters start here; the status always reports one READY entry, whose latency is the
        // milliseconds until this posted task runs.
        AdsHost.post(() -> {
            InitializationStatus ready = new InitializationStatus(Collections.singletonMap(
                    "com.google.android.gms.ads.MobileAds", new AdapterStatus(AdapterStatus.State.READY, "",
                            (int) (System.currentTimeMillis() - start))));
            synchronized (MobileAds.class) {
                status = ready;
            }
            if (listener != null) listener.onInitializationComplete(ready);
        });
    }

    public static synchronized InitializationStatus getInitializationStatus() {
        return status;
    }

    public static synchronized void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static synchronized RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    /** Back to a process that has not initialized the SDK. */
    public static synchronized void reset() {
        status = notReady();
        requestConfiguration = RequestConfiguration.builder().build();
    }

    private static InitializationStatus notReady() {
        return new InitializationStatus(Collections.singletonMap("com.google.android.gms.ads.MobileAds",
                new AdapterStatus(AdapterStatus.State.NOT_READY, "Not initialized", 0)));
    }
}
