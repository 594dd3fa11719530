// Stands in for Twitter Kit's core types (not served): callback, result, exception, token, session and
// the session manager that holds the active session in memory.
package com.twitter.sdk.android.core

abstract class Callback<T> {
    abstract fun success(result: Result<T>)

    abstract fun failure(exception: TwitterException?)
}

class Result<T>(@JvmField val data: T)

class TwitterException(message: String) : RuntimeException(message)

class TwitterAuthToken(@JvmField val token: String, @JvmField val secret: String)

class TwitterSession(val authToken: TwitterAuthToken, val id: Long, val userName: String)

class SessionManager<T : Any> {
    lateinit var activeSession: T
}

class TwitterCore private constructor() {
    val sessionManager = SessionManager<TwitterSession>()

    companion object {
        private val instance = TwitterCore()

        @JvmStatic
        fun getInstance() = instance
    }
}
