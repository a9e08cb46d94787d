/*
 * Passes a color picked in the ColorAdapter to the final-edit activity's applyTextStyle, with two
 * empty strings as the other arguments.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.view.View;

class ColorItemCallback implements ColorAdapter.ItemClickCallback {

    final ColorButtonClickListener owner;

    ColorItemCallback(ColorButtonClickListener owner)
    {
        this.owner = owner;
    }

    public void onItemClick(View view, String value) {
        owner.activity.applyTextStyle(value, "", "");
    }

}
