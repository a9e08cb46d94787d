package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

class EraseUndoUpdateRunnable implements Runnable {

    final EraseUndoRunnable owner;

    EraseUndoUpdateRunnable(EraseUndoRunnable owner)
    {
        this.owner = owner;
    }

    public void run() {
        // Undo runs on the UI thread, posted by EraseUndoRunnable.
        owner.activity.eraseView.undoChange();
    }

}
