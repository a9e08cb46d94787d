/*
 * When the menu is dismissed, takes the activity's selected sticker out of edit mode and leaves
 * the sticker on the picture.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import callbacks.DismissCallback;

class MenuDismissCallback implements DismissCallback {

    final TemperTechno_FinalEditImageActivity activity;

    MenuDismissCallback(TemperTechno_FinalEditImageActivity activity)
    {
        this.activity = activity;
    }

    public void onDismiss() {
        // Nothing is selected before the first sticker is added.
        if (activity.selectedSticker != null) {
            // selectedSticker itself keeps its value and is not reset to null.
            activity.selectedSticker.setInEdit(false);
        }
    }

}
