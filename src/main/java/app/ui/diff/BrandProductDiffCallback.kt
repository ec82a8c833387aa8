/*
 * Gives DiffUtil the sizes of both BrandProductModel lists and, for each index pair, whether they
 * are the same entry and whether its content changed; a null payload means changed entries are
 * rebound whole rather than patched.
 */
package app.ui.diff

import androidx.recyclerview.widget.DiffUtil
import com.gardemex.app.model.BrandProductModel

class BrandProductDiffCallback(
        private val oldList: List<BrandProductModel>,
        private val newList: List<BrandProductModel>
): DiffUtil.Callback() {

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]

    /**
     * Matches on id only, while areContentsTheSame compares whole items through equals.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition].id == newList[newItemPosition].id

    override fun getNewListSize(): Int = newList.size

    override fun getOldListSize(): Int = oldList.size

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? = null
}
