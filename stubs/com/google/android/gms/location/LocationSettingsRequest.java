/* Stand-in for Play services fused location (play-services-location), which these machines lack: handed on to android.location.LocationManager. */
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The location requests whose settings are to be checked. */
public final class LocationSettingsRequest {

    private final List<LocationRequest> requests;

    LocationSettingsRequest(List<LocationRequest> requests) {
        this.requests = requests;
    }

    List<LocationRequest> getRequests() {
        return this.requests;
    }

    public static final class Builder {

        private final List<LocationRequest> requests = new ArrayList<>();

        public Builder addLocationRequest(LocationRequest request) {
            this.requests.add(request);
            return this;
        }

        /**
         * alwaysShow is ignored in this stub, whereas Play services uses it to change the wording
         * of the settings resolution dialog.
         */
        public Builder setAlwaysShow(boolean alwaysShow) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest(Collections.unmodifiableList(new ArrayList<>(this.requests)));
        }
    }
}
