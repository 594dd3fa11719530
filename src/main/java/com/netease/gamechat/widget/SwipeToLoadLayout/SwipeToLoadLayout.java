/*
 * Lays out a header above a content view, shifts both down by one pixel offset, and drives that
 * offset from touch or from a short animation. Touch events go through handleDown from both the
 * intercept and the touch callbacks. handleDown decides when a vertical pull starts and, on
 * release, whether to refresh or slide back. moveTo is the only method that changes the offset: it
 * shifts both children and tells the header the new value. animateTo runs moveTo frame by frame
 * and at its end reports a refresh or a reset, depending on refreshing.
 */
package com.netease.gamechat.widget.SwipeToLoadLayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import app.widget.swipe.load.trigger.RefreshTrigger;
import app.widget.swipe.load.trigger.SwipeTrigger;

/**
 * Pull-to-refresh layout with two children: the header (the child that is a SwipeTrigger and
 * RefreshTrigger, e.g. RefreshHeaderView) and the content. Pulling the content down past the
 * header's height and letting go refreshes: the header stays out and the listener is called until
 * setRefreshing(false) puts it back.
 */
public class SwipeToLoadLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * setRefreshing needs this to be set, while handleDown never starts a pull without it.
     */
    private View header;
    private View target;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean refreshEnabled = true;
    private boolean dragging;
    // How far the header is pulled out, in px.
    private int offset;
    private float downX;
    private float downY;
    private float lastY;
    private final int touchSlop;
    private ValueAnimator animator;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The last SwipeTrigger child becomes the header and the last other child becomes the
        // content; onLayout places only these two.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeTrigger) {
                header = child;
            } else {
                target = child;
            }
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * true slides the header out and then calls the listener; false slides it back.
     */
    public void setRefreshing(boolean refreshing) {
        // Returning on an unchanged value keeps a second true from calling onPrepare again and
        // restarting the slide.
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        if (refreshing) {
            ((SwipeTrigger) header).onPrepare();
            // Posted so the header has been measured.
            post(() -> {
                // Rechecked because setRefreshing(false) may run before the posted code, and then
                // the slide back has already begun; without this check the header would be pulled
                // out again.
                if (this.refreshing) {
                    animateTo(header.getMeasuredHeight(), true);
                }
            });
        } else {
            ((SwipeTrigger) header).onComplete();
            animateTo(0, false);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child is measured against the layout's own specs, so the content can be as tall as
        // the layout.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        if (header != null) {
            // The header sits directly above the content, so both follow offset: with a 120 px
            // header and offset 60, the header spans -60 to 60 and the content starts at 60.
            // Placing both from offset keeps a relayout from undoing what moveTo shifted.
            header.layout(0, offset - header.getMeasuredHeight(), width, offset);
        }
        if (target != null) {
            target.layout(0, offset, width, offset + target.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleDown(ev);
        // Once a pull has started, the layout takes the gesture from its children; until then they
        // get every event.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Also run here for gestures that no child took, when the intercept callback is not called
        // again.
        handleDown(ev);
        // lastY moves on with each event, so every step adds half of that event's delta: a 40 px
        // finger move adds 20 px. The max keeps an upward push from going below 0.
        if (dragging && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The header follows the finger at half its speed.
            moveTo(Math.max(0, offset + (int) ((ev.getY() - lastY) / 2)), true, false);
            lastY = ev.getY();
        }
        // Returning true keeps the rest of the gesture coming here.
        return true;
    }

    private void handleDown(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                // With a slop of 16 px, a move 30 px down and 10 px sideways starts a pull, while
                // 30 px down and 40 px sideways does not.
                float dy = ev.getY() - downY;
                // A pull starts only downwards, with the content at its top and nothing running.
                if (!dragging && refreshEnabled && !refreshing && header != null
                        && (animator == null || !animator.isRunning())
                        && dy > touchSlop && dy > Math.abs(ev.getX() - downX)
                        && (target == null || !target.canScrollVertically(-1))) {
                    dragging = true;
                    // Measuring from here instead of downY keeps the slop distance from throwing
                    // the header out in one jump.
                    lastY = ev.getY();
                    ((SwipeTrigger) header).onPrepare();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    ((SwipeTrigger) header).onRelease();
                    // With a 120 px header, a release at 130 refreshes and settles back to 120,
                    // while a release at 100 slides back to 0 and resets.
                    if (offset >= header.getMeasuredHeight()) {
                        // Set directly rather than through setRefreshing, because onPrepare
                        // already ran when the drag began; the listener is called once the slide
                        // ends.
                        refreshing = true;
                        animateTo(header.getMeasuredHeight(), false);
                    } else {
                        animateTo(0, false);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void moveTo(int y, boolean isDragging, boolean automatic) {
        if (header != null) {
            // Shifting by the difference moves the laid-out views without a layout pass. offset
            // changes only afterwards, because the next difference is taken from it.
            header.offsetTopAndBottom(y - offset);
        }
        if (target != null) {
            target.offsetTopAndBottom(y - offset);
        }
        offset = y;
        if (header != null) {
            ((SwipeTrigger) header).onMove(y, isDragging, automatic);
        }
    }

    /**
     * Slides to y; at the end a refreshing layout tells the header and the listener, any other
     * resets the header.
     */
    private void animateTo(int y, boolean automatic) {
        ValueAnimator old = animator;
        // Cleared before cancel, because cancel fires onAnimationEnd on the old animator; its
        // listener then sees that it is not the current one and neither refreshes nor resets.
        animator = null;
        if (old != null) {
            old.cancel();
        }
        // Starts from the current offset, so an interrupted slide carries on from where the views
        // are.
        animator = ValueAnimator.ofInt(offset, y).setDuration(200);
        animator.addUpdateListener(a -> moveTo((int) a.getAnimatedValue(), false, automatic));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animation != animator) {
                    return;
                }
                if (refreshing) {
                    ((RefreshTrigger) header).onRefresh();
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    ((SwipeTrigger) header).onReset();
                }
            }
        });
        animator.start();
    }
}
