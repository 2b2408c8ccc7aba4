// Stand-in for the Google Mobile Ads SDK: which response and ad source filled a load.
package com.google.android.gms.ads;

public final class ResponseInfo {
    private final String responseId;
    private final String adapterClassName;

    ResponseInfo(String responseId, String adapterClassName) {
        this.responseId = responseId;
        this.adapterClassName = adapterClassName;
    }

    public String getResponseId() {
        return responseId;
    }

    /**
     * Always builds an entry here, while the SDK's can return null.
     */
    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return new AdapterResponseInfo(adapterClassName);
    }

    @Override
    public String toString() {
        return "{ Response ID: " + responseId + ", Mediation Adapter Class Name: " + adapterClassName + " }";
    }
}
