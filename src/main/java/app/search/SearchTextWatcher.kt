/*
 * Debounces search input: each edit cancels the pending timer in onTextChanged, then
 * afterTextChanged starts a new 500 ms timer that passes the text to three presenter calls. It
 * also swaps the initial and secondary search panels by whether the field is empty, and shows the
 * clear button only when there is text. The timer is kept on the activity, shared by both
 * callbacks.
 */
package app.search

import timber.log.Timber
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import app.ViewIds
import com.gardemex.app.view.search.SearchActivity
import java.util.Timer
import java.util.TimerTask

class SearchTextWatcher(private val activity: SearchActivity) : TextWatcher {
    override fun afterTextChanged(e: Editable) {
        // Emptying the field shows the initial panel and starts no timer; the earlier one was
        // already cancelled in onTextChanged.
        if (e.isEmpty()) {
            (activity.findCachedViewById(ViewIds.llInitialSearch) as LinearLayout).visibility = View.VISIBLE
            (activity.findCachedViewById(ViewIds.llSecondarySearch) as LinearLayout).visibility = View.GONE
        } else {
            (activity.findCachedViewById(ViewIds.llInitialSearch) as LinearLayout).visibility = View.GONE
            (activity.findCachedViewById(ViewIds.llSecondarySearch) as LinearLayout).visibility = View.VISIBLE
            // A new Timer each time, because a cancelled Timer cannot be scheduled again;
            // onTextChanged runs before afterTextChanged, so the previous one is already
            // cancelled.
            activity.searchTimer = Timer()
            activity.searchTimer!!.schedule(object : TimerTask() {
                // Runs on the timer's background thread, not the UI thread; e is read only now, so
                // it gives the text as it stands when the timer fires.
                override fun run() {
                    activity.searchPresenter.showProfileMessage(e.toString())
                    activity.searchPresenter.showProfileError(e.toString())
                    activity.searchPresenter.showProfileWarning(e.toString())

                    Timber.tag("TIMER :: ").d("IT IS HERE")
                }
            }, 500)
        }
    }

    override fun beforeTextChanged(sequence: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
        // Cancels the pending search, so a query goes out only after 500 ms with no further
        // change.
        activity.searchTimer?.cancel()
        if (sequence.isNotEmpty()) {
            (activity.findCachedViewById(ViewIds.ibSearchClear) as ImageButton).visibility = View.VISIBLE
        } else {
            (activity.findCachedViewById(ViewIds.ibSearchClear) as ImageButton).visibility = View.GONE
        }
    }
}
