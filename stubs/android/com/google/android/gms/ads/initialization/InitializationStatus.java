/*
 * Stand-in for the Mobile Ads SDK's InitializationStatus: what MobileAds.initialize reports when
 * it is done (there are no ad networks here, so it carries nothing).
 */
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
