/*
 * Shows delivery addresses as single-choice radio rows and tracks which row is checked. Check
 * state lives in a SparseBooleanArray keyed by adapter position. onBindViewHolder reads it and the
 * radio click listener writes it, while selectedPosition and the previous selection are kept
 * beside it so refreshSelection can undo the last choice. Each click updates the array, calls
 * notifyItemChanged on the affected rows so they rebind, then reports the address to
 * onAddressClick. The edit button reports position, check state and address to onAddressChecked.
 */
package app.adapter

import android.content.Context
import android.graphics.Typeface
import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import app.util.inflate
import com.gardemex.app.R
import com.gardemex.app.model.AddressModel
import app.util.Translator

class AddressAdapter(private val context: Context, private val onAddressClick: (AddressModel) -> Unit, private val onAddressChecked: (Int, Boolean, AddressModel) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Position of the checked row, or null when none is checked; kept in step with the single true
     * entry in selectedAddressArray.
     */
    var selectedPosition: Int? = null
    /**
     * Position that was checked before the latest radio click, so refreshSelection can go back to
     * it; stays null until a second selection is made.
     */
    private var selectedOldOldPosition: Int? = null
    val addresses = mutableListOf<AddressModel>()
    private var selectedAddressArray = SparseBooleanArray()
    /**
     * Returns the same array object, not a copy, so callers see later changes to the check state.
     */
    val selectedAddresses get() = selectedAddressArray
    private val typeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")!!


    override fun getItemCount(): Int = addresses.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as AddressViewHolder
        // SparseBooleanArray.get yields false for positions never stored, so rows start unchecked;
        // setting it on every bind also overwrites state left on a recycled view.
        viewHolder.addressRadio.isChecked = selectedAddressArray.get(position)
        val address = addresses[position]
        // Example: homeNo 12, floor 3, side A, street Main, township T, an empty city and state S
        // give "12 , 3 , A , Main , T , S" before translation.
        val cityOrState = if (address.city.isEmpty()) {
            address.state
        } else {
            address.city
        }
        viewHolder.addressRadio.text = Translator.translate(address.homeNo + " , " + address.floor + " , " + address.side + " , "
                + address.street + " , " + address.township + " , " + cityOrState)
        if (Translator.isUnicode()) {
            viewHolder.addressRadio.typeface = typeface
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = AddressViewHolder(parent.inflate(R.layout.item_delivery_address))

    // returns to the previously selected address, or clears the selection if there was none
    fun refreshSelection() {
        if (selectedOldOldPosition == null) { // no earlier selection to return to
            // selectedPosition must be non-null here or the !! throws, so this may only run after
            // at least one selection.
            selectedAddressArray.put(selectedPosition!!, false)
            notifyItemChanged(selectedPosition!!)
            selectedPosition = null
        } else {
            // Example: picking row 2 then row 5 leaves old 2 and selected 5; this branch unchecks
            // 5, checks 2 and rebinds both, so selectedPosition becomes 2.
            selectedAddressArray.put(selectedPosition!!, false)
            selectedAddressArray.put(selectedOldOldPosition!!, true)
            notifyItemChanged(selectedPosition!!)
            selectedPosition = selectedOldOldPosition
            notifyItemChanged(selectedOldOldPosition!!)
        }
    }

    private inner class AddressViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val addressRadio: RadioButton = itemView.findViewById(R.id.rbDeliveryAddress)
        private val editButton: ImageButton = itemView.findViewById(R.id.ibEditAddress)

        init {

            addressRadio.setOnClickListener {

                if (selectedPosition == null) { // user selecting for first time
                    // adapterPosition is read at click time, so it is the row's current position,
                    // not the one it had when the holder was created.
                    selectedAddressArray.put(adapterPosition, true)
                    notifyItemChanged(adapterPosition)
                    selectedPosition = adapterPosition
                } else { // user had selected an address before
                    // Clicking the row that is already checked makes old and new the same
                    // position; the later put(true) wins, so the row stays checked.
                    selectedOldOldPosition = selectedPosition
                    selectedAddressArray.put(selectedPosition!!, false)
                    selectedAddressArray.put(adapterPosition, true)
                    notifyItemChanged(selectedPosition!!)
                    selectedPosition = adapterPosition
                    notifyItemChanged(adapterPosition)
                }
                onAddressClick(addresses[adapterPosition])
            }

            editButton.setOnClickListener {
                onAddressChecked(adapterPosition, selectedAddressArray.get(adapterPosition), addresses[adapterPosition])
            }
        }

    }
}
