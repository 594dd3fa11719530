package host

import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.os.Parcel
import apiserver.ApiServer
import app.dev.dialog.TestServerConfig
import app.login.UserSession
import com.netease.gamechat.GameChatApp
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.UUID
import javax.net.ssl.HttpsURLConnection

/**
 * The app as the host runs it for the start command and the job tests (robolectric.properties names it): the API
 * stand-in started on localhost and its address stored as the app's test host before the app starts, as a device
 * keeps the server picked in an earlier run; the analytics collector, which takes HTTPS, is the stand-in's too; the
 * device has Google Play services' advertising id service.
 * Everything after that is the app's own GameChatApp.
 */
class HostedApp : GameChatApp() {
    override fun onCreate() {
        server = ApiServer.start()
        File(cacheDir, "test_host").writeText(server.baseUrl)
        // A test class's methods share one JVM: drop what an earlier app instance cached of its host and user
        TestServerConfig.cachedTestHost = null
        UserSession.loginInfo = null
        UserSession.extraUserInfo = null
        UserSession.gameBindings = null
        HttpsURLConnection.setDefaultSSLSocketFactory(ApiServer.tls(false).socketFactory)
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(Intent(AD_ID_SERVICE).setPackage("com.google.android.gms"),
            ComponentName("com.google.android.gms", "AdvertisingIdService"), AdIdService)
        super.onCreate()
    }

    /** The stand-in's collector, whose certificate this device trusts. */
    override val collectorUrl get() = server.collectorUrl

    companion object {
        lateinit var server: ApiServer
        const val AD_ID_SERVICE = "com.google.android.gms.ads.identifier.service.START"
        /** This device's advertising id. */
        val adId = UUID.randomUUID().toString()
    }

    /** The device's advertising id service (Google Play services' binder): 1 gives the id, 2 whether tracking is limited. */
    private object AdIdService : Binder() {
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            reply!!.writeNoException()
            if (code == 1) reply.writeString(adId) else reply.writeInt(0)
            return true
        }
    }
}
