// Stand-in for the Google Mobile Ads SDK: global request settings (the test devices).
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Only test device IDs are kept; the SDK's configuration also holds settings such as the max ad
 * content rating.
 */
public final class RequestConfiguration {
    private final List<String> testDeviceIds;

    private RequestConfiguration(List<String> testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }

    public List<String> getTestDeviceIds() {
        return new ArrayList<>(testDeviceIds);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private List<String> testDeviceIds = new ArrayList<>();

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            this.testDeviceIds = testDeviceIds != null ? new ArrayList<>(testDeviceIds) : new ArrayList<>();
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(testDeviceIds);
        }
    }
}
