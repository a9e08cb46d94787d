/*
 * On a tap in the filter strip, looks up the FilterItem at that position in activity.filterList
 * and adds its icon resource, not its thumbnail, as a sticker.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.view.View;
import android.widget.AdapterView;

class FilterClickListener implements AdapterView.OnItemClickListener {

    final TemperTechno_FinalEditImageActivity activity;

    FilterClickListener(TemperTechno_FinalEditImageActivity activity)
    {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.addSticker(activity.filterList.get(position).getIconResId());
    }

}
