/*
 * Opens the one SQLite database that holds both the config and events tables, at schema version 1.
 */
package app.cache.store

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.tracking.holder.AppContextHolder

internal class ConfigOpenHelper(context: Context) : SQLiteOpenHelper(
  context,
  "com.netease.gpdd.flerken",
  null,
  1
) {

  override fun onCreate(db: SQLiteDatabase) {
    // Runs only when the database file is first created, and passes each store's statements to
    // execSQL one at a time.
    listOf(
      ConfigStore.schemaStatements,
      EventStore.schemaStatements
    ).forEach { statements ->
      statements.forEach(db::execSQL)
    }
  }

  override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {

  }

  companion object {
    /**
     * Built lazily, so AppContextHolder.appContext must be ready before first use.
     */
    internal val instance by lazy(ConfigOpenHelperFactory)
  }

  private object ConfigOpenHelperFactory : () -> ConfigOpenHelper {
    override fun invoke(): ConfigOpenHelper =
      ConfigOpenHelper(AppContextHolder.appContext)
  }

}
