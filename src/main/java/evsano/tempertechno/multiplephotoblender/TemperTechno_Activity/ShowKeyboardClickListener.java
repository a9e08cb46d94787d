package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardClickListener implements View.OnClickListener {

    final TemperTechno_FinalEditImageActivity activity;

    ShowKeyboardClickListener(TemperTechno_FinalEditImageActivity activity)
    {
        this.activity = activity;
    }

    /**
     * "input_method" is the InputMethodManager service name. SHOW_IMPLICIT is a soft request that
     * the system may decline.
     */
    public void onClick(View view) {
        ((InputMethodManager) activity.getSystemService("input_method")).showSoftInput
                (activity.textInput, InputMethodManager.SHOW_IMPLICIT);
    }

}
