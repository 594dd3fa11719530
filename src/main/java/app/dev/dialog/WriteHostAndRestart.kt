/*
 * Writes the host held by TestServerConfig to the test_host file in the cache dir. It then
 * dismisses the dialog on the main thread and ends the process, so the next start reads the host
 * again.
 */
package app.dev.dialog

import android.content.Context
import app.common.util.AppLogger
import java.io.File
import kotlin.system.exitProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Persists the chosen host, then closes the dialog and exits the app
suspend fun ServerSettingDialog.ConfirmClickAction.writeHostAndRestart() {
    val context: Context = testSettingsDialog.context
    // Nothing is written when no host is cached and the file cannot be read.
    TestServerConfig.readTestHost()?.run {
        val cachePath =
            context.cacheDir.path + File.separator + "test_host"
        try {
            File(cachePath).writeText(this)
        } catch (e: Exception) {
            AppLogger.error("write file [$cachePath] failed:${e.message}")
        }
    }
    withContext(Dispatchers.Main) {
        testSettingsDialog.dismiss()
        exitProcess(0)
    }
}
