package com.netease.gamechat.db

import app.db.Keyed
import app.db.Tagged
import t0.u.g

/**
 * Subclasses of g must supply both getPageDao and getUserDao.
 */
abstract class AppDatabase: g() {
    abstract fun getPageDao(): Keyed
    abstract fun getUserDao(): Tagged
}
