// Stand-in for AndroidSwipeLayout's com.daimajia.swipe.SwipeLayout, which no registry serves here:
// only the members this app calls.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Row layout whose last child is the surface and whose other children are bottom views. A bottom
 * view registered with addDrag for an edge is revealed by dragging the surface away from that
 * edge: Left reveals it on the left when dragging right, Right on the right when dragging left.
 * On release the row opens fully when dragged past half the bottom view's width, else it closes.
 */
public class SwipeLayout extends FrameLayout {

    /** How a bottom view comes into sight. */
    public enum ShowMode {
        /** The bottom view is pulled in next to the surface as the surface moves. */
        PullOut
    }

    /** The edge a bottom view sits at. */
    public enum DragEdge {
        Left,
        Right
    }

    /** Told about every step of opening and closing. */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final Map<DragEdge, View> dragViews = new EnumMap<>(DragEdge.class);
    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private final int touchSlop;
    private ShowMode showMode = ShowMode.PullOut;
    // Horizontal shift of the surface: above 0 shows the Left view, below 0 the Right view.
    private int offset;
    private int offsetAtDown;
    private float downX;
    private float downY;
    private boolean dragging;
    private VelocityTracker velocityTracker;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        requestLayout();
    }

    public void addDrag(DragEdge dragEdge, View child) {
        dragViews.put(dragEdge, child);
        requestLayout();
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    /** Slides the surface back over the bottom views. */
    public void close() {
        if (offset != 0) {
            settleTo(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeChildren();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (velocityTracker != null) {
                velocityTracker.recycle();
            }
            velocityTracker = VelocityTracker.obtain();
        }
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                return checkDragStart(ev);
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || checkDragStart(ev)) {
                    moveTo(clampOffset(offsetAtDown + Math.round(ev.getX() - downX)));
                } else {
                    super.onTouchEvent(ev);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // A drag is no tap: the layout's own press state is cancelled.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    release();
                    return true;
                }
                return super.onTouchEvent(ev);
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void startGesture(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        offsetAtDown = offset;
        dragging = false;
    }

    /** A drag starts once the finger has moved sideways more than the touch slop. */
    private boolean checkDragStart(MotionEvent ev) {
        if (!dragging) {
            float dx = Math.abs(ev.getX() - downX);
            float dy = Math.abs(ev.getY() - downY);
            if (dx > touchSlop && dx > dy) {
                dragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        }
        return dragging;
    }

    private void release() {
        float xvel = 0;
        float yvel = 0;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000);
            xvel = velocityTracker.getXVelocity();
            yvel = velocityTracker.getYVelocity();
        }
        for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
            listener.onHandRelease(this, xvel, yvel);
        }
        View shown = offset > 0 ? dragViews.get(DragEdge.Left) : dragViews.get(DragEdge.Right);
        int full = shown == null ? 0 : shown.getWidth();
        if (full > 0 && Math.abs(offset) * 2 > full) {
            settleTo(offset > 0 ? full : -full);
        } else {
            settleTo(0);
        }
    }

    /** Offsets are kept within the width of the bottom view on the side being revealed. */
    private int clampOffset(int wanted) {
        View left = dragViews.get(DragEdge.Left);
        View right = dragViews.get(DragEdge.Right);
        int max = left == null ? 0 : left.getWidth();
        int min = right == null ? 0 : -right.getWidth();
        return Math.max(min, Math.min(max, wanted));
    }

    private void settleTo(int target) {
        if (target == 0) {
            if (offset != 0) {
                for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                    listener.onStartClose(this);
                }
            }
            moveTo(0);
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                listener.onClose(this);
            }
        } else {
            moveTo(target);
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                listener.onOpen(this);
            }
        }
    }

    private void moveTo(int newOffset) {
        if (offset == 0 && newOffset != 0) {
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                listener.onStartOpen(this);
            }
        }
        offset = newOffset;
        placeChildren();
        View surface = getSurfaceView();
        int surfaceLeft = surface == null ? offset : surface.getLeft() + offset;
        int surfaceTop = surface == null ? 0 : surface.getTop();
        for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
            listener.onUpdate(this, surfaceLeft, surfaceTop);
        }
    }

    /**
     * Shifts the surface by the current offset and, in PullOut mode, keeps each bottom view
     * touching the surface's edge, so a closed row shows the surface alone.
     */
    private void placeChildren() {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        surface.setTranslationX(offset);
        if (showMode == ShowMode.PullOut) {
            View left = dragViews.get(DragEdge.Left);
            if (left != null && left != surface) {
                left.setTranslationX(surface.getLeft() + offset - left.getRight());
            }
            View right = dragViews.get(DragEdge.Right);
            if (right != null && right != surface) {
                right.setTranslationX(surface.getRight() + offset - right.getLeft());
            }
        }
    }

    /** The surface is the last child, drawn above the bottom views. */
    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }
}
