/*
 * Tests the edit screen under Robolectric on a 360 × 640 dp mdpi screen, where one dp is one
 * pixel, so handle positions can be written as fixed offsets. Before each test a 100 × 80 yellow
 * bitmap is put in ImageHolder and the shared static flags are cleared. Tests then drive the
 * screen with touches dispatched through the view tree, clicks and faked activity results, and
 * check layers, panels, pixels and what is handed on. Helpers draw views to read pixels and write
 * PNG files to stand in for picked images.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import evsano.tempertechno.multiplephotoblender.R;
import evsano.tempertechno.multiplephotoblender.TemperTechno_View.EditableStickerView;
import utils.ImageHolder;

/**
 * At mdpi the handle radius is 12 px and a touch hits a handle within 24 px.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class EditImageActivityTest {
    TemperTechno_EditImageActivity a;
    /**
     * Centre of the overlay frame, where the first layer's bitmap is centred.
     */
    float cx, cy;

    static Bitmap bmp(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.YELLOW);
        return b;
    }

    @Before
    public void start() {
        // Static state the activities share is reset so each test starts alike.
        TemperTechno_ShareImageActivity.finishRequested = false;
        TemperTechno_EditImageActivity.imagePicked = false;
        ImageHolder.bitmap = bmp(100, 80);
        a = Robolectric.buildActivity(TemperTechno_EditImageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The frame has a size only after setup and the looper drain.
        cx = a.overlayFrame.getWidth() / 2f;
        cy = a.overlayFrame.getHeight() / 2f;
    }

    static boolean ev(View v, int action, float x, float y) {
        // One pointer, with down and event times of 0.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        // Dispatching from a parent lets it choose the child as the framework would; the result
        // tells whether anything took the event.
        return v.dispatchTouchEvent(e);
    }

    static boolean tap(View v, float x, float y) {
        boolean hit = ev(v, MotionEvent.ACTION_DOWN, x, y);
        ev(v, MotionEvent.ACTION_UP, x, y);
        return hit;
    }

    static void drag(View v, float x, float y, float x2, float y2) {
        ev(v, MotionEvent.ACTION_DOWN, x, y);
        ev(v, MotionEvent.ACTION_MOVE, x2, y2);
        ev(v, MotionEvent.ACTION_UP, x2, y2);
    }

    /**
     * Draws the view into a new bitmap and reads one pixel at view coordinates.
     */
    static int pixel(View v, float x, float y) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel((int) x, (int) y);
    }

    Uri png(int w) throws Exception {
        File f = new File(a.getCacheDir(), "pick.png");
        FileOutputStream os = new FileOutputStream(f);
        bmp(w, w).compress(Bitmap.CompressFormat.PNG, 100, os);
        os.close();
        return Uri.fromFile(f);
    }

    ShadowActivity.IntentForResult next(int request) {
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        // Checks which start the screen made; the returned record is used to send a result back.
        assertEquals(request, r.requestCode);
        return r;
    }

    @Test
    public void opensWithImageAsEditedLayerAndHidesLoadingAfterAdError() {
        assertEquals(1, a.overlayFrame.getChildCount());
        assertSame(a.activeOverlay, a.overlayFrame.getChildAt(0));
        // The centred 100 × 80 layer has its top-left corner at (cx - 50, cy - 40); (cx - 55, cy -
        // 45) is about 7 px from it, inside the 12 px red handle but off the bitmap, so red there
        // shows the layer in edit state.
        assertEquals(Color.RED, pixel(a.activeOverlay, cx - 55, cy - 45));
        assertEquals(View.VISIBLE, a.findViewById(R.id.filter_list).getVisibility());
        assertEquals(21, ((ViewGroup) a.findViewById(R.id.filter_list)).getChildCount());
        // The loading layer must still show at 1900 ms and be gone 100 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(View.VISIBLE, a.loadingLayout.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, a.loadingLayout.getVisibility());
    }

    @Test
    public void backgroundItemsShowDrawableOrPickedImage() throws Exception {
        ViewGroup list = a.findViewById(R.id.filter_list);
        View item = list.getChildAt(2);
        // The list intercepts touches, so the tap reaches its gesture detector and clicks item 2.
        tap(list, item.getLeft() + 5, 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getResources().getColor(R.color.edit_filter_selected),
                ((android.graphics.drawable.ColorDrawable) list.getChildAt(2).getBackground()).getColor());
        assertEquals(0x7f06006c, shadowOf(a.previewImage.getDrawable()).getCreatedFromResId());
        // (5, 5) is on the first item, which starts an image pick.
        tap(list, 5, 5);
        Intent pick = next(11).intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(png(30)));
        assertTrue(a.previewImage.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void layersMoveTurnDuplicateSelectDeselectAndRemove() {
        View frame = a.overlayFrame;
        EditableStickerView s1 = a.activeOverlay;
        // cx + 60 is 10 px right of the bitmap and about 41 px from the top-right handle, so
        // nothing takes the touch.
        assertFalse(tap(frame, cx + 60, cy));
        // Moves the layer by (20, 10), so its centre is now (x, y).
        drag(frame, cx, cy, cx + 20, cy + 10);
        float x = cx + 20, y = cy + 10;
        // cx + 60 is now x + 40, inside the moved bitmap.
        assertTrue(tap(frame, cx + 60, cy));
        // bottom-right handle: turn 90 degrees and double
        drag(frame, x + 50, y + 40, x - 80, y + 100);
        // y + 95 lies inside the turned layer's y ± 100.
        assertTrue(tap(frame, x, y + 95));
        // x + 90 is outside x ± 80 and far from every handle.
        assertFalse(tap(frame, x + 90, y));
        // top-right handle duplicates
        tap(frame, x + 80, y + 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, a.overlayViews.size());
        EditableStickerView s2 = a.activeOverlay;
        assertNotSame(s1, s2);
        // Red at the first layer's start point means the copy is drawn centred, unturned and in
        // edit state.
        assertEquals(Color.RED, pixel(s2, cx - 55, cy - 45));
        // The turned first layer covers (x, y + 95), so tapping there reselects it and the copy
        // loses its handles.
        tap(frame, x, y + 95);
        assertSame(s1, a.activeOverlay);
        assertNotEquals(Color.RED, pixel(s2, cx - 55, cy - 45));
        // The first layer's delete handle is now its turned top-left corner, at (x + 80, y - 100).
        assertEquals(Color.RED, pixel(s1, x + 80, y - 100));
        a.findViewById(R.id.image_area).performClick();
        assertNotEquals(Color.RED, pixel(s1, x + 80, y - 100));
        // Reselects the first layer so its handles accept the tap.
        tap(frame, x, y + 95);
        // top-left handle removes
        tap(frame, x + 80, y - 100);
        assertEquals(1, a.overlayFrame.getChildCount());
        assertFalse(a.overlayViews.contains(s1));
    }

    @Test
    public void addLayerGoesThroughPickerCropAndEraser() throws Exception {
        a.findViewById(R.id.overlay_tab).performClick();
        Intent pick = next(111).intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(png(50)));
        assertTrue(TemperTechno_EditImageActivity.imagePicked);
        Intent crop = next(203).intent;
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        // The cropped image reaches ImageHolder scaled to the screen's width in pixels.
        assertEquals(a.getResources().getDisplayMetrics().widthPixels, ImageHolder.bitmap.getWidth());
        Intent erase = next(12).intent;
        assertEquals(TemperTechno_EraseImageActivity.class.getName(), erase.getComponent().getClassName());
        // Stands in for what the erase screen leaves in ImageHolder.
        ImageHolder.bitmap = bmp(20, 20);
        shadowOf(a).receiveResult(erase, Activity.RESULT_OK, null);
        assertEquals(2, a.overlayFrame.getChildCount());
        assertSame(a.overlayFrame.getChildAt(1), a.activeOverlay);
    }

    @Test
    public void adjustTogglesPanelAndOpacityMapsProgress() {
        View panel = a.findViewById(R.id.adjust_panel);
        a.findViewById(R.id.adjust_tab).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.filter_list).getVisibility());
        assertEquals(a.getResources().getColor(R.color.toolbar_icon_pressed),
                ((TextView) a.findViewById(R.id.adjust_label)).getCurrentTextColor());
        SeekBar seek = a.findViewById(R.id.opacity_seek);
        seek.setProgress(0);
        // Both checks fit alpha = 0.3 + progress / 100: progress 0 gives 0.3 and 70 gives 1.0.
        assertEquals(0.3f, a.activeOverlay.getAlpha(), 1e-4);
        seek.setProgress(70);
        assertEquals(1f, a.activeOverlay.getAlpha(), 1e-4);
        a.findViewById(R.id.adjust_tab).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void doneCapturesWithoutHandlesAndClosesWhenChainFinishes() {
        a.findViewById(R.id.done_button).performClick();
        assertEquals(a.overlayFrame.getWidth(), ImageHolder.bitmap.getWidth());
        assertEquals(Color.YELLOW, ImageHolder.bitmap.getPixel((int) cx, (int) cy));
        // No red handle in the capture means the capture was taken without edit state.
        assertNotEquals(Color.RED, ImageHolder.bitmap.getPixel((int) cx - 55, (int) cy - 45));
        Intent fin = next(11).intent;
        assertEquals(TemperTechno_FinalEditImageActivity.class.getName(), fin.getComponent().getClassName());
        // Without finishRequested, the returned result leaves the screen open.
        shadowOf(a).receiveResult(fin, Activity.RESULT_OK, null);
        assertFalse(a.isFinishing());
        TemperTechno_ShareImageActivity.finishRequested = true;
        shadowOf(a).receiveResult(fin, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void deleteButtonRemovesSelectedLayerButNeverTheLast() {
        View delete = a.findViewById(R.id.delete_button);
        EditableStickerView s1 = a.activeOverlay;
        delete.performClick();
        assertEquals("Keep At Least one image", ShadowToast.getTextOfLatestToast());
        assertEquals(1, a.overlayFrame.getChildCount());
        // Adds a layer directly, skipping the picker chain.
        a.addOverlayLayer(bmp(100, 80));
        delete.performClick();
        // Still one toast: with two layers, delete removes the selected new one without a warning.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(1, a.overlayFrame.getChildCount());
        assertSame(s1, a.overlayFrame.getChildAt(0));
        a.addOverlayLayer(bmp(100, 80));
        shadowOf(Looper.getMainLooper()).idle();
        // The new layer is on top and centred, so (cx - 50, cy - 40) is its delete handle and it
        // gets the touch first.
        tap(a.overlayFrame, cx - 50, cy - 40); // the new layer's delete handle
        assertEquals(1, a.overlayFrame.getChildCount());
        tap(a.overlayFrame, cx, cy);
        assertSame(s1, a.activeOverlay);
        delete.performClick();
        // Deleting the last remaining layer is refused again, with a second toast.
        assertEquals(2, ShadowToast.shownToastCount());
        assertSame(s1, a.overlayFrame.getChildAt(0));
    }

    @Test
    public void backClosesPanelFirstThenLeaves() {
        // The first back closes the open list instead of leaving.
        a.findViewById(R.id.back_button).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.filter_list).getVisibility());
        assertFalse(a.isFinishing());
        // The second back finishes with RESULT_OK.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }
}
