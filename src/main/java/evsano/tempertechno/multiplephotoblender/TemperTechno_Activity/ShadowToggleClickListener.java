/*
 * Toggles a white shadow on the final-edit screen's text preview, using the black swatch's tag as
 * the on/off state. Tag 0 turns the shadow on and shows a white check, and tag 1 turns it off and
 * shows a black check.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.graphics.Color;
import android.view.View;

import evsano.tempertechno.multiplephotoblender.R;

class ShadowToggleClickListener implements View.OnClickListener {

    final TemperTechno_FinalEditImageActivity activity;

    ShadowToggleClickListener(TemperTechno_FinalEditImageActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view) {
        // equals(0) compares against a boxed Integer, so a tag of any other type never matches,
        // and a null tag throws here.
        if (activity.colorSwatchBlack.getTag().equals(0)) {
            activity.colorSwatchBlack.setImageResource(R.drawable.baseline_done_white_24);
            activity.colorSwatchBlack.setTag(1);
            activity.textPreview.setShadowLayer(1.6F, 4.0F, 4.0F, Color.WHITE);
        } else if(activity.colorSwatchBlack.getTag().equals(1)){
            activity.colorSwatchBlack.setTag(0);
            activity.colorSwatchBlack.setImageResource(R.drawable.baseline_done_black_24);
            // A radius of 0 removes the shadow layer.
            activity.textPreview.setShadowLayer(0.0F, 0.0F, 0.0F, Color.WHITE);
        }
    }

}
