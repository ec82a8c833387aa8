// Stand-in for the MDetect library (me.myatminsoe.mdetect, not on Maven Central): a Myanmar text view is a plain text view.
package me.myatminsoe.mdetect

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class MMTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) :
    AppCompatTextView(context, attrs, defStyleAttr)
