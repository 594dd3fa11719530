/*
 * Year-picker callback that keeps only the digits of the chosen label and stores them as the draft
 * birth year. It then reassigns the LiveData so observers fire.
 */
package app.di.providers

class BirthYearAction(val handler: BirthYearClickHandler) : (String) -> Unit {

  override fun invoke(result: String) {
    val viewModel = handler.fragment.activityViewModel
    val value = viewModel.mutableUserInfo.value
    if (value != null) {
      value.birthyear = result.replace("[^0-9]".toRegex(), "").toInt()
    }
    viewModel.mutableUserInfo.value = value
  }
}
