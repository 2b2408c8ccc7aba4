// Stand-in for the Google Mobile Ads SDK: the ad source that answered a request.
package com.google.android.gms.ads;

public final class AdapterResponseInfo {
    private final String adapterClassName;

    AdapterResponseInfo(String adapterClassName) {
        this.adapterClassName = adapterClassName;
    }

    public String getAdSourceName() {
        return adapterClassName.endsWith("AdMobAdapter") ? "AdMob Network" : adapterClassName;
    }

    public String getAdapterClassName() {
        return adapterClassName;
    }
}
