/*
 * Turns the size seek bar's progress into the edit screen's active overlay size, keeping it at 1
 * or more.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.util.Log;
import android.widget.ImageView;
import android.widget.SeekBar;

class EditImageSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final TemperTechno_EditImageActivity activity;

    EditImageSizeSeekBarListener(TemperTechno_EditImageActivity activity)
    {
        this.activity = activity;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Acts only on ImageView overlays. The size is stored twice: as text in the content
        // description and in overlaySize.
        if(activity.activeOverlay instanceof ImageView)
        {
            // Progress 0 is raised to 1, so zero is never stored. For example, progress 0 stores
            // the text 1 and the value 1, and progress 40 stores 40 in both.
            if(progress == 0)
            {
                activity.activeOverlay.setContentDescription("1");
                activity.overlaySize = 1;
            }
            else
            {
                activity.activeOverlay.setContentDescription(progress+"");
                activity.overlaySize = progress;
                Log.e("bo",progress+"");
            }
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {}

    public void onStopTrackingTouch(SeekBar seekBar) {}

}
