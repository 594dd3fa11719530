/*
 * Logs each HTTP exchange through Timber under one tag. The request URL, connection, headers and,
 * optionally, the body are logged before the call proceeds. The response status, headers, body and
 * elapsed time are logged after it.
 */
package app.common.util

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import timber.log.Timber
import java.io.IOException

class LoggingInterceptor(private val logBody: Boolean = true) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val t1 = System.nanoTime()

        val reqStr = String.format(
            "\nSending request %s on %s%n%s",
            request.url(),
            chain.connection(),
            request.headers())
        val logSb = StringBuilder(reqStr)
        if (logBody) {
            // Writes the request body into an okio Buffer so it can be read as UTF-8; a write
            // failure logs a placeholder instead, and an absent body shows as null.
            val reqBodyStr = try {
                val req = request.newBuilder().build()
                val buffer = Buffer()
                req.body()?.writeTo(buffer)
                buffer.readUtf8()
            } catch (e: IOException) {
                "did not work"
            }
            logSb.append("REQUEST BODY:\n").append(reqBodyStr.ifEmpty { "null" })
        }
        Timber.tag("gamechat_api_log").d(logSb.toString())
        val response = chain.proceed(request)
        val responseBody = response.body()
        // Reading the body consumes it, so a new body built from the same bytes and content type
        // is attached before the response is returned.
        val rawJson = response.body()?.string()
        val newBuilder = response.newBuilder()
        val status = response.code()
        val newResponse = newBuilder.body(ResponseBody.create(responseBody?.contentType(), rawJson?.toByteArray())).build()

        val t2 = System.nanoTime()
        // Elapsed nanoseconds are divided by 1e6, so 12,345,678 ns prints as 12.3ms.
        val sb = String.format(
            "\nReceived response for %s in %.1fms code: %s %n%sRESPONSE BODY:\n%s",
            response.request().url(),
            (t2 - t1) / 1e6,
            status,
            response.headers(),
            rawJson)
        Timber.tag("gamechat_api_log").d(sb)
        return newResponse
    }
}
