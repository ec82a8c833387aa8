package app.ui.diff

import a1.v.e.q
import com.gardemex.app.model.home.Brand

class BrandDiffCallback(
        private val oldList: List<Brand>,
        private val newList: List<Brand>
): q.b()  {

    override fun a(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]


    /**
     * Matches by name, so two brands with the same name pair up even if other fields differ.
     */
    override fun b(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition].name == newList[newItemPosition].name

    override fun d(): Int = newList.size

    override fun e(): Int = oldList.size

    override fun c(oldItemPosition: Int, newItemPosition: Int): Any? = null
}
