/*
 * Reacts to the app bar's vertical offset. The captured object is a TopicListObserver, and its
 * owner holds every view this listener touches. In both modes, pull-to-refresh is enabled only
 * while the offset is 0. Mode 0 also swaps the header between its expanded and fully collapsed
 * layouts, turning the view pager's swiping off when collapsed and on otherwise; any other mode
 * throws NullPointerException. Views are looked up again on every callback and null-checked, so a
 * missing view makes the callback fail.
 */
package unnamed;

import com.netease.gamechat.api.ViewsKt;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.google.android.material.appbar.AppBarLayout;
import com.netease.gamechat.R;
import com.netease.gamechat.model.TopicInfo;
import com.netease.gamechat.ui.main.MainViewPager;
import com.netease.gamechat.widget.SwipeToLoadLayout.SwipeToLoadLayout;

import kotlin.jvm.internal.Intrinsics;

import app.room.topic.TopicListObserver;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Fixed at construction: 0 or 1 picks the behaviour of onOffsetChanged.
     */
    public final int $switching_field;
    /**
     * Must be a TopicListObserver; every use casts it.
     */
    public final Object $captured_local_variable$0;

    public AppBarOffsetListener(int i, Object obj) {
        this.$switching_field = i;
        this.$captured_local_variable$0 = obj;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        int i2 = this.$switching_field;
        // Stays null unless a topic is selected, so no selection is treated the same as an empty
        // id.
        String str = null;
    
        if (i2 != 0) {
            if (i2 != 1) {
                // Any mode other than 0 or 1 raises NullPointerException here.
                throw null;
            }
            SwipeToLoadLayout swipeToLoadLayout = (SwipeToLoadLayout) ((TopicListObserver) $captured_local_variable$0).getOwner()._$_findCachedViewById(R.id.refreshLayout);
    
            Intrinsics.checkNotNullExpressionValue(swipeToLoadLayout, "refreshLayout");
            // Offset 0 means the bar is fully expanded; any scroll away from it disables refresh.
            swipeToLoadLayout.setRefreshEnabled(offset == 0);
            return;
        }
    
        SwipeToLoadLayout refreshLayout = (SwipeToLoadLayout) (((TopicListObserver) $captured_local_variable$0).getOwner()._$_findCachedViewById(R.id.refreshLayout));
        Intrinsics.checkNotNullExpressionValue(refreshLayout, "refreshLayout");
        // Applies the same refresh rule as mode 1, before the layout swap.
        refreshLayout.setRefreshEnabled(offset == 0);
    
        // Example: with a bar 300 px high, offset -300 takes the collapsed branch, and any offset
        // from -299 to 0 takes the expanded one.
        AppBarLayout appBarLayout2 = ((AppBarLayout) (((TopicListObserver) $captured_local_variable$0).getOwner()._$_findCachedViewById(R.id.appBar)));
        Intrinsics.checkNotNullExpressionValue(appBarLayout2, "appBar");
        // Fully collapsed app bar
        if (offset == -appBarLayout2.getHeight()) {
            // Collapsed: the topic info is hidden, the compact title is shown and pager swiping is
            // turned off.
            Group group = (Group) (((TopicListObserver) $captured_local_variable$0).getOwner()._$_findCachedViewById(R.id.topicInfoGroup));
            Intrinsics.checkNotNullExpressionValue(group, "topicInfoGroup");
            ViewsKt.gone(group);
    
            TextView textView = (TextView) (((TopicListObserver) $captured_local_variable$0).getOwner()._$_findCachedViewById(com.netease.gamechat.R.id.title));
            Intrinsics.checkNotNullExpressionValue(textView, "title");
            ViewsKt.visible(textView);
    
            ((MainViewPager) ((TopicListObserver) $captured_local_variable$0).getOwner()._$_findCachedViewById(R.id.roomViewPager)).setEnableSwipe(false);
    
            // With no selected topic, or an empty id, the filter icon is shown and create room is
            // hidden; a real topic id does the reverse.
            TopicInfo topicInfo = ((TopicListObserver) $captured_local_variable$0).getOwner().getSelectedTopic();
            if (topicInfo != null) {
                str = topicInfo.getId();
            }
            if (str == null || str.length() == 0) {
                ImageView imageView = (ImageView) (((TopicListObserver) $captured_local_variable$0).getOwner()._$_findCachedViewById(R.id.topFilter));
                Intrinsics.checkNotNullExpressionValue(imageView, "topFilter");
                ViewsKt.visible(imageView);
    
                LinearLayout linearLayout = (LinearLayout) (((TopicListObserver) $captured_local_variable$0).getOwner()._$_findCachedViewById(R.id.createRoom));
                Intrinsics.checkNotNullExpressionValue(linearLayout, "createRoom");
                ViewsKt.gone(linearLayout);
            } else {
                ImageView imageView2 = (ImageView) ((TopicListObserver) $captured_local_variable$0).getOwner()._$_findCachedViewById(R.id.topFilter);
                Intrinsics.checkNotNullExpressionValue(imageView2, "topFilter");
                ViewsKt.gone(imageView2);
    
                LinearLayout linearLayout2 = (LinearLayout) ((TopicListObserver) $captured_local_variable$0).getOwner()._$_findCachedViewById(R.id.createRoom);
                Intrinsics.checkNotNullExpressionValue(linearLayout2, "createRoom");
                ViewsKt.visible(linearLayout2);
            }
        } else {
            // Expanded: the title is hidden, the topic info and filter icon are shown, create room
            // is hidden whatever the topic, and pager swiping is turned back on.
            TextView textView = (TextView) ((TopicListObserver) $captured_local_variable$0).getOwner()._$_findCachedViewById(com.netease.gamechat.R.id.title);
            Intrinsics.checkNotNullExpressionValue(textView, "title");
            ViewsKt.gone(textView);
    
            Group group = (Group) ((TopicListObserver) $captured_local_variable$0).getOwner()._$_findCachedViewById(R.id.topicInfoGroup);
            Intrinsics.checkNotNullExpressionValue(group, "topicInfoGroup");
            ViewsKt.visible(group);
    
            LinearLayout linearLayout3 = (LinearLayout) ((TopicListObserver) $captured_local_variable$0).getOwner()._$_findCachedViewById(R.id.createRoom);
            Intrinsics.checkNotNullExpressionValue(linearLayout3, "createRoom");
            ViewsKt.gone(linearLayout3);
    
            ImageView imageView3 = (ImageView) ((TopicListObserver) $captured_local_variable$0).getOwner()._$_findCachedViewById(R.id.topFilter);
            Intrinsics.checkNotNullExpressionValue(imageView3, "topFilter");
            ViewsKt.visible(imageView3);
            ((MainViewPager) ((TopicListObserver) $captured_local_variable$0).getOwner()._$_findCachedViewById(R.id.roomViewPager)).setEnableSwipe(true);
        }
    }
}
