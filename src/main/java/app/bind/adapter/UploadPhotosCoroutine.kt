/*
 * Turns the uploader's non-blank entries into remote URLs. Local paths are uploaded with a newly
 * fetched file-picker token, and http or https entries are kept as they are.
 */
package app.bind.adapter

import app.common.util.AppLogger

class UploadPhotosCoroutine(val viewModel: AvatarUploader) {
    suspend fun upload(): List<String> {
        val temp = viewModel.ensurePlaceholder().filter { it.isNotBlank() }
        val network = ArrayList<String?>(temp.size)
        for (element in temp) {
            var fpUrl: String? = element
            // local files are uploaded first, remote urls are kept as they are
            if (!element.startsWith("http://") && !element.startsWith("https://")) {
                try {
                    val networkResult = viewModel.apiService.getFilePickerToken().await()
                    val uploadToken = networkResult.data
                    fpUrl = viewModel.uploadAvatar(uploadToken, element)
                } catch (e: Exception) {
                    AppLogger.error(e.message ?: "get fp token fail")
                    // A failed token fetch or upload drops only this entry, and the other entries
                    // still go through.
                    fpUrl = null
                }
            }
            network.add(fpUrl)
        }
        // Nulls and blanks are removed, so the cast to List<String> holds and the remaining
        // entries keep their order.
        @Suppress("UNCHECKED_CAST")
        return network.filter { !it.isNullOrBlank() } as List<String>
    }

}
