// Stands in for the LINE SDK's result types (not served): response codes, profile, credential.
package com.linecorp.linesdk

enum class LineApiResponseCode {
    SUCCESS, CANCEL, AUTHENTICATION_AGENT_ERROR, SERVER_ERROR, NETWORK_ERROR, INTERNAL_ERROR
}

class LineProfile(val userId: String, val displayName: String?)

class LineAccessToken(val tokenString: String)

class LineCredential(val accessToken: LineAccessToken)
