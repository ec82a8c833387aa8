/*
 * Turns a payment amount and a list of fee rules into a fee, and copies each payment method's
 * visibility flag, fee flag and fee rules from a server response into app preferences.
 * savePaymentOptions writes each rule as threshold, condition, fee value and type separated by
 * commas, with rules joined by "#", which is the per-rule shape findApplicableRate reads.
 * findApplicableRate walks the rules in order, tests the amount against each rule's threshold and
 * passes the first match to calculateAmount, which applies a fixed or multiplied fee. Amounts and
 * thresholds are parsed as whole numbers and fee values as decimals.
 */
package app.ui.dialog

import android.content.Context
import com.gardemex.app.model.payment.AllPaymentCheckModel
import timber.log.Timber

object PaymentPercentHelper {

/**
 * Returns the fee for one matched rule. A "fixed" type returns the rule's value unchanged, and any
 * other type multiplies the value by the amount. For example, value "0.5" with amount "200" gives
 * 100.0, and the same value with type "fixed" gives 0.5. Both strings are parsed on every call, so
 * a non-numeric value, or an amount that is not a whole number such as "12.5", throws
 * NumberFormatException.
 */
fun calculateAmount(type:String,rawPercentage:String,amount:String):Double{
    var amount1 = 0.0

    if(type == "fixed"){
        amount1 = rawPercentage.toDouble()
    }else{
        // The amount goes through toInt, so it must be a whole number, while the rule's value may
        // carry decimals.
        amount1 = rawPercentage.toDouble()*amount.toInt()
    }

    return amount1
}

// Each rule is "amount,condition,value,type"; the first rule whose condition matches the amount decides the result.
fun findApplicableRate(amount: String,percents: List<String>): Double {

    Timber.tag("PERCENTSHIT :: ").d(percents.size.toString())

    // Stays 0.0 when the list is empty or no rule matches, so a caller sees the same result for
    // "no rule applied" and "a rule with zero fee".
    var rate = 0.0
    // Set only inside a matching branch and checked after the when, so the loop stops at the first
    // match and later rules cannot replace its fee.
    var foundMatchingCondition = false

    for (percent in percents) {
        // An entry without a comma throws IndexOutOfBoundsException when components[1] is read.
        // The value and type at indexes 2 and 3 are read only after a match, so a short entry that
        // does not match is skipped without error.
        val components = percent.split(",")
        Timber.tag("PERCENTSHIT1 :: ").d(components.toString())
        Timber.tag("PERCENTSHIT1 :: ").d(amount + "GG ")
        // Conditions are compared case-sensitively against the four literals below.
        val condition = components[1]

        when (condition) {
            "lessthanorequal" -> {
                // The threshold is the first field. With entry "1000,lessthanorequal,50,fixed",
                // amount "1000" matches and yields 50.0.
                if(amount.toInt() <= components[0].toInt()){
                    val type = components[3]
                    val rawPercentage = components[2]
                    calculateAmount(type,rawPercentage,amount).apply {
                        rate = this
                        foundMatchingCondition = true
                    }
                }
            }
            "greaterthanorequal" -> {
                // Includes the threshold itself, so amount 1000 matches
                // "1000,greaterthanorequal,...".
                if(amount.toInt() >= components[0].toInt()){
                    val type = components[3]
                    val rawPercentage = components[2]
                    calculateAmount(type,rawPercentage,amount).apply {
                        rate = this
                        foundMatchingCondition = true
                    }
                }
            }

            "greaterthan" -> {
                // Excludes the threshold, so amount 1000 against "1000,greaterthan,..." does not
                // match and the loop goes on to the next rule.
                if(amount.toInt() > components[0].toInt()){
                    val type = components[3]
                    val rawPercentage = components[2]
                    calculateAmount(type,rawPercentage,amount).apply {
                        rate = this
                        foundMatchingCondition = true
                    }
                }
            }
            "lessthan" -> {
                // Amount 999 matches "1000,lessthan,..." but 1000 does not.
                if(amount.toInt() < components[0].toInt()){
                    val type = components[3]
                    val rawPercentage = components[2]
                    calculateAmount(type,rawPercentage,amount).apply {
                        rate = this
                        foundMatchingCondition = true
                    }
                }
            }
            else -> {
                // Any unrecognised condition text is handled exactly like greaterthanorequal.
                if(amount.toInt() >= components[0].toInt()){
                    val type = components[3]
                    val rawPercentage = components[2]
                    calculateAmount(type,rawPercentage,amount).apply {
                        rate = this
                        foundMatchingCondition = true
                    }
                }
            }

        }

        // Example with rules ["1000,lessthan,100,fixed", "1000,greaterthanorequal,0.01,percent"]
        // and amount "1500". The first rule fails because 1500 < 1000 is false. The second rule
        // matches, and 0.01 × 1500 gives 15.0. The loop then stops here.
        if (foundMatchingCondition) break

    }



    return rate
}

// Stores each payment method's flags and its fee rules ("amount,condition,fee,type" joined by "#").
fun savePaymentOptions(context: Context,response: AllPaymentCheckModel){
    val mPrefs = AppPrefs(context)


    // A null or empty list writes nothing, so every flag and rule string from an earlier call
    // stays as it was.
    if (!response.paymentList.isNullOrEmpty()) {
        // Each entry is tested against every key independently. If the same key appears twice, the
        // later entry's values overwrite the earlier ones.
        response.paymentList!!.indices.forEach { i ->
            if (response.paymentList!![i].paymentKey == "cash_on_delivery") {
                // show!! throws if the response leaves show null for a listed method.
                mPrefs.putBooleanPref("cash_on_delivery", response.paymentList!![i].show!!)
            }
            // The visibility flag is stored under the payment key itself, as for every method
            // below.
            if(response.paymentList!![i].paymentKey == "kbz_pay"){
                mPrefs.putBooleanPref("kbz_pay", response.paymentList!![i].show!!)
                // The transaction flag and the fee rules are written only when transactionFee
                // is present. Otherwise the previously stored rules for this method are kept.
                if(response.paymentList!![i].transactionFee != null){
                    mPrefs.putBooleanPref("kbz_pay_transaction", response.paymentList!![i].transactionFee!!)

                    // An empty or null percentList stores "". Null fields are written as the
                    // text "null", which later fails toInt() in findApplicableRate.
                    var string = ""
                    if(!response.paymentList!![i].percentList.isNullOrEmpty()){
                        // Each rule's fields are written in the order findApplicableRate reads
                        // them: threshold, condition, fee value, type.
                        response.paymentList!![i].percentList!!.indices.forEach { loop ->


                            string += "${response.paymentList!![i].percentList!![loop].amount},${response.paymentList!![i].percentList!![loop].condition},${response.paymentList!![i].percentList!![loop].fee},${response.paymentList!![i].percentList!![loop].type}"
                            // The separator goes only between entries, so three rules give
                            // "r1#r2#r3" with no trailing "#".
                            if(loop != response.paymentList!![i].percentList!!.size-1){
                                string += "#"
                            }
                        }
                    }

                    // The new string replaces whatever was stored under this key. Old and new
                    // rules are never merged.
                    mPrefs.putStringPref("kbz_pay_percent", string)
                }
            }

            // Same steps as the kbz_pay branch, using the one_pay keys.
            if(response.paymentList!![i].paymentKey == "one_pay"){
                mPrefs.putBooleanPref("one_pay", response.paymentList!![i].show!!)
                if(response.paymentList!![i].transactionFee != null){
                    mPrefs.putBooleanPref("one_pay_transaction", response.paymentList!![i].transactionFee!!)

                    var string = ""
                    if(!response.paymentList!![i].percentList.isNullOrEmpty()){
                        response.paymentList!![i].percentList!!.indices.forEach { loop ->


                            string += "${response.paymentList!![i].percentList!![loop].amount},${response.paymentList!![i].percentList!![loop].condition},${response.paymentList!![i].percentList!![loop].fee},${response.paymentList!![i].percentList!![loop].type}"
                            if(loop != response.paymentList!![i].percentList!!.size-1){
                                string += "#"
                            }
                        }
                    }

                    mPrefs.putStringPref("one_pay_percent", string)
                }
            }

            // This method's flag keeps the payment key, but its fee keys below drop "pay" and are
            // stored as "mab_transaction" and "mab_percent".
            if(response.paymentList!![i].paymentKey == "mab_pay"){
                mPrefs.putBooleanPref("mab_pay", response.paymentList!![i].show!!)
                if(response.paymentList!![i].transactionFee != null){
                    mPrefs.putBooleanPref("mab_transaction", response.paymentList!![i].transactionFee!!)

                    var string = ""
                    if(!response.paymentList!![i].percentList.isNullOrEmpty()){
                        response.paymentList!![i].percentList!!.indices.forEach { loop ->


                            string += "${response.paymentList!![i].percentList!![loop].amount},${response.paymentList!![i].percentList!![loop].condition},${response.paymentList!![i].percentList!![loop].fee},${response.paymentList!![i].percentList!![loop].type}"
                            if(loop != response.paymentList!![i].percentList!!.size-1){
                                string += "#"
                            }
                        }
                    }

                    mPrefs.putStringPref("mab_percent", string)
                }
            }

            // The "cb" method stores its fee flag and rules under the visa_master keys rather than
            // under "cb".
            if(response.paymentList!![i].paymentKey == "cb"){
                mPrefs.putBooleanPref("cb", response.paymentList!![i].show!!)
                if(response.paymentList!![i].transactionFee != null){
                    mPrefs.putBooleanPref("visa_master_transaction", response.paymentList!![i].transactionFee!!)

                    var string = ""
                    if(!response.paymentList!![i].percentList.isNullOrEmpty()){
                        response.paymentList!![i].percentList!!.indices.forEach { loop ->


                            string += "${response.paymentList!![i].percentList!![loop].amount},${response.paymentList!![i].percentList!![loop].condition},${response.paymentList!![i].percentList!![loop].fee},${response.paymentList!![i].percentList!![loop].type}"
                            if(loop != response.paymentList!![i].percentList!!.size-1){
                                string += "#"
                            }
                        }
                    }

                    mPrefs.putStringPref("visa_master_percent", string)
                }
            }

            // Same steps as the kbz_pay branch, using the aya_pay keys.
            if(response.paymentList!![i].paymentKey == "aya_pay"){
                mPrefs.putBooleanPref("aya_pay", response.paymentList!![i].show!!)
                if(response.paymentList!![i].transactionFee != null){
                    mPrefs.putBooleanPref("aya_pay_transaction", response.paymentList!![i].transactionFee!!)

                    var string = ""
                    if(!response.paymentList!![i].percentList.isNullOrEmpty()){
                        response.paymentList!![i].percentList!!.indices.forEach { loop ->


                            string += "${response.paymentList!![i].percentList!![loop].amount},${response.paymentList!![i].percentList!![loop].condition},${response.paymentList!![i].percentList!![loop].fee},${response.paymentList!![i].percentList!![loop].type}"
                            if(loop != response.paymentList!![i].percentList!!.size-1){
                                string += "#"
                            }
                        }
                    }

                    mPrefs.putStringPref("aya_pay_percent", string)
                }
            }

            // Same steps as the kbz_pay branch, using the mpt_money keys.
            if(response.paymentList!![i].paymentKey == "mpt_money"){
                mPrefs.putBooleanPref("mpt_money", response.paymentList!![i].show!!)
                if(response.paymentList!![i].transactionFee != null){
                    mPrefs.putBooleanPref("mpt_money_transaction", response.paymentList!![i].transactionFee!!)

                    var string = ""
                    if(!response.paymentList!![i].percentList.isNullOrEmpty()){
                        response.paymentList!![i].percentList!!.indices.forEach { loop ->


                            string += "${response.paymentList!![i].percentList!![loop].amount},${response.paymentList!![i].percentList!![loop].condition},${response.paymentList!![i].percentList!![loop].fee},${response.paymentList!![i].percentList!![loop].type}"
                            if(loop != response.paymentList!![i].percentList!!.size-1){
                                string += "#"
                            }
                        }
                    }

                    mPrefs.putStringPref("mpt_money_percent", string)
                }
            }

            // The visibility flag uses "saisai_pay", while the fee flag and rules use
            // "sai_sai_pay_transaction" and "sai_sai_pay_percent". Code that reads these
            // preferences must use both spellings as written.
            if(response.paymentList!![i].paymentKey == "saisai_pay"){
                mPrefs.putBooleanPref("saisai_pay", response.paymentList!![i].show!!)
                if(response.paymentList!![i].transactionFee != null){
                    mPrefs.putBooleanPref("sai_sai_pay_transaction", response.paymentList!![i].transactionFee!!)

                    var string = ""
                    if(!response.paymentList!![i].percentList.isNullOrEmpty()){
                        response.paymentList!![i].percentList!!.indices.forEach { loop ->


                            string += "${response.paymentList!![i].percentList!![loop].amount},${response.paymentList!![i].percentList!![loop].condition},${response.paymentList!![i].percentList!![loop].fee},${response.paymentList!![i].percentList!![loop].type}"
                            if(loop != response.paymentList!![i].percentList!!.size-1){
                                string += "#"
                            }
                        }
                    }

                    mPrefs.putStringPref("sai_sai_pay_percent", string)
                }
            }

            // Same steps as the kbz_pay branch, using the mytel_pay keys.
            if(response.paymentList!![i].paymentKey == "mytel_pay"){
                mPrefs.putBooleanPref("mytel_pay", response.paymentList!![i].show!!)
                if(response.paymentList!![i].transactionFee != null){
                    mPrefs.putBooleanPref("mytel_pay_transaction", response.paymentList!![i].transactionFee!!)



                    var string = ""
                    if(!response.paymentList!![i].percentList.isNullOrEmpty()){


                        response.paymentList!![i].percentList!!.indices.forEach { loop ->


                            string += "${response.paymentList!![i].percentList!![loop].amount},${response.paymentList!![i].percentList!![loop].condition},${response.paymentList!![i].percentList!![loop].fee},${response.paymentList!![i].percentList!![loop].type}"
                            if(loop != response.paymentList!![i].percentList!!.size-1){
                                string += "#"
                            }
                        }
                    }

                    mPrefs.putStringPref("mytel_pay_percent", string)
                }
            }

            // Citizen Pay and Union Pay, which the receipt pays through, are offered when listed.
            if (response.paymentList!![i].paymentKey == "citizen" || response.paymentList!![i].paymentKey == "union_pay") {
                // The payment key itself becomes the preference key, and it is non-null here
                // because it has just equalled a literal. Only the show flag is stored for these
                // two methods. No fee flag or rules are saved.
                mPrefs.putBooleanPref(response.paymentList!![i].paymentKey!!, response.paymentList!![i].show!!)
            }



        }
    }
}
}
