/*
 * Passes every seek bar change, whether from the user or from code, straight to the activity's
 * brightness method on mainImage with the raw progress value; the start and stop tracking hooks do
 * nothing.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.widget.SeekBar;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {

    final TemperTechno_FinalEditImageActivity activity;

    BrightnessSeekListener(TemperTechno_FinalEditImageActivity activity)
    {
        this.activity = activity;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.applyBrightness(activity.mainImage, progress);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {}

    public void onStopTrackingTouch(SeekBar seekBar) {}

}
