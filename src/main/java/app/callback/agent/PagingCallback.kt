/*
 * Two page-number callbacks, one to load a page and one to select it.
 */
package app.callback.agent

interface PagingCallback {
    fun onLoadPage (page:Int)
    fun onSelectPage (page: Int)
}
