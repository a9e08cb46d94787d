/*
 * Lays out one child per adapter item in a single row, with no recycling beyond passing the
 * previous child at the same index as the convert view. A DataSetObserver marks the data as
 * changed and requests layout; onMeasure or onLayout then rebuilds the children before sizing
 * them. Scrolling is an integer offset, clamped to [0, maxOffset], that onLayout subtracts from
 * each child's x, and maxOffset is recomputed on each layout from the children's total width. The
 * view intercepts every touch and feeds it to a GestureDetector, which turns drags into offset
 * changes and taps into item clicks.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_View;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A row of adapter items laid out left to right; a drag scrolls it and a tap clicks the item
 * under the finger.
 */
public class TemperTechno_HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Pixels scrolled from the start; 0 puts the first item at the left padding.
     */
    private int offset;
    private int maxOffset;
    /**
     * Set by the observer and cleared by fillChildren, so children are rebuilt once per change.
     */
    private boolean dataChanged;
    private final GestureDetector detector;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public TemperTechno_HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on the down event is what makes GestureDetector deliver the
                // scroll and tap that follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is the distance since the last scroll event and is positive when the finger
                // moves left, so the content moves left. Example: maxOffset 300, offset 290, dx 25
                // clamps to 300.
                offset = Math.max(0, Math.min(maxOffset, offset + (int) dx));
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Only x is tested, because children fill the row's height; child i is adapter
                // position i since fillChildren adds them in order.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered so its changes no longer lay out this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Old children are dropped so none is handed to the new adapter as a convert view;
        // onChanged then marks the data as changed.
        removeAllViewsInLayout();
        offset = 0;
        observer.onChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        if (position >= 0 && position < getChildCount()) {
            // A child's left is already shifted by -offset; adding offset back and removing the
            // padding gives its place in the unscrolled row, capped at maxOffset.
            offset = Math.min(maxOffset, getChildAt(position).getLeft() + offset - getPaddingLeft());
            requestLayout();
        }
    }

    /** (Re)binds one child per adapter item, passing the existing child as the convert view. */
    private void fillChildren() {
        int count = adapter == null ? 0 : adapter.getCount();
        // Kept before removal so the adapter can rebind them.
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViewsInLayout();
        for (int i = 0; i < count; i++) {
            View child = adapter.getView(i, i < old.length ? old[i] : null, this);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // addViewInLayout does not request another layout, as this runs inside measure or
            // layout.
            addViewInLayout(child, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
        }
        dataChanged = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dataChanged) {
            fillChildren();
        }
        int padV = getPaddingTop() + getPaddingBottom();
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A fixed width in pixels is used exactly; MATCH_PARENT and WRAP_CONTENT are negative
            // and let the child choose its own width.
            int childWidth = child.getLayoutParams().width >= 0
                    ? MeasureSpec.makeMeasureSpec(child.getLayoutParams().width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidth, getChildMeasureSpec(heightMeasureSpec, padV, child.getLayoutParams().height));
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // The width comes from the parent's spec; the height is the tallest child plus vertical
        // padding.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(maxHeight + padV, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (dataChanged) {
            fillChildren();
            // Children added here have no measured size yet, so they are measured against the
            // final bounds before placing.
            measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
        }
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            total += getChildAt(i).getMeasuredWidth();
        }
        // Example: five children 100 px wide in a 360 px view with no padding give maxOffset 140;
        // content narrower than the view gives 0.
        maxOffset = Math.max(0, total - (right - left - getPaddingLeft() - getPaddingRight()));
        // Pulls offset back when the data or view has shrunk.
        offset = Math.min(offset, maxOffset);
        int x = getPaddingLeft() - offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch is taken from the children, so items respond only through performItemClick.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
