package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import com.google.android.gms.ads.AdListener;

/**
 * Requests the next Google interstitial once the shown one is closed.
 */
class EditImageGoogleAdListener extends AdListener {

    final TemperTechno_EditImageActivity activity;

    EditImageGoogleAdListener(TemperTechno_EditImageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.loadGoogleInterstitialAd();
    }

}
