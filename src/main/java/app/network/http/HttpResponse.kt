/*
 * Holds one HTTP reply: status code and message, header lists and body bytes.
 */
package app.network.http

data class HttpResponse(
  val statusCode: Int,
  val statusMessage: String,
  val headers: Map<String, List<String>>,
  val data: ByteArray
)
