package app.ui.diff

import a1.v.e.q
import com.gardemex.app.model.campaign.CampaignGridListModel

class CampaignGridListDiffCallback(
        private val oldList: List<CampaignGridListModel>,
        private val newList: List<CampaignGridListModel>
) : q.b() {

    override fun a(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition] == newList[newItemPosition]

    /**
     * Matches on id only, while a compares whole items through equals.
     */
    override fun b(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition].id == newList[newItemPosition].id

    /**
     * d returns the new list's size, and e below returns the old one's.
     */
    override fun d(): Int = newList.size

    override fun e(): Int = oldList.size
}
