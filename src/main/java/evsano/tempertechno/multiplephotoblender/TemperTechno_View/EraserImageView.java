/*
 * Keeps two ARGB_8888 copies of the given bitmap: an unchanged original and a mutable current,
 * which the view shows and touches edit. Each touch maps the finger, raised by offset, through the
 * inverse image matrix into bitmap pixels, then clears a disc or band (CLEAR), paints the original
 * back through a BitmapShader (SRC), or flood-clears a region of similar colour. Before each touch
 * a copy of current is pushed on a bounded undo stack, and undo and redo move whole bitmaps
 * between the stacks and current. lastOriginal is static, so a view in preview mode shows the
 * original of whichever instance last received a bitmap.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayDeque;

/**
 * Shows a bitmap and edits it by touch. Modes: 0 zoom (touches ignored), 1 erase (dragging clears
 * a circle), 2 auto erase (a touch clears the connected pixels of a similar colour), 4 restore
 * (dragging paints the original back), 5 preview (shows the original faintly as a guide).
 */
public class EraserImageView extends ImageView {
    private static final int MODE_ERASE = 1;
    private static final int MODE_AUTO = 2;
    private static final int MODE_RESTORE = 4;
    private static final int MODE_PREVIEW = 5;
    /**
     * At most 10 earlier states are kept; pushing an 11th drops the oldest from the tail.
     */
    private static final int MAX_HISTORY = 10;

    // The original of the view last given a bitmap: a view in mode 5 shows it, as the screen gives
    // its preview view no bitmap of its own.
    private static Bitmap lastOriginal;

    private Bitmap original;
    private Bitmap current;
    /**
     * The head of each stack is the most recent state, and each entry is a full bitmap.
     */
    private final ArrayDeque<Bitmap> undoStack = new ArrayDeque<Bitmap>();
    private final ArrayDeque<Bitmap> redoStack = new ArrayDeque<Bitmap>();
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint restorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean touchEnabled = true;
    private int mode;
    /**
     * Brush radius in view pixels; onTouchEvent converts it to bitmap pixels with mapRadius.
     */
    private int radius = 20;
    private int offset;
    /**
     * Largest allowed difference per 8-bit channel, on the 0–255 scale.
     */
    private int threshold = 30;
    /**
     * -1 means no touch yet, so onDraw centres the cursor instead.
     */
    private float touchX = -1;
    private float touchY = -1;
    /**
     * The previous spot in bitmap coordinates, where each move's line segment starts.
     */
    private float lastSpotX;
    private float lastSpotY;

    public EraserImageView(Context context) {
        super(context);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        restorePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        for (Paint paint : new Paint[]{erasePaint, restorePaint}) {
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeWidth(2);
        cursorPaint.setColor(Color.RED);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // original is immutable (false), while current must be mutable because a Canvas draws into
        // it.
        original = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        lastOriginal = original;
        current = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Both bitmaps share one size and the canvas on current has no transform, so the shader
        // samples the original at the very pixel being painted and SRC copies it back, alpha
        // included.
        restorePaint.setShader(new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // A new image starts with an empty history.
        undoStack.clear();
        redoStack.clear();
        super.setImageBitmap(current);
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setMODE(int mode) {
        this.mode = mode;
        // Preview shows only once some view has had a bitmap; alpha 110 of 255 makes it faint.
        if (mode == MODE_PREVIEW && lastOriginal != null) {
            super.setImageBitmap(lastOriginal);
            setImageAlpha(110);
        }
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    // The erased spot sits offset pixels above the finger (y - offset), so the finger does not hide it.
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void undoChange() {
        if (!undoStack.isEmpty()) {
            // current and the stacked bitmaps are never the same object, because ACTION_DOWN
            // pushes a copy and undo and redo move bitmaps rather than share them, so drawing on
            // current never alters a saved state.
            redoStack.push(current);
            showState(undoStack.pop());
        }
    }

    public void redoChange() {
        if (!redoStack.isEmpty()) {
            undoStack.push(current);
            showState(redoStack.pop());
        }
    }

    public Bitmap getFinalBitmap() {
        // The copy is immutable and unaffected by later edits.
        return current.copy(Bitmap.Config.ARGB_8888, false);
    }

    private void showState(Bitmap state) {
        current = state;
        super.setImageBitmap(current);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In zoom and preview modes the touch is not consumed and goes to the parent.
        if (!touchEnabled || current == null
                || (mode != MODE_ERASE && mode != MODE_AUTO && mode != MODE_RESTORE)) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        // The offset is subtracted in view coordinates, before mapping.
        float[] spot = {touchX, touchY - offset};
        Matrix toBitmap = new Matrix();
        // The image matrix maps bitmap to view, so its inverse turns the touch into bitmap pixels
        // whatever the scale type.
        getImageMatrix().invert(toBitmap);
        toBitmap.mapPoints(spot);
        // Example: a bitmap shown at half size turns a 20 px view radius into 40 bitmap pixels.
        float r = toBitmap.mapRadius(radius);
        Paint paint = mode == MODE_RESTORE ? restorePaint : erasePaint;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each touch, from down to up, is one change in the history.
                undoStack.push(current.copy(Bitmap.Config.ARGB_8888, true));
                if (undoStack.size() > MAX_HISTORY) {
                    undoStack.removeLast();
                }
                redoStack.clear();
                if (mode == MODE_AUTO) {
                    // Auto erase acts once, on ACTION_DOWN; its moves only update the last spot.
                    floodErase((int) spot[0], (int) spot[1]);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    // A filled disc on ACTION_DOWN makes a tap with no move still act; moves then
                    // draw round-capped strokes 2r wide, giving a continuous band of the same
                    // width.
                    new Canvas(current).drawCircle(spot[0], spot[1], r, paint);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode != MODE_AUTO) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(2 * r);
                    new Canvas(current).drawLine(lastSpotX, lastSpotY, spot[0], spot[1], paint);
                }
                break;
            default:
                break;
        }
        // Stored after every event so the next move's segment starts here.
        lastSpotX = spot[0];
        lastSpotY = spot[1];
        invalidate();
        return true;
    }

    /**
     * Clears the pixels connected to (x, y) whose every ARGB channel lies within the threshold of
     * the colour at (x, y).
     */
    private void floodErase(int x, int y) {
        int w = current.getWidth();
        int h = current.getHeight();
        // A spot outside the bitmap erases nothing.
        if (x < 0 || y < 0 || x >= w || y >= h) {
            return;
        }
        // Works on one int array read by getPixels and written back by setPixels, not pixel by
        // pixel.
        int[] pixels = new int[w * h];
        current.getPixels(pixels, 0, w, 0, 0, w, h);
        int seed = pixels[y * w + x];
        boolean[] seen = new boolean[w * h];
        // w × h entries are enough, since seen lets each pixel be pushed at most once.
        int[] stack = new int[w * h];
        int size = 0;
        stack[size++] = y * w + x;
        seen[y * w + x] = true;
        while (size > 0) {
            int p = stack[--size];
            // Neighbours are compared with the seed colour, not with the pixel just cleared.
            pixels[p] = Color.TRANSPARENT;
            int px = p % w;
            // Left and right become -1 on the row edges so they do not wrap onto the next row; up
            // and down outside the bitmap fail the range check below.
            int[] next = {px > 0 ? p - 1 : -1, px < w - 1 ? p + 1 : -1, p - w, p + w};
            for (int n : next) {
                if (n >= 0 && n < w * h && !seen[n] && similar(pixels[n], seed)) {
                    seen[n] = true;
                    stack[size++] = n;
                }
            }
        }
        current.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private boolean similar(int color, int seed) {
        // Checks blue, green, red and alpha in turn. Example with threshold 30: seed 0xFF808080
        // against 0xFF9A8080 differs by 26 in red and matches; against 0xFFA08080 it differs by 32
        // and fails.
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs(((color >>> shift) & 0xFF) - ((seed >>> shift) & 0xFF)) > threshold) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The brush outline: where the next touch acts (the view's centre before the first touch).
        if (touchEnabled && (mode == MODE_ERASE || mode == MODE_AUTO || mode == MODE_RESTORE)) {
            // The default y adds offset so that, after y - offset below, the cursor sits at the
            // view's centre.
            float x = touchX < 0 ? getWidth() / 2f : touchX;
            float y = touchY < 0 ? getHeight() / 2f + offset : touchY;
            // Auto erase clears a region rather than a disc, so it shows a fixed 6 px marker.
            canvas.drawCircle(x, y - offset, mode == MODE_AUTO ? 6 : radius, cursorPaint);
        }
    }
}
