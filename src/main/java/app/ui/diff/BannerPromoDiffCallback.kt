/*
 * Tells DiffUtil how two BannerPromo lists differ: items pair up by id, and a pair counts as
 * unchanged only when equals holds, so one changed field rebinds that banner.
 */
package app.ui.diff

import androidx.recyclerview.widget.DiffUtil
import com.gardemex.app.model.home.BannerPromo

class BannerPromoDiffCallback(
        private val oldList: List<BannerPromo>,
        private val newList: List<BannerPromo>
): DiffUtil.Callback() {

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].id == newList[newItemPosition].id

    override fun getNewListSize(): Int = newList.size

    override fun getOldListSize(): Int = oldList.size

    /**
     * A null payload means DiffUtil sends no partial update, so a changed item is rebound in full.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? = null
}
