package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.text.Editable;
import android.text.TextWatcher;

class TextChangeWatcher implements TextWatcher {

    final TemperTechno_FinalEditImageActivity activity;

    TextChangeWatcher(TemperTechno_FinalEditImageActivity activity)
    {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    /**
     * Only the preview is set here, never textInput, so the call that applyTextStyle's
     * textInput.setText makes ends here instead of looping.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.textPreview.setText(s.toString());
    }

    public void afterTextChanged(Editable s) {}

}
