/*
 * Keeps the chat room alive in the background by running this service in the foreground with an
 * ongoing notification that reopens ChatRoomActivity. onStartCommand parses the room JSON from the
 * "chat_room" extra. Only if that parse yields a room does it build a PendingIntent carrying the
 * room, register the notification channel on Android O and later, and call startForeground. No
 * binding is offered, because onBind returns null.
 */
package com.netease.gamechat.ui.chatroom

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.RoomDetail

class ChatRoomService : Service() {

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A missing intent or extra becomes an empty string; the block below runs only when
        // fromJson returns a non-null room.
        val roomString = intent?.getStringExtra("chat_room") ?: ""
        val roomDetail = ApiService.fromJson(roomString, RoomDetail::class.java)
        roomDetail?.let { room ->
            val enterChatIntent = Intent(this, ChatRoomActivity::class.java)
            // 设置启动的模式FLAG
            enterChatIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            // The outgoing extra key is "room", not the incoming "chat_room".
            enterChatIntent.putExtra("room", ApiService.toJson(room))
            // NOTIFICATION_ID is also the request code, and FLAG_UPDATE_CURRENT replaces the
            // extras of a matching existing PendingIntent, so a tap opens the room from the latest
            // start.
            val pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, enterChatIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            // Notification channels exist only from API 26; below that, NotificationCompat ignores
            // CHANNEL_ID.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                val notificationManager = getSystemService(NOTIFICATION_SERVICE) as? NotificationManager
                notificationManager?.run {
                    // Re-creating a channel with an existing ID does not duplicate it; later calls
                    // can change only its name and description.
                    val notificationChannel = NotificationChannel(CHANNEL_ID, "聊天室", NotificationManager.IMPORTANCE_DEFAULT)
                    notificationChannel.description = "chat_room_background_notification"
                    notificationChannel.setShowBadge(false)
                    notificationChannel.enableVibration(false)
                    notificationChannel.enableLights(false)
                    notificationChannel.setSound(null, null)
                    this.createNotificationChannel(notificationChannel)
                }
            }
            val builder = NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_notification_small)
                .setContentTitle(getString(R.string.in_call))
                .setContentText(getString(R.string.click_back_chat_room))
                .setSubText(getString(R.string.click_back_chat_room))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setOngoing(true)
            val notification = builder.build()
            // Every start reuses the same ID, so each call replaces the single notification.
            startForeground(NOTIFICATION_ID, notification)
        }
        return super.onStartCommand(intent, flags, startId)
    }

    companion object {
        const val NOTIFICATION_ID: Int = 0x1101
        const val CHANNEL_ID: String = "chat_room_notification"
    }
}
