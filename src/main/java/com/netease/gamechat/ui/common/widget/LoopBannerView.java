/*
 * Pages move through the view's own horizontal scroll: the three children sit at x = -w, 0 and w,
 * and scrollX stays within -w..w. A Scroller animates scrollX toward ±w or back to 0. When an
 * animation ends exactly at ±w, computeScroll steps current by one with wraparound, jumps scrollX
 * back to 0 and rebinds the children, so the picture on screen does not change at the jump. Only
 * setImages supplies the binder, so nothing shows until it runs. The auto-scroll task is posted on
 * handler only while the view is attached.
 */
package com.netease.gamechat.ui.common.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import app.banner.BannerAutoScroller;

/**
 * Photo banner that pages sideways through its images and wraps around at either end. It holds
 * three image views, the previous, current and next page; after a page change they are bound
 * again around the new current page. With two or more images it turns the page by itself every
 * interval (BannerAutoScroller) while attached and not touched.
 */
public class LoopBannerView extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);
    }

    public interface OnBannerClickListener {
        void onBannerClick(LoopBannerView banner, int position);
    }

    /** Loads one url into one of the banner's image views. */
    public interface ImageBinder {
        void bind(ImageView view, String url);
    }

    public final Scroller scroller;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Delay in milliseconds before the auto-scroll task runs, applied each time the task is
     * posted.
     */
    public long interval = 3000;
    public boolean reverse;
    public boolean paused;
    /**
     * Set to the current time when a slide starts and when a touch ends.
     */
    public long lastScrollTime;

    private final List<String> images = new ArrayList<>();
    /**
     * Index 0 shows the previous image, 1 the current one and 2 the next, in line with the order
     * of their layout slots.
     */
    private final ImageView[] pages = new ImageView[3];
    private final BannerAutoScroller autoScroller = new BannerAutoScroller(this);
    private final int touchSlop;
    private ImageBinder binder;
    private OnPageChangeListener pageChangeListener;
    private OnBannerClickListener bannerClickListener;
    /**
     * Index into images of the page shown at scroll 0, kept within 0..size-1 by floorMod.
     */
    private int current;
    private float downX;
    private float lastX;
    private boolean dragging;

    public LoopBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        for (int i = 0; i < pages.length; i++) {
            pages[i] = new ImageView(context);
            pages[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(pages[i]);
        }
    }

    public void setImages(List<String> urls, ImageBinder binder) {
        this.binder = binder;
        images.clear();
        images.addAll(urls);
        current = 0;
        // Stops any slide in flight, so that its end cannot step current away from the fresh 0.
        scroller.forceFinished(true);
        scrollTo(0, 0);
        bindPages();
        startAutoScroll();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        bannerClickListener = listener;
    }

    public void scrollToNext() {
        slideTo(getWidth());
    }

    public void scrollToPrevious() {
        slideTo(-getWidth());
    }

    private void slideTo(int x) {
        // With one image the neighbours are the same picture, and a width of 0 leaves no distance
        // to slide.
        if (images.size() < 2 || getWidth() == 0) {
            return;
        }
        lastScrollTime = System.currentTimeMillis();
        // Animates over 400 ms from wherever a drag left scrollX. For example, released at 300 of
        // a 1080 width with target 1080, dx is 780.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 400);
        postInvalidateOnAnimation();
    }

    private void startAutoScroll() {
        // Removing first keeps at most one auto-scroll post pending, however often this runs.
        handler.removeCallbacks(autoScroller);
        if (images.size() > 1 && isAttachedToWindow()) {
            handler.postDelayed(autoScroller, interval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoScroller);
        super.onDetachedFromWindow();
    }

    private void bindPages() {
        int n = images.size();
        for (int i = 0; i < pages.length; i++) {
            if (n == 0 || binder == null) {
                pages[i].setImageDrawable(null);
            } else {
                // floorMod wraps both ends: with 4 images and current 0, the children show images
                // 3, 0 and 1.
                binder.bind(pages[i], images.get(Math.floorMod(current + i - 1, n)));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children get exactly the banner's size, so each page fills one full width.
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (ImageView page : pages) {
            page.measure(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        for (int i = 0; i < pages.length; i++) {
            // Child i spans (i-1)*w to i*w; with w at 1080 the children start at -1080, 0 and
            // 1080.
            pages[i].layout((i - 1) * w, 0, i * w, b - t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int w = getWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                paused = true;
                downX = event.getX();
                lastX = downX;
                dragging = false;
                // Returning true claims the gesture, so the later MOVE and UP events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only movement past the touch slop counts as a drag. From then on the parent is
                // asked not to intercept, so a scrolling parent does not take over the swipe.
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging && images.size() > 1) {
                    scroller.forceFinished(true);
                    // Scroll runs opposite to the finger: dragging left by 50 px raises scrollX by
                    // 50. The clamp to -w..w keeps at most one neighbour in view.
                    int x = Math.max(-w, Math.min(w, getScrollX() - (int) (event.getX() - lastX)));
                    scrollTo(x, 0);
                    notifyScrolled();
                }
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                paused = false;
                lastScrollTime = System.currentTimeMillis();
                // A touch that never passed the slop is a tap, and only ACTION_UP reports it,
                // never a cancel.
                if (!dragging) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && bannerClickListener != null
                            && !images.isEmpty()) {
                        bannerClickListener.onBannerClick(this, current);
                    }
                } else if (images.size() > 1) {
                    // A quarter of the width turns the page; less springs back.
                    int x = getScrollX();
                    // With w at 1080, a release at 300 slides to 1080, while a release at -200
                    // springs back to 0.
                    slideTo(x > w / 4 ? w : x < -w / 4 ? -w : 0);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        // False once the Scroller has no animation left, so later calls do nothing.
        if (!scroller.computeScrollOffset()) {
            return;
        }
        scrollTo(scroller.getCurrX(), 0);
        notifyScrolled();
        if (!scroller.isFinished()) {
            postInvalidateOnAnimation();
            return;
        }
        int w = getWidth();
        int x = getScrollX();
        // Only an animation that ends on a full page changes current; a spring-back to 0 stops
        // here.
        if (w == 0 || (x != w && x != -w)) {
            return;
        }
        // Ending at +w moves forward: with 4 images, current 3 becomes 0. Ending at -w turns
        // current 0 into 3.
        current = Math.floorMod(current + (x > 0 ? 1 : -1), images.size());
        // The new middle child gets the image that was at the edge just reached, so the reset to 0
        // shows the same frame.
        scrollTo(0, 0);
        bindPages();
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(current);
        }
    }

    /** Tells the listener in ViewPager's terms: the page on the left and how far it is moved out. */
    private void notifyScrolled() {
        int w = getWidth();
        int x = getScrollX();
        if (pageChangeListener == null || w == 0 || images.isEmpty()) {
            return;
        }
        // When scrolled right, the left page is current. When scrolled left, it is the previous
        // image, with the offset counted from its left edge; for example, w 1000 and x -250 give
        // position current-1, 750 pixels and an offset of 0.75.
        int position = x >= 0 ? current : Math.floorMod(current - 1, images.size());
        int pixels = x >= 0 ? x : w + x;
        pageChangeListener.onPageScrolled(position, pixels / (float) w, pixels);
    }
}
