/*
 * Calls the edit screen's requestAd each time an interstitial is closed, so a new ad is requested
 * after every one shown.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener {

    final TemperTechno_FinalEditImageActivity activity;

    InterstitialAdListener(TemperTechno_FinalEditImageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.requestAd();
    }

}
