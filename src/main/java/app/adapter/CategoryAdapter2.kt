/*
 * Lists top-level categories, each with an SVG icon and a title, and highlights a single selected
 * row for CategoryListActivity. Tapping a row loads that category's subcategories into the
 * activity's subCategoryAdapter. It then shows the category's brands from the activity's cache or
 * asks the presenter to load them, and moves the highlight. The selection is kept in both
 * selectedPosition and selectedCategories, and the click handler updates them together. Titles are
 * converted between Zawgyi and Unicode according to stored preferences.
 */
package app.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.PictureDrawable
import android.net.Uri
import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.util.inflate
import app.util.toZawgyi
import app.util.toUnicode
import app.glide.integration.SvgSoftwareLayerListener
import com.gardemex.app.R
import com.gardemex.app.model.SubCategoryModel
import com.gardemex.app.view.categorylist.CategoryListActivity
import com.bumptech.glide.RequestBuilder
import java.util.ArrayList
import app.util.Translator

class CategoryAdapter2(
    val context: Context,
    var selectedPosition: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    internal var categories: MutableList<SubCategoryModel> = ArrayList()
    /**
     * Maps each position to a selected flag; positions never put read back as false, so only
     * entries set to true are highlighted.
     */
    var selectedCategories: SparseBooleanArray = SparseBooleanArray()
    private val typeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")
    private var requestBuilder: RequestBuilder<PictureDrawable>?

    init {
        // Marks the constructor's selectedPosition so that row is highlighted on the first bind.
        selectedCategories.put(selectedPosition, true)
        // The same small placeholder drawable is given to both `placeholder` and `error`.
        val builder = Glide.with(context).`as`(PictureDrawable::class.java)
            .placeholder(R.drawable.rgo47_placeholder_small)
            .error(R.drawable.rgo47_placeholder_small)
        // Drop existing request listeners so only the SVG listener remains
        requestBuilder = builder.listener(SvgSoftwareLayerListener())
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val categoryViewHolder = holder as CategoryViewHolder
        // Preferences are read on every bind, so a change of language or encoding appears the next
        // time a row is rebound.
        val preferences = context.getSharedPreferences("rgo47", Context.MODE_PRIVATE)
        val language = preferences.getString("language", "mm")!!
        val unicode = preferences.getBoolean("unicode", false)
        // A null or empty name gives an empty title. Unicode on with a language other than mm
        // converts to Unicode. Unicode on with mm, or unicode off with another language, leaves
        // the text unchanged. Only unicode off with mm converts to Zawgyi.
        val text = categories[position].categoryName?.takeIf(String::isNotEmpty)?.let {
            when {
                unicode && language != "mm" -> it.toUnicode()
                unicode || language != "mm" -> it
                else -> it.toZawgyi()
            }
        }.orEmpty()
        categoryViewHolder.titleText.text = text
        if(Translator.isUnicode()) categoryViewHolder.titleText.typeface = typeface
        // The in-memory cache is skipped for this load, so each bind decodes the icon again rather
        // than reusing a cached bitmap.
        requestBuilder!!.load(Uri.parse(categories[position].image))
            .skipMemoryCache(true)
            .into(categoryViewHolder.iconView)
        if (selectedCategories.get(position)) {
            categoryViewHolder.containerLayout.setBackgroundResource(R.color.white)
            categoryViewHolder.titleText.setTextColor(Color.parseColor("#76b430"))
        } else {
            categoryViewHolder.containerLayout.setBackgroundResource(R.color.grey_200)
            categoryViewHolder.titleText.setTextColor(Color.parseColor("#0f0f0f"))
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return CategoryViewHolder(parent.inflate(R.layout.item_category))
    }

    inner class CategoryViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        internal var titleText: TextView = itemView.findViewById(R.id.tvCategoryTitle)
        internal var iconView: ImageView = itemView.findViewById(R.id.ivCategory)
        internal var containerLayout: ViewGroup = itemView.findViewById(R.id.llCategory)

        init {
            // The three !! reads throw if the tapped category lacks an id, a name or a subcategory
            // list, and the context must be a CategoryListActivity.
            containerLayout.setOnClickListener {
                val activity = context as CategoryListActivity
                val categoryId = categories[adapterPosition].categoryId!!
                val categoryName = categories[adapterPosition].categoryName!!
                // itemList is the category's own mutable list, so entries added below stay in it
                // and are seen again the next time this row is tapped.
                val itemList = categories[adapterPosition].subCategories!!
                activity.categoryId = categoryId
                if (itemList.isNotEmpty()) {
                    val parentId = itemList[0].parentId
                    // A leading entry titled with fake_category_title and carrying this category's
                    // id and name is inserted only when the first subcategory's parentId is null
                    // or non-zero.
                    if (parentId == null || parentId != 0) {
                        val category = SubCategoryModel(
                            categoryId,
                            activity.getString(R.string.fake_category_title),
                            categoryName,
                            0,
                            "",
                            "",
                            null
                        )
                        itemList.add(0, category)
                    }
                } else {
                    // An empty subcategory list still gets one entry, so the subcategory list is
                    // never empty after a tap.
                    val category = SubCategoryModel(
                        categoryId,
                        activity.getString(R.string.fake_category_title),
                        categoryName,
                        0,
                        "",
                        "",
                        null
                    )
                    itemList.add(category)
                }
                val adapter = activity.subCategoryAdapter
                // Expanded flags from the previously shown category are dropped before the new
                // rows replace the old ones.
                adapter.expandedState.clear()
                adapter.subCategories.clear()
                adapter.subCategories.addAll(itemList)
                adapter.notifyDataSetChanged()

                // Cached brands are shown at once; otherwise the presenter loads them, using the
                // id converted to a string.
                if (activity.brandCache.containsKey(categoryId)) {
                    activity.showBrands(categoryId, activity.brandCache[categoryId]!!)
                } else {
                    activity.categoryPresenter.loadCategoryBrands(categoryId.toString())
                }

                // Clears the old flag before setting the new one and refreshes both rows. Tapping
                // the already selected row sets false then true, so it stays selected.
                selectedCategories.put(selectedPosition, false)
                selectedCategories.put(adapterPosition, true)
                notifyItemChanged(selectedPosition)
                selectedPosition = adapterPosition
                notifyItemChanged(selectedPosition)
            }
        }
    }
}
