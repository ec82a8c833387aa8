/*
 * Appends a loading row and marks the order list as ended.
 */
package app.myorder.listener

class ReloadRunnable(val callback: DateFilterClickListener): Runnable {
    override fun run() {
        callback.activity.adapter.addLoadingItem()
        callback.activity.adapter.setEndOfList(true)
    }
}
