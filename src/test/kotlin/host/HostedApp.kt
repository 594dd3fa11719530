package host

import android.content.ComponentName
import android.content.Intent
import android.content.pm.Signature
import android.os.Binder
import android.os.Parcel
import apiserver.ApiServer
import app.dev.dialog.TestServerConfig
import app.jalnolia.UserInfoCache
import app.login.UserSession
import com.netease.gamechat.GameChatApp
import com.netease.nimlib.sdk.ImServer
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.UUID
import javax.net.ssl.HttpsURLConnection

/**
 * The app as the host runs it for the start command and the job tests (robolectric.properties names it): the API
 * stand-in started on localhost and its address stored as the app's test host before the app starts, as a device
 * keeps the server picked in an earlier run, with its entry in the server setting's table; the analytics collector,
 * which takes HTTPS, is the stand-in's too; the package is signed, as every installed app is; the device has Google
 * Play services' advertising id service. Everything after that is the app's own GameChatApp.
 */
class HostedApp : GameChatApp() {
    override fun onCreate() {
        // the IM server starts anew, then the API stand-in with its accounts there (named after its user ids)
        ImServer.reset()
        server = ApiServer.start()
        File(cacheDir, "test_host").writeText(server.baseUrl)
        // the server setting's table gives the web pages' host for the picked server: the stand-in serves the binding
        // form; the feedback pages stay the test servers' own
        TestServerConfig.servers[server.baseUrl] = TestServerConfig.ServerHost(server.baseUrl, server.webUrl,
            "https://feedback.test.example/html/feedback_list.html")
        // A test class's methods share one JVM: drop what an earlier app instance cached of its host and user
        TestServerConfig.cachedTestHost = null
        UserSession.loginInfo = null
        UserSession.extraUserInfo = null
        UserSession.gameBindings = null
        // ... and of the IM accounts' profiles
        UserInfoCache.userInfoCache.evictAll()
        UserInfoCache.lastRefreshTimes.evictAll()
        UserInfoCache.pendingAccounts.clear()
        UserInfoCache.pendingTask = null
        HttpsURLConnection.setDefaultSSLSocketFactory(ApiServer.tls(false).socketFactory)
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(Intent(AD_ID_SERVICE).setPackage("com.google.android.gms"),
            ComponentName("com.google.android.gms", "AdvertisingIdService"), AdIdService)
        // an installed app is signed: the package manager gives its certificate
        shadowOf(packageManager).getInternalMutablePackageInfo(packageName).signatures = arrayOf(Signature(signingCertificate))
        super.onCreate()
    }

    /** The stand-in's collector, whose certificate this device trusts. */
    override val collectorUrl get() = server.collectorUrl

    companion object {
        lateinit var server: ApiServer
        const val AD_ID_SERVICE = "com.google.android.gms.ads.identifier.service.START"
        /** The certificate this install is signed with (its bytes, as the installer recorded them). */
        val signingCertificate = UUID.randomUUID().toString().toByteArray()
        /** This device's advertising id. */
        val adId = UUID.randomUUID().toString()
    }

    /**
     * The device's advertising id service (Google Play services' binder): 1 gives the id, 2 whether tracking is
     * limited. It lives in another process, so each reply arrives in a parcel of its own.
     */
    private object AdIdService : Binder() {
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            reply!!.setDataSize(0)
            reply.writeNoException()
            if (code == 1) reply.writeString(adId) else reply.writeInt(0)
            return true
        }
    }
}
