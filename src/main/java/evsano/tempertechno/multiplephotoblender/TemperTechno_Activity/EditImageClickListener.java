/*
 * Forwards a click to the edit activity's finishListener by calling its onDismiss, so a click and
 * a dismiss share one handler.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.view.View;

class EditImageClickListener implements View.OnClickListener {

    final TemperTechno_EditImageActivity activity;

    EditImageClickListener(TemperTechno_EditImageActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finishListener.onDismiss();
    }

}
