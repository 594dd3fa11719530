// Stands in for the app's API server: a local HTTP server on 127.0.0.1 (a free port) that answers every
// endpoint of ApiService under baseUrl from the in-memory Store, in the app's JsonResponse envelope. Beside
// the API it serves uploaded files (files/), takes the analytics pipeline's gzip batches (collector/) and
// serves the game-binding web form (web/). The collector also listens on HTTPS, which the app's poster takes,
// with a certificate for 127.0.0.1 made by the JDK's keytool. Tests and the start command run it in-process.
package apiserver

import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import java.net.URLDecoder
import java.util.zip.GZIPInputStream

class Call(val store: Store, val params: Map<String, String>, val headers: Headers, val body: ByteArray) {
    /** The session travels in the "sid" cookie (the app's LocaleInterceptor). */
    val sid = headers.getFirst("Cookie")?.split(';')?.map { it.trim() }?.firstOrNull { it.startsWith("sid=") }?.substring(4)
    val user: User? = store.users[store.sessions[sid]]

    fun me() = user ?: fail(2001, "Please log in again")
    fun str(name: String) = params[name] ?: fail(4000, "Missing $name")
    fun opt(name: String) = params[name]?.takeIf { it.isNotEmpty() }
    fun int(name: String) = opt(name)?.toInt()
}

class ApiServer private constructor(private val http: HttpServer, private val https: HttpsServer) {
    val root = "http://127.0.0.1:${http.address.port}/"
    /** The form the app's server setting stores. */
    val baseUrl = root + "app/v1/"
    /** The web host of the game-binding form. */
    val webUrl = root + "web/#/"
    /** Where the analytics pipeline posts its batches (they land in store.events). */
    val collectorUrl = "https://127.0.0.1:${https.address.port}/collector"
    val store = Store(root)
    internal val routes = HashMap<String, (Call) -> Any?>()

    init {
        userRoutes()
        roomRoutes()
        for (server in listOf(http, https)) {
            server.createContext("/") { ex ->
                try {
                    synchronized(store) { handle(ex) }
                } catch (e: RuntimeException) {
                    e.printStackTrace()
                    send(ex, 500, "text/plain", e.toString())
                } finally {
                    ex.close()
                }
            }
            server.start()
        }
    }

    fun stop() {
        http.stop(0)
        https.stop(0)
    }

    internal fun get(path: String, h: (Call) -> Any?) = routes.put("GET $path", h)
    internal fun post(path: String, h: (Call) -> Any?) = routes.put("POST $path", h)

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val body = ex.requestBody.readBytes()
        val form = ex.requestHeaders.getFirst("Content-Type")?.contains("x-www-form-urlencoded") == true
        val call by lazy { Call(store, decode(ex.requestURI.rawQuery) + if (form) decode(String(body)) else emptyMap(), ex.requestHeaders, body) }
        when {
            path.startsWith("/app/v1/") -> {
                val route = routes["${ex.requestMethod} ${path.removePrefix("/app/v1/")}"] ?: return send(ex, 404, "text/plain", "")
                send(ex, 200, "application/json", store.json.toJson(answer { route(call) }))
            }
            path.startsWith("/files/") -> store.files[path.removePrefix("/files/")]?.let { send(ex, 200, "application/octet-stream", it) }
                ?: send(ex, 404, "text/plain", "")
            path.startsWith("/collector") -> {
                val gzip = ex.requestHeaders.getFirst("X-Content-Encoding") == "gzip"
                store.events.addAll(store.json.fromJson(String(if (gzip) GZIPInputStream(body.inputStream()).readBytes() else body)) as List<*>)
                send(ex, 200, "application/json", "{}")
            }
            path == "/web/bind" -> send(ex, 200, "application/json", store.json.toJson(answer { bind(call) }))
            path.startsWith("/web") -> send(ex, 200, "text/html", FORM)
            else -> send(ex, 404, "text/plain", "")
        }
    }

    private fun answer(block: () -> Any?): Map<String, Any?> = try {
        mapOf("code" to 200, "msg" to "ok", "data" to block())
    } catch (e: ApiError) {
        mapOf("code" to e.code, "msg" to e.message, "error" to e.message)
    }

    /** What the binding form posts: session, game_code, account_name, and server and rank if given. */
    private fun bind(c: Call): Any? {
        val u = c.store.users[c.store.sessions[c.str("session")]] ?: fail(2001, "Please log in again")
        val code = c.str("game_code").takeIf { it in c.store.games } ?: fail(4004, "No such game")
        u.bindings[code] = mapOf("account_name" to c.str("account_name"), "server" to c.opt("server"), "rank" to c.opt("rank"))
        return null
    }

    private fun decode(s: String?): Map<String, String> = s?.split('&')?.filter { it.isNotEmpty() }?.associate {
        val (k, v) = (it.split('=', limit = 2) + "").take(2).map { p -> URLDecoder.decode(p, "UTF-8") }
        k to v
    } ?: emptyMap()

    private fun send(ex: HttpExchange, status: Int, type: String, text: String) = send(ex, status, type, text.toByteArray())

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.write(bytes)
    }

    companion object {
        fun start(): ApiServer = ApiServer(HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0),
            HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply { httpsConfigurator = HttpsConfigurator(tls(true)) })

        private val keys: KeyStore by lazy {
            val file = File.createTempFile("apiserver", ".p12").apply { delete(); deleteOnExit() }
            ProcessBuilder(File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair", "-keyalg", "RSA",
                "-alias", "apiserver", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "30",
                "-storetype", "PKCS12", "-keystore", file.path, "-storepass", "apiserver").inheritIO().start().waitFor()
            KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, "apiserver".toCharArray()) } }
        }

        /** The server's TLS (its key), or a client's that trusts the stand-in's certificate. */
        fun tls(server: Boolean): SSLContext = SSLContext.getInstance("TLS").apply {
            if (server) init(KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, "apiserver".toCharArray()) }.keyManagers, null, null)
            else init(null, TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keys) }.trustManagers, null)
        }

        // The page reads its route from the hash: #/form/bind/<code>?session=<sid> (or game/bind, game/detail),
        // posts the account, then tells the app's JS bridge that it is done.
        private val FORM = """<!DOCTYPE html><html><body><form id="f">
<input name="account_name" placeholder="Account"><input name="server" placeholder="Server"><input name="rank" placeholder="Rank">
<button>OK</button></form><script>
var m = location.hash.match(/(?:bind|detail)\/([^?]+)\?session=([^&]*)/);
f.onsubmit = function (e) {
  e.preventDefault(); var d = new URLSearchParams(new FormData(f)); d.set('game_code', m[1]); d.set('session', m[2]);
  fetch('/web/bind', {method: 'POST', body: d}).then(function () { prompt(JSON.stringify({api: 'close'})); });
};
</script></body></html>"""
    }
}
