/*
 * Diffs two MainBrandProductModel lists for DiffUtil, pairing rows by brandId and calling a pair
 * unchanged only when equals holds; with a null payload, DiffUtil rebinds a changed row in full.
 */
package app.ui.diff

import androidx.recyclerview.widget.DiffUtil
import com.gardemex.app.model.MainBrandProductModel

class MainBrandProductDiffCallback(
        private val oldList: List<MainBrandProductModel>,
        private val newList: List<MainBrandProductModel>
) : DiffUtil.Callback() {

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition] == newList[newItemPosition]

    /**
     * Two rows with the same brandId are taken as one item.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition].brandId == newList[newItemPosition].brandId

    /**
     * getNewListSize counts the new list and getOldListSize the old one.
     */
    override fun getNewListSize(): Int = newList.size

    override fun getOldListSize(): Int = oldList.size

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? = null
}
