package app.bind.adapter

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.common.util.AppLogger
import app.common.util.ImageCompressHelper
import app.di.AppInjector
import app.model.Resource
import app.upload.FilePickerUploader
import app.upload.UploadInfoParser
import app.upload.UploadResponse
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.FilePickerTokenInfo
import com.netease.gamechat.model.UserInfo
import java.io.FileInputStream

internal class AvatarUploader(
    val apiService: ApiService,
    private val filePickerClient: FilePickerUploader
) : BaseViewModel() {
    private val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading

    val userInfoResult = MutableLiveData<Resource<UserInfo>>()

    var pickedUri: Uri? = null
    var cropUri: Uri? = null

    var placeholders = mutableListOf<String>()

    /**
     * Returns null when the token is null, the upload throws, or the response cannot be parsed.
     */
    fun uploadAvatar(token: FilePickerTokenInfo?, uri: String): String? {
        var url: String? = null
        token?.also { t ->
            var inputStream: FileInputStream? = null
            var uploadResponse: UploadResponse? = null
            try {
                inputStream =
                    FileInputStream(ImageCompressHelper.resolveCompressedPath(AppInjector.app, uri))
                uploadResponse = filePickerClient.upload(
                    token = t.token,
                    inputStream = inputStream
                )
            } catch (e: Exception) {
                AppLogger.error("upload to user avatar fail : ${e}")
            } finally {
                // Closed in finally, so the stream is released whether the upload succeeded or
                // threw.
                inputStream?.close()
            }
            if (uploadResponse != null) {
                val parsedInfo = UploadInfoParser.parseUploadInfo(uploadResponse, type = 1)
                if (parsedInfo != null) {
                    url = parsedInfo.url
                }
            }
        }
        return url
    }

    /**
     * Appends one empty entry when there are at most 3 entries and none is empty. Example: [a, b]
     * becomes [a, b, ""]. Removes an empty entry when there are more than 3.
     */
    fun ensurePlaceholder(): List<String> {
        if (placeholders.size <= 3 && !placeholders.contains("")) {
            placeholders.add("")
        } else if (placeholders.size > 3 && placeholders.contains("")) {
            placeholders.remove("")
        }
        return placeholders
    }
}
