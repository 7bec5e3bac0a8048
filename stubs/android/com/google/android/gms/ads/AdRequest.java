/*
 * Stand-in for the Mobile Ads SDK's AdRequest: an ad request with nothing set (the app sets
 * nothing on it).
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
