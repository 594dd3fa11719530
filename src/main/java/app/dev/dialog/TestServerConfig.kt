/*
 * Picks the server hosts the app uses. The chosen API host is read once from a test_host file in
 * the cache dir and kept in memory. That host is then the key into a fixed table of API, web and
 * feedback host triples.
 */
package app.dev.dialog

import app.common.util.AppLogger
import app.di.AppInjector
import java.io.File

object TestServerConfig {
    var cachedTestHost: String? = null

    // The selected host is kept in a file in the cache dir and cached after a successful read
    fun readTestHost(): String? {
        // Only a null cache triggers a file read. A failed read leaves it null, so the next call
        // tries again.
        if (cachedTestHost == null) {
            val cachePath =
                AppInjector.app.cacheDir.path + File.separator + "test_host"
            cachedTestHost = try {
                File(cachePath).readText()
            } catch (e: Exception) {
                AppLogger.error("read file [$cachePath] failed:${e.message}")
                null
            }
        }
        return cachedTestHost
    }

    /**
     * Each key equals its entry's apiHost, so a stored host string finds its triple directly. The
     * key type is nullable, so readTestHost's null can be passed.
     */
    @JvmField
    val servers = HashMap<String?, ServerHost>().apply {
        put(
            "https://api.prod.example/app/v1/",
            ServerHost(
                "https://api.prod.example/app/v1/",
                "https://web.prod.example/#/",
                "https://feedback.prod.example/html/feedback_list.html"
            )
        )
        put(
            "https://api.qa.example/app/v1/",
            ServerHost(
                "https://api.qa.example/app/v1/",
                "https://web.qa.example/#/",
                "https://feedback.test.example/html/feedback_list.html"
            )
        )
        put(
            "http://api.dev.example/app/v1/",
            ServerHost(
                "http://api.dev.example/app/v1/",
                "http://web.dev.example/#/",
                "https://feedback.test.example/html/feedback_list.html"
            )
        )
    }

    fun getWebHostUrl(): String {
        // An unknown or missing host falls back to the web host of the first table entry.
        return servers[readTestHost()]?.webHost ?: "https://web.prod.example/#/"
    }

    data class ServerHost(val apiHost: String, val webHost: String, val feedBackHost: String)
}
