/*
 * Lists category groups, each with a title and, for every row after the first, a three-column grid
 * of child categories that can be expanded or collapsed. Expansion is kept per categoryId in
 * expandedState, so it outlives view recycling. Binding restores the arrow rotation and child grid
 * visibility from that map, and the arrow's click handler toggles both and updates the map. The
 * first row has no arrow, divider or grid and opens a product list named by its metaKeywords,
 * while the other rows use their category name. The hosting Context must be a
 * CategoryListActivity.
 */
package app.adapter

import android.content.Context
import android.graphics.Typeface
import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gardemex.app.R
import com.gardemex.app.model.SubCategoryModel
import com.gardemex.app.view.categorylist.CategoryListActivity
import app.util.inflate
import app.util.toUnicode
import app.util.toZawgyi
import app.util.Translator

class SubCategoryAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val subCategories = ArrayList<SubCategoryModel>()
    /**
     * Maps categoryId to expanded; a missing key reads as false, so every row starts collapsed.
     */
    val expandedState = SparseBooleanArray()
    private val regularTypeFace = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")
    override fun getItemCount(): Int {
        return subCategories.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val subCategoryHolder: SubCategoryHolder = holder as SubCategoryHolder
        var result = subCategories[position].categoryName
        // The "rgo47" preferences supply the language, defaulting to "mm", and the "unicode" flag,
        // defaulting to false.
        val language = context.getSharedPreferences("rgo47", Context.MODE_PRIVATE).getString("language", "mm")!!
        // Null or empty names become ""; with unicode on and a language other than "mm" the name
        // goes through toUnicode, with unicode off and language "mm" through toZawgyi, and any
        // other combination leaves it unchanged.
        result = if (result == null || result.isEmpty()) {
            ""
        } else {
            if (context.getSharedPreferences("rgo47", Context.MODE_PRIVATE).getBoolean("unicode", false)) {
                if (language != "mm") {
                    result.toUnicode()
                } else {
                    result
                }
            } else {
                if (language == "mm") {
                    result.toZawgyi()
                } else {
                    result
                }
            }
        }
        subCategoryHolder.title.text = result

        // The typeface follows Translator.isUnicode, not the preference read above.
        if (Translator.isUnicode())
            subCategoryHolder.title.typeface = regularTypeFace

        // Row 0 hides the arrow and divider and is given no child grid.
        if (position == 0) {
            subCategoryHolder.moreIcon.visibility = View.GONE
            subCategoryHolder.divider.visibility = View.GONE
        } else {
            subCategoryHolder.moreIcon.visibility = View.VISIBLE
            subCategoryHolder.divider.visibility = View.VISIBLE
            // A new grid adapter is built on every bind for rows past the first, whose
            // subCategories must be non-null.
            val mLayoutManager = GridLayoutManager(context as CategoryListActivity, 3, GridLayoutManager.VERTICAL, false)
            val subCategoryAdapter2 = SubCategoryAdapter2(context)
            val subCategoryModelList = subCategories[position].subCategories!!
            subCategoryAdapter2.subCategories.clear()
            subCategoryAdapter2.subCategories.addAll(subCategoryModelList)
            subCategoryAdapter2.notifyDataSetChanged()
            subCategoryHolder.childList.layoutManager = mLayoutManager
            subCategoryHolder.childList.adapter = subCategoryAdapter2
        }

        // A recycled holder may still carry the rotation left from another row, so it is set to
        // match this row's expansion state.
        subCategoryHolder.moreIcon.animate().cancel()
        // Any running rotation is cancelled first so the value set here is not overwritten;
        // categoryId must be non-null.
        subCategoryHolder.moreIcon.rotation = if (expandedState.get(subCategories[position].categoryId!!)) 180f else 0f
        if (expandedState.get(subCategories[position].categoryId!!)) {
            subCategoryHolder.childList.visibility = View.VISIBLE
        } else {
            subCategoryHolder.childList.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = parent.inflate(R.layout.item_sub_category)
        return SubCategoryHolder(v)
    }

    inner class SubCategoryHolder(v: View) : RecyclerView.ViewHolder(v!!) {
        val title: TextView = v!!.findViewById(R.id.tv_sub_category_title)
        val childList: RecyclerView = v.findViewById(R.id.rvSubCategoryChild)
        val moreIcon: ImageView = v.findViewById(R.id.ivSubCategoryMore)
        val divider: View = v.findViewById(R.id.viewBesideCategoryTitle)

        init {
            moreIcon.setOnClickListener {
                val position = adapterPosition
                // The click is ignored when the holder has no adapter position, for example while
                // its row is being removed.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                val downToUp = AnimationUtils.loadAnimation(context, R.anim.slide_up)
                if (expandedState.get(subCategories[position].categoryId!!)) {
                    // rotationBy is relative to the current angle, which bind sets to 0 or 180, so
                    // each toggle turns the arrow by half a turn; the slide_up animation plays
                    // only when expanding.
                    moreIcon.animate().rotationBy(-180f).setDuration(300).interpolator = DecelerateInterpolator()
                    childList.visibility = View.GONE
                    expandedState.put(subCategories[position].categoryId!!, false)
                } else {
                    moreIcon.animate().rotationBy(180f).setDuration(300).interpolator = DecelerateInterpolator()
                    childList.visibility = View.VISIBLE
                    childList.startAnimation(downToUp)
                    expandedState.put(subCategories[position].categoryId!!, true)
                }
            }

            title.setOnClickListener {
                val position = adapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                val activity = context as CategoryListActivity
                // Row 0 passes its metaKeywords as the product list name, while the other rows
                // pass categoryName; both values must be non-null.
                val name = if (position == 0)
                    subCategories[position].metaKeywords!!
                else
                    subCategories[position].categoryName!!
                activity.openProductList(subCategories[position].categoryId!!, name)

            }
        }
    }
}
