/*
 * Guesses a card brand from the leading digits of the card number and keeps the activity's brand
 * flags, the logo in sdvCardType and the length cap of etVisaCardNumber in step with that guess.
 * All the work happens in onTextChanged, which branches on the current text length. A brand is
 * recognised only when the text is exactly 1, 2, 4 or 6 characters long, as happens when digits
 * are typed one at a time. Lengths 2 to 5 withdraw a 15-digit JCB or 2-series Mastercard match
 * that the text has become too short to hold. Longer text only re-shows the logo for a brand that
 * is already flagged.
 */
package app.orderreceipt.callbacks

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import app.ViewIds
import com.gardemex.app.R
import com.gardemex.app.view.orderreceipt.CbMasterActivity

class CardTypeTextWatcher(private val activity: CbMasterActivity) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // s is asserted non-null. Empty text hides the logo and resets all five flags but keeps
        // the last length cap.
        if(s!!.isEmpty()){
            activity.findViewById<SimpleDraweeView>(ViewIds.sdvCardType).visibility = View.GONE
            activity.isVisa = false
            activity.isMaster2Series = false
            activity.isMasterCard = false
            activity.isJcb = false
            activity.isJcb15 = false
        }
        if (s.isNotEmpty()) {
            // Length 1: only a leading 4 counts, as Visa. For example, typing 4 shows the visa
            // drawable and caps the field at 16 characters.
            if (s.toString().length == 1) {
                if (s.toString() == "4") {

                    activity.findViewById<SimpleDraweeView>(ViewIds.sdvCardType).visibility = View.VISIBLE
                    val sdvCardType = activity.findViewById<SimpleDraweeView>(ViewIds.sdvCardType)

                    val oldDraweeViewController = activity.findViewById<SimpleDraweeView>(ViewIds.sdvCardType).controller
                    // The image is loaded from a drawable resource with the memory cache disabled,
                    // and setOldController lets Fresco reuse the view's current controller.
                    val req = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.visa).setProgressiveRenderingEnabled(true).disableMemoryCache().build()
                    val ctrl = Fresco.newDraweeControllerBuilder().setImageRequest(req).setOldController(oldDraweeViewController).build()
                    sdvCardType.controller = ctrl
                    activity.isVisa = true
                    // Assigning filters replaces the whole array, so this length cap becomes the
                    // only InputFilter on etVisaCardNumber.
                    activity.findViewById<EditText>(ViewIds.etVisaCardNumber).filters = arrayOf<InputFilter>(android.text.InputFilter.LengthFilter(16))
                }else{
                    // Any other first digit hides the logo and clears the Visa, Mastercard and JCB flags.
                    activity.findViewById<SimpleDraweeView>(ViewIds.sdvCardType).visibility = View.GONE
                    activity.isVisa = false
                    activity.isMasterCard = false
                    activity.isJcb = false
                    activity.isJcb15 = false
                }
            } else if (s.toString().length == 2) {

                // Length 2: the exact pairs 51 to 55 mark a Mastercard with a 19-character cap,
                // and 35 marks a JCB with a 16-character cap. Any other pair, such as 41, changes
                // nothing, so a Visa flag set at length 1 stays in place.
                if (s.toString() == "51"
                        || s.toString() == "52"
                        || s.toString() == "53"
                        || s.toString() == "54"
                        || s.toString() == "55"
                ) {
                    activity.findViewById<SimpleDraweeView>(ViewIds.sdvCardType).visibility = View.VISIBLE

                    val sdvCardType = activity.findViewById<SimpleDraweeView>(ViewIds.sdvCardType)
                    val oldDraweeViewController = activity.findViewById<SimpleDraweeView>(ViewIds.sdvCardType).controller
                    val req = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.master).setProgressiveRenderingEnabled(true).disableMemoryCache().build()
                    val ctrl = Fresco.newDraweeControllerBuilder().setImageRequest(req).setOldController(oldDraweeViewController).build()
                    sdvCardType.controller = ctrl
                    activity.isMasterCard = true

                    activity.findViewById<EditText>(ViewIds.etVisaCardNumber).filters = arrayOf<InputFilter>(android.text.InputFilter.LengthFilter(19))
                }else if(s.toString() == "35"){
                    activity.findViewById<EditText>(ViewIds.etVisaCardNumber).filters = arrayOf<InputFilter>(android.text.InputFilter.LengthFilter(16))

                    activity.isJcb =true
                    activity.findViewById<SimpleDraweeView>(ViewIds.sdvCardType).visibility = View.VISIBLE

                    val sdvCardType = activity.findViewById<SimpleDraweeView>(ViewIds.sdvCardType)
                    val oldDraweeViewController = activity.findViewById<SimpleDraweeView>(ViewIds.sdvCardType).controller
                    val req = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.jcb).setProgressiveRenderingEnabled(true).disableMemoryCache().build()
                    val ctrl = Fresco.newDraweeControllerBuilder().setImageRequest(req).setOldController(oldDraweeViewController).build()
                    sdvCardType.controller = ctrl

                }
                // This runs after the checks above. So if isJcb15 is still set when the text reads
                // 35, it ends with isJcb false and the logo hidden.
                if (activity.isJcb15) {
                    activity.findViewById<SimpleDraweeView>(ViewIds.sdvCardType).visibility = View.GONE
                    activity.isJcb = false
                    activity.isJcb15 = false
                }
            } else if (s.toString().length == 4) {
                // Length 4: the exact strings 2131 and 1800 mark a 15-character JCB. Both isJcb
                // and isJcb15 are set so that the shorter-length branches can withdraw this match.
                if (s.toString() == "2131" || s.toString() == "1800"){
                    activity.findViewById<EditText>(ViewIds.etVisaCardNumber).filters = arrayOf<InputFilter>(android.text.InputFilter.LengthFilter(15))
                    activity.isJcb =true
                    activity.isJcb15 =true

                    activity.findViewById<SimpleDraweeView>(ViewIds.sdvCardType).visibility = View.VISIBLE

                    val sdvCardType = activity.findViewById<SimpleDraweeView>(ViewIds.sdvCardType)
                    val oldDraweeViewController = activity.findViewById<SimpleDraweeView>(ViewIds.sdvCardType).controller
                    val req = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.jcb).setProgressiveRenderingEnabled(true).disableMemoryCache().build()
                    val ctrl = Fresco.newDraweeControllerBuilder().setImageRequest(req).setOldController(oldDraweeViewController).build()
                    sdvCardType.controller = ctrl
                }
                // A 2-series Mastercard is recognised only at six characters, so at four it is
                // withdrawn. For example, cutting 222100 down to 2221 in one edit hides the logo
                // and clears both Mastercard flags.
                if (activity.isMaster2Series) {
                    activity.findViewById<SimpleDraweeView>(ViewIds.sdvCardType).visibility = View.GONE
                    activity.isMaster2Series = false
                    activity.isMasterCard = false
                }
            } else if (s.toString().length == 6) {
                // The substring is the whole six-character text. Its number is tested against
                // 222100..272099 inclusive: 230000 falls in range and gets the Mastercard logo
                // with a 19-character cap, while 272100 falls outside and changes nothing.
                val substring = s.toString().substring(0, 6)
                val substring1 = Integer.parseInt(substring)
                // Mastercard 2-series prefix range
                if (222100 <= substring1 && 272099 >= substring1) {
                    activity.findViewById<SimpleDraweeView>(ViewIds.sdvCardType).visibility = View.VISIBLE

                    val sdvCardType = activity.findViewById<SimpleDraweeView>(ViewIds.sdvCardType)
                    val oldDraweeViewController = activity.findViewById<SimpleDraweeView>(ViewIds.sdvCardType).controller
                    val req = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.master).setProgressiveRenderingEnabled(true).disableMemoryCache().build()
                    val ctrl = Fresco.newDraweeControllerBuilder().setImageRequest(req).setOldController(oldDraweeViewController).build()
                    sdvCardType.controller = ctrl
                    activity.isMaster2Series = true
                    activity.isMasterCard = true

                    activity.findViewById<EditText>(ViewIds.etVisaCardNumber).filters = arrayOf<InputFilter>(android.text.InputFilter.LengthFilter(19))
                }
            } else if (s.toString().length == 3) {
                // Length 3: a 2-series or 15-digit JCB match is withdrawn. The Visa, 51-55
                // Mastercard and 35 JCB flags are kept.
                if (activity.isMaster2Series) {
                    activity.findViewById<SimpleDraweeView>(ViewIds.sdvCardType).visibility = View.GONE
                    activity.isMaster2Series = false
                    activity.isMasterCard = false
                }
                if (activity.isJcb15) {
                    activity.findViewById<SimpleDraweeView>(ViewIds.sdvCardType).visibility = View.GONE
                    activity.isJcb = false
                    activity.isJcb15 = false
                }
            } else if (s.toString().length == 5) {
                // Length 5: only the 2-series match is withdrawn, and a 15-digit JCB match made at
                // four characters is kept.
                if (activity.isMaster2Series) {
                    activity.findViewById<SimpleDraweeView>(ViewIds.sdvCardType).visibility = View.GONE
                    activity.isMaster2Series = false
                    activity.isMasterCard = false
                }
            } else {
                // Length 7 and above: no prefix is tested. The logo is made visible again if any
                // brand flag is set and is otherwise left as it is.
                if(activity.isVisa || activity.isMasterCard || activity.isJcb){
                    activity.findViewById<SimpleDraweeView>(ViewIds.sdvCardType).visibility = View.VISIBLE
                }
            }
        } else {
            activity.findViewById<SimpleDraweeView>(ViewIds.sdvCardType).visibility = View.GONE
            activity.isVisa = false
            activity.isMasterCard = false
            activity.isMaster2Series = false
            activity.isJcb = false
            activity.isJcb15 = false
        }

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

}
