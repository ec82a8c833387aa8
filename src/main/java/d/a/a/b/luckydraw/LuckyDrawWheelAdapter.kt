/*
 * Feeds a fixed list of prizes to a CursorWheelLayout, with one slice per prize. The list is
 * read-only here, so the wheel shows whatever was passed in. Each slice is a plain TextView built
 * in code, not inflated from a layout.
 */
package d.a.a.b.luckydraw

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.util.Translator

import com.gardemex.app.model.luckydraw.PrizeModel

import github.hellocsl.cursorwheel.CursorWheelLayout

class LuckyDrawWheelAdapter(
        val context: Context,
        val wheelData: List<PrizeModel>
) : CursorWheelLayout.CycleWheelAdapter() {

    private var inflater = LayoutInflater.from(context)
    private val typeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")!!

    /**
     * The number of slices equals the number of prizes, so an empty list gives an empty wheel.
     */
    override fun getCount(): Int = wheelData.size

    /**
     * The wheel gets the PrizeModel itself back for a position.
     */
    override fun getItem(position: Int): Any = wheelData[position]

    /** Each slice shows the prize name, in Padauk on a Unicode device. */
    override fun getView(parent: View, position: Int): View = TextView(context).apply {
        text = Translator.translate(wheelData[position].name)
        if (Translator.isUnicode()) {
            typeface = this@LuckyDrawWheelAdapter.typeface
        }
    }

}
