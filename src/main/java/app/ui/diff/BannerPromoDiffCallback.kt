package app.ui.diff

import a1.v.e.q
import com.gardemex.app.model.home.BannerPromo

class BannerPromoDiffCallback(
        private val oldList: List<BannerPromo>,
        private val newList: List<BannerPromo>
): q.b() {

    /**
     * The result follows BannerPromo's equals, so it changes if that definition changes.
     */
    override fun a(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]

    override fun b(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].id == newList[newItemPosition].id

    /**
     * d returns the new list's size and e the old one's; keep them unswapped.
     */
    override fun d(): Int = newList.size

    override fun e(): Int = oldList.size

    override fun c(oldItemPosition: Int, newItemPosition: Int): Any? = null
}
