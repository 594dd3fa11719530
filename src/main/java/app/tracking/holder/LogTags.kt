package app.tracking.holder

/**
 * Tag and message header for the event tracker's logs.
 */
object LogTags {
    private const val TAG = "EventTracker"

    /**
     * The header names the calling method, or the tracker itself when no caller is given.
     */
    fun tagAndHeader(caller: StackTraceElement?): Pair<String, String> =
        TAG to (caller?.let { "${it.className}.${it.methodName}" } ?: TAG)

    /**
     * For a stack captured inside a method: [0] is getStackTrace, [1] the method, [2] its caller.
     */
    fun callerInfo(stackTrace: Array<StackTraceElement>): Pair<String, String> =
        tagAndHeader(stackTrace.getOrNull(2))
}
