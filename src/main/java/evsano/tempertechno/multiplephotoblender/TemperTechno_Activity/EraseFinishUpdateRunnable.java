package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

class EraseFinishUpdateRunnable implements Runnable {

    final EraseFinishRunnable owner;

    EraseFinishUpdateRunnable(EraseFinishRunnable owner)
    {
        this.owner = owner;
    }

    public void run() {
        // Redo runs on the UI thread, posted by EraseFinishRunnable.
        owner.activity.eraseView.redoChange();
    }

}
