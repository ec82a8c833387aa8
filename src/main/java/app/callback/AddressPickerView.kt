/*
 * Reports a picker's progress, item count, errors, and messages and results that carry an Int
 * status.
 */
package app.callback

interface AddressPickerView {
    fun showPickerStep(progress: Int)
    fun showPickerCount(count: Int)
    fun showPickerError(error: String)
    fun showPickerMessage(message: String, status: Int)
    fun showPickerResult(message: String, status: Int)
}
