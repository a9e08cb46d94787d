package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.widget.SeekBar;

class ContrastSeekListener implements SeekBar.OnSeekBarChangeListener {

    final TemperTechno_FinalEditImageActivity activity;

    ContrastSeekListener(TemperTechno_FinalEditImageActivity activity)
    {
        this.activity = activity;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0..100 maps to value 0..1, so 0 leaves the picture as it is and 100 doubles
        // the contrast.
        activity.applySaturation(activity.mainImage, progress / 100f);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {}

    public void onStopTrackingTouch(SeekBar seekBar) {}

}
