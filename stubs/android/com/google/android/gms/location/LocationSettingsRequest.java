/*
 * Stand-in for Google's LocationSettingsRequest: the app only builds one from its location
 * request and never sends it, so the Builder just keeps the requests.
 */
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

public final class LocationSettingsRequest {

    public static final class Builder {

        private final List<LocationRequest> requests = new ArrayList<>();

        public Builder addLocationRequest(LocationRequest request) {
            requests.add(request);
            return this;
        }
    }
}
