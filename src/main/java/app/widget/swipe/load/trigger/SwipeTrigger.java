package app.widget.swipe.load.trigger;

/**
 * Stages of a pull on SwipeToLoadLayout, told to its header.
 */
public interface SwipeTrigger {
    void onPrepare();

    /**
     * @param height     how far the header is pulled out, in px
     * @param isDragging true while the finger moves it, false while the layout moves it
     * @param automatic  true when the move was started by setRefreshing rather than a pull
     */
    void onMove(int height, boolean isDragging, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
