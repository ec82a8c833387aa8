package app.ui.diff

import a1.v.e.q
import com.gardemex.app.model.SubCategoryModel

class SubCategoryDiffCallback(
        private val oldList: List<SubCategoryModel>,
        private val newList: List<SubCategoryModel>
) : q.b() {

    override fun a(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition] == newList[newItemPosition]

    /**
     * Matches on categoryId, so two subcategories sharing a categoryId count as the same here.
     */
    override fun b(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition].categoryId == newList[newItemPosition].categoryId

    /**
     * d counts the new list and e the old one.
     */
    override fun d(): Int = newList.size

    override fun e(): Int = oldList.size

    override fun c(oldItemPosition: Int, newItemPosition: Int): Any? = null

}
