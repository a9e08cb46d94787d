package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

class EraseRedoUpdateRunnable implements Runnable {

    final EraseRedoRunnable owner;

    EraseRedoUpdateRunnable(EraseRedoRunnable owner)
    {
        this.owner = owner;
    }

    public void run() {
        // Redo runs on the UI thread, posted by EraseRedoRunnable.
        owner.activity.eraseView.redoChange();
    }

}
