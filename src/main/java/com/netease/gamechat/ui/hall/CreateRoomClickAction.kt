/*
 * Handles the close and finish buttons of the create-room screen. Mode 0 closes with the exit
 * transition. Any other mode reports a confirm click and then, if the shared view model holds a
 * topic id, options and a non-blank room name, checks required option conditions before creating
 * the room. Creation goes through a confirmation dialog when a room is already current, and
 * straight to CreateRoomActivity.createRoom otherwise.
 */
package com.netease.gamechat.ui.hall

import android.view.View
import com.netease.gamechat.R
import com.umeng.analytics.MobclickAgent
import app.room.topic.CreateRoomPermissionAction
import app.chatroom.ui.ChatRoomManager
import app.room.widget.ConfirmDialog
import app.common.util.AppLogger
import app.common.util.SharedPrefs

/**
 * Implementing (View) -> Unit lets an instance be passed directly as the click action; every mode
 * other than 0 takes the confirm path.
 */
class CreateRoomClickAction(private val mode:Int, private val activity:CreateRoomActivity):(View) -> Unit {
    override fun invoke(it: View) {

        when (mode) {
            0 -> {

                activity.finishAfterTransition()
            }
            else -> {
                // The first confirm click flips the flag, so only that click reports the first
                // "first" value.
                val isFirstCreateRoom = SharedPrefs.getPref(activity,
                    "IS_FIRST_CREATE_ROOM", true)
                if (isFirstCreateRoom) {
                    SharedPrefs.putPref(activity, "IS_FIRST_CREATE_ROOM", false)
                    val params = mapOf("first" to "是")
                    AppLogger.info("[report event] eventId room_information_confirm_click params $params")
                    MobclickAgent.onEventObject(activity, "room_information_confirm_click", params)
                } else {
                    val params = mapOf("first" to "否")
                    AppLogger.info("[report event] eventId room_information_confirm_click params $params")
                    MobclickAgent.onEventObject(activity, "room_information_confirm_click", params)
                }
                val topicId = activity.mActivityViewModel.topicInfo?.id
                val options = activity.mActivityViewModel.options
                val topicName = activity.mActivityViewModel.topicName
                // If any of the three values is missing, the click ends after the report.
                if (topicId != null && options != null && !topicName.isNullOrBlank()) {
                    //check required options

                   val requiredOptions = activity.chooseRoomOptionsFragment.mOptionsFragment.getRoomOptions()
                       .filter {
                           // An option carries a required condition when its onSelect holds a
                           // non-blank requireCondition; that condition is matched against the
                           // keys of the confirmed options.
                           !it.extendData?.onSelect?.requireCondition.isNullOrBlank()
                       }
                   val requiredOptionKeys = requiredOptions.map {
                           it.extendData?.onSelect?.requireCondition
                       }

                    if (requiredOptionKeys.isNotEmpty()) {
                        val selectedOptions= options.map {
                            option -> option.key
                        }

                        // For example, if an option requires "x" and the confirmed keys are ["y"],
                        // then "x" is missing. The first option requiring "x" supplies the toast
                        // text, and the method returns without creating a room, even when that
                        // text is null.
                        val missingOptionKey = requiredOptionKeys.firstOrNull { requiredOptionKey ->
                            !requiredOptionKey.isNullOrBlank() && !selectedOptions.contains(requiredOptionKey)
                        }

                        if (missingOptionKey != null) {
                            val failedOption = requiredOptions.firstOrNull {
                                it.extendData?.onSelect?.requireCondition == missingOptionKey
                            }
                            failedOption?.extendData?.onSelect?.requireConditionMsg?.let { failedTip ->
                                activity.showInfoToast(failedTip)
                            }
                            return
                        }
                    }

                    // When a room is already current, the same topic id, options and name go to
                    // CreateRoomPermissionAction behind a confirmation dialog.
                    if (ChatRoomManager.currentRoom != null) {
                        ConfirmDialog(activity,
                            activity.getString(R.string.enter_room_tip_title),
                            activity.getString(R.string.enter_room_tip_msg),
                            activity.getString(R.string.enter_room),
                            CreateRoomPermissionAction(activity, topicId, options, topicName),
                            activity.getString(R.string.cancel)
                        ).show()
                    } else {
                        activity.createRoom(topicId, options, topicName)
                    }
                }
            }
        }
    }
}
