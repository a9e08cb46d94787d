/*
 * Handles a tap on the final-edit screen's color button. It hides the keyboard, gives the shared
 * fontRecycler a horizontal layout and fills it with a ColorAdapter over the activity's
 * colorPalette, whose item taps go to ColorItemCallback.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

class ColorButtonClickListener implements View.OnClickListener {

    final TemperTechno_FinalEditImageActivity activity;

    ColorButtonClickListener(TemperTechno_FinalEditImageActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.hideKeyboard();
        // A new layout manager and adapter are set on every tap, replacing whatever the font
        // button left on the same recycler.
        activity.fontRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        ColorAdapter colorAdapter = new ColorAdapter(activity.colorPalette,activity);
        activity.fontRecycler.setAdapter(colorAdapter);
        colorAdapter.setItemClickCallback(new ColorItemCallback(this));
    }

}
