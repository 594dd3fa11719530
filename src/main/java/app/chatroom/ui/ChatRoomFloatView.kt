/*
 * Draggable floating chat-room bubble. onTouch moves the inner chatRoomView by changing its
 * translation while a finger drags it, and shows a delete tip and backdrop once the drag passes
 * the touch slop. On release, a tap fires the click callback, a drag ending near the bottom fires
 * the delete callback, and every release then snaps the bubble to a left, right, top or bottom
 * edge with a 300 ms animation. Both callbacks are set through setters, and the starting position
 * is applied only after layout gives the views their sizes.
 */
package app.chatroom.ui

import com.netease.gamechat.api.onSingleClick
import com.netease.gamechat.api.visible
import com.netease.gamechat.api.gone
import com.netease.gamechat.api.ApiService
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.AccelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import app.common.util.AppLogger
import com.netease.gamechat.R
import kotlinx.android.synthetic.main.layout_chat_room_float_view.view.*

class ChatRoomFloatView(context: Context) : ConstraintLayout(context),View.OnTouchListener {
    private var lastTouchX:Float = 0f
    private var lastTouchY:Float = 0f
    // Gap kept between the bubble and the side edges, in pixels; at 3x density 10dp is 30px.
    private val edgeMargin = 1f * ApiService.dp2px(context, 10)
    var initialized:Boolean = false
    private var chatRoomViewClickCallback:(()->Unit)? = null
    private var dragDeleteCallback:(()->Unit)? = null
    private var downX = 0f
    private var downY = 0f
    // Distance in pixels a finger may move from the down point and still count as a tap.
    private val touchSlop:Int
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_chat_room_float_view, this, true)
        val statusBarHeight: Int = ApiService.getStatusBarHeight(context)
        // Pushes the content below the status bar; frameHeight in onTouch subtracts this padding.
        setPadding(0, statusBarHeight, 0, 0)
        val viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.scaledTouchSlop
        chatRoomView.setOnTouchListener(this)
        chatRoomView.onSingleClick { chatRoomViewClickCallback?.invoke() }
        // Before the first layout both heights are 0, so the start offset could not be computed;
        // the else branch waits for layout instead.
        if (this.isLaidOut && !this.isLayoutRequested) {
            if (!initialized) {
                chatRoomView.translationX = -edgeMargin
                // Centres the bubble vertically from its laid-out position, e.g. height 2000 and
                // bubble 200 give translationY -900.
                chatRoomView.translationY = -(this.height - chatRoomView.height) / 2F
            }
        } else {
            this.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removed at once so later layout passes do not move a bubble the user has
                    // already dragged.
                    view.removeOnLayoutChangeListener(this)
                    if (!initialized) {
                        chatRoomView.translationX = -edgeMargin
                        chatRoomView.translationY = -(this@ChatRoomFloatView.height - chatRoomView.height) / 2F
                    }
                }
            })
        }
        // Lets the bubble still draw when it is translated into the status-bar padding.
        clipToPadding = false
    }
    fun setChatRoomViewClickCallback(callback:(()->Unit)) {
        chatRoomViewClickCallback = callback
    }
    fun setDragDeleteCallback(callback:(()->Unit)) {
        dragDeleteCallback = callback
    }

    val chatRoomViewTranslationX: Float
        get() = chatRoomView.translationX
    val chatRoomViewTranslationY: Float
        get() = chatRoomView.translationY

    // Always returns true, so this listener takes the whole gesture and a tap has to call
    // performClick itself.
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The last-touch pair is updated on each move for deltas, while the down pair
                // stays fixed to measure total travel against the slop.
                lastTouchX = event.rawX
                lastTouchY = event.rawY
                downX = event.rawX
                downY = event.rawY
            }

            MotionEvent.ACTION_MOVE -> {
                // Raw screen coordinates are used so the deltas stay correct while the view under
                // the finger is moving.
                val deltaX = event.rawX - lastTouchX
                val deltaY = event.rawY - lastTouchY
                chatRoomView.translationX += deltaX
                chatRoomView.translationY += deltaY
                lastTouchX = event.rawX
                lastTouchY = event.rawY
                if (Math.abs(downX - event.rawX) > touchSlop || Math.abs(downY - event.rawY) > touchSlop) {
                    dragDeleteTip.visible()
                    whiteBg.visible()
                }
                if (isNearBottom()) {
                    // Alpha is 1 only while already near the bottom, so this vibrates once each
                    // time the bubble enters that zone and not on every move.
                    if (dragDeleteTip.alpha != 1f) {
                        (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(50L)
                        AppLogger.info("vibrate=======")
                    }
                    dragDeleteTip.alpha = 1f
                } else {
                    dragDeleteTip.alpha = 0.9f
                }
            }

            MotionEvent.ACTION_UP -> {
                // A tap needs less than touchSlop of travel on both axes; a release is still
                // snapped below even when it was a tap.
                val tapped = Math.abs(downX - event.rawX) < touchSlop && Math.abs(downY - event.rawY) < touchSlop
                if (tapped) {
                    chatRoomView.performClick()
                }
                dragDeleteTip.gone()
                whiteBg.gone()
                val boundary: Int
                val x = chatRoomView.x
                val y = chatRoomView.y
                val screenWidth = this.width
                val screenHeight: Int = this.height
                // 拖拽到底部的时候：窗口底边超过屏幕9/10时，boundary=3
                // 拖拽到顶部的时候：窗口top在屏幕1/10以内时，boundary=1
                // 否则按窗口中心所在的半屏：左半边boundary=0，右半边boundary=2
                boundary = if (y+chatRoomView.height > screenHeight * 0.9) {
                    3 // 拖拽到了底部
                } else if (y < screenHeight * 0.1) {
                    1 // 拖拽到了顶部
                } else if ((x+chatRoomView.width/2f) < screenWidth / 2f) {
                    0 // 左半屏
                } else {
                    2 // 右半屏
                }
                // Delete runs when the bubble is dragged and released within 64dp of the bottom. The
                // snap animation below still starts.
                if (isNearBottom() && !tapped) {
                    dragDeleteCallback?.invoke()
                }
                // Frame size without the status-bar padding; the snap targets below are measured
                // against it.
                val frameWidth = this.width - this.paddingLeft - this.paddingRight
                val frameHeight = this.height - this.paddingTop - this.paddingBottom
                when (boundary) {
                    0 -> {
                        // Left snap target, e.g. frameWidth 1080, edgeMargin 30 and bubble width
                        // 200 give -850.
                        val targetX = -(frameWidth - edgeMargin - chatRoomView.width)
                        val animX = ObjectAnimator.ofFloat(chatRoomView, "translationX", chatRoomView.translationX, targetX)
                        animX.interpolator = AccelerateInterpolator()
                        animX.duration = 300
                        animX.start()
                    }

                    2 -> {
                        // Same offset as the initial placement, back at the right side.
                        val targetX = -edgeMargin
                        val animX = ObjectAnimator.ofFloat(chatRoomView, "translationX", chatRoomView.translationX, targetX)
                        animX.interpolator = AccelerateInterpolator()
                        animX.duration = 300
                        animX.start()
                    }

                    1, 3 -> {
                        // Top target moves the bubble up by the frame height minus its own height;
                        // 0 returns it to its laid-out vertical position.
                        val targetY = if (boundary == 1) {
                            -(frameHeight-1.0f*chatRoomView.height)
                        } else {
                            0f
                        }
                        AnimatorSet().apply {
                            interpolator = AccelerateInterpolator()
                            duration = 300
                            playTogether(ObjectAnimator.ofFloat(chatRoomView, "translationY", chatRoomView.translationY, targetY))
                            // Keeps x between the left target and -edgeMargin while snapping
                            // vertically; each playTogether call adds to the same set, so all
                            // parts share its duration and interpolator.
                            if (chatRoomView.translationX < -(frameWidth - edgeMargin - chatRoomView.width)) {
                                playTogether(ObjectAnimator.ofFloat(chatRoomView, "translationX", chatRoomView.translationX, -(frameWidth - edgeMargin - chatRoomView.width)))
                            }
                            if (chatRoomView.translationX > -(edgeMargin)) {
                                playTogether(ObjectAnimator.ofFloat(chatRoomView, "translationX", chatRoomView.translationX, -(edgeMargin)))
                            }
                            start()
                        }
                    }
                }
            }
        }
        return true
    }

    // True when the gap between the bubble's bottom and this view's bottom is under 64dp (192px at
    // 3x); y includes the current translation.
    fun isNearBottom(): Boolean {
        val distance1 = this.height.toFloat() - chatRoomView.y - chatRoomView.height
        val distance2 = ApiService.dp2px(context, 64).toFloat()
        return distance1 < distance2
    }
}
