/*
 * Shows sub-categories as title-and-image tiles in a RecyclerView, showing only the first five
 * unless the loading flag is on. Each bind writes the title either raw in the Padauk font or
 * converted with toZawgyi, depending on the "unicode" preference, and loads the image as an SVG
 * PictureDrawable through one shared Glide request builder. setItems swaps the whole list and
 * reports removals and insertions. setLoading shows or hides the rows past five. Tapping a tile
 * asks the hosting HomePageActivity to open that category.
 */
package app.adapter

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.PictureDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.ui.dialog.AppPrefs
import app.ui.diff.SubCategoryDiffCallback
import app.glide.integration.SvgSoftwareLayerListener
import com.gardemex.app.R
import com.gardemex.app.model.SubCategoryModel
import com.gardemex.app.view.homepage.HomePageActivity
import java.util.ArrayList
import app.util.inflate
import timber.log.Timber
import app.util.toZawgyi

class CategoryAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Loaded from assets once per adapter and reused by every bind that uses the Unicode branch.
     */
    private val typeface: Typeface =
        Typeface.createFromAsset(
            context.assets,
            "fonts/padauk_regular.ttf"
        )
    private val preferenceHelper: AppPrefs by lazy {
        AppPrefs(context)
    }
    // Earlier listeners are dropped before the SVG listener is added
    private val requestBuilder = Glide.with(context).`as`(PictureDrawable::class.java)
        .placeholder(R.drawable.rgo47_placeholder_small)
        .error(R.drawable.rgo47_placeholder_small)
        .listener(SvgSoftwareLayerListener())


    val items = mutableListOf<SubCategoryModel>()
    /**
     * When false, getItemCount caps the visible rows at five. When true, every item is shown.
     */
    private var loading = false

    override fun getItemCount(): Int {
        // With 8 items, this returns 5 while not loading and 8 while loading. With 3 items, it
        // returns 3 either way.
        return if (!loading && items.size > 5) 5 else items.count()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.item_home_category)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as CategoryViewHolder) {
            // A null name leaves the title untouched. In the Zawgyi branch the typeface is not
            // set.
            if (items[position].categoryName != null) {
                if (preferenceHelper.getBooleanPref("unicode")) {
                    titleView.text = items[position].categoryName
                    titleView.typeface = typeface
                } else {
                    titleView.text = items[position].categoryName!!.toZawgyi()
                }
            }
            if (items[position].imageUrl != null) {
                // Memory caching is skipped for both the URL and the placeholder, so each bind
                // reloads the picture.
                requestBuilder
                    .load(Uri.parse(items[position].imageUrl))
                    .skipMemoryCache(true)
                    .into(categoryImage)
            } else {
                requestBuilder
                    .load(R.drawable.rgo47_placeholder_small)
                    .skipMemoryCache(true)
                    .into(categoryImage)
            }
        }
    }

    inner class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView = itemView.findViewById<TextView>(R.id.tvCategoryTitle)
        val categoryImage = itemView.findViewById<ImageView>(R.id.ivHomeCategory)

        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Failures are only logged: a cast error if the context is not a
                    // HomePageActivity, or an index error if adapterPosition is -1.
                    try {
                        if (items.size > 0)
                            if (items.size > 5)
                                items[adapterPosition].categoryId?.let {
                                    (context as HomePageActivity).openCategory(
                                        it
                                    )
                                }
                    } catch (e: Exception) {
                        Timber.tag("categoryError :: ").d("$e error")
                    }


                }
            })
        }
    }

    /**
     * The old items are removed one at a time from the front, with each removal notified at
     * position 0, until the list is empty.
     */
    fun setItems(newItems: List<SubCategoryModel>) {
        while (itemCount > 0) {
            val model = items[0]
            val position = items.indexOf(model)
            if (position > -1) {
                items.removeAt((position))
                notifyItemRemoved(position)
            }
        }

        // The copy is taken after the clearing loop, so it is always empty.
        @Suppress("UNCHECKED_CAST") val oldItems =
            ArrayList(items) as ArrayList<SubCategoryModel>
        items.addAll(newItems)

        // Because the old list is empty, the diff reports one insertion for every new item.
        val diffResult = DiffUtil.calculateDiff(
            SubCategoryDiffCallback(oldItems, newItems)
        )
        diffResult.dispatchUpdatesTo(AdapterListUpdateCallback(this))
    }

    /**
     * Call this only when the state actually changes. Each call notifies the rows past five as
     * inserted or removed, and a repeated call would report those rows twice.
     */
    fun setLoading(loading: Boolean) {
        this.loading = loading

        if (loading) {
            // With 8 items, this notifies positions 5–7, a count of 3. With 5 or fewer items, the
            // count is 0.
            notifyItemRangeInserted(5, maxOf(items.size - 5, 0))
        } else {
            notifyItemRangeRemoved(5, maxOf(items.size - 5, 0))
        }
    }
}
