/*
 * Dialog button handler that deletes the image at a fixed list position. It removes the file if it
 * exists, then drops the path from the activity's static path list and refreshes the adapter. Once
 * the list is empty, it shows the empty layout.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.content.DialogInterface;
import android.view.View;

import java.io.File;

class DeleteImageListener implements DialogInterface.OnClickListener {

    final TemperTechno_MyCreationImageActivity activity;
    final int position;
    DeleteImageListener (TemperTechno_MyCreationImageActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick (DialogInterface dialog, int arg1) {
        File file = new File(TemperTechno_MyCreationImageActivity.imagePaths.get(this.position));
        if(file.exists()){
            file.delete();
        }
        // The position was captured when this listener was built, so it must still index the same
        // path at click time; the path is removed even when no file existed.
        TemperTechno_MyCreationImageActivity.imagePaths.remove(this.position);
        this.activity.adapter.notifyDataSetChanged();
        if(TemperTechno_MyCreationImageActivity.imagePaths.size() == 0){
            this.activity.emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
