package app.di.providers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.common.util.AppLogger
import app.common.util.ImageCompressHelper
import app.di.AppInjector
import app.upload.FilePickerUploader
import app.upload.UploadInfoParser
import app.jalnolia.JalnoliaService
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.FilepickerUploadInfo
import java.io.FileInputStream
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RegisterViewModel(
        val apiService: ApiService,
        private val filePickerClient: FilePickerUploader,
        private val jalnoliaService: JalnoliaService
) : BaseViewModel() {
    private var uploading = AtomicBoolean()

    private val mutableUserInfo = MutableLiveData<TempUserInfo>()
    val userInfo: LiveData<TempUserInfo> = mutableUserInfo

    data class TempUserInfo(
            var nickName: String? = null,
            var avatar: FilepickerUploadInfo? = null,
            var mobile: String? = null,
            var email: String? = null,
            var gender: Int = 0,
            var birthyear: Int = 0,
            var favourGame: String? = null
    )


    init {
        mutableUserInfo.value = TempUserInfo()
    }

    var lastPhotoPath: String? = null

    /**
     * Returns null on every failure: a token request that throws, a null token, or an upload that
     * throws or gives null. Errors are logged, never rethrown.
     */
    suspend fun uploadUserAvatar(photoPath: String): FilepickerUploadInfo? {
        val ftInfo = try {
            apiService.getFilePickerToken().await().data
                    ?: run {
                        AppLogger.error("get fp token info null")
                        return null
                    }
        } catch (e: Exception) {
            AppLogger.error("${e.message ?: "get fp token fail"}")
            return null
        }


        // The file read and upload run on the IO dispatcher. The stream is closed in finally
        // whether the upload succeeds or throws. A null result makes uploadUserAvatar return null
        // before parsing.
        val fpUploadResponse = withContext(Dispatchers.IO) {
            var s: FileInputStream? = null
            try {
                s = FileInputStream(
                        ImageCompressHelper.resolveCompressedPath(
                                AppInjector.app,
                                photoPath
                        )
                )
                filePickerClient.upload(
                        ftInfo.token, s
                )
            } catch (e: Exception) {
                AppLogger.error("upload to user avatar fail : $e")
                return@withContext null
            } finally {
                s?.close()
            }
        } ?: return null

        return UploadInfoParser.parseUploadInfo(fpUploadResponse, 1)
    }
}
