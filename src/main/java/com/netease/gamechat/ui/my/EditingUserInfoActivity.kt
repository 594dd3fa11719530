/*
 * A profile-editing screen for the signed-in user: nickname, signature, birth year, gender and
 * avatar. onCreate builds the AvatarUploadViewModel, gives it two temporary image Uris, makes sure
 * UserSession.extraUserInfo exists, and observes it; each UserInfo it emits fills the view model
 * and the views and wires the listeners. The gender options go through updateGenderSelection,
 * which stores the choice in the view model and re-evaluates the finish button. A picked or
 * captured photo comes back through onActivityResult, is copied, is cropped under request 1003 and
 * is then displayed. All view lookups go through the cache in getViewById.
 */
package com.netease.gamechat.ui.my

import com.netease.gamechat.api.onSingleClick
import com.netease.gamechat.api.showSoftKeyboard
import com.netease.gamechat.api.ApiService
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.base.ChatRoomBaseActivity
import app.bind.adapter.AvatarUploadViewModel
import app.bind.adapter.BirthdayPickerClickListener
import app.bind.adapter.displayUserAvatar
import app.bind.adapter.KeyboardShiftHandler
import app.bind.adapter.EditorActionHandler
import app.bind.adapter.NicknameTextWatcher
import app.bind.adapter.SignatureTextWatcher
import app.bind.adapter.UserAvatarObserver
import app.bind.adapter.UserInfoChangeObserver
import app.bind.adapter.UserInfoUpdater
import app.common.util.AppLogger
import app.common.util.ImageLoader
import app.common.util.SharedPrefs
import app.di.AppInjector
import app.login.UserSession
import app.model.Resource
import com.netease.gamechat.R
import com.netease.gamechat.model.UserInfo
import com.netease.gamechat.widget.SoftConstraintLayout
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout
import java.io.FileNotFoundException
import java.util.HashMap
import kotlinx.coroutines.launch
import unnamed.EditUserInfoClickHandler
import unnamed.EditUserInfoFocusListener

class EditingUserInfoActivity : ChatRoomBaseActivity() {

    /**
     * Assigned in onCreate. The companion helpers and onActivityResult read it, so none of them
     * may run before onCreate.
     */
    private lateinit var viewModel: AvatarUploadViewModel
    /**
     * Created lazily on the first getViewById call; it maps a layout id to the View found for it.
     */
    private var viewCache: HashMap<Int, View>? = null

    companion object {
        /**
         * Compared against userState.modifiedBirthYear and modifiedGender as the "not yet
         * modified" value, and also passed as the code for the nickname focus listener and the
         * avatar click handler.
         */
        const val defaultValue = 0

        /**
         * Shows the loading dialog and then starts UserInfoUpdater in the view model's scope. The
         * outcome arrives in a fresh LiveData that UserInfoChangeObserver watches with the
         * activity as lifecycle owner, so each call adds its own observer.
         */
        @JvmStatic
        fun fetchUserInfo(activity: EditingUserInfoActivity) {
            activity.showLoadingDialog()
            val viewModel = activity.viewModel
            val result = MutableLiveData<Resource<UserInfo>>()
            viewModel.scope.launch { UserInfoUpdater(result, viewModel).update() }
            result.observe(activity, UserInfoChangeObserver(activity))
        }

        /**
         * selectedGender is 1 for man and 2 for woman. Worked case: stored gender 1 and man tapped
         * gives target 0, so both options are cleared and greyed. Stored gender 0 and woman tapped
         * gives target 2, so only the woman option is selected.
         */
        @JvmStatic
        fun updateGenderSelection(activity: EditingUserInfoActivity, selectedGender: Int) {
            // Selecting the current gender again clears the selection
            val targetGender = if (activity.viewModel.gender == selectedGender) 0 else selectedGender
            // Target 0, or any value other than 1 or 2, leaves both groups unselected.
            val manSelected = targetGender == 1
            with(activity.getViewById(R.id.flMan) as QMUIRoundRelativeLayout) { isSelected = manSelected }
            with(activity.getViewById(R.id.ivSexMan) as ImageView) { isSelected = manSelected }
            with(activity.getViewById(R.id.tvSexMan) as TextView) { isSelected = manSelected }
            val womanSelected = targetGender == 2
            with(activity.getViewById(R.id.flWoman) as QMUIRoundRelativeLayout) { isSelected = womanSelected }
            with(activity.getViewById(R.id.ivSexWoMan) as ImageView) { isSelected = womanSelected }
            with(activity.getViewById(R.id.tvSexWoMan) as TextView) { isSelected = womanSelected }
            // The selected side gets its own accent color and the other side the shared unselected
            // color; with no selection both get the unselected color.
            when (targetGender) {
                1 -> {
                    (activity.getViewById(R.id.tvSexMan) as TextView).setTextColor(Color.parseColor("#3388FF"))
                    (activity.getViewById(R.id.tvSexWoMan) as TextView).setTextColor(Color.parseColor("#4D000000"))
                }
                2 -> {
                    (activity.getViewById(R.id.tvSexMan) as TextView).setTextColor(Color.parseColor("#4D000000"))
                    (activity.getViewById(R.id.tvSexWoMan) as TextView).setTextColor(Color.parseColor("#FA559B"))
                }
                else -> {
                    (activity.getViewById(R.id.tvSexMan) as TextView).setTextColor(Color.parseColor("#4D000000"))
                    (activity.getViewById(R.id.tvSexWoMan) as TextView).setTextColor(Color.parseColor("#4D000000"))
                }
            }
            // Stored only after the views are updated. The comparison at the top reads the
            // previous value, so a second tap on the same option clears it.
            activity.viewModel.gender = targetGender
            // This enables finish whenever the nickname is not blank, even if onActivityResult
            // disabled it earlier.
            activity.updateFinishButton()
        }

        /**
         * Gives code outside the class access to the private viewModel.
         */
        @JvmStatic
        fun getViewModel(activity: EditingUserInfoActivity): AvatarUploadViewModel {
            return activity.viewModel
        }
    }

    /**
     * Only the nickname is checked here; the call overwrites any enabled state set earlier,
     * including by onActivityResult.
     */
    fun updateFinishButton() {
        (getViewById(R.id.btnFinish) as QMUIRoundButton).isEnabled = true
        // viewModel.nickname holds the name typed or loaded in onCreate. A blank or
        // whitespace-only value disables finish.
        if (viewModel.nickname.isBlank()) {
            (getViewById(R.id.btnFinish) as QMUIRoundButton).isEnabled = false
        }
    }

    /**
     * A miss calls findViewById once and stores the result. An id that is not found stores null,
     * and a null entry is looked up again on the next call. Callers cast the nullable result to
     * the expected widget type.
     */
    fun getViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View>()
        }
        // Not null at this point, because the block above creates the map.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    // 1001/1002: photo picked or taken, 1003: cropped photo returned
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Starts true; each branch that fails or is cancelled clears it, and the final value is
        // applied to the finish button at the end.
        var enabled = true
        super.onActivityResult(requestCode, resultCode, data)
        val finishButton = getViewById(R.id.btnFinish) as QMUIRoundButton
        val avatarViewModel = viewModel
        // -1 is Activity.RESULT_OK; every other result code takes the else branch below.
        if (resultCode == -1) {
            when (requestCode) {
                1001, 1002 -> run photo@{
                    var sourceUri: Uri
                    var fromCamera = false
                    // A returned data Uri is a gallery pick. Without one, the earlier
                    // viewModel.lastPickerUri is used and treated as a camera shot.
                    if (data != null && data.data != null) {
                        sourceUri = data.data!!
                    } else {
                        sourceUri = avatarViewModel.lastPickerUri!!
                        fromCamera = true
                    }
                    // A gallery image is first copied into mTempPhotoUri, and the crop works on
                    // that copy. If copyUri returns false or throws SecurityException, the crop is
                    // abandoned and finish is disabled.
                    if (!fromCamera) {
                        val tempUri = avatarViewModel.mTempPhotoUri
                        try {
                            if (!ApiService.copyUri(baseContext, sourceUri, tempUri, false)) {
                                enabled = false
                                return@photo
                            } else {
                                sourceUri = tempUri
                            }
                        } catch (e: SecurityException) {
                            AppLogger.info("Did not have read-access to uri : $sourceUri")
                            enabled = false
                            return@photo
                        }
                    }
                    // The crop output goes to pickedPhotoUri at maxSize; the 1003 branch reads it
                    // back from there.
                    val outputUri = avatarViewModel.pickedPhotoUri
                    val cropIntent = Intent("com.android.camera.action.CROP")
                    cropIntent.setDataAndType(sourceUri, "image/*")
                    ApiService.setOutputUri(cropIntent, outputUri)
                    ApiService.setOutputSize(cropIntent, avatarViewModel.maxSize)
                    // 65536 is PackageManager.MATCH_DEFAULT_ONLY. The crop is launched only if
                    // some activity can handle it; otherwise only the source Uri is recorded and
                    // no avatar is displayed from this branch.
                    if (packageManager.queryIntentActivities(cropIntent, 65536).isNotEmpty()) {
                        try {
                            // The source is recorded before launching, so lastPickerUri still
                            // points at the uncropped image while the crop runs.
                            avatarViewModel.lastPickerUri = sourceUri
                            startActivityForResult(cropIntent, 1003)
                        } catch (e2: Exception) {
                            AppLogger.error("Cannot crop image $e2")
                        }
                    } else {
                        try {
                            avatarViewModel.lastPickerUri = sourceUri
                        } catch (e3: FileNotFoundException) {
                            AppLogger.error("Cannot save uncropped photo $e3")
                        }
                    }
                }

                // If the crop app returned a Uri, its content is copied into pickedPhotoUri.
                // Either way pickedPhotoUri becomes lastPickerUri and is displayed in the view
                // model's scope.
                1003 -> {
                    if (data != null && data.data != null) {
                        val croppedUri = data.data!!
                        ApiService.copyUri(baseContext, croppedUri, avatarViewModel.pickedPhotoUri, false)
                    }
                    avatarViewModel.lastPickerUri = avatarViewModel.pickedPhotoUri
                    avatarViewModel.scope.launch {
                        displayUserAvatar(avatarViewModel, avatarViewModel.lastPickerUri!!, baseContext)
                    }
                }

                else -> enabled = false
            }
        } else {
            // 0 is Activity.RESULT_CANCELED. A cancelled crop reopens the photo picker; a cancel
            // from any other request just disables finish.
            if (resultCode == 0 && requestCode == 1003) {
                avatarViewModel.pickPhoto(this)
            }
            enabled = false
        }
        finishButton.isEnabled = enabled
    }

    /**
     * setContentView must come before any getViewById call, and the view model must exist before
     * its temporary Uris are assigned.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ApiService.setStatusBarLightMode(this)
        ApiService.setNavigationBarLightMode(this)
        setContentView(R.layout.activity_editing_user_info)
        val owner: ViewModelStoreOwner = this
        // viewModelFactory is passed in from outside this class. ViewModelProvider returns the
        // same instance for this owner across configuration changes, while the Uris below are
        // generated again on every onCreate.
        viewModel = ViewModelProvider(owner, viewModelFactory).get(AvatarUploadViewModel::class.java)
        viewModel.mTempPhotoUri = ApiService.generateTempImageUri(this)
        viewModel.pickedPhotoUri = ApiService.generateTempCroppedImageUri(this)

        // When the session has no LiveData yet, a new one is created and seeded from the JSON
        // stored under "extra_user_info". A blank stored value leaves it without a value, so the
        // observer below does not fire until one is set.
        if (UserSession.extraUserInfo == null) {
            val cachedJson = SharedPrefs.getPref(AppInjector.app, "extra_user_info", "")
            val liveData = MutableLiveData<UserInfo>()
            if (cachedJson.isNotBlank()) {
                liveData.value = ApiService.fromJson(cachedJson, UserInfo::class.java)
            }
            UserSession.extraUserInfo = liveData
        }
        // Bound to this activity's lifecycle; onChanged runs for each UserInfo emitted while the
        // activity is started, including the value already held.
        UserSession.extraUserInfo?.observe(this, object : Observer<UserInfo> {
            // Lives in this observer object, so the guarded block further down runs once per
            // onCreate.
            private var listenersAdded = false

            override fun onChanged(value: UserInfo) {
                var genderValue: Int
                // ivBack findView + click
                val backBtn = getViewById(R.id.ivBack)
                backBtn as ImageView
                backBtn.onSingleClick(action = EditUserInfoClickHandler(4, this@EditingUserInfoActivity))
                // SoftKeyboard callback
                val softLayout = getViewById(R.id.clContainer)
                softLayout as SoftConstraintLayout
                softLayout.softShowStateCallback = KeyboardShiftHandler(this@EditingUserInfoActivity)
                // Init viewModel fields from UserInfo
                with(viewModel) {
                    // birthYear and loadedBirthYear both take birthYear, or 0 when it is absent;
                    // the loaded one tells an unchanged year apart on saving.
                    nickname = value.name
                    birthYear = value.birthYear ?: 0
                    loadedBirthYear = value.birthYear ?: 0
                    signature = value.signature ?: ""
                    // The avatar address from the profile becomes the current upload result before
                    // any new upload.
                    uploadResult.value = value.avatar
                }
                imageLoader.display(
                    value.avatar,
                    getViewById(R.id.ivUserAvatar) as QMUIRadiusImageView
                )
                // Focus changes are reported with code 0 for the nickname and 1 for the signature.
                with(getViewById(R.id.etNickName) as EditText) {
                    this.onFocusChangeListener =
                        EditUserInfoFocusListener( defaultValue, this@EditingUserInfoActivity)
                }
                with(getViewById(R.id.etSignature) as EditText) {
                    this.onFocusChangeListener =
                        EditUserInfoFocusListener( 1, this@EditingUserInfoActivity)
                }
                with(getViewById(R.id.etSignature) as EditText) {
                    this.setOnEditorActionListener(EditorActionHandler(this@EditingUserInfoActivity))
                }
                (getViewById(R.id.etNickName) as EditText).setText(value.name)
                (getViewById(R.id.etSignature) as EditText).setText(value.signature)
                // The birthday stays editable only while modifiedBirthYear is null or 0; a
                // userState of 1 there disables it. With no userState, the enabled state is left
                // as it was.
                val birthdayState = value.userState
                if (birthdayState != null) {
                    (getViewById(R.id.tvBirthday) as TextView).isEnabled =
                        (birthdayState.modifiedBirthYear ?: defaultValue) == defaultValue
                }
                // The year gets the 年 suffix, so 1995 shows "1995年"; a null year leaves the label
                // unchanged.
                val resultInt = value.birthYear
                if (resultInt != null) {
                    with(getViewById(R.id.tvBirthday) as TextView) {
                        this.setText(resultInt.toString() + "年")
                    }
                }
                // The counter shows length over 50, so a 12-character signature shows "12/50".
                val signatureText = value.signature
                if (signatureText != null) {
                    (getViewById(R.id.tvSignatureNum) as TextView).setText("${signatureText.length}/50")
                }
                (getViewById(R.id.tvBirthday) as TextView).onSingleClick(action = BirthdayPickerClickListener(this@EditingUserInfoActivity))
                (getViewById(R.id.etNickName) as EditText).showSoftKeyboard()
                // On the first emission the setText calls above run before the text watchers
                // exist, so loading does not trigger them; on later emissions they do. Calls
                // outside this block run again on every emission.
                if (!listenersAdded) {
                    listenersAdded = true
                    (getViewById(R.id.etNickName) as EditText).addTextChangedListener(NicknameTextWatcher(this@EditingUserInfoActivity))
                    (getViewById(R.id.etSignature) as EditText).addTextChangedListener(SignatureTextWatcher(this@EditingUserInfoActivity))
                    (getViewById(R.id.ivUserAvatar) as QMUIRadiusImageView).onSingleClick(action = EditUserInfoClickHandler(defaultValue, this@EditingUserInfoActivity))
                    // The avatar observer is registered once, with the activity as lifecycle
                    // owner.
                    viewModel.uploadResultView.observe(this@EditingUserInfoActivity, UserAvatarObserver(this@EditingUserInfoActivity))
                }
                (getViewById(R.id.btnFinish) as QMUIRoundButton).onSingleClick(action = EditUserInfoClickHandler(1, this@EditingUserInfoActivity))
                // With no userState, the visibility of the fixed gender label is left unchanged.
                val genderState = value.userState
                if (genderState != null) {
                    // The fixed gender label is only shown once the gender has been modified
                    if ((genderState.modifiedGender ?: defaultValue) == defaultValue) {
                        // modifiedGender null or 0 hides the fixed label.
                        genderValue = View.GONE
                    } else {
                        (getViewById(R.id.tvFixedGender) as TextView).setText(
                            getString(
                                if (value.gender == 1) R.string.sex_man else R.string.sex_woman
                            )
                        )
                        // A gender of 1 shows the man label, and any other value shows the woman
                        // label.
                        genderValue = View.VISIBLE
                    }
                    (getViewById(R.id.tvFixedGender) as TextView).setVisibility(genderValue)
                }
                (getViewById(R.id.flMan) as QMUIRoundRelativeLayout).onSingleClick(action = EditUserInfoClickHandler(2, this@EditingUserInfoActivity))
                (getViewById(R.id.flWoman) as QMUIRoundRelativeLayout).onSingleClick(action = EditUserInfoClickHandler(3, this@EditingUserInfoActivity))
            }
        })
    }
}
