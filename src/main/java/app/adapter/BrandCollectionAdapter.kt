/*
 * Shows up to six brand rows on the home page, each with a brand logo or translated name, a
 * product-count label, and a nested two-column grid of that brand's products. Callers fill the
 * public brands list and notify the adapter; each bind then builds a fresh BrandProductAdapter for
 * the row. It loads the row colors once at construction from a palette chosen by a stored number.
 * Taps on the logo or count label open the brand section through the hosting HomePageActivity.
 */
package app.adapter

import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.MainBrandProductModel
import com.gardemex.app.view.homepage.HomePageActivity
import app.ui.diff.BrandProductDiffCallback
import app.ui.dialog.AppPrefs
import app.ui.dialog.SpacingItemDecoration
import app.util.setImageController
import app.util.Translator
import app.util.inflate
import timber.log.Timber

class BrandCollectionAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val brands: MutableList<MainBrandProductModel> = mutableListOf()
    private val preferenceHelper: AppPrefs by lazy { AppPrefs(context) }
    /**
     * Read once when the adapter is built, so changing the stored value affects only adapters
     * created afterwards; a missing key yields 0, which selects the first palette.
     */
    private val randomNumber = context.getSharedPreferences("rgo47", Context.MODE_PRIVATE).getInt("random number", 0)
    private lateinit var adapter: BrandProductAdapter
    private val colorPalette1 = arrayOf(R.color.color_pattern_1, R.color.color_pattern_2, R.color.color_pattern_3, R.color.color_pattern_4, R.color.color_pattern_5)
    private val colorPalette2 = arrayOf(R.color.color_pattern_6, R.color.color_pattern_7, R.color.color_pattern_8, R.color.color_pattern_9, R.color.color_pattern_10)
    private val colorPalette3 = arrayOf(R.color.color_pattern_11, R.color.color_pattern_12, R.color.color_pattern_13, R.color.color_pattern_14, R.color.color_pattern_15)
    private val colorPalette4 = arrayOf(R.color.color_pattern_16, R.color.color_pattern_17, R.color.color_pattern_18, R.color.color_pattern_19, R.color.color_pattern_20)
    private val colorPalette5 = arrayOf(R.color.color_pattern_21, R.color.color_pattern_22, R.color.color_pattern_23, R.color.color_pattern_24, R.color.color_pattern_25)
    private val backgroundColorNames: MutableList<String> = mutableListOf()
    /**
     * Holds five color resource IDs; rows index it by position modulo 5.
     */
    private lateinit var selectedColors: Array<Int>

    init {
        backgroundColorNames.addAll(preferenceHelper.getStringOrEmpty("brandCollectionBackgroundColor").split(","))
        // The stored random number picks the palette; anything else falls back to the first one
        selectedColors = when (randomNumber) {
            2 -> colorPalette2
            3 -> colorPalette3
            4 -> colorPalette4
            5 -> colorPalette5
            else -> colorPalette1
        }
        Timber.tag("FUCKCOLOR :: ").d(selectedColors.toString())
    }

    override fun getItemCount(): Int {
        // Caps the row count at six even when more brands are supplied.
        return if (brands.size <= 6) brands.size else 6
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        BrandViewHolder(parent.inflate(R.layout.item_home_brand_product))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as BrandViewHolder
        // Resources.getDrawable with a theme argument exists only from API 21, so older devices
        // load the vector icon through VectorDrawableCompat instead.
        holder.viewAllLabel.setCompoundDrawablesWithIntrinsicBounds(null,
            null,
            if (Build.VERSION.SDK_INT < 21) VectorDrawableCompat.create(context.resources, R.drawable.ic_view_all, context.theme)
            else context.resources.getDrawable(R.drawable.ic_view_all, context.theme),
            null)
        // Surrounds the product count with tab characters as padding inside the label, for example
        // 12 becomes tab, 12, tab.
        val viewAll = buildString {
            append("\t")
            append(brands[position].productCount)
            append("\t")
        }
        holder.viewAllLabel.setText(viewAll)

        // With at most six rows and five colors, the sixth row (position 5) wraps to index 0 and
        // repeats the first row's color.
        holder.viewAllLabel.setBackgroundColor(ContextCompat.getColor(context, selectedColors[position % 5]))
        holder.productList.setBackgroundColor(ContextCompat.getColor(context, selectedColors[position % 5]))

        // A brand with an image URL shows the loaded logo and hides its name; otherwise the name
        // is translated and shown in place of the image.
        if (brands[position].imageUrl != null) {
            holder.brandImage.visibility = View.VISIBLE
            holder.brandName.visibility = View.GONE
            setImageController(holder.brandImage, brands[position].imageUrl!!,
                context, 100, 80)
        } else {
            holder.brandName.text = brands[position].brandName?.let { Translator.translate(it) } ?: ""
            holder.brandImage.visibility = View.GONE
            holder.brandName.visibility = View.VISIBLE
        }

        // Each bind creates a new product adapter for this row, keyed by the brand name or an
        // empty string when it is null.
        adapter = BrandProductAdapter(context, brands[position].brandName ?: "")

        holder.productList.setNestedScrollingEnabled(false)
        holder.productList.addItemDecoration(SpacingItemDecoration(0))
        holder.productList.layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        holder.productList.adapter = adapter

        // brandProducts must be non-null for every displayed brand, or this bind throws.
        val updatedList = brands[position].brandProducts!!
        val oldList = adapter.brands

        // The diff has to be calculated before the clear below, because oldList is the same list
        // object as adapter.brands and would be emptied first.
        val diffCallback = BrandProductDiffCallback(oldList, updatedList)
        val calculatedDiff = DiffUtil.calculateDiff(diffCallback)

        // The nested list is replaced before the updates are dispatched, so the notified changes
        // describe data the adapter already holds.
        adapter.brands.clear()
        adapter.brands.addAll(updatedList)
        calculatedDiff.dispatchUpdatesTo(AdapterListUpdateCallback(adapter))
    }

    inner class BrandViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val brandName: TextView = itemView.findViewById(R.id.brand_name)
        val viewAllLabel: TextView = itemView.findViewById(R.id.tvTotal)
        val productList: RecyclerView = itemView.findViewById(R.id.brandProductDetailRecycler)
        val brandImage: SimpleDraweeView = itemView.findViewById(R.id.sdvProduct)

        /**
         * One listener serves both the count label and the logo; it reads adapterPosition at tap
         * time, so it follows the row's current position rather than the one it was bound at.
         */
        init {
            val goBrand = View.OnClickListener {
                // Brands without a name do nothing when tapped; the context must be a
                // HomePageActivity, or the cast fails.
                if (brands[adapterPosition].brandName != null) {
                    (context as HomePageActivity)
                        .openSectionTarget(
                            "brand",
                            brands[adapterPosition].brandId.toString(),
                            brands[adapterPosition].brandName!!,
                            "Home Brand Collection"
                        )
                }
            }

            viewAllLabel.setOnClickListener(goBrand)
            brandImage.setOnClickListener(goBrand)
        }
    }
}
