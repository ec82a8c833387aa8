package app.ui.diff

import a1.v.e.q
import com.gardemex.app.model.home.HomeProductList

class HomeProductListDiffCallback(
        private val oldList: List<HomeProductList>,
        private val newList: List<HomeProductList>
): q.b()  {

    override fun a(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]


    override fun b(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Matches on id only, while a compares the whole item through equals.
        return oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    /**
     * d counts the new list and e the old one.
     */
    override fun d(): Int = newList.size

    override fun e(): Int = oldList.size

    override fun c(oldItemPosition: Int, newItemPosition: Int): Any? = null
}
