package app.product.list

import android.view.View
import android.view.ViewGroup
import app.util.inflate
import com.gardemex.app.R

class FacetViewHolder constructor(itemView: View) : d.d.a.b.a.a.a.c(itemView) {

    /**
     * Builds each facet row from item_facet, matching FacetAdapterFactory.
     */
    object FacetViewHolderFactory : d.d.a.b.a.a.a.c.a {
        override fun a(parent: ViewGroup): d.d.a.b.a.a.a.c {
            return FacetViewHolder(parent.inflate(R.layout.item_facet))
        }
    }

}
