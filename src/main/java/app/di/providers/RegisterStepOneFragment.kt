/*
 * Runs the first registration step, where the user picks a nickname, gender, birth year and
 * avatar, all written into the user info held by the activity-wide RegisterViewModel so that the
 * later steps see the same data. Clicks, text edits and LiveData observers each change that shared
 * object and then call updateNextStepButton, which enables the next-step button only once all
 * three required fields are set. The avatar goes through a chain of activity results:
 * RegisterStepOneViewModel.pickImage opens the picker, onActivityResult copies the picked image
 * and hands it to a crop activity, and the crop result is compressed on the IO dispatcher. The
 * compressed path is posted to photoPath, whose observer shows it and saves the user info.
 */
package app.di.providers

import com.netease.gamechat.api.onSingleClick
import com.netease.gamechat.api.setupInputFilter
import com.netease.gamechat.api.ApiService
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.base.BaseFragment
import app.common.util.AppLogger
import app.common.util.BitmapCompressor
import app.common.util.isLargeScreen
import com.netease.gamechat.R
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout
import com.umeng.analytics.MobclickAgent
import java.io.File
import java.io.FileNotFoundException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.RegisterClick

/**
 * The activity-wide view model must be assigned in onViewCreated before any click, observer or
 * text watcher below runs, because each of them reads it.
 */
class RegisterStepOneFragment : BaseFragment() {

    lateinit var activityViewModel: RegisterViewModel

    /**
     * Gender codes are 1 for man, 2 for woman and 0 for none. For example, if the stored gender is
     * 1 and the man tile is tapped again, sex becomes 0, both tiles are deselected and both labels
     * turn grey.
     */
    fun updateSexSelection(sex: Int) {
        var sex = sex
        val isSexSelected = activityViewModel.userInfo.value?.gender == sex
        if (isSexSelected) {
            // Choosing the already selected sex again clears the selection
            sex = 0
        }

        val isMan = sex == 1
        requireView().findViewById<RelativeLayout>(R.id.flMan).setSelected(isMan)
        requireView().findViewById<ImageView>(R.id.ivSexMan).setSelected(isMan)
        requireView().findViewById<TextView>(R.id.tvSexMan).setSelected(isMan)

        val isWoman = sex == 2
        requireView().findViewById<RelativeLayout>(R.id.flWoman).setSelected(isWoman)
        requireView().findViewById<ImageView>(R.id.ivSexWoMan).setSelected(isWoman)
        requireView().findViewById<TextView>(R.id.tvSexWoMan).setSelected(isWoman)

        when (sex) {
            1 -> {
                requireView().findViewById<TextView>(R.id.tvSexMan).setTextColor(Color.parseColor("#3388FF"))
                requireView().findViewById<TextView>(R.id.tvSexWoMan).setTextColor(Color.parseColor("#4D000000"))
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.tvSexMan).setTextColor(Color.parseColor("#4D000000"))
                requireView().findViewById<TextView>(R.id.tvSexWoMan).setTextColor(Color.parseColor("#FA559B"))
            }
            else -> {
                requireView().findViewById<TextView>(R.id.tvSexMan).setTextColor(Color.parseColor("#4D000000"))
                requireView().findViewById<TextView>(R.id.tvSexWoMan).setTextColor(Color.parseColor("#4D000000"))
            }
        }
        // Assigning a property inside the LiveData value does not notify observers, so the button
        // state is refreshed by hand on the next line.
        activityViewModel.userInfo.value?.gender = sex
        updateNextStepButton()
    }

    /**
     * For example, the button is enabled for a nickname of "a", a birth year of 1995 and a gender
     * of 2, but not for a blank nickname. When the user info is null, the button keeps whatever
     * enabled state it had.
     */
    fun updateNextStepButton() {
        val userInfo = activityViewModel.userInfo.value
        if (userInfo != null) {
            requireView().findViewById<QMUIRoundButton>(R.id.flNextStep)
                .isEnabled = !userInfo.nickName.isNullOrBlank()
                        && userInfo.birthyear != 0
                        && userInfo.gender != 0
        }
        // The analytics event is sent on every call while the button is enabled, so it also fires
        // on each nickname keystroke once the form is complete.
        requireView().findViewById<Button>(R.id.flNextStep).run {
            if (isEnabled) {
                val context = requireContext()
                AppLogger.info("[report event] eventId register_button_light params null")
                MobclickAgent.onEvent(context,"register_button_light")
            }
        }
    }

    lateinit var stepOneViewModel: RegisterStepOneViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        AppLogger.info("[report event] eventId check_in_user_view params null")
        MobclickAgent.onEvent(context,"check_in_user_view")
        // Scoping to the activity shares the same RegisterViewModel with the other registration
        // steps. The step-one view model is scoped to this fragment.
        activityViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(RegisterViewModel::class.java)
        stepOneViewModel = ViewModelProvider(this, viewModelFactory).get(RegisterStepOneViewModel::class.java)
        // pickImage reads these URIs, so they must be set before it can run. They are created
        // again each time the view is created.
        stepOneViewModel.tempPhotoUri = ApiService.generateTempImageUri(view.context)
        stepOneViewModel.croppedPhotoUri = ApiService.generateTempCroppedImageUri(view.context)
        requireView().findViewById<QMUIRadiusImageView>(R.id.ivUserHead).run {
            val insets = (layoutParams as ViewGroup.MarginLayoutParams)
            // The avatar's top margin is 56 dp on large screens and 36 dp on other screens.
            insets.topMargin = if (requireView().findViewById<QMUIRadiusImageView>(R.id.ivUserHead).context.isLargeScreen()) {
                ApiService.dp2px(requireView().findViewById<QMUIRadiusImageView>(R.id.ivUserHead).context, 56)
            } else {
                ApiService.dp2px(requireView().findViewById<QMUIRadiusImageView>(R.id.ivUserHead).context, 36)
            }
        }

        requireView().findViewById<QMUIRoundRelativeLayout>(R.id.flMan).onSingleClick {
            updateSexSelection(1)
        }

        requireView().findViewById<QMUIRoundRelativeLayout>(R.id.flWoman).onSingleClick {
            updateSexSelection(2)
        }
        // The steps sit in the activity's pager; the handler moves it to step two.
        requireView().findViewById<QMUIRoundButton>(R.id.flNextStep).onSingleClick(action = RegisterClick(2, this))

        requireView().findViewById<TextView>(R.id.tvBirthday).onSingleClick(action = BirthYearClickHandler(this))

        requireView().findViewById<QMUIRadiusImageView>(R.id.ivUserHead).onSingleClick {
            stepOneViewModel.pickImage(this)
        }

        activityViewModel.userInfo.observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.tvBirthday).run {
                // A birth year of 0 means unset and shows the placeholder. Otherwise the text is
                // the year with a suffix, for example 1995 shows as "1995年".
                if (it.birthyear == 0) {
                    setTextColor(Color.parseColor("#A6A6A6"))
                    text = getString(R.string.birthday)
                    updateNextStepButton()
                } else {
                    setTextColor(Color.BLACK)
                    text = "${it.birthyear}年"
                    updateNextStepButton()
                }
            }
        }

        // A null or blank path, which the crop branch posts when compression fails, is ignored. A
        // URL starting with "http" becomes the avatar, and any other value is kept as the last
        // local photo path. Both cases then save the user info.
        stepOneViewModel.photoPath.observe(viewLifecycleOwner) { url ->
            if (url.isNullOrBlank()) {
                return@observe
            }
            if (url.startsWith("http")) {
                activityViewModel.userInfo.value?.avatar = url
                imageLoader.display(url, requireView().findViewById<QMUIRadiusImageView>(R.id.ivUserHead))
            } else {
                activityViewModel.lastPhotoPath = url
                imageLoader.display(url, requireView().findViewById<QMUIRadiusImageView>(R.id.ivUserHead))
            }
            activityViewModel.saveUserInfo()
        }

        requireView().findViewById<EditText>(R.id.etNickName).setupInputFilter()
        // This runs on every focus change, whether focus is gained or lost. A blank field is
        // refilled with the stored nickname, focus is requested again, and the cursor is moved to
        // the end in a coroutine.
        requireView().findViewById<EditText>(R.id.etNickName).setOnFocusChangeListener { v, _ ->
            if (requireView().findViewById<EditText>(R.id.etNickName).text.toString().isBlank()) {
                requireView().findViewById<EditText>(R.id.etNickName).setText(activityViewModel.userInfo.value?.nickName)
            }
            requireView().findViewById<EditText>(R.id.etNickName).requestFocus()
            lifecycleScope.launch {
                requireView().findViewById<EditText>(R.id.etNickName).setSelection(requireView().findViewById<EditText>(R.id.etNickName).text.length)
            }
        }
        requireView().findViewById<EditText>(R.id.etNickName).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateNextStepButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // TextWatcher calls onTextChanged before afterTextChanged, so the nickname is already
            // stored when afterTextChanged checks the button.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                activityViewModel.userInfo.value?.nickName = s?.toString()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_register_step_one, container, false)
    }

    /**
     * Request codes 1001 and 1002 handle a picked image, and 1003 handles a cropped one. A
     * cancelled crop reopens the picker, while a cancelled pick does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val context = requireContext()
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                RegisterStepOneViewModel.REQUEST_PICK_IMAGE_FROM_URI, REQUEST_PICK_IMAGE -> {
                    val isPicked = data?.data != null
                    // When the picker returns no URI, this falls back to selectedPhotoUri, which
                    // pickImage set to the URI it passed to the picker.
                    var pickedImageUri: Uri = data?.data ?: stepOneViewModel.selectedPhotoUri
                    if (isPicked) {
                        try {
                            val tempImageUri = stepOneViewModel.tempPhotoUri
                            // The picked image is copied into the fragment's own temp URI. A
                            // failed copy or a SecurityException stops the flow without changing
                            // the avatar.
                            val success = ApiService.copyUri(context, pickedImageUri, tempImageUri, false)
                            if (success) {
                                pickedImageUri = tempImageUri
                            } else {
                                return
                            }
                        } catch (e: SecurityException) { // We may not have permission to read the uri
                            AppLogger.info("Did not have read-access to uri : $pickedImageUri")
                            return
                        }
                    }

                    val croppedImageUri = stepOneViewModel.croppedPhotoUri
                    val cropIntent = Intent("com.android.camera.action.CROP")
                    cropIntent.setDataAndType(pickedImageUri, "image/*")
                    // The crop activity writes to croppedPhotoUri and is asked for an output size
                    // of outputSize, which is 720.
                    ApiService.setOutputUri(cropIntent, croppedImageUri)
                    ApiService.setOutputSize(cropIntent, stepOneViewModel.outputSize)
                    val resInfoList = requireContext().packageManager.queryIntentActivities(
                        cropIntent, PackageManager.MATCH_DEFAULT_ONLY
                    )

                    // When no activity can handle the crop action, the uncropped URI is stored as
                    // the selection and the method returns without posting a new photo path.
                    if (resInfoList.isEmpty()) {
                        try {
                            // No crop activity is available to crop the image
                            stepOneViewModel.selectedPhotoUri = pickedImageUri
                        } catch (e: FileNotFoundException) {
                            AppLogger.error("Cannot save uncropped photo $e")
                        }
                        return
                    }
                    try {
                        stepOneViewModel.selectedPhotoUri = pickedImageUri
                        startActivityForResult(cropIntent, REQUEST_CROP_IMAGE)
                    } catch (e: Exception) {
                        AppLogger.error("Cannot crop image $e")
                    }
                }
                REQUEST_CROP_IMAGE -> {
                    val pickedCroppedImageUri: Uri? = data?.data
                    // If the crop activity returns a URI, its content is copied into
                    // croppedPhotoUri. Otherwise the code relies on the crop activity having
                    // written to that output URI.
                    if (pickedCroppedImageUri != null) {
                        ApiService.copyUri(context, pickedCroppedImageUri, stepOneViewModel.croppedPhotoUri, false)
                    }
                    val photoUri = stepOneViewModel.croppedPhotoUri
                    stepOneViewModel.selectedPhotoUri = photoUri
                    stepOneViewModel.scope.launch {
                        val path = withContext(Dispatchers.IO) {
                            try {
                                val uriPath = photoUri.toString()
                                val cache = uriPath.substring(uriPath.indexOf("/"))
                                val filepath =
                                    context.cacheDir.absolutePath + File.separator + "avatar" + File.separator + "GameChat_" + System.currentTimeMillis() + "_" + cache
                                val file = File(filepath)
                                BitmapCompressor.compressImage(context, photoUri, file, false)
                            } catch (e: Exception) {
                                AppLogger.error("displayUserAvatar -> ${e.message}")
                                null
                            }
                        }
                        stepOneViewModel.mutablePhotoPath.value = path
                    }
                }
            }
            Activity.RESULT_CANCELED ->
                if (requestCode == REQUEST_CROP_IMAGE) {
                    // Cropping was cancelled, so pick an image again
                    stepOneViewModel.pickImage(this)
                }
        }
    }

    companion object {
        /**
         * REQUEST_PICK_IMAGE_FROM_URI, which is 1002, is defined in RegisterStepOneViewModel and
         * sits between these two codes.
         */
        private const val REQUEST_PICK_IMAGE = 1001
        private const val REQUEST_CROP_IMAGE = 1003
    }

}
