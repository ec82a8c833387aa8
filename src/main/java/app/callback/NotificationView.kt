/*
 * Passes a notification count, an Int named response, to the view.
 */
package app.callback

interface NotificationView {
    fun showNotificationCount(response: Int)
}
