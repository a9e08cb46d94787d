/*
 * Adds the overlay drawable at the tapped position of activity.overlayIds as a sticker, so that
 * list has to be in the same order as the strip that shows it.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.view.View;
import android.widget.AdapterView;

class OverlayClickListener implements AdapterView.OnItemClickListener {

    final TemperTechno_FinalEditImageActivity activity;

    OverlayClickListener(TemperTechno_FinalEditImageActivity activity)
    {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.addSticker(activity.overlayIds.get(position));
    }

}
