/*
 * Applies a fixed white colour to the dialog text through applyTextStyle, with empty strings for
 * the font and the third argument.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.view.View;

class DialogWhiteSwatchListener implements View.OnClickListener {

    final TemperTechno_FinalEditImageActivity activity;

    DialogWhiteSwatchListener(TemperTechno_FinalEditImageActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The white swatch paints the text white.
        activity.applyTextStyle("#ffffff", "", "");
    }

}
