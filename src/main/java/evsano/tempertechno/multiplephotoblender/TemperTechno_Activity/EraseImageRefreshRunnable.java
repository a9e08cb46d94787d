/*
 * Rebuilds the erase screen's eraser from its current sourceBitmap when run, by calling
 * setupEraser.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

class EraseImageRefreshRunnable implements Runnable {

    final TemperTechno_EraseImageActivity activity;

    EraseImageRefreshRunnable(TemperTechno_EraseImageActivity activity)
    {
        this.activity = activity;
    }

    public void run() {
        activity.setupEraser(activity.sourceBitmap);
    }

}
