/*
 * Stand-in for the Fb network's interstitial ad, which no registry here serves: loadAd loads
 * nothing.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {

    /**
     * Context and placement ID are dropped, unlike the real class, which keeps them.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }
}
