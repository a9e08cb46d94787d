/*
 * Passes one sticker's events back to the edit activity. A remove deletes the sticker from both
 * stickerViews and the container, and a select makes it the activity's selected overlay.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import evsano.tempertechno.multiplephotoblender.TemperTechno_View.EditableStickerView;

class StickerOperationListener implements EditableStickerView.StickerListener {

    final TemperTechno_FinalEditImageActivity activity;
    final EditableStickerView sticker;

    StickerOperationListener(TemperTechno_FinalEditImageActivity activity, EditableStickerView sticker)
    {
        this.activity = activity;
        this.sticker = sticker;
    }

    /**
     * Both collections have to drop the sticker, or stickerViews would keep a view that is no
     * longer on screen.
     */
    public void onRemove() {
        activity.stickerViews.remove(sticker);
        activity.stickerContainer.removeView(sticker);
    }

    // This screen moves, scales, rotates and deletes stickers; the duplicate handle does nothing.
    public void onEdit(EditableStickerView view) {}

    public void onSelect(EditableStickerView view) {
        activity.selectOverlay(view);
    }

}
