/*
 * Dialog button handler that cancels whichever dialog it is clicked on, and holds the creations
 * activity it was built for.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final TemperTechno_MyCreationImageActivity activity;
    CancelDialogListener (TemperTechno_MyCreationImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick (DialogInterface dialog, int arg1) {
        dialog.cancel();
    }
}
