/*
 * Sets the eraser view's offset from a seek bar and redraws the view at once.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.widget.SeekBar;

class EraseOffsetSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final TemperTechno_EraseImageActivity activity;

    EraseOffsetSeekBarListener(TemperTechno_EraseImageActivity activity)
    {
        this.activity = activity;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is shifted down by 300: progress 0 gives -300, 300 gives 0 and 450 gives 150.
        activity.eraseView.setOffset(progress - 300);
        // invalidate schedules a redraw so the new offset shows right away.
        activity.eraseView.invalidate();
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
