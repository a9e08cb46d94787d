/*
 * Asks the input method manager to show the soft keyboard for the final-edit screen's textInput
 * when the listened view is clicked.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Holds the activity only to reach its input method service and its textInput field.
 */
class ShowKeyboardClickListener implements View.OnClickListener {

    final TemperTechno_FinalEditImageActivity activity;

    ShowKeyboardClickListener(TemperTechno_FinalEditImageActivity activity)
    {
        this.activity = activity;
    }

    /**
     * SHOW_IMPLICIT is a soft request that the system may decline.
     */
    public void onClick(View view) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput
                (activity.textInput, InputMethodManager.SHOW_IMPLICIT);
    }

}
