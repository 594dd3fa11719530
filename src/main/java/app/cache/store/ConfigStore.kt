/*
 * Keeps string settings in the config table as key/value rows, and exposes the install id as a
 * property whose get runs a query and whose set writes or deletes a row. The database handle is
 * opened on first use through the shared helper.
 */
package app.cache.store

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal object ConfigStore {
  private val database by lazy(ConfigDatabaseFactory)

  private val configColumns = arrayOf("value")

  @JvmName("openDatabase")
  fun getDatabase() = database

  var installId: String? by InstallIdProperty("install_id")

  val schemaStatements: List<String> = listOf(
    """
        CREATE TABLE IF NOT EXISTS config (
            `id` INTEGER PRIMARY KEY AUTOINCREMENT,
            `key` TEXT NOT NULL,
            `value` TEXT NOT NULL
        );
        """,
    """
        CREATE UNIQUE INDEX IF NOT EXISTS key ON config (key);
        """
  )

  private object ConfigDatabaseFactory : () -> SQLiteDatabase {
    override fun invoke(): SQLiteDatabase =
      ConfigOpenHelper.instance.writableDatabase
  }

  /**
   * A read returns the first matching row's value, or null when there is none; writing null
   * deletes the row instead of storing it.
   */
  private class InstallIdProperty(private val key: String) :
    ReadWriteProperty<ConfigStore, String?> {

    override fun getValue(thisRef: ConfigStore, property: KProperty<*>): String? =
      thisRef.getDatabase().query(
        "config",
        configColumns,
        "key = ?",
        arrayOf(key),
        null,
        null,
        null
      ).use { cursor ->
        val column = cursor.getColumnIndex("value")
        while (cursor.moveToNext()) {
          return@use cursor.getString(column)
        }
        return@use null
      }

    override fun setValue(thisRef: ConfigStore, property: KProperty<*>, value: String?) {
      if (value == null) {
        thisRef.getDatabase().delete(
          "config",
          "key = ?",
          arrayOf(key)
        )
      } else {
        val contentValues = ContentValues().apply {
          put("key", key)
          put("value", value)
        }
        // The unique index on key makes replace overwrite the key's existing row rather than add a
        // second one.
        thisRef.getDatabase().replace("config", null, contentValues)
      }
    }
  }

}
