package utils;

import android.graphics.Bitmap;

/**
 * The bitmap that each screen hands to the next one it starts.
 */
public class ImageHolder {
    public static Bitmap bitmap;
    /**
     * Name of the file in the app's cache that the erase screen writes its result to.
     */
    public static String cacheFileName = "erased_image.png";
}
