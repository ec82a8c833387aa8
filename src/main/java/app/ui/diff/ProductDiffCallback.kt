/*
 * Tells DiffUtil how an old and a new ProductModel list line up: positions pair by id, and the
 * sizes come straight from each list.
 */
package app.ui.diff

import androidx.recyclerview.widget.DiffUtil
import com.gardemex.app.model.ProductModel

class ProductDiffCallback(
        private val oldList: List<ProductModel>,
        private val newList: List<ProductModel>
) : DiffUtil.Callback() {

    /**
     * Compares the whole items with equals, so changes to other fields make this false.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition] == newList[newItemPosition]

    /**
     * Ids decide identity, so a product whose id changes is seen as removed and re-added.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition].id == newList[newItemPosition].id

    override fun getNewListSize(): Int = newList.size

    override fun getOldListSize(): Int = oldList.size
}
