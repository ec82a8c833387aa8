/*
 * Always reports five rows of item_supplier_order and binds nothing to them. The holder holds no
 * views, so every row shows the layout exactly as inflated.
 */
package app.adapter.supplierorder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardemex.app.R
import app.util.inflate

class SupplierOrderAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SupplierOrderViewHolder(parent.inflate(R.layout.item_supplier_order))
    }

    override fun getItemCount(): Int {
        return 5
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val hold = holder as SupplierOrderViewHolder
    }

    inner class SupplierOrderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }
}
