/*
 * Click handler for the birth-year field. It logs and reports an analytics event, then opens the
 * age picker preset to the current year and passes the picked value to BirthYearAction.
 */
package app.di.providers

import android.view.View
import app.common.util.AppLogger
import com.umeng.analytics.MobclickAgent

class BirthYearClickHandler(val fragment: RegisterStepOneFragment) : (View) -> Unit {

  override fun invoke(view: View) {
    val context = view.context
    AppLogger.info("[report event] eventId birth_year_click params null")
    MobclickAgent.onEvent(context, "birth_year_click")
    val viewModel = fragment.activityViewModel
    // Falls back to 0 when the user info or its year is absent.
    val birthyear = viewModel.userInfo.value?.birthyear ?: 0
    val instance = AgePickerDialog.newInstance(birthyear)
    instance.onYearSelected = BirthYearAction(this)
    instance.show(fragment.childFragmentManager, "UserAgePickerDialogFragment")
  }
}
