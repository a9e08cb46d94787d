/*
 * Drives the interstitial on the my-creation screen by reading and changing that activity's
 * fields. When the ad loads, the loading overlay is hidden and the ad is shown. On an error, the
 * code and message are logged and a HideViewRunnable built with this listener is posted after 2000
 * ms. The other callbacks do nothing.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class MyCreationInterstitialListener implements InterstitialAdListener {
    final TemperTechno_MyCreationImageActivity activity;

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    MyCreationInterstitialListener(TemperTechno_MyCreationImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Works from the activity's fields, not the ad argument, so loadingLayout must already be
        // set; onCreate assigns it before initInterstitialAd starts the load.
        if (this.activity.interstitialAd != null && this.activity.interstitialAd.isAdLoaded()) {
            this.activity.loadingLayout.setVisibility(View.GONE);
            this.activity.interstitialAd.show();
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
        new Handler().postDelayed(new HideViewRunnable(this), 2000);
    }
}
