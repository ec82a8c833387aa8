/*
 * Shows a list of brand or tag entries as single text rows, and each tap opens the product detail
 * screen for that entry. The caller fills searchTagList, and onBindViewHolder turns each entry's
 * English name into Unicode before passing it through Translator. The click handler builds a
 * ProductModel that carries only the entry's id and Unicode name, with every other argument null
 * or empty. It sends that model as the "productData" extra, started from a SearchActivity context
 * or otherwise from the context treated as AlgoliaSearchActivity.
 */
package app.adapter2

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gardemex.app.R
import com.gardemex.app.model.ProductModel
import com.gardemex.app.model.search.ProductBrandModel
import com.gardemex.app.view.aloglia.AlgoliaSearchActivity
import com.gardemex.app.view.productdetail.ProductDetailActivity
import com.gardemex.app.view.search.SearchActivity
import app.util.Translator
import app.util.inflate
import app.util.toUnicode

class SearchTagAdapter(
        private val context: Context
) : RecyclerView.Adapter<SearchTagAdapter.SearchTagViewHolder>(){

    /**
     * The adapter never calls notify itself when this list changes, so a caller that replaces or
     * edits it must notify the adapter.
     */
    var searchTagList : MutableList<ProductBrandModel> = mutableListOf()

    /**
     * Loaded from assets once per adapter and applied to rows only while Translator reports
     * Unicode mode.
     */
    private val typeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")




    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchTagViewHolder {
        return SearchTagViewHolder(parent.inflate(R.layout.item_search_tag))
    }

    override fun getItemCount(): Int {
        return searchTagList.size
    }

    override fun onBindViewHolder(holder: SearchTagViewHolder, position: Int) {

        // nameEn is dereferenced with !!, so an entry with a null English name throws here during
        // binding.
        holder.tagText.text = Translator.translate(searchTagList[position].nameEn!!.toUnicode())

        if (Translator.isUnicode()) {
            holder.tagText.typeface = typeface
        }


    }

    inner class SearchTagViewHolder(view: View): RecyclerView.ViewHolder(view) {

        val tagText = view.findViewById<TextView>(R.id.tvSearchTag)


        init {
            view.setOnClickListener {
                // Both branches build the same kind of ProductModel and start
                // ProductDetailActivity, and only the context used to start it differs.
                when (context) {
                    is SearchActivity -> {
                        // adapterPosition is read at click time, so the entry matches the row's
                        // current place in the list rather than where it was first bound.
                        val data = searchTagList[adapterPosition]

                        val productModel = ProductModel(data.id,null,null,null,null,
                                data.nameEn?.toUnicode(),null,"","","","",null, null,null,
                                "",null,"",null,"",null,null,
                                "",null,null,null, null,null,null,
                                null,null,null,null, null, null,
                                null,null,null,null, null, null, null, null, null, null, null)

                        val intent  = Intent(context, ProductDetailActivity::class.java)
                        intent.putExtra("productData", productModel)
                        context.startActivity(intent)

                    }
                    else -> {
                        val activity = context as AlgoliaSearchActivity
                        val data = searchTagList[adapterPosition]

                        val productModel = ProductModel(data.id,null,null,null,null,
                                data.nameEn?.toUnicode(),null,"","","","","", null,null,
                                "",null,"",null,"","","",
                                null,null,"",null, null,null,null,
                                null,null,null,null, null, null,
                                null,null,null,null, null, null, null, null, null, null, null)

                        val intent  = Intent(activity, ProductDetailActivity::class.java)
                        intent.putExtra("productData", productModel)
                        activity.startActivity(intent)
                    }
                }


            }
        }
    }
}
