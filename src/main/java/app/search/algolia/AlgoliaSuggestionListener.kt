/*
 * Fills the Algolia search box with a suggestion's text when the suggestion is highlighted or
 * clicked. The text is read from the SUGGEST_COLUMN_TEXT_1 column of the given cursor at that
 * position.
 */
package app.search.algolia

import android.app.SearchManager
import android.database.MatrixCursor
import androidx.appcompat.widget.SearchView
import app.ViewIds
import com.gardemex.app.view.aloglia.AlgoliaSearchActivity

class AlgoliaSuggestionListener(private val activity: AlgoliaSearchActivity, private val cursor: MatrixCursor) : SearchView.OnSuggestionListener {

    override fun onSuggestionSelect(position: Int): Boolean {

        cursor.moveToPosition(position)
        activity.findViewById<SearchView>(ViewIds.svAlgolia).setQuery(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)), false)
        return true
    }

    override fun onSuggestionClick(position: Int): Boolean {

        val index = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)
        cursor.moveToPosition(position)

        // Passing false puts the text in the box without submitting it, and returning true stops
        // SearchView's default handling.
        activity.findViewById<SearchView>(ViewIds.svAlgolia).setQuery(cursor.getString(index), false)
        return true
    }
}
