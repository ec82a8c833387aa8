/*
 * Lists the reasons an order can carry and reports the one the user taps. Each row shows either
 * the translated note or the English note, depending on the stored language. The caller fills the
 * public reasons list, and each tap passes the matching ReasonModel to onReasonSelected.
 */
package app.order.reason

import app.util.Translator
import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.gardemex.app.R
import com.gardemex.app.model.orderdetail.ReasonModel

import app.ui.dialog.AppPrefs

import app.util.inflate

class ReasonAdapter(
    context: Context,
    private val onReasonSelected: (reason: ReasonModel) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The language is read from these preferences on every bind, so a change in language shows up
     * on the next rebind.
     */
    private val preferences = AppPrefs(context)
    /**
     * The caller fills this list and must notify the adapter itself.
     */
    val reasons = ArrayList<ReasonModel>()
    private val typeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")!!

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ReasonViewHolder(parent.inflate(R.layout.item_reason))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ReasonViewHolder

        // The "mm" language shows the note through Translator.translate; any other language shows noteEn. If the
        // chosen field is null the text is left empty.
        viewHolder.reasonText.text = ""
        if (preferences.getStringPrefWithDefault("language", "mm") == "mm") {
            reasons[position].note?.let {
                viewHolder.reasonText.text = Translator.translate(it)
            }
        } else {
            reasons[position].noteEn?.let {
                viewHolder.reasonText.text = it
            }
        }

        // The Padauk font is set only for Unicode devices; otherwise the TextView keeps the
        // typeface it already has.
        if (Translator.isUnicode()) {
            viewHolder.reasonText.typeface = typeface
        }
    }

    override fun getItemCount() = reasons.size

    inner class ReasonViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val reasonText = view.findViewById<TextView>(R.id.tvReason)

        init {
            // Each holder also creates its own Typeface here, separate from the adapter-wide one
            // that bind applies.
            if (Translator.isUnicode()) {
                reasonText.apply {
                    this.typeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")
                }
            }
            view.setOnClickListener {
                val pos = adapterPosition
                // Taps that arrive while the position is unknown are dropped, so the callback
                // never receives a stale index.
                if (pos != RecyclerView.NO_POSITION) onReasonSelected(reasons[pos])
            }
        }
    }

}
