package app.ui.diff

import a1.v.e.q
import com.gardemex.app.model.ProductModel

class ProductDiffCallback(
        private val oldList: List<ProductModel>,
        private val newList: List<ProductModel>
) : q.b() {

    /**
     * Compares only id, exactly like b, so changes to other fields never make this false.
     */
    override fun a(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition].id == newList[newItemPosition].id

    override fun b(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition].id == newList[newItemPosition].id

    override fun d(): Int = newList.size

    override fun e(): Int = oldList.size
}
