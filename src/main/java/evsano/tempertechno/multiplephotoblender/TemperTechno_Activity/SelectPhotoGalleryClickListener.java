/*
 * Opens the gallery on click when either storage check passes. Because || stops at a granted read
 * permission, write is checked only after a read request (code 1) has been sent.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.view.View;

class SelectPhotoGalleryClickListener implements View.OnClickListener {
    final TemperTechno_SelectPhotoActivity activity;

    SelectPhotoGalleryClickListener(TemperTechno_SelectPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.checkReadPermission() || this.activity.checkWritePermission()) {
            this.activity.openGallery();
        }
    }
}
