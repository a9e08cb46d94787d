/*
 * Sets the eraser view's threshold from a seek bar; unlike the radius and offset listeners, it
 * calls no invalidate.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.widget.SeekBar;

class EraseThresholdSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final TemperTechno_EraseImageActivity activity;

    EraseThresholdSeekBarListener(TemperTechno_EraseImageActivity activity)
    {
        this.activity = activity;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The threshold is the bar's progress plus 10: progress 0 gives 10, 90 gives 100.
        activity.eraseView.setThreshold(seekBar.getProgress() + 10);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {}

    public void onStopTrackingTouch(SeekBar seekBar) {}

}
