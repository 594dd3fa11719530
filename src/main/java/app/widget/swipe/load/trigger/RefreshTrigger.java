package app.widget.swipe.load.trigger;

/**
 * Told when SwipeToLoadLayout starts refreshing.
 */
public interface RefreshTrigger {
    void onRefresh();
}
