/*
 * Runnable that sets the loading layout of the interstitial listener's activity to GONE, ending
 * the loading overlay when run.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.view.View;

class HideViewRunnable implements Runnable {

    final MyCreationInterstitialListener host;
    HideViewRunnable (MyCreationInterstitialListener host) {
        this.host = host;
    }

    @Override
    public void run () {
        this.host.activity.loadingLayout.setVisibility(View.GONE);
    }
}
