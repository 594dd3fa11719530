/*
 * Keeps the main screen's three bottom tabs in step with the ViewPager page. On each selection it
 * marks one tab selected, reports a tab_view analytics event and refreshes the tab badge unless
 * the third page is shown. On the first visit to page 1, it shows the match tips once, fading them
 * in and out in a coroutine on the activity's scope.
 */
package app.di.providers.mapping

import com.netease.gamechat.api.gone
import com.netease.gamechat.api.visible
import android.animation.ObjectAnimator
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import app.common.util.AnimationEndListener
import app.common.util.AnimationEndNotifier
import app.common.util.AppLogger
import app.common.util.SharedPrefs
import com.netease.gamechat.R
import com.netease.gamechat.ui.main.MainActivity
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainPageChangeListener(private val activity: MainActivity) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Pages 0, 1 and 2 map to the chat, hall and my tabs; any other position leaves every tab
        // state as it was.
        when (position) {
            0 -> {
                activity.setTabSelected(activity.findViewById(R.id.chat), true)
                activity.setTabSelected(activity.findViewById(R.id.hall), false)
                activity.setTabSelected(activity.findViewById(R.id.my), false)
            }
            1 -> {
                activity.setTabSelected(activity.findViewById(R.id.chat), false)
                activity.setTabSelected(activity.findViewById(R.id.hall), true)
                activity.setTabSelected(activity.findViewById(R.id.my), false)
            }
            2 -> {
                activity.setTabSelected(activity.findViewById(R.id.chat), false)
                activity.setTabSelected(activity.findViewById(R.id.hall), false)
                activity.setTabSelected(activity.findViewById(R.id.my), true)
            }
        }

        val params = HashMap<String, String>().apply {
            // Any position other than 0 or 1 falls to the else branch and is reported with the
            // third tab's label.
            put("tab", when (position) {
                0 -> "聊天"
                1 -> "大厅"
                else -> "我的"
            })
        }
        AppLogger.info("[report event] eventId tab_view params $params")
        MobclickAgent.onEventObject(activity, "tab_view", params)

        if (position != 2) {
            activity.refreshTabBadge()
        }

        if (position == 1) {
            // The flag is saved before the tips appear, so they show at most once while the
            // preference is kept, even if the animation is cut short.
            if (!SharedPrefs.getPref(activity, "match_tips_shown", false)) {
                SharedPrefs.putPref(activity, "match_tips_shown", true)
                activity.findViewById<ConstraintLayout>(R.id.matchTips).visible()
                // Fade the tips in, keep them for three seconds, then fade out and hide them
                activity.coroutineScope.launch {
                    // The deferred is handed to the animation listener, and the coroutine resumes
                    // only once it is completed.
                    val fadeIn = CompletableDeferred<Unit>()
                    ObjectAnimator.ofFloat(activity.findViewById<ConstraintLayout>(R.id.matchTips), "alpha", 0f, 1f)
                        .apply {
                            duration = 100L
                            interpolator = LinearInterpolator()
                        }.apply {
                            addListener(AnimationEndNotifier(fadeIn))
                        }.start()
                    fadeIn.await()
                    // The three-second hold starts only after the 100 ms fade-in has finished.
                    delay(3000L)
                    val fadeOut = CompletableDeferred<Unit>()
                    ObjectAnimator.ofFloat(activity.findViewById<ConstraintLayout>(R.id.matchTips), "alpha", 1f, 0f)
                        .apply {
                            duration = 100L
                            interpolator = LinearInterpolator()
                        }.apply {
                            addListener(AnimationEndListener(fadeOut))
                        }.start()
                    // The tips are hidden only after the fade-out ends, so the full 100 ms
                    // animation stays visible.
                    fadeOut.await()

                    activity.findViewById<ConstraintLayout>(R.id.matchTips).gone()
                }
            }
        } else {
            // Selecting any page other than 1 hides the tips at once, though a fade coroutine
            // still running may go on to animate and hide them again.
            activity.findViewById<ConstraintLayout>(R.id.matchTips).gone()
        }
    }
}
