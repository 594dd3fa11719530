package com.netease.gamechat.db

import app.db.Keyed
import app.db.Tagged
import androidx.room.RoomDatabase

/**
 * Subclasses of RoomDatabase must supply both getPageDao and getUserDao.
 */
abstract class AppDatabase: RoomDatabase() {
    abstract fun getPageDao(): Keyed
    abstract fun getUserDao(): Tagged
}
