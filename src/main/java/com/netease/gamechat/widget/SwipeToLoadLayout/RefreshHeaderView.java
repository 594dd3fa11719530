/*
 * Pull-to-refresh header that shows a centered, gray-tinted ProgressBar and reacts to the swipe
 * layout's trigger callbacks. The constructor builds the bar and installs the idle icon. onRefresh
 * swaps in the refreshing drawable, and onRelease, onReset and onComplete each put the idle icon
 * back, so the refreshing drawable shows only from a refresh start until the next of those calls.
 * onMove spins the whole header while it moves without being dragged.
 */
package com.netease.gamechat.widget.SwipeToLoadLayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.netease.gamechat.R;
import com.netease.gamechat.api.ApiService;

import app.widget.swipe.load.trigger.RefreshTrigger;
import app.widget.swipe.load.trigger.SwipeTrigger;

public class RefreshHeaderView extends FrameLayout implements RefreshTrigger, SwipeTrigger {

    public ProgressBar progressBar;

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        LayoutParams layoutParams = new LayoutParams(ApiService.Companion.dp2px(context, 24),
                ApiService.Companion.dp2px(context, 24));
        layoutParams.gravity = Gravity.CENTER;
        addView(progressBar, layoutParams);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(Color.GRAY));

        setDefaultLoadingIcon();
    }

    @Override
    public void onRefresh() {
        Drawable loadingIcon = getContext().getDrawable(R.drawable.refresh_loading_drawable);
        loadingIcon.setBounds(0, 0, ApiService.Companion.dp2px(getContext(), 24),
                ApiService.Companion.dp2px(getContext(), 24));
        progressBar.setIndeterminateDrawable(loadingIcon);
    }

    @Override
    public void onMove(int height, boolean isDragging, boolean automatic) {
        // rotate the header proportionally to how far it has been pulled
        if (!isDragging && height <= getHeight()) {
            // Rotation is a fraction of a full turn: for a header 80 px tall, height 40 gives 40 /
            // 80 × 360 = 180 degrees. Heights above the header's own leave the last angle in
            // place, so the angle stays within 0 to 360.
            setRotation((height * 1f / getHeight()) * 360);
        }
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onRelease() {
        setDefaultLoadingIcon();
    }

    @Override
    public void onReset() {
        setDefaultLoadingIcon();
    }

    @Override
    public void onComplete() {
        setDefaultLoadingIcon();
    }

    public final void setDefaultLoadingIcon() {
        // Both this and the refreshing drawable get the same dp2px(24) bounds on each side, so
        // swapping them keeps the spinner the same size.
        Drawable loadingIcon = getContext().getDrawable(R.mipmap.ic_loading);
        loadingIcon.setBounds(0, 0, ApiService.Companion.dp2px(getContext(), 24),
                ApiService.Companion.dp2px(getContext(), 24));
        progressBar.setIndeterminateDrawable(loadingIcon);
    }
}
