/*
 * Lets DiffUtil compare two Brand lists, pairing entries by name and treating a pair as unchanged
 * only when the whole Brand is equal.
 */
package app.ui.diff

import androidx.recyclerview.widget.DiffUtil
import com.gardemex.app.model.home.Brand

class BrandDiffCallback(
        private val oldList: List<Brand>,
        private val newList: List<Brand>
): DiffUtil.Callback() {

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]


    /**
     * Brands sharing a name count as one item, even if their other fields differ.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition].name == newList[newItemPosition].name

    override fun getNewListSize(): Int = newList.size

    override fun getOldListSize(): Int = oldList.size

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? = null
}
