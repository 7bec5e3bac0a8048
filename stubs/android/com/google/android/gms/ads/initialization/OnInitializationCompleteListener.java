/*
 * Stand-in for the Mobile Ads SDK's OnInitializationCompleteListener: told by MobileAds.initialize
 * that the SDK is ready.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus status);
}
