/*
 * Hands any tap on the canvas to the activity's menuHandler as a dismiss request and keeps no
 * state of its own.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.view.View;

class CanvasClickListener implements View.OnClickListener {

    final TemperTechno_FinalEditImageActivity activity;

    CanvasClickListener(TemperTechno_FinalEditImageActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.menuHandler.onDismiss();
    }

}
