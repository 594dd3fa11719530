/*
 * Holds the single runtime permission that audio recording needs, as an array.
 */
package app.chatroom.ui

import android.Manifest

object AudioPermissions {
    val PERMISSIONS = arrayOf(Manifest.permission.RECORD_AUDIO)
}
