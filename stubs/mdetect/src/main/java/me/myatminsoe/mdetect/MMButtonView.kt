// Stand-in for the MDetect library (me.myatminsoe.mdetect, not on Maven Central): a Myanmar button is a plain button.
package me.myatminsoe.mdetect

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

open class MMButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.buttonStyle) :
    AppCompatButton(context, attrs, defStyleAttr)
