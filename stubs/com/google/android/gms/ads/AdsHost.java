// Stand-in for the Google Mobile Ads SDK's servers and full-screen ad activity (the SDK needs Play services and
// the network). Loads are filled with a plain ad on the main thread; a full-screen ad that is shown calls back
// shown and impression, then dismissed; a rewarded one pays its reward before it is dismissed. Every show is
// recorded here, where a run can read it.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class AdsHost {
    static final List<String> shown = new ArrayList<>();
    static int responses;

    private AdsHost() {
    }

    /** Each full-screen ad shown so far, as "format:adUnitId", and each banner loaded, as "banner:adUnitId". */
    public static synchronized List<String> shown() {
        return new ArrayList<>(shown);
    }

    public static synchronized void reset() {
        shown.clear();
    }

    static synchronized void record(String entry) {
        shown.add(entry);
    }

    static synchronized ResponseInfo fill(String adapter) {
        responses++;
        return new ResponseInfo("response-" + responses, adapter);
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
