/*
 * Lets the user pick a photo from the camera or the gallery and crop it with the cropper library.
 * The crop is scaled to the screen and passed to the erase screen through ImageHolder.bitmap.
 * onActivityResult tells the flows apart by request code: 1 camera, 11 gallery, 200 picker result,
 * the cropper's own code, and 1111 erase screen. Codes 201, 1 and 2 are permission requests. An
 * interstitial is loaded in onCreate and shown, if ready, after a crop is started from the
 * gallery, the camera or the picker result.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

import evsano.tempertechno.multiplephotoblender.R;
import evsano.tempertechno.multiplephotoblender.TemperTechno_Splash.AdPlacementIds;
import utils.ImageHolder;

public class TemperTechno_SelectPhotoActivity extends AppCompatActivity {
    NativeAd nativeAd;
    ImageView cameraButton;
    ImageView galleryButton;
    private InterstitialAd interstitialAd;
    /**
     * Set by openCamera and read when request 1 returns.
     */
    private Uri cameraUri;
    /**
     * Holds a picked URI while read permission is requested with code 201; it is cropped once that
     * permission is granted.
     */
    private Uri pendingUri;
    private NativeAdLayout adLayout;


    /**
     * When the bitmap is taller than wide, the height becomes the display height; otherwise the
     * width becomes the display width, and the other side keeps the aspect ratio. On a 1080x1920
     * display, 3000x4000 becomes 1440x1920 and 4000x3000 becomes 1080x810. A square takes the else
     * branch and becomes 1080x1080. Multiplying before dividing keeps integer precision, and false
     * means no filtering.
     */
    private Bitmap scaleBitmap(Bitmap bitmap) {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        int width = defaultDisplay.getWidth();
        int height = defaultDisplay.getHeight();
        if (bitmap.getHeight() > bitmap.getWidth()) {
            width = (bitmap.getWidth() * height) / bitmap.getHeight();
        } else {
            height = (bitmap.getHeight() * width) / bitmap.getWidth();
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, false);
    }

    private void startCrop(Uri uri) {
        // The cropper's result comes back to onActivityResult under
        // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(uri).start(this);
    }



    final void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.GET_CONTENT");
        // Request code 11 marks the gallery result in onActivityResult.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 11);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // If reading the picked URI needs storage permission, the URI is parked, request 201 is
        // sent and the method returns early; otherwise the crop starts at once.
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                Uri pickedUri = CropImage.getPickImageResultUri(this, intent);
                if (CropImage.isReadExternalStoragePermissionsRequired(this, pickedUri)) {
                    this.pendingUri = pickedUri;
                    requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 201);
                    return;
                } else {
                    startCrop(pickedUri);
                    showInterstitialAd();
                }
            }
        }
        // A gallery result with data starts the crop. A cancelled or empty gallery result falls
        // into the next branch, where it matches nothing.
        if (requestCode == 11 && resultCode == RESULT_OK && intent != null && intent.getData() != null) {
            startCrop(intent.getData());
            showInterstitialAd();
        } else if (requestCode != 1) {
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                // cropResult is used only when the result is RESULT_OK.
                CropImageView.CropResult cropResult = CropImage.getActivityResult(intent);
                if (resultCode == RESULT_OK) {
                    Uri croppedUri = cropResult.getUri();
                    try {
                        // ImageHolder.bitmap is the hand-off to the erase screen, so it is set
                        // before that screen starts. If loading fails, a toast says so and the
                        // erase screen is not opened.
                        ImageHolder.bitmap = scaleBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), croppedUri));
                        Intent eraseIntent = new Intent(this, TemperTechno_EraseImageActivity.class);
                        startActivityForResult(eraseIntent, 1111);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (resultCode == RESULT_OK) {
            // cameraUri holds only what openCamera set on this instance. It is not kept across
            // recreation.
            try {
                // The interstitial below is still tried when starting the crop throws.
                startCrop(this.cameraUri);
            } catch (Exception e2) {
                Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
            }
            showInterstitialAd();
        }
        // Runs after any branch above. If the share screen raised its static flag during the 1111
        // flow, this screen closes too, as the last of the chain, and lowers the flag again.
        if (requestCode == 1111 && TemperTechno_ShareImageActivity.finishRequested) {
            TemperTechno_ShareImageActivity.finishRequested = false;
            setResult(RESULT_OK);
            finish();
        }
    }

    public void loadNativeAd(Context context, NativeAdLayout nativeAdLayout) {
        this.nativeAd = new NativeAd(this, AdPlacementIds.nativeId);
        this.nativeAd.setAdListener(new SelectPhotoNativeAdListener(this, nativeAdLayout, context));
        this.nativeAd.loadAd();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.select_image);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        this.adLayout = (NativeAdLayout) findViewById(R.id.NativeAdLayout);
        loadNativeAd(this, adLayout);
        initInterstitialAd();
        requestInterstitialAd();
        this.galleryButton = (ImageView) findViewById(R.id.iv_gallerySelect);
        this.cameraButton = (ImageView) findViewById(R.id.iv_cameraSelect);
        this.cameraButton.setOnClickListener(new SelectPhotoCameraClickListener(this));
        this.galleryButton.setOnClickListener(new SelectPhotoGalleryClickListener(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 201) {
            // Crops the parked URI only if one exists and the first permission was granted;
            // otherwise a toast is shown and the flow stops.
            if (this.pendingUri == null || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_SHORT).show();
            } else {
                startCrop(this.pendingUri);
            }
        }
        // Results for codes 1 and 2 come from checkReadPermission and checkWritePermission;
        // granting here does not reopen the camera or gallery, so the user has to tap again.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission: " + permissions[0] + "was " + grantResults[0]);
            }
        }
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                StringBuilder writeMessage = new StringBuilder();
                writeMessage.append("Permission: ");
                writeMessage.append(permissions[0]);
                writeMessage.append("was ");
                writeMessage.append(grantResults[0]);
            }
        }
    }

    public void initInterstitialAd() {
        // Only built here; requestInterstitialAd loads it, and the ad unit id comes from a string
        // resource.
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getResources().getString(R.string.Admob_interstitial_id));
        this.interstitialAd.setAdListener(new InterstitialAdLoadListener(this));
    }

    public boolean checkReadPermission() {
        // Below Android 6 permissions are granted at install time, so there is no runtime check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Sends request 1 and returns false at once; the answer arrives later in
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1);
        return false;
    }

    public boolean checkWritePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Same as the read check, but with request code 2.
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
        return false;
    }

    public void requestInterstitialAd() {
        // Skips loading if initInterstitialAd has not run.
        if (this.interstitialAd != null) {
            this.interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Acts only when the ad exists and ad.isLoaded() returns true.
     */
    public void showInterstitialAd() {
        if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }
    }

    public void openCamera() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // Always the same file in the external storage root, so each capture overwrites the last;
        // its file URI is also given to the camera app as the output target.
        File file = new File(Environment.getExternalStorageDirectory(), "Pic.jpg");
        intent.putExtra("output", Uri.fromFile(file));
        this.cameraUri = Uri.fromFile(file);
        // Request code 1 marks a camera result in onActivityResult.
        startActivityForResult(intent, 1);
    }
}
