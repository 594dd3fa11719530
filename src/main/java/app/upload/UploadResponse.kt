package app.upload

/**
 * The upload endpoint's HTTP answer: status code and body text.
 */
class UploadResponse(val code: Int, val text: String)
