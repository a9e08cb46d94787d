package evsano.tempertechno.multiplephotoblender.TemperTechno_View;

import android.graphics.Bitmap;

public class BitmapUtils {

    /**
     * Scales the bitmap, up or down, to the largest size that fits inside width x height while
     * keeping its aspect ratio.
     */
    public static Bitmap fitToSize(Bitmap bitmap, int width, int height) {
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
