package app.ui.diff

import a1.v.e.q
import com.gardemex.app.model.MainBrandProductModel

class MainBrandProductDiffCallback(
        private val oldList: List<MainBrandProductModel>,
        private val newList: List<MainBrandProductModel>
) : q.b() {

    override fun a(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition] == newList[newItemPosition]

    /**
     * Matches on brandId only, so items sharing a brandId pair up even when other fields differ.
     */
    override fun b(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition].brandId == newList[newItemPosition].brandId

    /**
     * d counts the new list and e the old one.
     */
    override fun d(): Int = newList.size

    override fun e(): Int = oldList.size

    override fun c(oldItemPosition: Int, newItemPosition: Int): Any? = null
}
