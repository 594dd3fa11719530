package com.netease.gamechat.ui.my

import com.netease.gamechat.api.onSingleClick
import com.netease.gamechat.api.ApiService
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ChatRoomBaseActivity
import app.bind.adapter.AvatarUploader
import app.bind.adapter.ConvertToLocalPhotoFile
import app.bind.adapter.PersonalPhotoAdapter
import app.bind.adapter.PhotoAdapterRefresher
import app.bind.adapter.PhotoListObserver
import app.bind.adapter.SavePhotoCoroutine
import app.bind.adapter.UploadResultObserver
import app.room.widget.ConfirmDialog
import app.common.util.AppLogger
import app.common.util.SharedPrefs
import app.di.AppInjector
import app.login.UserSession
import com.netease.gamechat.R
import com.netease.gamechat.model.UserInfo
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import kotlinx.coroutines.launch
import unnamed.PersonalPhotoSaveClickHandler

/**
 * Editing personal photos.
 */
class EditPersonalPhotoActivity : ChatRoomBaseActivity() {
    private lateinit var mViewModel: AvatarUploader
    private val gridSpacingDecoration = PhotoGridSpacingDecoration()

    companion object {
        const val EXTRA_WITH_OPEN_MULTI = "EXTRA_WITH_OPEN_MULTI"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ApiService.setStatusBarTransparent(this)
        ApiService.setStatusBarLightMode(this)
        setContentView(R.layout.activity_edit_personal_photo)
        (findViewById<FrameLayout>(R.id.flTitleBar).layoutParams as ViewGroup.MarginLayoutParams).topMargin = ApiService.getStatusBarHeight(this)
        mViewModel = ViewModelProvider(this).get(AvatarUploader::class.java)
        mViewModel.mTempPhotoUri = ApiService.generateTempImageUri(this)
        ApiService.generateTempCroppedImageUri(this)
        intent?.run {
            if (getBooleanExtra(EXTRA_WITH_OPEN_MULTI, false))
                // Posting defers opening the picker until after onCreate returns. With nothing
                // chosen yet, up to 3 photos can be picked.
                findViewById<View>(R.id.flTitleBar).post {
                    MultiPickPhotosActivity.start(this@EditPersonalPhotoActivity, 1002, 3)
                }
        }
        findViewById<View>(R.id.ivBack).onSingleClick(action = PersonalPhotoSaveClickHandler(0, this))
        // Restore the cached user info on first access
        if (UserSession.extraUserInfo == null) {
            val userInfoJson = SharedPrefs.getPref(AppInjector.app, "extra_user_info", "")
            val userInfoLiveData = MutableLiveData<UserInfo>()
            if (userInfoJson.isNotBlank()) {
                userInfoLiveData.value = ApiService.fromJson(userInfoJson, UserInfo::class.java)
            }
            UserSession.extraUserInfo = userInfoLiveData
        }
        UserSession.extraUserInfo?.run {
            observe(this@EditPersonalPhotoActivity, PhotoListObserver(this@EditPersonalPhotoActivity))
        }
        mViewModel.loading.observe(this, PhotoAdapterRefresher(this))
        findViewById<View>(R.id.btnSave).onSingleClick(action = PersonalPhotoSaveClickHandler(1, this))
    }

    private fun setupPhotoList() {
        findViewById<RecyclerView>(R.id.rvPhotos).layoutManager = GridLayoutManager(this, 3)
        // setupPhotoList runs again after every preview result. Removing the decoration before
        // adding it stops the 8dp gaps from stacking.
        findViewById<RecyclerView>(R.id.rvPhotos).removeItemDecoration(gridSpacingDecoration)
        findViewById<RecyclerView>(R.id.rvPhotos).addItemDecoration(gridSpacingDecoration)
        findViewById<RecyclerView>(R.id.rvPhotos).adapter = PersonalPhotoAdapter(mViewModel.ensurePlaceholder(), imageLoader).apply {
            onAddClick = {
                val currentSize = 3 - mViewModel.ensurePlaceholder().filter { !it.isNullOrBlank() }.size

                MultiPickPhotosActivity.start(
                    this@EditPersonalPhotoActivity,
                    1002,
                    currentSize
                )
            }
            onPhotoClick = { path ->
                val urlList = mViewModel.ensurePlaceholder().filter { !it.isNullOrBlank() }
                PhotoPreviewActivity.start(
                    this@EditPersonalPhotoActivity,
                    1001,
                    urlList,
                    urlList.indexOf(path)
                )
            }
        }
    }

    private fun observeViewModel() {
        showLoadingDialog()
        mViewModel.scope.launch(block = SavePhotoCoroutine(mViewModel))
        // LiveData hands a newly registered observer the latest value, so a result set before this
        // line still arrives.
        mViewModel.userInfoResult.observe(this, UploadResultObserver(this))
    }

    private fun showSaveHintDialog() {
        ConfirmDialog(
            activity = this,
            titleText = null,
            messageText = getString(R.string.save_hint_msg),
            confirmBtnText = getString(R.string.save),
            onConfirm = { observeViewModel() },
            cancelBtnText = getString(R.string.cancel),
            onCancel = { finish() },
            cancelable = false
        ).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any successful result marks the page as changed, which makes back navigation ask about
        // saving.
        if (resultCode != Activity.RESULT_OK) return
        findViewById<QMUIRoundButton>(R.id.btnSave).isEnabled = true
        if (requestCode == 1001 && data != null) {
            val previewRichResults = data.getStringArrayListExtra("key_of_activity_result")
            previewRichResults?.run {
                mViewModel.photoPlaceholders = this
                setupPhotoList()
            }
        } else if (requestCode == 1002 && data != null) {
            val addResult = ApiService.parseList(data.getStringExtra("EXTRA_IMAGES_DATA"), String::class.java)
            addResult?.run {
                // New picks go to the front, ahead of existing photos and placeholders.
                mViewModel.ensurePlaceholder().addAll(0, this)
                mViewModel.isLoading.value = true
            }
        }
            else {
            val context = this.baseContext
            if (resultCode == Activity.RESULT_OK && (requestCode == 1001 || requestCode == 1002)) {
                val fromData = data != null && data.data != null
                val returnUri =
                    if (fromData) data!!.data!!
                    else mViewModel.mPhotoUri
                val cropUri =
                    if (!fromData) returnUri
                    else {
                        // The returned uri is copied into the activity's temp uri, so later steps
                        // read a file the app can access. Processing stops if the copy fails or
                        // read access is denied.
                        val dst: Uri = mViewModel.mTempPhotoUri
                        try {
                            if (!ApiService.copyUri(context, returnUri, dst, false))
                                return
                        } catch (e: SecurityException) {
                            // No read permission for the returned uri
                            AppLogger.info("Did not have read-access to uri : $returnUri")
                            return
                        }
                        dst
                    }
                mViewModel.mPhotoUri = cropUri
                mViewModel.scope.launch(block = ConvertToLocalPhotoFile(mViewModel, mViewModel.mPhotoUri, context))
            }
        }
    }

    override fun onBackPressed() {
        // An enabled save button means unsaved changes, so back asks first instead of leaving.
        if (findViewById<QMUIRoundButton>(R.id.btnSave).isEnabled) {
            showSaveHintDialog()
        } else {
            super.onBackPressed()
        }
    }
}

class PhotoGridSpacingDecoration: RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val index = parent.getChildAdapterPosition(view)
        // For a 3-column grid, only items outside the first column get a left gap, and only rows
        // after the first get a top gap. For example, index 4 (row 1, column 1) gets 8dp left and
        // 8dp top.
        outRect.left = if (index % 3 != 0) ApiService.dp2px(parent.context, 8) else 0
        outRect.top = if (index > 2) ApiService.dp2px(parent.context, 8) else 0
    }
}
