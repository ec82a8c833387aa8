/*
 * Pages the message list through PaginationScrollListener by asking the presenter for the next
 * page number.
 */
package app.view.message.listener

import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.dialog.PaginationScrollListener
import com.gardemex.app.view.message.MessageActivity

class MessageScrollListener(val activity: MessageActivity, linearLayoutManager: LinearLayoutManager, layoutManager: LinearLayoutManager):
    PaginationScrollListener(layoutManager) {
    override fun isLoading(): Boolean {
        return activity.isLastPage
    }

    override fun isLastPage(): Boolean {
        return activity.isLoading
    }

    /**
     * isLoading is set before the page number goes up, then the presenter gets the new count.
     */
    override fun loadNextPage() {
        activity.isLoading = true
        activity.currentPage += 1
        activity.messagePresenter.onCountChanged(activity.currentPage)
    }
}
