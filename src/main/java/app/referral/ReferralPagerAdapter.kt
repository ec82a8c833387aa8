package app.referral

import a1.m.d.q
import a1.m.d.v
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import androidx.fragment.app.Fragment
import app.ui.dialog.BoldTypefaceSpan
import app.util.getTranslatedString
import com.gardemex.app.R

/**
 * Two tabs: position 0 shows the user's own code, and position 1 is for entering a code.
 */
class ReferralPagerAdapter(private val context: Context, fm: q) :
    v(fm, 1) {
    private val typeface: Typeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")

    override fun e(position: Int): CharSequence {
        val yourReferral =
            SpannableStringBuilder(context.getTranslatedString(R.string.your_referral, e1.b.a.a.d_4))
        val enterReferral =
            SpannableStringBuilder(context.getTranslatedString(R.string.enter_referral, e1.b.a.a.d_4))


        // Both titles get the Padauk face only under the same check the fragment uses for its
        // dialog typeface.
        if (e1.b.a.a.d_4.c()) {
            yourReferral.setSpan(BoldTypefaceSpan("", typeface),
                0, yourReferral.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            enterReferral.setSpan(BoldTypefaceSpan("", typeface),
                0, enterReferral.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }


        // Any position other than 1 falls back to the own-code title, matching l().
        return when (position) {
            1 -> enterReferral
            else -> yourReferral
        }

    }

    /**
     * Position 0, or any out-of-range position, gives ReferralCodeFragment2.
     */
    override fun l(position: Int): Fragment {
        return when (position) {
            0 -> ReferralCodeFragment2()
            1 -> ReferralCodeFragment()
            else -> ReferralCodeFragment2()
        }

    }

    /**
     * Must stay in step with the positions handled in e() and l().
     */
    override fun c(): Int {
        return 2
    }
}
