/*
 * Keeps the image URIs for the avatar pick-and-crop flow across activity results, and publishes
 * the final compressed photo path through photoPath, which the fragment observes.
 */
package app.di.providers

import com.netease.gamechat.api.ApiService
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel

class RegisterStepOneViewModel : BaseViewModel() {
    lateinit var tempPhotoUri: Uri
    lateinit var croppedPhotoUri: Uri
    /**
     * pickImage sets this URI before the picker opens, so onActivityResult can fall back to it
     * when the picker returns no URI.
     */
    lateinit var selectedPhotoUri: Uri
    val outputSize = 720
    val mutablePhotoPath = MutableLiveData<String>()
    val photoPath: MutableLiveData<String> = mutablePhotoPath

    /**
     * The default argument reads tempPhotoUri, so the fragment must assign it first or a lateinit
     * error is thrown.
     */
    fun pickImage(fragment: RegisterStepOneFragment, imageUri: Uri = tempPhotoUri) {
        val intent = Intent(Intent.ACTION_PICK, null)
        intent.type = "image/*"
        ApiService.setOutputUri(intent, imageUri)
        this.selectedPhotoUri = imageUri
        fragment.startActivityForResult(intent, REQUEST_PICK_IMAGE_FROM_URI)
    }

    companion object {
        const val REQUEST_PICK_IMAGE_FROM_URI = 1002
    }
}
