package app.search

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import app.ViewIds
import com.gardemex.app.view.search.SearchActivity

class SearchKeyListener(private val activity: SearchActivity) : View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Only the Enter key is handled here. Enter counts only on key down, so
        // one press triggers one search.
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER) {
            // Shift+Enter is left to the view and returns false.
            if (!event.isShiftPressed) {
                activity.openSearchQuery((activity.findCachedViewById(ViewIds.etSearch) as EditText).text.toString())
                return true
            }
        }

        return false
    }
}
