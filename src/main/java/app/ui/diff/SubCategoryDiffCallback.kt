package app.ui.diff

import androidx.recyclerview.widget.DiffUtil
import com.gardemex.app.model.SubCategoryModel

class SubCategoryDiffCallback(
        private val oldList: List<SubCategoryModel>,
        private val newList: List<SubCategoryModel>
) : DiffUtil.Callback() {

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition] == newList[newItemPosition]

    /**
     * Matches on id, so two subcategories sharing an id count as the same here.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition].id == newList[newItemPosition].id

    /**
     * getNewListSize counts the new list and getOldListSize the old one.
     */
    override fun getNewListSize(): Int = newList.size

    override fun getOldListSize(): Int = oldList.size

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? = null

}
