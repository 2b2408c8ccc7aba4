// Stand-in for the Google Mobile Ads SDK: the state of each adapter after initialization.
package com.google.android.gms.ads.initialization;

import java.util.LinkedHashMap;
import java.util.Map;

public final class InitializationStatus {
    private final Map<String, AdapterStatus> adapterStatusMap;

    public InitializationStatus(Map<String, AdapterStatus> adapterStatusMap) {
        this.adapterStatusMap = new LinkedHashMap<>(adapterStatusMap);
    }

    public Map<String, AdapterStatus> getAdapterStatusMap() {
        return adapterStatusMap;
    }
}
