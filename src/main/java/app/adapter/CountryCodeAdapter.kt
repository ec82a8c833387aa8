/*
 * Lists country dial codes and lets the user pick one from a dialog. Each row shows the dial code
 * and country name through a format string. Tapping a row closes the owning activity's country
 * code dialog and writes the dial code into that activity's tvCountryCode view. Only
 * SmsConfirmActivity and TopUpPasswordResetActivity are handled as hosts.
 */
package app.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.inflate
import com.gardemex.app.R
import com.gardemex.app.model.CountryCodes
import com.gardemex.app.view.login.SmsConfirmActivity
import com.gardemex.app.view.topup.TopUpPasswordResetActivity

class CountryCodeAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val countryCodes: MutableList<CountryCodes> = mutableListOf()

    override fun getItemCount(): Int{
        return countryCodes.size
    }

    /**
     * The country_code string resource is formatted with the dial code first and the country name
     * second.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CountryViewHolder).label.text = context.getString(R.string.country_code).format(
                countryCodes[position].dialCode, countryCodes[position].name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CountryViewHolder(parent.inflate(R.layout.item_country_code))
    }

    inner class CountryViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val label: TextView = itemView.findViewById(R.id.tvChooseCountryCode)

        init {
            label.setOnClickListener {
                // Because context is a private val, the is check smart-casts it, giving direct
                // access to the activity's dialog.
                when(context) {
                    is SmsConfirmActivity -> {
                        val countryCode = countryCodes[adapterPosition]
                        context.countryCodeDialog.dismiss()
                        context.findViewById<TextView>(R.id.tvCountryCode).text = countryCode.dialCode
                    }

                    else -> {
                        // Any host other than the two activities fails this cast with
                        // ClassCastException.
                        val activity = context as TopUpPasswordResetActivity
                        val countryCode = countryCodes[adapterPosition]
                        activity.countryCodeDialog.dismiss()
                        activity.findViewById<TextView>(R.id.tvCountryCode).text = countryCode.dialCode
                    }
                }
            }
        }
    }
}
