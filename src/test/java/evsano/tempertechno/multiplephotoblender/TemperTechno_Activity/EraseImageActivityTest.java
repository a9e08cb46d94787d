/*
 * Robolectric tests for the erase screen. Each test fills ImageHolder.bitmap, builds the activity
 * through open, then presses tabs, moves seek bars and dispatches touch events before reading
 * pixels from the bitmap shown in eraseView. Static fields on ImageHolder and on the edit and
 * share activities are cleared before and after every test, so one test's values never reach the
 * next. Helpers drain the main looper so posted work has run before any assertion. The undo test
 * also sleeps in real time so background work can post its result.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import evsano.tempertechno.multiplephotoblender.R;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import utils.ImageHolder;

@RunWith(RobolectricTestRunner.class)
public class EraseImageActivityTest {
    /**
     * Opaque fill colours. Their per-channel gaps from A matter only to the auto-erase threshold
     * test.
     */
    static final int A = 0xFF808080, B = 0xFF949494, C = 0xFF959595;
    TemperTechno_EraseImageActivity act;

    /**
     * Carries both annotations, so the static state is cleared on entry as well as on exit.
     */
    @Before
    @After
    public void reset() {
        ImageHolder.bitmap = null;
        TemperTechno_EditImageActivity.imagePicked = false;
        TemperTechno_ShareImageActivity.finishRequested = false;
    }

    /**
     * The holder is filled before the activity is built, so setup() can see the picture. The
     * looper is then drained so work the screen posted during startup has finished.
     */
    void open(Bitmap b) {
        ImageHolder.bitmap = b;
        act = Robolectric.buildActivity(TemperTechno_EraseImageActivity.class).setup().get();
        idle();
    }

    /**
     * Runs every task queued on the paused main looper without advancing its clock.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bitmap bmp(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /**
     * Assumes the view's drawable is a BitmapDrawable; any other drawable makes the cast throw.
     */
    static Bitmap shown(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    /**
     * Coordinates are pixels of the displayed bitmap, which the screen scales to the canvas width,
     * not of the bitmap passed to open.
     */
    int px(int x, int y) {
        return shown(act.eraseView).getPixel(x, y);
    }

    View view(int id) {
        return act.findViewById(id);
    }

    void bar(int id, int progress) {
        ((SeekBar) view(id)).setProgress(progress);
    }

    /**
     * Builds a single-pointer event at time zero and returns whether the view consumed it.
     */
    static boolean touch(View v, int action, float x, float y) {
        return v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * One down, a single move and an up, all at height y, so the stroke is one straight horizontal
     * segment from x1 to x2.
     */
    void drag(float x1, float x2, float y) {
        touch(act.eraseView, MotionEvent.ACTION_DOWN, x1, y);
        touch(act.eraseView, MotionEvent.ACTION_MOVE, x2, y);
        touch(act.eraseView, MotionEvent.ACTION_UP, x2, y);
    }

    /**
     * Both pointers sit at y 0 and differ only in x, with ids 0 and 1. The finger spacing is
     * therefore x1 minus x0: (100,200) gives 100 and (50,250) gives 200.
     */
    static MotionEvent pinch(int action, float x0, float x1) {
        PointerProperties[] p = {new PointerProperties(), new PointerProperties()};
        PointerCoords[] c = {new PointerCoords(), new PointerCoords()};
        p[1].id = 1;
        c[0].x = x0;
        c[1].x = x1;
        return MotionEvent.obtain(0, 0, action, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    // Erase tool with radius 10 and the given offset.
    void eraseTool(int offset) {
        view(R.id.size_tab).performClick();
        bar(R.id.hardness_seek_bar, 0);
        // Offset is passed as progress minus 300, so eraseTool(40) sets 340 and eraseTool(0) sets
        // 300.
        bar(R.id.size_seek_bar, offset + 300);
    }

    void waitUi() throws Exception {
        // Real time, not looper time, so work on other threads can finish and post back before
        // idle delivers it.
        Thread.sleep(800);
        idle();
    }

    @Test
    public void openFitsBitmapIntoCanvas() {
        open(bmp(200, 100, A));
        ViewGroup canvas = (ViewGroup) view(R.id.activity_graphic_render_preview);
        // A 200x100 picture is fitted to the canvas width with its 2:1 ratio kept, so its height
        // is half the width, within one pixel of rounding.
        assertTrue(canvas.getWidth() > 0 && canvas.getHeight() > canvas.getWidth() / 2);
        assertEquals(canvas.getWidth(), shown(act.eraseView).getWidth());
        assertEquals(canvas.getWidth() / 2, shown(act.eraseView).getHeight(), 1);
        assertSame(act.previewView, canvas.getChildAt(0));
        assertSame(act.eraseView, canvas.getChildAt(1));
        assertEquals(View.GONE, act.previewView.getVisibility());
        assertEquals(200, act.eraseView.getOffset());
    }

    /**
     * In this mode eraseView declines the down event, so touches fall through to the canvas, which
     * moves and scales as a whole. A drag from (50,250) to (80,270) shifts it by (30,20). Pinching
     * the finger spacing from 100 to 200 doubles its scale, and the image pixels stay untouched.
     */
    @Test
    public void zoomTabPansAndPinchesCanvasNotImage() {
        open(bmp(100, 100, A));
        view(R.id.erase_tab).performClick();
        View canvas = view(R.id.activity_graphic_render_preview);
        assertFalse(touch(act.eraseView, MotionEvent.ACTION_DOWN, 50, 250));
        touch(canvas, MotionEvent.ACTION_DOWN, 50, 250);
        touch(canvas, MotionEvent.ACTION_MOVE, 80, 270);
        assertEquals(30, canvas.getTranslationX(), 0.01);
        assertEquals(20, canvas.getTranslationY(), 0.01);
        assertEquals(A, px(50, 50));
        // Combining ACTION_POINTER_DOWN with pointer index 1 in the index bits marks the second
        // finger going down.
        canvas.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 200));
        canvas.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 50, 250));
        assertEquals(2, canvas.getScaleX(), 0.01);
        assertEquals(2, canvas.getScaleY(), 0.01);
    }

    @Test
    public void eraseDragClearsCircleOfRadiusAboveFingerByOffset() {
        open(bmp(100, 100, A));
        eraseTool(40);
        drag(100, 160, 150);
        // spot runs from (100,110) to (160,110)
        assertEquals(0, px(100, 110));
        assertEquals(0, px(130, 110));
        assertEquals(0, px(160, 118));
        // The finger runs at y 150, so the spot sits at y 110. With radius 10, (92,110) is 8 from
        // the stroke start and cleared, while (87,110) and (100,123) are 13 away and kept. The
        // finger's own position (100,150) is never touched.
        assertEquals(0, px(92, 110));
        assertEquals(A, px(87, 110));
        assertEquals(A, px(100, 123));
        assertEquals(A, px(100, 150));
    }

    @Test
    public void autoEraseClearsConnectedPixelsWithinThreshold() {
        Bitmap b = bmp(120, 100, A);
        // Four 30-pixel-wide stripes: A, B, C, then A again.
        int[] cols = {A, B, C, A};
        for (int x = 0; x < 120; x++)
            for (int y = 0; y < 100; y++)
                b.setPixel(x, y, cols[x / 30]);
        open(b);
        view(R.id.offset_tab).performClick();
        bar(R.id.offset_seek_bar, 300);
        bar(R.id.blur_seek_bar, 10); // threshold 20: B is within, C (21 off) is not
        // The bitmap is scaled, so stripe centres are taken from the shown width: w/8, 3w/8, 5w/8
        // and 7w/8. The fill starts in the first A stripe and spreads into B. It stops at C, and C
        // cuts the last A stripe off, so that stripe survives even though it matches the start
        // colour.
        int w = shown(act.eraseView).getWidth();
        touch(act.eraseView, MotionEvent.ACTION_DOWN, w / 8, 100);
        assertEquals(0, px(w / 8, 100));
        assertEquals(0, px(3 * w / 8, 100));
        assertEquals(C, px(5 * w / 8, 100));
        assertEquals(A, px(7 * w / 8, 100));
    }

    @Test
    public void restorePaintsOriginalBackOverPreview() {
        open(bmp(100, 100, A));
        eraseTool(0);
        // With offset 0 this clears y 50 from x 50 to 100. The restore stroke from 60 to 80 then
        // puts back only the middle of that span.
        drag(50, 100, 50);
        view(R.id.restore_tab).performClick();
        assertEquals(View.VISIBLE, act.previewView.getVisibility());
        assertEquals(A, shown(act.previewView).getPixel(75, 50));
        drag(60, 80, 50);
        assertEquals(A, px(70, 50));
        assertEquals(0, px(100, 50));
    }

    @Test
    public void undoAndRedoStepThroughStrokes() throws Exception {
        open(bmp(100, 100, A));
        eraseTool(0);
        // Equal start and end x make each stroke a single dot, at (50,50) and (50,100).
        drag(50, 50, 50);
        drag(50, 50, 100);
        // Here the done button steps back one stroke, and the share button below steps forward
        // again. Each result appears only after waitUi.
        view(R.id.erase_done_button).performClick();
        waitUi();
        assertEquals(A, px(50, 100));
        assertEquals(0, px(50, 50));
        view(R.id.erase_done_button).performClick();
        waitUi();
        assertEquals(A, px(50, 50));
        view(R.id.share_button).performClick();
        waitUi();
        assertEquals(0, px(50, 50));
        assertEquals(A, px(50, 100));
    }

    @Test
    public void saveCropsWritesAndOpensEditScreen() {
        Bitmap b = bmp(100, 100, 0);
        int[] square = new int[2500];
        Arrays.fill(square, A);
        // Draws a 50x50 block of A at (25,25) in a transparent 100x100 bitmap (stride 50 matches
        // the block width).
        b.setPixels(square, 0, 50, 25, 25, 50, 50);
        open(b);
        int w = shown(act.eraseView).getWidth();
        view(R.id.save_button).performClick();
        // Advances the looper clock 7 seconds, so delayed posts from the save run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7000));
        IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(TemperTechno_EditImageActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1025, started.requestCode);
        // Saving crops away the transparent border, leaving the block, which is half the scaled
        // width.
        assertEquals(w / 2, ImageHolder.bitmap.getWidth(), 3);
        assertEquals(A, ImageHolder.bitmap.getPixel(5, 5));
        assertTrue(new File(act.getCacheDir(), ImageHolder.cacheFileName).length() > 0);
        TemperTechno_ShareImageActivity.finishRequested = true;
        shadowOf(act).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(act.isFinishing());

        // Second path: when imagePicked is set, the screen returns RESULT_OK instead of opening
        // the edit screen, and it clears the flag.
        TemperTechno_EditImageActivity.imagePicked = true;
        open(b);
        view(R.id.save_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7000));
        assertNull(shadowOf(act).getNextStartedActivityForResult());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertFalse(TemperTechno_EditImageActivity.imagePicked);
    }

    @Test
    public void cropToContentBounds() {
        Bitmap b = bmp(10, 10, 0);
        b.setPixel(3, 4, A);
        b.setPixel(6, 8, A);
        Bitmap c = TemperTechno_EraseImageActivity.cropToContent(b);
        assertEquals(A, c.getPixel(0, 0));
        assertEquals(A, c.getPixel(3, 4));
        // Content at (3,4) and (6,8) spans x 3..6 and y 4..8, which gives 4x5. (3,4) moves to
        // (0,0), and (6,8) moves to (3,4).
        assertEquals(4, c.getWidth());
        assertEquals(5, c.getHeight());
        assertEquals(10, TemperTechno_EraseImageActivity.cropToContent(bmp(10, 10, 0)).getWidth()); // all erased
    }

    @Test
    public void backClosesAndClearsHolder() {
        open(bmp(100, 100, A));
        view(R.id.back_button).performClick();
        assertTrue(act.isFinishing());
        assertNull(ImageHolder.bitmap);
    }
}
