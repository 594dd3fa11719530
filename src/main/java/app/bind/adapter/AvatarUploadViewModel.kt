/*
 * Holds the profile-editing fields and handles choosing and uploading an avatar image. pickPhoto
 * opens the gallery picker with the given output URI and remembers that URI in lastPickerUri.
 * uploadUserAvatar first asks apiService for an upload token. It then runs UploadTask on the IO
 * dispatcher, which streams a compressed copy of the file to filePickerClient. Finally it passes
 * any response to UploadInfoParser. Each failure along this path is logged and ends in a null
 * result rather than an exception.
 */
package app.bind.adapter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.di.AppInjector
import app.upload.FilePickerUploader
import app.upload.UploadInfoParser
import app.upload.UploadResponse
import app.common.util.AppLogger
import app.common.util.ImageCompressHelper
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.api.JsonResponse
import com.netease.gamechat.model.FilePickerTokenInfo
import com.netease.gamechat.model.FilepickerUploadInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.FileInputStream

class AvatarUploadViewModel(
    val apiService: ApiService,
    private val filePickerClient: FilePickerUploader
) : BaseViewModel() {
    val maxSize = 720

    val uploadResult = MutableLiveData<String>()
    val uploadResultView: MutableLiveData<String> = uploadResult

    var nickname = ""

    var signature = ""

    var birthYear = 0

    var loadedBirthYear = 0

    var uploadInfo: FilepickerUploadInfo? = null
    /**
     * This must be assigned before pickPhoto is called without a URI, because the default argument
     * reads it and an unassigned lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var mTempPhotoUri: Uri
    var pickedPhotoUri: Uri? = null
    var lastPickerUri: Uri? = null

    var photoPath:String?=null

    var gender = 0

    fun pickPhoto(activity: Activity, photoUri: Uri = mTempPhotoUri) {
        val intent = Intent(Intent.ACTION_PICK, null)
        intent.type = "image/*"
        ApiService.setOutputUri(intent, photoUri)
        // This keeps the exact URI handed to this picker intent, so later code can tell which
        // output target the latest pick used.
        lastPickerUri = photoUri
        // 1002: 从相册选择图片的请求码
        activity.startActivityForResult(intent, 1002)
    }

    /**
     * Returns null in three cases: the token call throws, the token data is null, or the upload
     * fails. The local uploadInfo shadows the property of the same name, so the property is never
     * set here.
     */
    suspend fun uploadUserAvatar(photoPath: String): FilepickerUploadInfo? {
        var uploadInfo: FilepickerUploadInfo? = null
        var tokenInfoResp: JsonResponse<FilePickerTokenInfo>
        val tokenInfo: FilePickerTokenInfo?
        try {
            tokenInfoResp = apiService.getFilePickerToken().await()
            tokenInfo = tokenInfoResp.data
        } catch (e: Exception) {
            AppLogger.error(e.message ?: "get fp token fail")
            return null
        }
        if (tokenInfo == null) {
            AppLogger.error("get fp token info null")
            return null
        }

        // Compressing, reading the file and uploading block the thread, so they run on
        // Dispatchers.IO while the suspend function waits for the result.
        val response = withContext(Dispatchers.IO) {
            UploadTask(photoPath, tokenInfo).run()
        }
        response?.also { uploadInfo = UploadInfoParser.parseUploadInfo(it, 1) }

        return uploadInfo
    }

    private inner class UploadTask(
        private val photoPath: String,
        private val tokenInfo: FilePickerTokenInfo
    ) {
        /**
         * Any exception while resolving the compressed path, opening the file or uploading is
         * logged and turned into null. The finally block closes the stream on both the success and
         * failure paths.
         */
        fun run(): UploadResponse? {
            var fis: FileInputStream? = null
            return try {
                val path = ImageCompressHelper.resolveCompressedPath(AppInjector.app, photoPath)
                fis = FileInputStream(path)
                filePickerClient.upload(tokenInfo.token, fis)
            } catch (e: Exception) {
                AppLogger.error("upload to user avatar fail : $e")
                null
            } finally {
                fis?.close()
            }
        }
    }

}
