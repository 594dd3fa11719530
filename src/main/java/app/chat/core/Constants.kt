package app.chat.core

object Constants {
    /**
     * Umeng event for the login button; its "status" says which way the user went: 0 register
     * directly, 1 guest, 2 third-party sign-in.
     */
    const val EVENT_LOGIN_BUTTON_CICK = "login_button_click"
}

object CoreConstants {
    /**
     * Online builds sign in through Google, LINE or Twitter before registering.
     */
    const val IS_ONLINE = true
}
