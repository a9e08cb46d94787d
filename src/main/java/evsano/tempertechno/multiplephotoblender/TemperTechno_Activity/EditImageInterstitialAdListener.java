/*
 * Reacts to interstitial ad events on the edit screen. When an ad loads, it hides the loading
 * layout and shows the ad. On error, it logs the code and message and posts DelayedHideRunnable,
 * so the loading layout still goes away after two seconds. The other callbacks do nothing.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class EditImageInterstitialAdListener implements InterstitialAdListener {

    final TemperTechno_EditImageActivity activity;

    EditImageInterstitialAdListener(TemperTechno_EditImageActivity activity)
    {
        this.activity = activity;
    }

    public void onInterstitialDisplayed(Ad ad) {}

    public void onAdLoaded(Ad ad) {
        // The activity's own interstitialAd field is checked rather than the ad argument; if the
        // field is null or not loaded, nothing is shown and the loading layout stays.
        if(activity.interstitialAd != null) {
            if(activity.interstitialAd.isAdLoaded()) {
                activity.loadingLayout.setVisibility(View.GONE);
                activity.interstitialAd.show();
            }
        }
    }

    public void onError(Ad ad, AdError adError) {
        Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
        new Handler().postDelayed(new DelayedHideRunnable(this), 2000);
    }

    public void onAdClicked(Ad ad) {}

    public void onLoggingImpression(Ad ad) {}

    public void onInterstitialDismissed(Ad ad) {}

}
