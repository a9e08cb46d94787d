/*
 * Hides the edit screen's loading layout when run; the interstitial ad listener posts it two
 * seconds after an ad error.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.view.View;

class DelayedHideRunnable implements Runnable {

    final EditImageInterstitialAdListener owner;

    DelayedHideRunnable(EditImageInterstitialAdListener owner)
    {
        this.owner = owner;
    }

    public void run() {
        owner.activity.loadingLayout.setVisibility(View.GONE);
    }

}
