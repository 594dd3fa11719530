/*
 * Sends the one-time ret2 event when ActivityTracker's midnight timer fires, unless no activity is
 * started and no chat room is open.
 */
package app.di

import analytics.AnalyticsReporter
import app.chatroom.ui.ChatRoomManager
import app.common.util.SharedPrefs

val ret2Task = Runnable {
    if (AppInjector.activityCount == 0 && ChatRoomManager.currentRoom == null) {
        return@Runnable
    }
    val send = SharedPrefs.getPref(AppInjector.appOf(), "is_ret2_report", false)
    if (!send) {
        AnalyticsReporter.logEvent2("ret2")
        SharedPrefs.putPref(AppInjector.appOf(), "is_ret2_report", true)
    }
}
