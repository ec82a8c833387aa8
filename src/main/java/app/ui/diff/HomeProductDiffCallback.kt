package app.ui.diff

import a1.v.e.q
import com.gardemex.app.model.home.HomeProductModel

class HomeProductDiffCallback(
        private val oldList: List<HomeProductModel>,
        private val newList: List<HomeProductModel>
) : q.b() {

    override fun a(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition] == newList[newItemPosition]


    /**
     * Matches on productId only, while a compares the whole item through equals.
     */
    override fun b(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition].productId == newList[newItemPosition].productId

    /**
     * d counts the new list and e the old one.
     */
    override fun d(): Int = newList.size

    override fun e(): Int = oldList.size

    override fun c(oldItemPosition: Int, newItemPosition: Int): Any? = null
}
