package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import com.google.android.gms.ads.AdListener;

/**
 * Requests the next interstitial once the shown one is closed.
 */
class InterstitialAdLoadListener extends AdListener {

    final TemperTechno_SelectPhotoActivity activity;

    InterstitialAdLoadListener(TemperTechno_SelectPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.requestInterstitialAd();
    }
}
