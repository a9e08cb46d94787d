/*
 * On dismiss, takes the edit screen's active overlay out of edit mode; with no active overlay the
 * null check makes it a no-op.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

class EditImageDismissListener implements callbacks.DismissCallback {

    final TemperTechno_EditImageActivity activity;

    EditImageDismissListener(TemperTechno_EditImageActivity activity)
    {
        this.activity = activity;
    }

    public void onDismiss() {
        if(activity.activeOverlay != null)
        {
            activity.activeOverlay.setInEdit(false);
        }
    }
}
