/*
 * Permissions checked and requested before a preview image is saved.
 */
package app.bind.adapter

/**
 * 存储权限
 */
internal object SaveStoragePermissions {
    val permissionNames: Array<String> = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")
}
