/*
 * Adds the tapped sticker as a new layer, taking the drawable id from the adapter's getItem, so
 * the id added is the one the tapped cell displays.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.view.View;
import android.widget.AdapterView;

class StickerClickListener implements AdapterView.OnItemClickListener {

    final TemperTechno_FinalEditImageActivity activity;

    StickerClickListener(TemperTechno_FinalEditImageActivity activity)
    {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.addSticker(activity.stickerAdapter.getItem(position));
    }

}
