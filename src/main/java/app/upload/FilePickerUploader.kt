package app.upload

import app.dev.dialog.TestServerConfig
import com.netease.gamechat.api.ApiService
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.InputStream

/**
 * Posts files to the API server's upload endpoint (POST upload). The server picked in the server
 * setting is used when useCustomServer is set.
 */
class FilePickerUploader(private val project: String, private val useCustomServer: Boolean) {

    private val client = OkHttpClient()

    /**
     * Blocks until the server answers, so callers run it off the main thread. Network failures
     * throw IOException.
     */
    fun upload(token: String, inputStream: InputStream): UploadResponse {
        val baseUrl = (if (useCustomServer) TestServerConfig.readTestHost() else null) ?: ApiService.BASE_URL
        val request = Request.Builder()
            .url(baseUrl + "upload")
            .header("X-Upload-Token", token)
            .header("X-Project", project)
            .post(RequestBody.create(MediaType.parse("application/octet-stream"), inputStream.readBytes()))
            .build()
        client.newCall(request).execute().use { response ->
            return UploadResponse(response.code(), response.body()?.string().orEmpty())
        }
    }
}
