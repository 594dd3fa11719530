/*
 * One event as plain strings: uuid, log hub settings, project settings, name and params.
 */
package app.cache.event

data class FlerkenEvent(
  val uuid: String,
  val logHubApi: String,
  val logHubAuth: String,
  val logHubToken: String,
  val flerkenProject: String,
  val flerkenProjectSecret: String,
  val eventName: String,
  val eventParams: String
)
