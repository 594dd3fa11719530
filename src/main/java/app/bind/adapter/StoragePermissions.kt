/*
 * Permissions checked and requested before local images are loaded for picking.
 */
package app.bind.adapter

/**
 * 存储权限
 */
internal object StoragePermissions {
    val permissionNames: Array<String> = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")
}
