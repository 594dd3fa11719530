package app.bind.adapter

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.common.util.AppLogger
import app.common.util.ImageCompressHelper
import app.di.AppInjector
import app.model.Resource
import app.upload.FilePickerUploader
import app.upload.UploadInfoParser
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.FilePickerTokenInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.FileInputStream

/**
 * 举报 ViewModel
 *
 * 管理举报信息及照片上传至 FilePicker
 */
class PhotoUploadViewModel(
    val apiService: ApiService,
    private val filePickerClient: FilePickerUploader
) : BaseViewModel() {

    lateinit var targetId: String
    var photoPaths: List<Pair<Int, String>>? = null
    var photoIndices: List<Int>? = null
    var reportType: String? = null
    lateinit var avatarFile: Uri
    lateinit var croppedFile: Uri
    var selectedPhotoIndex: Int = -1
    var localPhotoPath: List<String> = mutableListOf("")
    var remoteFileIndex: List<Int> = listOf()
    var filePathsLiveData = MutableLiveData<List<String>>().apply { value = ArrayList() }
    val uploadResult = MutableLiveData<Resource<Any>>()

    /**
     * 上传照片
     */
    suspend fun uploadPhotos(filePath: String): String? {
        // Returns null when the token fetch, the upload or the parse fails. The caller cannot tell
        // which step failed.
        var url: String? = null
        // get fp token
        var uploadToken: FilePickerTokenInfo? = null
        try {
            uploadToken = apiService.getFilePickerToken().await().data
        } catch (e: Exception) {
            AppLogger.error(e.message ?: "get fp token fail")
        }
        // Stop before opening any file when the token request failed or returned no data.
        if (uploadToken == null) {
            return null
        }

        //upload file to fp
        val filePickerUrl = withContext(Dispatchers.IO) {
            var fp: FileInputStream? = null
            try {
                // The stream reads the path the helper resolves, not filePath itself.
                val resolvedPath = ImageCompressHelper.resolveCompressedPath(
                    AppInjector.app, filePath)
                fp = FileInputStream(resolvedPath)
                filePickerClient.upload(uploadToken.token, fp)

            } catch (e: Exception) {
                AppLogger.error("upload to user avatar fail : $e")
                // A null from this block marks a failed read or upload.
                null
            } finally {
                // Closes the stream on both success and failure.
                fp?.close()
            }
        }
       filePickerUrl ?: return null
        // A null from the parser also ends with null.
        val fileInfo = UploadInfoParser.parseUploadInfo(filePickerUrl, 1) ?: return null
        url = fileInfo.url
        return url
    }

}
