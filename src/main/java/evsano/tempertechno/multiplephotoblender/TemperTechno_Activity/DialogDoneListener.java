/*
 * Turns the text dialog's preview into a new sticker on the picture.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.view.View;

import evsano.tempertechno.multiplephotoblender.TemperTechno_View.EditableStickerView;

class DialogDoneListener implements View.OnClickListener {

    final TemperTechno_FinalEditImageActivity activity;

    DialogDoneListener(TemperTechno_FinalEditImageActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Renders the preview into a new sticker on the picture, selects it and closes the dialog.
     */
    public void onClick(View view) {
        // The bitmap is also kept in activity.textBitmap, replacing any earlier one.
        activity.textBitmap = TemperTechno_FinalEditImageActivity.getBitmapFromView(activity.textPreview);
        EditableStickerView sticker = new EditableStickerView(activity);
        sticker.setBitmap(activity.textBitmap);
        // Each sticker gets its own listener that holds that sticker, so its remove event deletes
        // exactly this view.
        sticker.setOperationListener(new StickerOperationListener(activity, sticker));
        activity.stickerContainer.addView(sticker);
        // The sticker goes both into the container, which draws it, and into stickerViews, which
        // the removal listener also updates.
        activity.stickerViews.add(sticker);
        activity.selectOverlay(sticker);
        activity.textDialog.dismiss();
    }

}
