package app.ui.diff

import a1.v.e.q
import com.gardemex.app.model.BrandProductModel

class BrandProductDiffCallback(
        private val oldList: List<BrandProductModel>,
        private val newList: List<BrandProductModel>
): q.b() {

    override fun a(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]

    /**
     * Matches on id only, while a compares whole items through equals.
     */
    override fun b(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition].id == newList[newItemPosition].id

    /**
     * d returns the new list's size and e the old list's.
     */
    override fun d(): Int = newList.size

    override fun e(): Int = oldList.size

    override fun c(oldItemPosition: Int, newItemPosition: Int): Any? = null
}
