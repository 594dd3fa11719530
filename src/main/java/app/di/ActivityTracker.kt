/*
 * Counts started activities to tell when the app enters and leaves the foreground. Entering starts
 * the usage timer, schedules or sends the one-time ret2 event tied to the day after install, and
 * dispatches deep links. Leaving adds elapsed time to a stored total, fires one-time usage
 * milestones and hands an open chat room to ChatRoomService.
 */
package app.di

import analytics.AnalyticsReporter
import analytics.startTime
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.chatroom.ui.ChatRoomManager
import app.common.util.AppLogger
import app.common.util.DateUtil
import app.common.util.SharedPrefs
import com.netease.gamechat.GameChatApp
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.ui.chatroom.ChatRoomService
import com.netease.gamechat.ui.main.MainActivity
import com.netease.gamechat.ui.splash.SplashActivity
import java.util.Calendar
import java.util.Date

class ActivityTracker(private val app: GameChatApp) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        AppInjector.activityStack.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        AppInjector.activityStack.remove(activity)
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityStarted(activity: Activity) {
        // A count of zero before the increment below means the app is coming to the foreground.
        if (AppInjector.activityCount == 0) {
            // Left running if a chat room kept the last stop from resetting it, so that session
            // keeps accumulating.
            if (startTime == -1L) {
                AppLogger.info("start time recorder======".toString())
                startTime = SystemClock.elapsedRealtime()
            }
            AppLogger.info("report ret2======".toString())
            val pm = AppInjector.app.packageManager
            val pi = pm.getPackageInfo(AppInjector.app.packageName, 0)
            val installTime = pi.firstInstallTime
            val calendar: Calendar = Calendar.getInstance()
            calendar.setTimeInMillis(installTime)
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            // Example: installed at 14:30 on day D, the calendar now holds 00:00 of D, and adding
            // 86400000 ms gives 00:00 of D+1; at 20:00 on D the delay below is four hours.
            calendar.set(Calendar.MILLISECOND, 0)

            // 设置为第一安装日期的第二天0点
            val date = Date(calendar.time.time + 86400000)
            if (DateUtil.isSameDay(Date(installTime), Date())) {
                // Runs at 0:00 of the day after install, counted from now.
                Handler(Looper.getMainLooper()).postDelayed(
                    ret2Task,
                    date.time - System.currentTimeMillis()
                )
            } else if (DateUtil.isSameDay(Date(date.time), Date())) {
                // Only on the day after install does a foreground entry send ret2 directly, and
                // the pref flag keeps it to once per install.
                val send = SharedPrefs.getPref(AppInjector.app, "is_ret2_report", false)
                if (!send) {
                    AnalyticsReporter.logEvent2("ret2")
                    SharedPrefs.putPref(AppInjector.app, "is_ret2_report", true)
                }
            }
            // handle deep link
            if (activity !is SplashActivity) {
                // On entry from the background any activity but the splash screen checks its
                // intent for a dynamic link; later starts only do so for MainActivity.
                AppInjector.handleDeepLink(activity)
            }
        } else if (activity is MainActivity) {
            AppInjector.handleDeepLink(activity)
        }
        // Incremented after the zero checks above, which rely on seeing the pre-start count.
        ++AppInjector.activityCount
        app.stopService(Intent(app, ChatRoomService::class.java))
    }

    override fun onActivityStopped(activity: Activity) {
        --AppInjector.activityCount
        if (AppInjector.activityCount == 0) {
            if (startTime != -1L) {
                if (ChatRoomManager.currentRoom == null) {
                    AppLogger.info("stop time recorder======".toString())
                    // Seconds since the start; the stored usage_time total is also in seconds.
                    val usageTime = (SystemClock.elapsedRealtime() - startTime) / 1000
                    var totalUsageTime = SharedPrefs.getPref(AppInjector.app, "usage_time", 0L) +usageTime
                    SharedPrefs.putPref(
                        AppInjector.app,
                        "usage_time",
                        totalUsageTime
                    )
                    AppLogger.info("usageTime:$usageTime total usageTime:$totalUsageTime")
                    // Integer division to whole minutes: a stored 1000 s plus a 900 s session
                    // gives 1900 s, or 31 minutes, which meets the 15 and 30 thresholds.
                    totalUsageTime /= 60
                    // Each milestone is sent at most once, guarded by its own pref flag.
                    if (!SharedPrefs.getPref(AppInjector.app, "is_t15min_report", false) && totalUsageTime >= 15) {
                        AnalyticsReporter.logEvent2("t15min")
                        SharedPrefs.putPref(AppInjector.app, "is_t15min_report", true)
                    }
                    if (!SharedPrefs.getPref(AppInjector.app, "is_t30min_report", false) && totalUsageTime >= 30) {
                        AnalyticsReporter.logEvent2("t30min")
                        SharedPrefs.putPref(AppInjector.app, "is_t30min_report", true)
                    }
                    if (!SharedPrefs.getPref(AppInjector.app, "is_t60min_report", false) && totalUsageTime>= 60) {
                        AnalyticsReporter.logEvent2("t60min")
                        SharedPrefs.putPref(AppInjector.app, "is_t60min_report", true)
                    }
                    if (!SharedPrefs.getPref(AppInjector.app, "is_t120min_report", false) && totalUsageTime >= 120) {
                        AnalyticsReporter.logEvent2("t120min")
                        SharedPrefs.putPref(AppInjector.app, "is_t120min_report", true)
                    }
                    // Reset only when no chat room is open; with a room, the timer and stored
                    // total are left untouched.
                    startTime = -1
                }
            }
            ChatRoomManager.currentRoom?.let { room ->
                AppLogger.info("start chat room service")
                val intent = Intent(app, ChatRoomService::class.java).apply {
                    putExtra("chat_room", ApiService.toJson(room))
                }
                // Android O and later require startForegroundService when starting a service from
                // the background.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    app.startForegroundService(intent)
                } else {
                    app.startService(intent)
                }
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
