// Stand-in for the Google Mobile Ads SDK's servers and full-screen ad activity (the SDK needs Play services and
// the network). Loads are filled with a plain ad on the main thread; a full-screen ad that is shown calls back
// shown and impression, then dismissed; a rewarded one pays its reward before it is dismissed. Every show is
// recorded here, where a run can read it. A run can make the servers answer every load with no fill.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class AdsHost {
    static final List<String> shown = new ArrayList<>();
    static int responses;
    static boolean noFill;

    private AdsHost() {
    }

    /** Each full-screen ad shown so far, as "format:adUnitId", and each banner loaded, as "banner:adUnitId". */
    public static synchronized List<String> shown() {
        return new ArrayList<>(shown);
    }

    public static synchronized void reset() {
        shown.clear();
        noFill = false;
    }

    /** From now on every load fails with no fill (code 3), as the servers answer when they have no ad. */
    public static synchronized void answerNoFill() {
        noFill = true;
    }

    static synchronized LoadAdError noFillError() {
        return noFill ? new LoadAdError(3, "No fill.", "com.google.android.gms.ads", null) : null;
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
