/*
 * Handles a tap on the final-edit screen's font button. It hides the keyboard, shows the shared
 * fontRecycler with a horizontal layout and asks the activity to load fonts into it.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

class FontButtonClickListener implements View.OnClickListener {

    final TemperTechno_FinalEditImageActivity activity;

    FontButtonClickListener(TemperTechno_FinalEditImageActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.hideKeyboard();
        activity.fontRecycler.setVisibility(View.VISIBLE);
        // A new layout manager is set on each tap, replacing any the color button left.
        activity.fontRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        activity.loadFonts();
    }

}
