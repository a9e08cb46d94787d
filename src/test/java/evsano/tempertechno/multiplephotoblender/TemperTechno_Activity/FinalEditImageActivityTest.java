/*
 * Robolectric tests for the final edit screen. open() puts a 300x200 red picture into ImageHolder
 * and builds a visible activity. The tests then drive the brightness and contrast bars, which they
 * read back from mainImage's colour matrix. They also cover the tabs whose lists add stickers,
 * sticker selection and deletion, the text dialog and the keyboard, saving through a queued
 * AsyncTask executor, and the close button. Static fields of the screen and the share screen are
 * cleared before each build and after each test.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import evsano.tempertechno.multiplephotoblender.R;
import evsano.tempertechno.multiplephotoblender.TemperTechno_View.EditableStickerView;
import utils.ImageHolder;

@RunWith(RobolectricTestRunner.class)
public class FinalEditImageActivityTest {
    /**
     * JUnit makes a new instance for every test, so each test gets its own bitmap.
     */
    private final Bitmap pic = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
    private TemperTechno_FinalEditImageActivity a;

    @Before
    public void open() {
        // Clears statics left by any earlier test before the screen reads them during setup.
        reset();
        pic.eraseColor(Color.RED);
        ImageHolder.bitmap = pic;
        a = Robolectric.buildActivity(TemperTechno_FinalEditImageActivity.class).setup().visible().get();
        idle();
    }

    @After
    public void reset() {
        ImageHolder.bitmap = null;
        TemperTechno_ShareImageActivity.finishRequested = false;
        TemperTechno_FinalEditImageActivity.savedImageFile = null;
        TemperTechno_FinalEditImageActivity.savedImagePath = null;
        TemperTechno_FinalEditImageActivity.croppedBitmap = null;
    }

    private void idle() {
        // Unlike a plain idle, this advances the fake clock by 100 ms, so posts delayed within
        // that window also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private <T extends View> T v(int id) {
        return a.findViewById(id);
    }

    /**
     * Reads mainImage's 4x5 colour matrix as 20 row-major floats. The cast fails if the filter is
     * of another type.
     */
    private float[] filter() {
        ColorMatrix m = new ColorMatrix();
        ((ColorMatrixColorFilter) a.mainImage.getColorFilter()).getColorMatrix(m);
        return m.getArray();
    }

    /**
     * A matrix that multiplies R, G and B by scale, adds offset to each, and leaves alpha
     * unchanged.
     */
    private static float[] rgb(float scale, float offset) {
        return new float[]{scale, 0, 0, 0, offset, 0, scale, 0, 0, offset, 0, 0, scale, 0, offset, 0, 0, 0, 1, 0};
    }

    // Taps the top-left corner of a 96 dp sticker centred in its view: delete handle when in edit.
    private void tapCorner(View s) {
        float x = s.getWidth() / 2f - 48, y = s.getHeight() / 2f - 48;
        // A down and an up at the same point with no move in between.
        s.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        s.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void opensWithPictureAndBrightnessPanel() {
        assertSame(pic, ((BitmapDrawable) a.mainImage.getDrawable()).getBitmap());
        assertEquals(VISIBLE, v(R.id.brightnessPanel).getVisibility());
        assertEquals(VISIBLE, v(R.id.mainMenuPanel).getVisibility());
        for (int id : new int[]{R.id.filterPanel, R.id.overlayPanel, R.id.textPanel})
            assertEquals(GONE, v(id).getVisibility());
    }

    @Test
    public void barsSetBrightnessAndContrastMatrices() {
        SeekBar brightness = v(R.id.brightnessBar), contrast = v(R.id.contrastBar);
        // Brightness progress p gives an offset of p minus 255: 510 gives +255, 0 gives -255, and
        // 255 gives no change.
        assertEquals(510, brightness.getMax());
        brightness.setProgress(510);
        assertArrayEquals(rgb(1, 255), filter(), 0);
        brightness.setProgress(0);
        assertArrayEquals(rgb(1, -255), filter(), 0);
        brightness.setProgress(255);
        assertArrayEquals(rgb(1, 0), filter(), 0);
        // Brightness is back at its midpoint, so only contrast shows. At maximum contrast the
        // scale is 2 with offset -127.5, which equals 127.5 times (1 minus 2). Progress 0 restores
        // the identity matrix.
        contrast.setProgress(contrast.getMax());
        assertArrayEquals(rgb(2, -127.5f), filter(), 0);
        contrast.setProgress(0);
        assertArrayEquals(rgb(1, 0), filter(), 0);
    }

    @Test
    public void tabsToggleTheirPanelsAndItemsAddStickers() {
        // Each row holds the tab, the panel it opens, the list inside it and that list's expected
        // item count.
        int[][] tabs = {{R.id.overlayTab, R.id.overlayPanel, R.id.overlayList, 20},
                {R.id.filterButton, R.id.filterPanel, R.id.fontList, 20},
                {R.id.overlayButton, R.id.textPanel, R.id.stickerList, 18}};
        int added = 0;
        for (int[] t : tabs) {
            v(t[0]).performClick();
            idle();
            assertEquals(VISIBLE, v(t[1]).getVisibility());
            assertEquals(GONE, v(R.id.brightnessPanel).getVisibility());
            AdapterView<?> list = v(t[2]);
            assertEquals(t[3], list.getChildCount());
            // Clicking position 1 adds one sticker and selects it, so the container count grows by
            // one per row.
            list.performItemClick(list.getChildAt(1), 1, 1);
            assertEquals(++added, a.stickerContainer.getChildCount());
            assertSame(a.stickerViews.get(added - 1), a.selectedSticker);
            // A second click on the same tab closes its panel again.
            v(t[0]).performClick();
            assertEquals(GONE, v(t[1]).getVisibility());
        }
    }

    @Test
    public void oneStickerSelectedAtATimeAndDeletesItself() {
        // Added directly, bypassing the lists. Each new sticker becomes the selected one.
        a.addSticker(R.drawable.sticker);
        a.addSticker(R.drawable.sticker);
        idle();
        EditableStickerView first = (EditableStickerView) a.stickerViews.get(0);
        EditableStickerView second = (EditableStickerView) a.stickerViews.get(1);
        assertSame(second, a.selectedSticker);
        tapCorner(first); // not in edit: selects instead of deleting
        assertSame(first, a.selectedSticker);
        tapCorner(second); // left edit when first was selected
        assertSame(second, a.selectedSticker);
        assertEquals(2, a.stickerContainer.getChildCount());
        v(R.id.canvasLayout).performClick(); // selection off: the next corner tap selects
        tapCorner(second);
        assertEquals(2, a.stickerContainer.getChildCount());
        // The sticker is now selected and in edit, so this corner tap hits its delete handle. That
        // removes it from both the container and stickerViews.
        tapCorner(second);
        assertEquals(1, a.stickerContainer.getChildCount());
        assertFalse(a.stickerViews.contains(second));
    }

    @Test
    public void textDialogStylesPreviewAndAddsItAsSticker() {
        v(R.id.textTab).performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(GONE, v(R.id.mainMenuPanel).getVisibility());
        // Typing in the dialog's input is mirrored into the preview.
        a.textInput.setText("Hi");
        assertEquals("Hi", a.textPreview.getText().toString());
        a.applyTextStyle("", "", "Yo"); // re-enters the watcher, which must not loop
        assertEquals("Yo", a.textInput.getText().toString());

        InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        a.textInput.requestFocus(); // tapped to type
        // With the input focused, Done leaves the soft keyboard up. The align and colour icons
        // hide it and show a list in fontRecycler instead.
        d.findViewById(R.id.iconDone).performClick();
        assertTrue(shadowOf(imm).isSoftInputVisible());
        Typeface before = a.textPreview.getTypeface();
        d.findViewById(R.id.iconAlign).performClick();
        assertFalse(shadowOf(imm).isSoftInputVisible());
        idle();
        // In the align mode the list applies fonts, and in the colour mode it applies colours, as
        // the following clicks show.
        a.fontRecycler.getChildAt(0).performClick();
        Typeface font = a.textPreview.getTypeface();
        assertNotSame(before, font);
        d.findViewById(R.id.iconDone).performClick();
        d.findViewById(R.id.iconColor).performClick();
        assertFalse(shadowOf(imm).isSoftInputVisible());
        idle();
        assertEquals(20, a.fontRecycler.getAdapter().getItemCount());
        a.fontRecycler.getChildAt(2).performClick();
        assertEquals(Color.parseColor("#e60012"), a.textPreview.getCurrentTextColor());
        a.applyTextStyle("", "", ""); // empty keeps everything
        assertEquals(Color.parseColor("#e60012"), a.textPreview.getCurrentTextColor());
        assertSame(font, a.textPreview.getTypeface());
        assertEquals("Yo", a.textPreview.getText().toString());
        // Swatches apply their colour at once, replacing the colour chosen from the list.
        d.findViewById(R.id.colorSwatchWhite).performClick();
        assertEquals(Color.WHITE, a.textPreview.getCurrentTextColor());

        View black = d.findViewById(R.id.colorSwatchBlack);
        // The black swatch toggles a shadow and records its state in the view's tag: 1 with radius
        // 1.6, then 0 with no shadow.
        black.performClick();
        assertEquals(1.6f, a.textPreview.getShadowRadius(), 0);
        assertEquals(1, black.getTag());
        black.performClick();
        assertEquals(0f, a.textPreview.getShadowRadius(), 0);
        assertEquals(0, black.getTag());

        // Check closes the dialog and adds the styled preview as a selected sticker. The bitmap is
        // built at the preview's width.
        d.findViewById(R.id.iconCheck).performClick();
        idle();
        assertFalse(d.isShowing());
        assertEquals(VISIBLE, v(R.id.mainMenuPanel).getVisibility());
        assertEquals(1, a.stickerContainer.getChildCount());
        assertSame(a.stickerViews.get(0), a.selectedSticker);
        assertEquals(a.textPreview.getWidth(), a.textBitmap.getWidth());

        v(R.id.textTab).performClick();
        idle();
        d = ShadowDialog.getLatestDialog();
        // The contrast icon closes a reopened dialog without adding a sticker.
        d.findViewById(R.id.iconContrast).performClick();
        idle();
        assertFalse(d.isShowing());
        assertEquals(VISIBLE, v(R.id.mainMenuPanel).getVisibility());
        assertEquals(1, a.stickerContainer.getChildCount());
    }

    @Test
    public void saveWritesCroppedJpegAndSharesThenClosesOnFinish() throws Exception {
        final List<Runnable> background = new ArrayList<>();
        // Queues each AsyncTask body instead of running it, so the test chooses when the
        // background step runs. idle() then delivers its result on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable r) {
                background.add(r);
            }
        });
        // A plain file at the folder's path stops the directory from being created, so the first
        // save fails with a toast and no share screen.
        File blocker = new File(Environment.getExternalStorageDirectory(), a.getString(R.string.folder_name));
        blocker.getParentFile().mkdirs();
        assertTrue(blocker.createNewFile()); // a file where the folder goes: nothing can be written
        v(R.id.saveButton).performClick();
        background.remove(0).run();
        idle();
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertEquals("Failed to save", ShadowToast.getTextOfLatestToast());
        assertTrue(blocker.delete());

        v(R.id.saveButton).performClick();
        // Hiding the image after the tap but before the background step shows that the picture is
        // captured when the button is clicked.
        a.mainImage.setVisibility(View.INVISIBLE); // what was shown at the tap is what is saved
        background.remove(0).run();
        idle();
        File saved = TemperTechno_FinalEditImageActivity.savedImageFile;
        assertEquals(new File(Environment.getExternalStorageDirectory(), a.getString(R.string.folder_name)),
                saved.getParentFile());
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(300, jpeg.getWidth()); // the transparent canvas around the picture is cut off
        assertEquals(200, jpeg.getHeight());
        ShadowActivity.IntentForResult share = shadowOf(a).getNextStartedActivityForResult();
        // The share screen opens with request code 112. Its OK result closes this screen only once
        // finishRequested is set.
        assertEquals(112, share.requestCode);
        assertEquals(TemperTechno_ShareImageActivity.class.getName(), share.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(share.intent, Activity.RESULT_OK, null);
        assertFalse(a.isFinishing());
        TemperTechno_ShareImageActivity.finishRequested = true;
        shadowOf(a).receiveResult(share.intent, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void closeShutsOpenPanelFirstThenLeaves() {
        // The first close hides the open brightness panel and dims the sticker label. Only a
        // second close finishes the screen.
        v(R.id.topCloseButton).performClick();
        assertEquals(GONE, v(R.id.brightnessPanel).getVisibility());
        assertEquals(a.getResources().getColor(R.color.white_dim), ((TextView) v(R.id.labelSticker)).getCurrentTextColor());
        assertFalse(a.isFinishing());
        v(R.id.topCloseButton).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void cropTransparentKeepsVisibleBounds() {
        Bitmap b = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        // Unlike the erase screen's cropToContent, an all-transparent bitmap gives null here.
        assertNull(a.cropTransparent(b));
        b.setPixel(10, 5, Color.GREEN);
        b.setPixel(19, 7, Color.BLUE);
        // Visible pixels at (10,5) and (19,7) span x 10..19 and y 5..7, which gives 10x3. (19,7)
        // moves to (9,2).
        Bitmap c = a.cropTransparent(b);
        assertEquals(10, c.getWidth());
        assertEquals(3, c.getHeight());
        assertEquals(Color.BLUE, c.getPixel(9, 2));
    }
}
