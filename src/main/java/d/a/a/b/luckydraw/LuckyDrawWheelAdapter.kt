package d.a.a.b.luckydraw

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater

import com.gardemex.app.model.luckydraw.WheelDataModel

import github.hellocsl.cursorwheel.CursorWheelLayout

/**
 * Holds the wheel data and loads the font once per adapter instead of once per wheel item.
 */
class LuckyDrawWheelAdapter(
        val context: Context,
        val wheelData: List<WheelDataModel>
) : CursorWheelLayout.b() {

    private var inflater = LayoutInflater.from(context)
    private val typeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")!!


}
