/*
 * Carries out an undo on the erase screen. It posts EraseUndoUpdateRunnable to the UI thread,
 * sleeps 500 ms, then dismisses the dialog, even when the sleep throws.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.app.ProgressDialog;

class EraseUndoRunnable implements Runnable {

    final TemperTechno_EraseImageActivity activity;
    final ProgressDialog dialog;

    EraseUndoRunnable(TemperTechno_EraseImageActivity activity, ProgressDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void run() {
        try {
            activity.runOnUiThread(new EraseUndoUpdateRunnable(this));
            Thread.sleep(500);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }

}
