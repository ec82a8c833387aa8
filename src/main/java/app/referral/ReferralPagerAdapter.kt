/*
 * Supplies a two-page referral pager: the own-code screen at position 0 and ReferralCodeFragment
 * at position 1, each with a translated title. When Translator reports Unicode mode, both titles
 * get a BoldTypefaceSpan with the Padauk font, which is loaded once when the adapter is built.
 */
package app.referral

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.ui.dialog.BoldTypefaceSpan
import com.gardemex.app.R
import app.util.Translator

class ReferralPagerAdapter(private val context: Context, fm: FragmentManager) :
    FragmentPagerAdapter(fm, 1) {
    private val typeface: Typeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")

    override fun getPageTitle(position: Int): CharSequence {
        // Both titles are built and spanned on every call, even though only one of them is
        // returned.
        val yourReferral =
            SpannableStringBuilder(Translator.translate(context.getString(R.string.your_referral)))
        val enterReferral =
            SpannableStringBuilder(Translator.translate(context.getString(R.string.enter_referral)))


        if (Translator.isUnicode()) {
            // The span covers the whole text and, being exclusive-inclusive, would also stretch
            // over text appended at its end.
            yourReferral.setSpan(BoldTypefaceSpan("", typeface),
                0, yourReferral.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            enterReferral.setSpan(BoldTypefaceSpan("", typeface),
                0, enterReferral.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }


        // Any position other than 1 falls back to the own-code title, matching getItem().
        return when (position) {
            1 -> enterReferral
            else -> yourReferral
        }

    }

    /**
     * FragmentPagerAdapter asks for a position only when it holds no fragment there yet, so each
     * call returns a new instance.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> ReferralCodeFragment2()
            1 -> ReferralCodeFragment()
            else -> ReferralCodeFragment2()
        }

    }

    /**
     * Must stay in step with the positions handled in getPageTitle() and getItem().
     */
    override fun getCount(): Int {
        return 2
    }
}
