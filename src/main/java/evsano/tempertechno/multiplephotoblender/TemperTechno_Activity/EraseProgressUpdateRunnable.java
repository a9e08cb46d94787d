package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

class EraseProgressUpdateRunnable implements Runnable {

    final EraseProgressRunnable owner;

    EraseProgressUpdateRunnable(EraseProgressRunnable owner)
    {
        this.owner = owner;
    }

    public void run() {
        // Undo runs on the UI thread, posted by EraseProgressRunnable.
        owner.activity.eraseView.undoChange();
    }

}
