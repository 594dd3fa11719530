/*
 * Loads local images into the activity's view model when storage permission is already held.
 * Otherwise it asks for that permission, and the answer arrives in the activity's permission
 * result callback.
 */
package app.bind.adapter

import androidx.core.app.ActivityCompat
import com.netease.gamechat.ui.my.MultiPickPhotosActivity
import permissions.dispatcher.PermissionUtils

/**
 * 加载本地图片（需要权限）
 */
class LoadImagesPermissionRunnable(private val activity: MultiPickPhotosActivity) : Runnable {
    override fun run() {
        val perms = StoragePermissions.permissionNames
        if (PermissionUtils.hasSelfPermissions(activity, *perms)) {
            activity.viewModel.loadImages()
        } else {
            // Request code 1 keeps this request apart from the save request, which uses 2.
            ActivityCompat.requestPermissions(activity, perms, 1)
        }
    }
}
