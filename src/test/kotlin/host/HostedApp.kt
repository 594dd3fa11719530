package host

import apiserver.ApiServer
import app.dev.dialog.TestServerConfig
import app.login.UserSession
import com.netease.gamechat.GameChatApp
import java.io.File

/**
 * The app as the host runs it for the start command and the job tests (robolectric.properties names it): the API
 * stand-in started on localhost and its address stored as the app's test host before the app starts, as a device
 * keeps the server picked in an earlier run. Everything after that is the app's own GameChatApp.
 */
class HostedApp : GameChatApp() {
    override fun onCreate() {
        server = ApiServer.start()
        File(cacheDir, "test_host").writeText(server.baseUrl)
        // a new process starts without what the last one kept in memory (tests in one JVM share the app's statics)
        TestServerConfig.cachedTestHost = null
        UserSession.loginInfo = null
        UserSession.extraUserInfo = null
        UserSession.gameBindings = null
        super.onCreate()
    }

    companion object {
        lateinit var server: ApiServer
    }
}
