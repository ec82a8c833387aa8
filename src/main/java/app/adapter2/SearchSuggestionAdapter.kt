/*
 * Lists search suggestion strings for SearchActivity, re-encoding each one per the stored language
 * and unicode preferences. Tapping the text runs that suggestion as a query, while the edit button
 * copies it into the activity's search field for further typing. Both listeners are set once per
 * holder, look up the suggestion by adapterPosition at click time, and require the context to be a
 * SearchActivity.
 */
package app.adapter2

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.inflate
import app.util.toZawgyi
import app.util.toUnicode
import com.gardemex.app.R
import com.gardemex.app.view.search.SearchActivity
import kotlinx.android.synthetic.main.activity_search.*
import app.util.Translator

class SearchSuggestionAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Callers replace or fill this list and must notify the adapter themselves, since nothing here
     * calls a notify method.
     */
    var suggestions: MutableList<String> = ArrayList()
    private var typeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")

    inner class SuggestionViewHolder(
        itemView: View
    ): RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val suggestionText: TextView = itemView.findViewById(R.id.tvSearchSuggestion)
        val editButton: ImageButton = itemView.findViewById(R.id.ibSearchSuggestionToEditText)

        override fun onClick(v: View?) {
            (context as SearchActivity).openSearchQuery(suggestions[adapterPosition])
        }

        init {
            suggestionText.setOnClickListener(this)
            // etSearch is the activity's synthetic reference to its search field, reached through
            // the cast context.
            editButton.setOnClickListener {(context as SearchActivity).etSearch.setText(suggestions[adapterPosition])
                // Moving the cursor to the end of the copied text lets the user keep typing after
                // it.
                context.etSearch.setSelection(context.etSearch.text.length)
            }
        }
    }

    override fun getItemCount(): Int {
        return suggestions.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as SuggestionViewHolder
        // Every suggestion is taken as stored, and the branches below may convert it once.
        val suggestion = suggestions[position]
        val language = context.getSharedPreferences("rgo47", Context.MODE_PRIVATE).getString("language", "mm")!!
        // Convert the text's encoding to match the unicode setting and the app language
        holder.suggestionText.text = if (suggestion.isNullOrEmpty()) {
            ""
        } else if (context.getSharedPreferences("rgo47", Context.MODE_PRIVATE).getBoolean("unicode", false)) {
            // Conversion happens only on a mismatch: the flag on with a language other than "mm"
            // converts with toZawgyi.
            if (language != "mm") suggestion.toZawgyi() else suggestion
        } else {
            if (language == "mm") suggestion.toUnicode() else suggestion
        }
        // The Padauk font loaded in the constructor is applied only when Translator.isUnicode()
        // returns true.
        if (Translator.isUnicode()) {
            holder.suggestionText.typeface = typeface
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SuggestionViewHolder(parent.inflate(R.layout.item_search_suggestion))
    }
}
