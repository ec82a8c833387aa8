/*
 * Delivers referral data: confirm and SMS models, each nullable and paired with a total count,
 * terms paired with an integer type, and a referral response, plus errors and a finish signal.
 */
package app.callback.profile

import com.gardemex.app.model.Response.ReferralResponse
import com.gardemex.app.model.referral.AllReferralConfirmModel
import com.gardemex.app.model.referral.AllReferralSmsModel
import com.gardemex.app.model.referral.ReferralTNCModel

interface ReferralCallback {
    fun showConfirm (confirm:AllReferralConfirmModel?,total:Int)
    fun showTnc (tnc:ReferralTNCModel?,type : Int)
    fun onError (message:String)
    fun onFinished ()
    fun showSms (sms:AllReferralSmsModel?,total:Int)
    fun showReferral (referral: ReferralResponse)
}
