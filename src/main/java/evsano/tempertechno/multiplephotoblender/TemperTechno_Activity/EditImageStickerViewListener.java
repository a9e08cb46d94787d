/*
 * Links one sticker view on the edit screen to the activity. Removing it drops it from both
 * overlayViews and overlayFrame, editing adds a new overlay layer from the same bitmap, and
 * selecting moves edit mode from the previous active overlay to this one.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.graphics.Bitmap;

import evsano.tempertechno.multiplephotoblender.TemperTechno_View.EditableStickerView;

class EditImageStickerViewListener implements EditableStickerView.StickerListener {

    final Bitmap bitmap;
    final EditableStickerView stickerView;
    final TemperTechno_EditImageActivity activity;

    EditImageStickerViewListener(TemperTechno_EditImageActivity activity, EditableStickerView stickerView, Bitmap bitmap)
    {
        this.activity = activity;
        this.stickerView = stickerView;
        this.bitmap = bitmap;
    }

    public void onRemove() {
        activity.overlayViews.remove(stickerView);
        activity.overlayFrame.removeView(stickerView);
    }

    public void onEdit(EditableStickerView view) {
        activity.addOverlayLayer(bitmap);
    }

    public void onSelect(EditableStickerView view) {
        // The old overlay must leave edit mode before the field is reassigned, or it would stay
        // marked as in edit.
        activity.activeOverlay.setInEdit(false);
        activity.activeOverlay = view;
        activity.activeOverlay.setInEdit(true);
    }

}
