package app.product.list

import android.view.ViewGroup
import app.util.inflate
import com.gardemex.app.R

/**
 * Inflates item_facet for each facet row, the same as FacetViewHolderFactory.
 */
object FacetAdapterFactory : d.d.a.b.a.a.a.c.a {
    override fun a(parent: ViewGroup): d.d.a.b.a.a.a.c {
        return FacetViewHolder(parent.inflate(R.layout.item_facet))
    }
}
