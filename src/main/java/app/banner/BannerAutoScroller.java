/*
 * Advances a loop banner on a timer: each run may scroll one page, then reposts itself after the
 * view's interval, so one initial post keeps it cycling.
 */
package app.banner;

import com.netease.gamechat.ui.common.widget.LoopBannerView;

public class BannerAutoScroller implements Runnable {
    public final LoopBannerView bannerView;

    public BannerAutoScroller(LoopBannerView view) {
        bannerView = view;
    }

    @Override
    public void run() {
        // A tick is skipped while paused or when the last scroll was under half an interval ago,
        // e.g. interval 4000 ms and a scroll 1500 ms ago.
        if (!bannerView.paused && System.currentTimeMillis() - bannerView.lastScrollTime > bannerView.interval / 2) {
            if (bannerView.reverse) {
                bannerView.scrollToPrevious();
            } else {
                bannerView.scrollToNext();
            }
        }
        // Reschedule itself so the banner keeps scrolling
        bannerView.handler.postDelayed(this, bannerView.interval);
    }
}
