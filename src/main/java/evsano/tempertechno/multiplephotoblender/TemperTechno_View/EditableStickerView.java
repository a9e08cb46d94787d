/*
 * Draws one bitmap through a private Matrix that holds all of its position, scale and turn;
 * setBitmap resets that matrix and place() fits and centres the bitmap once the view has a nonzero
 * size, either at once or later from onSizeChanged. onDraw maps the bitmap's corners through the
 * matrix to draw the border and handles, and onTouchEvent tests the same mapped corners, so the
 * handles that are drawn are the ones that are hit. ACTION_DOWN picks a mode, and later moves
 * translate the matrix or scale and turn it about the bitmap's centre until up or cancel. Handle
 * taps and drag starts are reported through the listener.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * One movable layer: draws a bitmap under its own matrix. In edit state it shows a border and
 * three corner handles: top-left deletes, top-right duplicates, bottom-right scales and rotates.
 * A drag on the bitmap moves it; touches outside the bitmap pass to the views beneath.
 */
public class EditableStickerView extends ImageView {

    /**
     * Each call site checks the listener for null first, so setting one is optional.
     */
    public interface StickerListener {
        void onRemove();

        void onEdit(EditableStickerView view);

        void onSelect(EditableStickerView view);
    }

    /**
     * The mode set on ACTION_DOWN lasts until ACTION_UP or ACTION_CANCEL resets it to NONE.
     */
    private static final int NONE = 0, DRAG = 1, ROTATE = 2;

    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Handle radius in pixels, 12 dp; a touch hits a handle within twice this, and the border is a
     * sixth of it wide. Example: at density 2 the radius is 24 px, the hit circle 48 px and the
     * border 4 px.
     */
    private final float radius;
    private Bitmap bitmap;
    private boolean inEdit;
    /**
     * False until place() has run for the current bitmap, so a later size change does not undo the
     * user's moves.
     */
    private boolean placed;
    private StickerListener listener;
    private int mode = NONE;
    /**
     * The previous touch in view coordinates; each move applies only the change since this point.
     */
    private float lastX, lastY;

    public EditableStickerView(Context context) {
        super(context);
        radius = 12 * context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(radius / 6);
        borderPaint.setColor(Color.WHITE);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Clearing placed makes place() set a fresh matrix for the new bitmap instead of keeping
        // the old one.
        placed = false;
        place();
        invalidate();
    }

    /** Renders the drawable (a bitmap or a shape) at its intrinsic size, 120 dp when it has none. */
    @Override
    public void setImageResource(int resId) {
        Drawable d = getContext().getResources().getDrawable(resId);
        // 10 × radius is 120 dp, used for drawables such as shapes that report no intrinsic size.
        int fallback = (int) (10 * radius);
        int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : fallback;
        int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : fallback;
        // The drawable is rendered into a bitmap because drawing and hit testing both work on
        // bitmap pixel coordinates.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, w, h);
        d.draw(new Canvas(b));
        setBitmap(b);
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerListener listener) {
        this.listener = listener;
    }

    /** Fits the bitmap into the view (never enlarging it) and centres it, once the view has a size. */
    private void place() {
        // Before layout the view is 0 × 0 and the scale would be 0, so this waits and
        // onSizeChanged calls again.
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Example: view 360 × 640, bitmap 100 × 80: scale min(1, 3.6, 8) = 1, offset (130, 280).
        // Bitmap 720 × 400: scale 0.5, drawn 360 × 200 at (0, 220).
        float scale = Math.min(1f, Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    /** The bitmap's corners in view coordinates: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners() {
        // Corner i sits at p[2i], p[2i + 1]; onDraw and near() both rely on this order.
        float[] pts = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(pts);
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (inEdit) {
            float[] p = corners();
            // Draws the four edges; the % 8 joins the last corner back to the first.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], borderPaint);
            }
            // Colour i goes to corner i: red on the delete corner, blue on the top-right, green on
            // the scale-and-turn corner; the bottom-left gets none.
            int[] colors = {Color.RED, Color.BLUE, Color.GREEN};
            for (int i = 0; i < 3; i++) {
                handlePaint.setColor(colors[i]);
                canvas.drawCircle(p[2 * i], p[2 * i + 1], radius, handlePaint);
            }
        }
    }

    private boolean near(float[] p, int corner, float x, float y) {
        return Math.hypot(p[2 * corner] - x, p[2 * corner + 1] - y) <= 2 * radius;
    }

    private boolean onBitmap(float x, float y) {
        // Maps the touch back into bitmap pixels, so the bounds test stays right after the bitmap
        // is turned or scaled.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        return pt[0] >= 0 && pt[1] >= 0 && pt[0] <= bitmap.getWidth() && pt[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no bitmap every touch passes to the views beneath.
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] p = corners();
                // Handles are tested only in edit state and before the bitmap body, so a handle
                // that overlaps the bitmap wins. The delete and top-right taps leave mode at NONE,
                // so the moves that follow do nothing.
                if (inEdit && near(p, 0, x, y)) {
                    if (listener != null) listener.onRemove();
                    return true;
                } else if (inEdit && near(p, 1, x, y)) {
                    if (listener != null) listener.onEdit(this);
                    return true;
                } else if (inEdit && near(p, 2, x, y)) {
                    mode = ROTATE;
                } else if (onBitmap(x, y)) {
                    mode = DRAG;
                    if (listener != null) listener.onSelect(this);
                } else {
                    // Returning false on ACTION_DOWN lets the parent offer the gesture to the
                    // views beneath.
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == ROTATE) {
                    // The pivot is the bitmap's centre in view coordinates; scaling and turning
                    // about it leaves it in place.
                    float[] c = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
                    matrix.mapPoints(c);
                    double before = Math.hypot(lastX - c[0], lastY - c[1]);
                    double after = Math.hypot(x - c[0], y - c[1]);
                    // Skips the step when the finger is on the centre, where the ratio would
                    // divide by zero.
                    if (before > 0 && after > 0) {
                        // Example: centre (100, 100), last (150, 100), now (100, 200): distances
                        // 50 and 100 give scale 2, and the angles 0° and 90° give a 90° turn, so
                        // the handle follows the finger.
                        float scale = (float) (after / before);
                        float degrees = (float) Math.toDegrees(Math.atan2(y - c[1], x - c[0]) - Math.atan2(lastY - c[1], lastX - c[0]));
                        matrix.postScale(scale, scale, c[0], c[1]);
                        matrix.postRotate(degrees, c[0], c[1]);
                    }
                }
                lastX = x;
                lastY = y;
                invalidate();
                // A move is consumed only inside a drag or turn started by this view.
                return mode != NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting means later moves with no ACTION_DOWN of their own leave the matrix
                // alone.
                mode = NONE;
                return true;
        }
        return mode != NONE;
    }
}
