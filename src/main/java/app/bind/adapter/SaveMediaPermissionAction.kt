/*
 * Saves the current preview image when write permission is already held, and otherwise requests it
 * with code 2. The `Int` argument is not used. The save coroutine runs in the activity's
 * `lifecycleScope`, so it is cancelled when the activity is destroyed.
 */
package app.bind.adapter

import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import com.netease.gamechat.ui.my.PhotoPreviewActivity
import kotlinx.coroutines.launch
import permissions.dispatcher.PermissionUtils

/**
 * 保存图片（需要权限）
 */
class SaveMediaPermissionAction(private val activity: PhotoPreviewActivity) : (Int) -> Unit {
    override fun invoke(it: Int) {
        activity.apply {
            val perms = SaveStoragePermissions.permissionNames
            if (PermissionUtils.hasSelfPermissions(this, *perms)) {
                lifecycleScope.launch {
                    SaveMediaCoroutine(activity).save()
                }
            } else {
                // Granting the permission here does not start the save; that is left to the
                // activity's permission result callback.
                ActivityCompat.requestPermissions(
                    this,
                    perms,
                    2
                )
            }
        }
    }
}
