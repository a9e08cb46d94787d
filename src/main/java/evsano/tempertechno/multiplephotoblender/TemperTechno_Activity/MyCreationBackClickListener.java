/*
 * Finishes the saved-images screen when its back control is tapped, returning to the activity
 * below it on the stack.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.view.View;

class MyCreationBackClickListener implements View.OnClickListener {
    final TemperTechno_MyCreationImageActivity activity;

    MyCreationBackClickListener(TemperTechno_MyCreationImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
