package host

import apiserver.ApiServer
import app.dev.dialog.TestServerConfig
import com.netease.gamechat.GameChatApp
import java.io.File

/**
 * The app as the host runs it for the start command and the job tests (robolectric.properties names it): the API
 * stand-in started on localhost and its address stored as the app's test host before the app starts, as a device
 * keeps the server picked in an earlier run, with its entry in the server setting's table. Everything after that is the app's own GameChatApp.
 */
class HostedApp : GameChatApp() {
    override fun onCreate() {
        server = ApiServer.start()
        File(cacheDir, "test_host").writeText(server.baseUrl)
        // the server setting's table gives the web pages' host for the picked server: the stand-in serves the binding form
        TestServerConfig.servers[server.baseUrl] = TestServerConfig.ServerHost(server.baseUrl, server.webUrl, server.root + "feedback")
        super.onCreate()
    }

    companion object {
        lateinit var server: ApiServer
    }
}
