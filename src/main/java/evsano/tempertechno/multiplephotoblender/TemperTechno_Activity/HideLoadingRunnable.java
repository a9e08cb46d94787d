/*
 * Hides the edit screen's loading layout when run; unlike DelayedHideRunnable, it holds the
 * activity directly rather than an ad listener.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.view.View;

class HideLoadingRunnable implements Runnable {

    final TemperTechno_EditImageActivity activity;

    HideLoadingRunnable(TemperTechno_EditImageActivity activity)
    {
        this.activity = activity;
    }

    public void run() {
        activity.loadingLayout.setVisibility(View.GONE);
    }

}
