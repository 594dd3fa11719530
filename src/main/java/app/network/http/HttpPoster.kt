/*
 * Sends a request body by POST to an HTTPS URL in 16384-byte chunks, then returns the status, the
 * headers and the full response bytes. The connection is wrapped for Firebase Performance
 * monitoring and is always disconnected afterward.
 */
package app.network.http

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.IOException
import java.io.InputStream
import java.net.URL
import javax.net.ssl.HttpsURLConnection

object HttpPoster {

  private const val DEFAULT_CHUNK_LENGTH = 16384

  @Throws(IOException::class)
  fun post(
    url: String,
    headers: Map<String, String>,
    body: InputStream,
    connectTimeout: Int,
    readTimeout: Int
  ): HttpResponse {
    // Only https URLs get past this check, which is what lets the HttpsURLConnection cast below
    // succeed.
    if (!url.startsWith("https://")) {
      throw IllegalArgumentException("protocol not supported: $url")
    }
    val connection = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpsURLConnection
    try {
      connection.apply {
        requestMethod = "POST"
        this.connectTimeout = connectTimeout
        this.readTimeout = readTimeout

        // Headers
        setRequestProperty("Accept-Charset", "UTF-8")
        setRequestProperty("User-Agent", "Flerken SDK - Android")
        setRequestProperty("Connection", "Keep-Alive")
        setRequestProperty("Cache-Control", "no-cache")
        setRequestProperty("Transfer-Encoding", "chunked")
        // Caller headers are set after the defaults, so a header with the same name replaces the
        // default value.
        for ((key, value) in headers) {
          setRequestProperty(key, value)
        }

        // Stream settings
        setChunkedStreamingMode(DEFAULT_CHUNK_LENGTH)
        doInput = true
        doOutput = true
        useCaches = false
      }

      // Send body
      connection.outputStream.use { output ->
        val buffer = ByteArray(DEFAULT_CHUNK_LENGTH)
        while (true) {
          val read = try {
            body.read(buffer)
          } catch (ioe: IOException) {
            throw InputReadError("Unable to read the input stream", ioe)
          }
          // read returns -1 at the end of the stream, which ends the loop; a read of 0 bytes
          // writes nothing and the loop reads again.
          if (read > -1) {
            if (read != 0) {
              output.write(buffer, 0, read)
            }
          } else {
            break
          }
        }
      }

      // Reading inputStream throws for error statuses, so this returns only when the server's body
      // could be read.
      return HttpResponse(
        data = connection.inputStream.readBytes(),
        statusCode = connection.responseCode,
        statusMessage = connection.responseMessage,
        headers = connection.headerFields
      )
    } finally {
      connection.disconnect()
    }
  }
}
