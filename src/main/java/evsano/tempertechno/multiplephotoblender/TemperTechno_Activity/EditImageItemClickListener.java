/*
 * Handles taps in the edit screen's filter list. It marks the tapped position as selected and
 * refreshes the adapter, then opens the background picker or previews that item's icon.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.view.View;
import android.widget.AdapterView;

class EditImageItemClickListener implements AdapterView.OnItemClickListener {

    final TemperTechno_EditImageActivity activity;

    EditImageItemClickListener(TemperTechno_EditImageActivity activity)
    {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.filterAdapter.setSelectedPosition(position);
        activity.filterAdapter.notifyDataSetChanged();
        // Position 0 picks a background image; every other position indexes filterItems directly,
        // so position 3 shows the icon of filterItems.get(3).
        if(position == 0)
        {
            activity.pickBackgroundImage();
        }
        else
        {
            activity.previewImage.setImageDrawable(activity.getResources().getDrawable(activity.filterItems.get(position).getIconResId()));
        }
    }

}
