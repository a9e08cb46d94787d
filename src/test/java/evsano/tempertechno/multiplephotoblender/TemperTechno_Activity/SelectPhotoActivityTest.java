/*
 * Robolectric tests for the photo-selection screen. start() grants or denies the storage
 * permissions before building the activity. The gallery and camera tests answer the screen's
 * picker or capture request with a PNG written to disk, run the real cropper on the intent the
 * screen sent, and hand its result back. They then expect the erase screen to open with a bitmap
 * scaled to the display width. Other tests cover permission denial and how an erase result closes
 * the screen.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.facebook.ads.NativeAdLayout;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import evsano.tempertechno.multiplephotoblender.R;
import utils.ImageHolder;

@RunWith(RobolectricTestRunner.class)
public class SelectPhotoActivityTest {
    private static final String READ = "android.permission.READ_EXTERNAL_STORAGE";
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";

    @After
    public void reset() {
        ImageHolder.bitmap = null;
        TemperTechno_ShareImageActivity.finishRequested = false;
    }

    /**
     * Permissions are set on the shadow application before the build, so checks made during setup
     * and on later clicks see them. They also stay in force for later start calls in the same
     * test.
     */
    private TemperTechno_SelectPhotoActivity start(boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        if (granted) {
            shadowOf(app).grantPermissions(READ, WRITE);
        } else {
            shadowOf(app).denyPermissions(READ, WRITE);
        }
        TemperTechno_SelectPhotoActivity activity = Robolectric.buildActivity(TemperTechno_SelectPhotoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static File writePicture(File file, int width, int height) throws Exception {
        // Writes a solid red PNG of the given size and returns the same file.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** Runs the crop activity on the request the screen sent and hands its result back. */
    private static void cropAndReturn(TemperTechno_SelectPhotoActivity activity, ShadowActivity.IntentForResult crop) {
        assertEquals(203, crop.requestCode);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        // Builds the cropper with the screen's own request intent and runs setup so it sets its
        // result. That code and intent are then delivered back as if the cropper had returned.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    private static void assertErasesScaledBitmap(TemperTechno_SelectPhotoActivity activity) {
        // The erase screen is opened with request code 1111 after the crop result arrives.
        ShadowActivity.IntentForResult erase = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1111, erase.requestCode);
        assertEquals(TemperTechno_EraseImageActivity.class.getName(), erase.intent.getComponent().getClassName());
        // Robolectric's MediaStore hands back a square picture, which is scaled to the display width.
        int displayWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        assertEquals(displayWidth, ImageHolder.bitmap.getWidth());
        assertEquals(displayWidth, ImageHolder.bitmap.getHeight());
    }

    @Test
    public void startRunsNativeAdAndInterstitialThroughStandIns() {
        TemperTechno_SelectPhotoActivity activity = start(true);
        assertEquals(0, ((NativeAdLayout) activity.findViewById(R.id.NativeAdLayout)).getChildCount());
        // The interstitial call starts no activity.
        activity.showInterstitialAd();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void galleryPicksCropsAndOpensEraseScreen() throws Exception {
        TemperTechno_SelectPhotoActivity activity = start(true);
        activity.findViewById(R.id.iv_gallerySelect).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(11, picker.requestCode);
        Intent target = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, target.getAction());
        assertEquals("image/*", target.getType());

        File picked = writePicture(new File(activity.getCacheDir(), "picked.png"), 40, 20);
        // The picked 40x20 file comes back as the result's data URI, which leads to a crop request
        // with code 203.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        cropAndReturn(activity, shadowOf(activity).getNextStartedActivityForResult());
        assertErasesScaledBitmap(activity);
    }

    @Test
    public void cameraCapturesToPicJpgThenCropsOrToastsOnFailure() throws Exception {
        TemperTechno_SelectPhotoActivity activity = start(true);
        activity.findViewById(R.id.iv_cameraSelect).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, camera.requestCode);
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        File pic = new File(Environment.getExternalStorageDirectory(), "Pic.jpg");
        // The capture writes to Pic.jpg in external storage, so its result carries no data. The
        // screen reads the file it named in the output extra.
        assertEquals(Uri.fromFile(pic), camera.intent.getParcelableExtra("output"));

        writePicture(pic, 40, 20);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        cropAndReturn(activity, shadowOf(activity).getNextStartedActivityForResult());
        assertErasesScaledBitmap(activity);

        // Without a crop activity to start, the capture cannot be loaded.
        activity.findViewById(R.id.iv_cameraSelect).performClick();
        camera = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity.getApplication()).checkActivities(true);
        // Removing the cropper's registration makes starting it fail once activity checking is on.
        shadowOf(activity.getPackageManager()).removeActivity(new ComponentName(activity, CropImageActivity.class));
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals("Failed to load", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutPermissionAsksAndOpensNothing() {
        TemperTechno_SelectPhotoActivity activity = start(false);
        activity.findViewById(R.id.iv_gallerySelect).performClick();
        activity.findViewById(R.id.iv_cameraSelect).performClick();
        Intent started;
        // Without permission, the clicks start only permission-request intents, never the picker
        // or the camera.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started.getAction());
        }
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertEquals(WRITE, request.requestedPermissions[0]);

        // -1 is PackageManager.PERMISSION_DENIED. The denial is reported with a toast.
        activity.onRequestPermissionsResult(201, new String[]{READ}, new int[]{-1});
        assertEquals("Cancelling, required permissions are not granted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eraseResultClosesScreenOnceWhenShareScreenAskedToFinish() {
        TemperTechno_SelectPhotoActivity activity = start(true);
        Intent erase = new Intent(activity, TemperTechno_EraseImageActivity.class);
        activity.startActivityForResult(erase, 1111);
        // A cancelled erase result leaves the screen open.
        shadowOf(activity).receiveResult(erase, Activity.RESULT_CANCELED, null);
        assertTrue(!activity.isFinishing());

        TemperTechno_ShareImageActivity.finishRequested = true;
        activity.startActivityForResult(erase, 1111);
        // With finishRequested set, an OK erase result finishes this screen and passes RESULT_OK
        // back to its caller.
        shadowOf(activity).receiveResult(erase, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // a later Back from the erase screen leaves the next select-photo screen open
        TemperTechno_SelectPhotoActivity next = start(true);
        // finishRequested is not cleared before this screen is built, so its staying open shows
        // that a cancelled result does not close it even after the flag was set.
        next.startActivityForResult(erase, 1111);
        shadowOf(next).receiveResult(erase, Activity.RESULT_CANCELED, null);
        assertFalse(next.isFinishing());
    }
}
