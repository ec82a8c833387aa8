package app.adapter2

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.toZawgyi
import app.util.toUnicode
import com.gardemex.app.R
import com.gardemex.app.model.search.ProductBrandModel
import com.gardemex.app.view.search.SearchActivity
import app.util.Translator

/**
 * The click handler casts this context to SearchActivity, so the adapter only works inside that
 * activity.
 */
class SearchBrandAdapter(private val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var brands: MutableList<ProductBrandModel> = ArrayList()
    private var typeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")

    inner class BrandViewHolder(
        itemView: View
    ): RecyclerView.ViewHolder(itemView) {
        val tagText: TextView = itemView.findViewById(R.id.tvSearchTag)

        inner class BrandClickListener: View.OnClickListener{
            override fun onClick(p0: View?) {
                (context as SearchActivity).openBrandCategory(brands[adapterPosition])
            }
        }

        init {
            itemView.setOnClickListener(BrandClickListener())
        }
    }

    override fun getItemCount(): Int {
        return brands.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as BrandViewHolder
        // nameEn is preferred whenever it is non-null. A non-null but empty nameEn shows a blank
        // label and does not fall back to name.
        if (brands[position].nameEn == null) {
            val name = brands[position].name
            val language = context.getSharedPreferences("rgo47", Context.MODE_PRIVATE).getString("language", "mm")!!
            // Convert the text's encoding to match the unicode setting and the app language
            holder.tagText.text = if (name.isNullOrEmpty()) {
                ""
            } else if (context.getSharedPreferences("rgo47", Context.MODE_PRIVATE).getBoolean("unicode", false)) {
                // If Unicode is on and the language is not "mm", the name is converted with
                // toZawgyi.
                if (language != "mm") name.toZawgyi() else name
            } else {
                // If Unicode is off and the language is "mm", the name is converted with toUnicode.
                if (language == "mm") name.toUnicode() else name
            }
        } else {
            val nameEn = brands[position].nameEn
            val language = context.getSharedPreferences("rgo47", Context.MODE_PRIVATE).getString("language", "mm")!!
            // Convert the text's encoding to match the unicode setting and the app language
            holder.tagText.text = if (nameEn.isNullOrEmpty()) {
                ""
            } else if (context.getSharedPreferences("rgo47", Context.MODE_PRIVATE).getBoolean("unicode", false)) {
                if (language != "mm") nameEn.toZawgyi() else nameEn
            } else {
                if (language == "mm") nameEn.toUnicode() else nameEn
            }
        }
        // The Padauk font loaded for this adapter is applied only when Translator.isUnicode()
        // says so.
        if (Translator.isUnicode()) {
            holder.tagText.typeface = typeface
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Passing parent gives the layout its params, while false leaves attaching the view to
        // RecyclerView.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_tag, parent, false)
        return BrandViewHolder(view)
    }
}
