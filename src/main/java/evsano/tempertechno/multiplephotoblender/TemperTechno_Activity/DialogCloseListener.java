package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.content.DialogInterface;
import android.view.View;

/**
 * The close button closes the text dialog; however the dialog closes, the main menu that the
 * text tab hid comes back.
 */
class DialogCloseListener implements View.OnClickListener, DialogInterface.OnDismissListener {

    final TemperTechno_FinalEditImageActivity activity;

    DialogCloseListener(TemperTechno_FinalEditImageActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.textDialog.dismiss();
    }

    public void onDismiss(DialogInterface dialog) {
        activity.mainMenuPanel.setVisibility(View.VISIBLE);
    }

}
