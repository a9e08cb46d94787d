/*
 * Maps the opacity seek bar's progress to the alpha of the edit screen's active overlay, acting
 * only when that overlay is an ImageView.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.util.Log;
import android.widget.ImageView;
import android.widget.SeekBar;

class EditImageAlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final TemperTechno_EditImageActivity activity;

    EditImageAlphaSeekBarListener(TemperTechno_EditImageActivity activity)
    {
        this.activity = activity;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is offset by 30 before scaling, so the lowest alpha is 0.3: progress 0 gives
        // 0.3, progress 70 gives 1.0.
        float opcity = (progress + 30.0f) / 100.0f;
        if(activity.activeOverlay instanceof ImageView)
        {
            activity.activeOverlay.setAlpha(opcity);
            Log.e("op",opcity+"");
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {}

    public void onStopTrackingTouch(SeekBar seekBar) {}

}
