/*
 * One completion callback that carries a code, three strings, and success and fail counts.
 */
package app.callback.instalment

interface ProgressCallback {
    fun onUploadDone(code: Int, message: String, source: String, detail: String, success: Int, fail: Int)
}
