/*
 * Uploads each photo through the view model and drops blank or null URLs. It serializes the rest
 * to JSON and sends a report, and in the anonymous case it also blocks the target. The response of
 * the last request, or any exception, is posted to uploadResult.
 */
package app.bind.adapter

import app.model.Resource
import app.model.Status
import com.netease.gamechat.api.ApiService

class ReportPhotoUploadTask(
    private val photos: List<String>,
    private val viewModel: PhotoUploadViewModel,
    private val anonymous: Boolean,
    private val reportType: Int
) : suspend () -> Unit  {
    override suspend fun invoke() {
        val urls: MutableList<String?> = photos.map {
            viewModel.uploadPhotos(it)
        }.toMutableList()

        urls.removeAll { it.isNullOrBlank() }

        val operatorResponse = try {
            val photoArray = ApiService.toJson(urls)
            // A null JSON result throws, and the catch turns it into an error carrying the message
            // "upload photo fail".
            photoArray?.let {
                // In this branch the let returns the blockUser response, so that response's data,
                // not the report's, goes into the success Resource.
                if (anonymous) {
                    viewModel.apiService.report(
                        viewModel.selectedIndex,
                        viewModel.targetId,
                        reportType,
                        viewModel.reportId!!,
                        it
                    ).await()
                    viewModel.apiService.blockUser(viewModel.targetId).await()
                } else {
                    viewModel.apiService.report(
                        viewModel.selectedIndex,
                        viewModel.targetId,
                        reportType,
                        viewModel.reportId!!,
                        it
                    ).await()
                }
            } ?: throw Exception("upload photo fail")

        } catch (e: Exception) {
            viewModel.uploadResult.value = Resource(Status.ERROR, null, (e.message ?: ""),-1)
            return
        }

        viewModel.uploadResult.value = Resource(Status.SUCCESS, operatorResponse.data, null)
    }
}
