/*
 * Lays out one attribute's values as tappable cells and keeps a single-choice selection among
 * them. The selection lives in selectedPositionList, with selectedPosition naming the one key set
 * true. init marks position 0 so the first value starts selected, and each click clears the old
 * key, sets the new one and rebinds both rows so only their borders change. Values of an attribute
 * whose name contains "color" also show a small image. The parent sets attributeNamePosition so
 * callbacks can report which group they came from.
 */
package app.attribute.adapter

import android.content.Context
import android.util.SparseBooleanArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import app.image.buildController
import com.gardemex.app.model.attribute.AttributeValuesModel
import app.util.inflate

class AttributeValueAdapter(val context: Context,
                            val attributeName: String,
                            val listener: OnAttributeSelectedListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val values = ArrayList<AttributeValuesModel>()
    private var selectedPositionList = SparseBooleanArray()
    private var selectedPosition = 0
    private var attributeNamePosition = 0

    /**
     * Must be called before any click; otherwise callbacks report group 0.
     */
    fun setAttributeNamePosition(position: Int) {
        attributeNamePosition = position
    }

    /**
     * Appends and refreshes all rows; selection keys are positions, so they are not shifted by
     * added values.
     */
    fun addValues(list: List<AttributeValuesModel>){
        values.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Matches selectedPosition's start of 0, so the first value shows as selected before any tap
     * and the first click clears the right key.
     */
    init {
        selectedPositionList.put(0,true)
    }

    override fun getItemCount() = values.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = with(holder as AttributeValueViewHolder){
        valueText.text = values[position].valueName
            // if color
            if(attributeName.toLowerCase().contains("color")){
                imageView.visibility = View.VISIBLE
                imageView.controller = buildController(values[position].childImgSmallUrl!!,context,150,150,imageView.controller)
            } else{
                imageView.visibility = View.GONE
                valueText.gravity = Gravity.CENTER
            }

        // SparseBooleanArray returns false for missing keys, so every position except the one set
        // true gets the plain border.
        when(selectedPositionList[position]){
            true -> container.setBackgroundResource(R.drawable.background_attribute_border_selected)
            false -> container.setBackgroundResource(R.drawable.background_attribute_border)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AttributeValueViewHolder(parent.inflate(R.layout.item_attribute))
    }

    inner class AttributeValueViewHolder(view: View): RecyclerView.ViewHolder(view){
        val container:ViewGroup = view.findViewById(R.id.llAttribute)
        val valueText: TextView = view.findViewById(R.id.tvAttributeValue)
        val imageView: SimpleDraweeView = view.findViewById(R.id.sdvAttribute)

        init {
            // Order matters: the old key is cleared using selectedPosition before it is
            // overwritten. For example, with 2 selected and a tap on 5, key 2 becomes false, key 5
            // true, both rows rebind, and selectedPosition becomes 5.
            itemView.setOnClickListener {
                with(selectedPositionList){
                    put(selectedPosition,false)
                    notifyItemChanged(selectedPosition)
                    put(adapterPosition,true)
                    notifyItemChanged(adapterPosition)
                    selectedPosition = adapterPosition
                }
                // The large image url is sent, not the small one shown in the cell; valueId,
                // valueName and childImgLargeUrl must be non-null for every attribute, colors or
                // not, or the click throws.
                listener.onAttributeSelected(values[adapterPosition].valueId!!,
                    values[adapterPosition].valueName!!,
                    attributeNamePosition,
                    attributeName,
                    values[adapterPosition].childImgLargeUrl!!)
            }
        }
    }

    interface OnAttributeSelectedListener{
        fun onAttributeSelected(
            id: Int,
            valueName: String,
            parentIndex: Int,
            attributeName: String,
            childImageUrl: String
        )
    }

}
