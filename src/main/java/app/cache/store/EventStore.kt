/*
 * Holds the events table schema and its column list, and hands out the same shared writable
 * database the config store uses, opened lazily on first access.
 */
package app.cache.store

import android.database.sqlite.SQLiteDatabase

object EventStore {
  internal val databaseLazy = lazy(EventStoreFactory)

  /**
   * Listed in the table's column order, with id first; the uuid column has a unique index, so no
   * two rows can share a uuid.
   */
  internal val columns = arrayOf(
    "id",
    "uuid",
    "api",
    "auth",
    "token",
    "project",
    "project_secret",
    "name",
    "params"
  )

  val database: SQLiteDatabase
    get() = databaseLazy.value

  val schemaStatements: List<String> = listOf(
    """
        CREATE TABLE IF NOT EXISTS events (
            `id` INTEGER PRIMARY KEY AUTOINCREMENT,
            `uuid` TEXT NOT NULL,
            `api` TEXT NOT NULL,
            `auth` TEXT NOT NULL,
            `token` TEXT NOT NULL,
            `project` TEXT NOT NULL,
            `project_secret` TEXT NOT NULL,
            `name` TEXT NOT NULL,
            `params` TEXT NOT NULL
        );
        """,
    """
        CREATE UNIQUE INDEX IF NOT EXISTS uuid ON events (uuid);
        """
  )

  private object EventStoreFactory : () -> SQLiteDatabase {
    override fun invoke(): SQLiteDatabase =
      ConfigOpenHelper.instance.writableDatabase
  }
}
