/*
 * Loads an interstitial ad from the com.facebook.ads library, with the placement id read from a
 * string resource. Each requestIntrestial_handler call replaces the previous ad object.
 */
package com.beltetix.ringtonmaker.iringtone;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.InterstitialAd;

/**
 * Requests the Fb network's interstitial ad.
 */
public class AdRequestHandler_Fb {

    InterstitialAd interstitialAd;

    public AdRequestHandler_Fb(Context context, Activity activity) {
    }

    public void requestIntrestial_handler(Context context) {
        interstitialAd = new InterstitialAd(context, context.getString(R.string.fb_interstitial_id));
        interstitialAd.loadAd();
    }
}
