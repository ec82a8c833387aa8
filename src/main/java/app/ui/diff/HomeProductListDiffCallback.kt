package app.ui.diff

import androidx.recyclerview.widget.DiffUtil
import com.gardemex.app.model.home.HomeProductList

class HomeProductListDiffCallback(
        private val oldList: List<HomeProductList>,
        private val newList: List<HomeProductList>
): DiffUtil.Callback() {

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]


    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Matches on id only, while areContentsTheSame compares the whole item through equals.
        return oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    /**
     * getNewListSize counts the new list and getOldListSize the old one.
     */
    override fun getNewListSize(): Int = newList.size

    override fun getOldListSize(): Int = oldList.size

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? = null
}
