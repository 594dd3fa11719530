package app.network.http

import java.io.IOException

/**
 * The request body could not be read, as opposed to a failure of the connection.
 */
class InputReadError(message: String, cause: IOException) : IOException(message, cause)
