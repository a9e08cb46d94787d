package gestures;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the view it is set on with one finger and scales it with a two-finger pinch.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 10f;

    private int activePointerId = -1;
    // The touch point in the view's own coordinates. The view moves with the finger, so the
    // finger stays at this point and it is not updated on each move.
    private float prevX;
    private float prevY;
    private float startSpacing;
    private float startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                prevX = event.getX();
                prevY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Spacing is kept in the parent's units (local spacing times scale).
                startSpacing = spacing(event) * view.getScaleX();
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    if (startSpacing > 0) {
                        float scale = startScale * spacing(event) * view.getScaleX() / startSpacing;
                        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else {
                    int index = event.findPointerIndex(activePointerId);
                    if (index != -1) {
                        view.setTranslationX(view.getTranslationX() + (event.getX(index) - prevX) * view.getScaleX());
                        view.setTranslationY(view.getTranslationY() + (event.getY(index) - prevY) * view.getScaleY());
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays down carries on the move.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                activePointerId = event.getPointerId(keep);
                prevX = event.getX(keep);
                prevY = event.getY(keep);
                startSpacing = 0;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;
                startSpacing = 0;
                break;
        }
        return true;
    }

    private static float spacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
