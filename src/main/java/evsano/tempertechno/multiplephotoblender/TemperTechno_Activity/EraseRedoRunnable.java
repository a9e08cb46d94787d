/*
 * Carries out a redo on the erase screen. It posts EraseRedoUpdateRunnable to the UI thread,
 * sleeps 500 ms, then dismisses the dialog, even when the sleep throws.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.app.ProgressDialog;

class EraseRedoRunnable implements Runnable {

    final TemperTechno_EraseImageActivity activity;
    final ProgressDialog dialog;

    EraseRedoRunnable(TemperTechno_EraseImageActivity activity, ProgressDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void run() {
        try {
            activity.runOnUiThread(new EraseRedoUpdateRunnable(this));
            Thread.sleep(500);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }

}
