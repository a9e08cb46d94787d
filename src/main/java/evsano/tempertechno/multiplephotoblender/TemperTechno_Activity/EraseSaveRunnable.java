/*
 * Ends an erase session: resets tool colors, hides panels, takes the final bitmap from the erase
 * view and crops it to its content. Both branches then hide the preview, clear exitRequested and
 * dismiss the progress dialog. When modified is false, the bitmap is also written as PNG to the
 * ImageHolder cache file and placed in ImageHolder.bitmap. The screen then returns RESULT_OK if
 * TemperTechno_EditImageActivity.imagePicked is set, and otherwise opens that activity with
 * request code 1025. When modified is true, it only returns RESULT_OK.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import utils.ImageHolder;

class EraseSaveRunnable implements Runnable {

    final TemperTechno_EraseImageActivity activity;

    EraseSaveRunnable(TemperTechno_EraseImageActivity activity)
    {
        this.activity = activity;
    }

    public void run() {
        activity.resetToolColors();
        activity.hidePanels();
        activity.sourceBitmap = activity.eraseView.getFinalBitmap();
        activity.sourceBitmap = activity.cropToContent(activity.sourceBitmap);

        if(!activity.modified)
        {
            File photoFile = new File(activity.getCacheDir(), ImageHolder.cacheFileName);

            // A write failure is only logged; the flow goes on and still publishes the in-memory
            // bitmap.
            try (FileOutputStream fout = new FileOutputStream(photoFile)) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                activity.sourceBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                fout.write(stream.toByteArray());
                fout.flush();
            }
            catch (Exception e) {
                Log.i("Photos to Collage", e.getMessage());
            }
            activity.previewView.setVisibility(View.GONE);
            activity.exitRequested = false;
            activity.progressDialog.dismiss();
            ImageHolder.bitmap = activity.sourceBitmap;
            if (TemperTechno_EditImageActivity.imagePicked) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                // The static flag is cleared after finishing, so the next save starts from false.
                TemperTechno_EditImageActivity.imagePicked = false;
            } else {
                try {
                    activity.startActivityForResult(new Intent(activity, TemperTechno_EditImageActivity.class), 1025);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            activity.previewView.setVisibility(View.GONE);
            activity.exitRequested = false;
            activity.progressDialog.dismiss();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

}
