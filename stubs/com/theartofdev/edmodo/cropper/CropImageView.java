/*
 * Stand-in for the Android Image Cropper library (not served by any registry reachable here): its
 * "crop" keeps the whole picture, copied into the app's cache.
 */
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public class CropImageView {

    /**
     * What the crop activity returns: the Uri of the cropped picture.
     */
    public static class CropResult {
        private final Uri uri;

        CropResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
