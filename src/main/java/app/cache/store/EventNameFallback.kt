/*
 * Names every event with the same placeholder "?", whatever its fields hold.
 */
package app.cache.store

import app.cache.event.FlerkenEvent

object EventNameFallback : (FlerkenEvent) -> String {
  override fun invoke(it: FlerkenEvent): String = 
    "?"
}
