/*
 * Shows subcategories as rows of an SVG icon and a title, and opens the product list of the tapped
 * one. One Glide request builder is set up in init and reused for each bind. It decodes into
 * PictureDrawable and uses the same placeholder for loading and error. Titles are converted on
 * each bind from two saved preferences, and clicks go to the hosting CategoryListActivity.
 */
package app.adapter

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.PictureDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestBuilder
import com.gardemex.app.R
import com.gardemex.app.model.SubCategoryModel
import com.gardemex.app.view.categorylist.CategoryListActivity
import app.glide.integration.SvgSoftwareLayerListener
import com.bumptech.glide.Glide
import app.util.inflate
import app.util.toZawgyi
import app.util.toUnicode
import app.util.Translator

class SubCategoryAdapter2(private val context: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  @JvmField
  val subCategories: MutableList<SubCategoryModel> = ArrayList()
  private val typeface: Typeface
  private var requestBuilder: RequestBuilder<PictureDrawable>

  init {
    typeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")
    requestBuilder = Glide.with(context)
            .`as`(PictureDrawable::class.java)
            .placeholder(R.drawable.rgo47_placeholder)
            .error(R.drawable.rgo47_placeholder)
            .listener(SvgSoftwareLayerListener())
  }

  override fun getItemCount(): Int = subCategories.size

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
    val h = holder as SubCategoryViewHolder

    // skipMemoryCache(true) makes each bind load the image without Glide's memory cache.
    requestBuilder
            .load(subCategories[pos].imageUrl)
            .skipMemoryCache(true)
            .into(h.icon)

    val categoryName = subCategories[pos].categoryName
    // Mode 0 is private, and a missing language value reads as mm.
    val language = context.getSharedPreferences("rgo47", 0).getString("language", "mm")!!
    // Convert the name between Zawgyi and Unicode to match the saved display settings
    h.title.text = if (categoryName.isNullOrEmpty()) {
      ""
    } else if (context.getSharedPreferences("rgo47", 0).getBoolean("unicode", false)) {
      // Example: with unicode true and language en, the name passes through toUnicode; with
      // language mm it is shown unchanged.
      if (language != "mm") categoryName.toUnicode() else categoryName
    } else {
      // With unicode false, only language mm converts the name through toZawgyi; any other
      // language shows it as stored.
      if (language == "mm") categoryName.toZawgyi() else categoryName
    }

    if (Translator.isUnicode()) {
      h.title.typeface = typeface
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, p1: Int): RecyclerView.ViewHolder =
          SubCategoryViewHolder(parent.inflate(R.layout.item_sub_category_child))

  inner class SubCategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val title: TextView = itemView.findViewById(R.id.tvSubCategoryChildTitle)
    val icon: ImageView = itemView.findViewById(R.id.ivSubCategoryChild)

    init {
      itemView.setOnClickListener {
        val position = adapterPosition
        // NO_POSITION means the holder is not bound to a row at the moment, so there is no
        // subcategory to open.
        if (position == RecyclerView.NO_POSITION) return@setOnClickListener
        (context as CategoryListActivity).openProductList(
                subCategories[position].categoryId!!,
                subCategories[position].categoryName!!
        )
      }
    }
  }
}
