/*
 * Shows a vertical list of attribute groups, each bound to a title and a nested four-column grid
 * driven by a fresh AttributeValueAdapter. Callers fill groups through add; it only appends and
 * sends no change notification, so the list is refreshed by whoever calls it. A tap in any nested
 * grid comes back through onAttributeSelected with that group's position and is passed unchanged
 * to the OnAttributeValueListener given at construction.
 */
package app.attribute.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.gardemex.app.R
import com.gardemex.app.model.attribute.AttributeWithTitleModel
import com.bumptech.glide.Glide
import app.util.inflate

class AttributeGroupAdapter(val context: Context,
                            val listener: OnAttributeValueListener): RecyclerView.Adapter<RecyclerView.ViewHolder>(),
                                                                    AttributeValueAdapter.OnAttributeSelectedListener {

    val groups = ArrayList<AttributeWithTitleModel>()

    /**
     * Appends to the existing groups without clearing them, so repeated calls with the same list
     * duplicate rows.
     */
    fun add(list: List<AttributeWithTitleModel>){
        groups.addAll(list)
    }

    override fun getItemCount() = groups.size

    /**
     * Each bind builds a new AttributeValueAdapter for the row, so a rebound row starts again with
     * its first value marked as selected.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = with(holder as GroupViewHolder){

        // Memory caches of both image libraries are emptied on every bind; any exception there is
        // swallowed so binding still goes on.
        try{
            Fresco.getImagePipeline().clearMemoryCaches()
            Glide.get(context).clearMemory()
        } catch (ex: Exception){}

        nameText.text = "Choose ${groups[position].attributeTitle}"

        // Title and value list are force-unwrapped, so a group with a null attributeTitle or
        // attributeValueList throws here. The position passed on returns as parentIndex in
        // callbacks, telling the listener which group a value belongs to.
        val attributeValueAdapter = AttributeValueAdapter(context,groups[position].attributeTitle!!,this@AttributeGroupAdapter)
        attributeValueAdapter.setAttributeNamePosition(position)
        attributeValueAdapter.addValues(groups[position].attributeValueList!!)
        with(valueList){
            // With nested scrolling off, the inner grid does not scroll on its own inside the
            // outer list; four columns means, for example, ten values fill three rows of 4, 4 and
            // 2.
            isNestedScrollingEnabled = false
            layoutManager = GridLayoutManager(context,4,GridLayoutManager.VERTICAL,false)
            adapter = attributeValueAdapter
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return GroupViewHolder(parent.inflate(R.layout.layout_attribute))
    }

    inner class GroupViewHolder(view: View): RecyclerView.ViewHolder(view){
        val nameText: TextView = view.findViewById(R.id.tvAttributeName)
        val valueList: RecyclerView = view.findViewById(R.id.rvAttribute)
    }

    interface OnAttributeValueListener{
        fun onAttributeValueSelected(id: Int,
                                     valueName: String,
                                     index: Int,
                                     attributeName: String,
                                     childImageUrl: String)
    }

    /**
     * Bridges the nested grids to the outer listener, forwarding parentIndex as index and every
     * other argument as received.
     */
    override fun onAttributeSelected(
        id: Int,
        valueName: String,
        parentIndex: Int,
        attributeName: String,
        childImageUrl: String
    ) {
        listener.onAttributeValueSelected(id,valueName,parentIndex,attributeName,childImageUrl)
    }
}
