/*
 * Compares two CampaignGridListModel lists for DiffUtil, first by id and then by equals;
 * getChangePayload is not overridden, so the base Callback returns null and a changed cell is
 * rebound whole.
 */
package app.ui.diff

import androidx.recyclerview.widget.DiffUtil
import com.gardemex.app.model.campaign.CampaignGridListModel

class CampaignGridListDiffCallback(
        private val oldList: List<CampaignGridListModel>,
        private val newList: List<CampaignGridListModel>
) : DiffUtil.Callback() {

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition] == newList[newItemPosition]

    /**
     * Matches on id only, while areContentsTheSame compares whole items through equals.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition].id == newList[newItemPosition].id

    override fun getNewListSize(): Int = newList.size

    override fun getOldListSize(): Int = oldList.size
}
