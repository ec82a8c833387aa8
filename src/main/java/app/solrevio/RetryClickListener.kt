/*
 * Retry button handler: hides the error layout, shows the spinner and reloads the fragment's
 * keyword; it throws if the keyword is null.
 */
package app.solrevio

import android.view.View

class RetryClickListener(private val fragment: SolreVioFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.errorLayout.visibility = View.GONE
        fragment.progressBar.visibility = View.VISIBLE
        fragment.presenter.loadShopPages(fragment.keyword!!)
    }
}
