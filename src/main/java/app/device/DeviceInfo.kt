package app.device

import android.provider.Settings
import app.di.AppInjector

object DeviceInfo {
    /**
     * The device's Android id, read once; empty when the system has none.
     */
    val deviceId: String by lazy {
        Settings.Secure.getString(AppInjector.app.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }
}
