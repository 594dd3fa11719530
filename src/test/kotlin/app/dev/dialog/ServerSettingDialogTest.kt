package app.dev.dialog

import android.os.Looper
import android.view.View
import com.netease.gamechat.R
import com.netease.gamechat.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.security.Permission
import java.time.Duration

/**
 * J2: with no test host stored, the splash of a debug build shows the server setting; the server picked there
 * is stored as the test host, which the API base URL reads, and the app ends its process to restart on it.
 */
@RunWith(RobolectricTestRunner::class)
class ServerSettingDialogTest {
    private class ExitCalled : SecurityException()

    @Test
    fun pickedServerIsStoredAsTheTestHost() {
        val app = RuntimeEnvironment.getApplication()
        // a device where no server has been picked yet
        File(app.cacheDir, "test_host").delete()
        TestServerConfig.cachedTestHost = null
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(SplashActivity::class.java, launcher).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is ServerSettingDialog && dialog.isShowing)

        var exited = false
        @Suppress("DEPRECATION")
        System.setSecurityManager(object : SecurityManager() {
            override fun checkExit(status: Int) {
                exited = true
                throw ExitCalled()
            }
            override fun checkPermission(perm: Permission) {}
        })
        try {
            dialog.findViewById<View>(R.id.confirm).performClick()
            repeat(100) {
                if (!exited) {
                    try {
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                    } catch (e: ExitCalled) {
                    }
                    Thread.sleep(20)
                }
            }
        } finally {
            @Suppress("DEPRECATION")
            System.setSecurityManager(null)
        }
        assertTrue(exited)
        // the QA entry starts selected
        assertEquals("https://qa-server.example/app/v1/", File(app.cacheDir, "test_host").readText())
        assertEquals("https://qa-server.example/app/v1/", TestServerConfig.readTestHost())
    }
}
