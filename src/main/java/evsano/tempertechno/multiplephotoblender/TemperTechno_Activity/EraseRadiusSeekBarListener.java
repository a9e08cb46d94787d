/*
 * Sets the eraser view's radius from a seek bar and redraws the view at once.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.widget.SeekBar;

class EraseRadiusSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final TemperTechno_EraseImageActivity activity;

    EraseRadiusSeekBarListener(TemperTechno_EraseImageActivity activity)
    {
        this.activity = activity;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Adding 10 keeps the radius at 10 or more for non-negative progress: progress 0 gives 10,
        // 40 gives 50.
        activity.eraseView.setRadius(progress + 10);
        // invalidate schedules a redraw so the new radius shows right away.
        activity.eraseView.invalidate();
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
