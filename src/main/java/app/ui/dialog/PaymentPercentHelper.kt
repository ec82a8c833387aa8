package app.ui.dialog

import android.content.Context
import com.gardemex.app.model.payment.AllPaymentCheckModel

/**
 * Returns the fee for one rule. For "fixed" the rule value is the fee itself. For any other type
 * it is multiplied by the amount, so "0.02" on "10000" gives 200.0. The amount must be an integer
 * string, because toInt() throws on values like "12.5".
 */
fun calculateAmount(type:String,rawPercentage:String,amount:String):Double{
    var amount1 = 0.0

    if(type == "fixed"){
        amount1 = rawPercentage.toDouble()
    }else{
        amount1 = rawPercentage.toDouble()*amount.toInt()
    }

    return amount1
}

// Each rule is "amount,condition,value,type"; the first rule whose condition matches the amount decides the result.
fun findApplicableRate(amount: String,percents: List<String>): Double {

    j1.a.a.a("PERCENTSHIT :: ").a(percents.size.toString())

    // Stays 0.0 when the list is empty or no rule matches, so callers cannot tell "no fee" from
    // "no matching rule".
    var rate = 0.0
    var foundMatchingCondition = false

    for (percent in percents) {
        // Each rule needs at least four comma-separated fields (threshold, condition, value,
        // type). A shorter rule throws IndexOutOfBoundsException, and a stray comma shifts the
        // fields.
        val components = percent.split(",")
        j1.a.a.a("PERCENTSHIT1 :: ").a(components.toString())
        j1.a.a.a("PERCENTSHIT1 :: ").a(amount + "GG ")
        val condition = components[1]

        // Every branch compares the order amount with the rule's threshold in components[0]. Both
        // must parse as Int.
        when (condition) {
            "lessthanorequal" -> {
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
                // Any unrecognised condition, including a misspelt one, behaves like
                // "greaterthanorequal".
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

        // The first matching rule wins, so list order matters when ranges overlap. With
        // ["1000,lessthan,100,fixed", "1000,greaterthanorequal,0.02,percent"] and amount "5000",
        // the first rule fails and the second gives 0.02 * 5000 = 100.0.
        if (foundMatchingCondition) break

    }



    return rate
}

// Stores each payment method's flags and its fee rules ("amount,condition,fee,type" joined by "#").
fun savePaymentOptions(context: Context,response: AllPaymentCheckModel){
    val mPrefs = AppPrefs(context)


    // A null or empty list writes nothing. Flags and rules from an earlier save stay in place, as
    // they do for any method missing from this response.
    if (!response.paymentList.isNullOrEmpty()) {
        response.paymentList!!.indices.forEach { i ->
            if (response.paymentList!![i].method == "cash_on_delivery") {
                // enabled!! throws if the response leaves enabled null for a listed method.
                mPrefs.putBooleanPref("cash_on_delivery", response.paymentList!![i].enabled!!)
            }
            if(response.paymentList!![i].method == "kbz_pay"){
                mPrefs.putBooleanPref("kbz_pay", response.paymentList!![i].enabled!!)
                // The transaction flag and the fee rules are written only when transactionEnabled
                // is present. Otherwise the previously stored rules for this method are kept.
                if(response.paymentList!![i].transactionEnabled != null){
                    mPrefs.putBooleanPref("kbz_pay_transaction", response.paymentList!![i].transactionEnabled!!)

                    // An empty or null percents list stores "". Null fields are written as the
                    // text "null", which later fails toInt() in findApplicableRate.
                    var string = ""
                    if(!response.paymentList!![i].percents.isNullOrEmpty()){
                        response.paymentList!![i].percents!!.indices.forEach { loop ->


                            string += "${response.paymentList!![i].percents!![loop].amount},${response.paymentList!![i].percents!![loop].condition},${response.paymentList!![i].percents!![loop].fee},${response.paymentList!![i].percents!![loop].type}"
                            // "#" goes only between rules, with none at the end. Two rules become
                            // "1000,lessthan,100,fixed#1000,greaterthanorequal,0.02,percent".
                            if(loop != response.paymentList!![i].percents!!.size-1){
                                string += "#"
                            }
                        }
                    }

                    mPrefs.putStringPref("kbz_pay_percent", string)
                }
            }

            if(response.paymentList!![i].method == "one_pay"){
                mPrefs.putBooleanPref("one_pay", response.paymentList!![i].enabled!!)
                if(response.paymentList!![i].transactionEnabled != null){
                    mPrefs.putBooleanPref("one_pay_transaction", response.paymentList!![i].transactionEnabled!!)

                    var string = ""
                    if(!response.paymentList!![i].percents.isNullOrEmpty()){
                        response.paymentList!![i].percents!!.indices.forEach { loop ->


                            string += "${response.paymentList!![i].percents!![loop].amount},${response.paymentList!![i].percents!![loop].condition},${response.paymentList!![i].percents!![loop].fee},${response.paymentList!![i].percents!![loop].type}"
                            if(loop != response.paymentList!![i].percents!!.size-1){
                                string += "#"
                            }
                        }
                    }

                    mPrefs.putStringPref("one_pay_percent", string)
                }
            }

            if(response.paymentList!![i].method == "mab_pay"){
                mPrefs.putBooleanPref("mab_pay", response.paymentList!![i].enabled!!)
                if(response.paymentList!![i].transactionEnabled != null){
                    // This method is stored under "mab_transaction" and "mab_percent", not
                    // "mab_pay_…". Readers must use these exact keys.
                    mPrefs.putBooleanPref("mab_transaction", response.paymentList!![i].transactionEnabled!!)

                    var string = ""
                    if(!response.paymentList!![i].percents.isNullOrEmpty()){
                        response.paymentList!![i].percents!!.indices.forEach { loop ->


                            string += "${response.paymentList!![i].percents!![loop].amount},${response.paymentList!![i].percents!![loop].condition},${response.paymentList!![i].percents!![loop].fee},${response.paymentList!![i].percents!![loop].type}"
                            if(loop != response.paymentList!![i].percents!!.size-1){
                                string += "#"
                            }
                        }
                    }

                    mPrefs.putStringPref("mab_percent", string)
                }
            }

            if(response.paymentList!![i].method == "cb"){
                mPrefs.putBooleanPref("cb", response.paymentList!![i].enabled!!)
                if(response.paymentList!![i].transactionEnabled != null){
                    // Method "cb" keeps its enabled flag under "cb" but its transaction flag and
                    // rules under the "visa_master_" keys.
                    mPrefs.putBooleanPref("visa_master_transaction", response.paymentList!![i].transactionEnabled!!)

                    var string = ""
                    if(!response.paymentList!![i].percents.isNullOrEmpty()){
                        response.paymentList!![i].percents!!.indices.forEach { loop ->


                            string += "${response.paymentList!![i].percents!![loop].amount},${response.paymentList!![i].percents!![loop].condition},${response.paymentList!![i].percents!![loop].fee},${response.paymentList!![i].percents!![loop].type}"
                            if(loop != response.paymentList!![i].percents!!.size-1){
                                string += "#"
                            }
                        }
                    }

                    mPrefs.putStringPref("visa_master_percent", string)
                }
            }

            if(response.paymentList!![i].method == "aya_pay"){
                mPrefs.putBooleanPref("aya_pay", response.paymentList!![i].enabled!!)
                if(response.paymentList!![i].transactionEnabled != null){
                    mPrefs.putBooleanPref("aya_pay_transaction", response.paymentList!![i].transactionEnabled!!)

                    var string = ""
                    if(!response.paymentList!![i].percents.isNullOrEmpty()){
                        response.paymentList!![i].percents!!.indices.forEach { loop ->


                            string += "${response.paymentList!![i].percents!![loop].amount},${response.paymentList!![i].percents!![loop].condition},${response.paymentList!![i].percents!![loop].fee},${response.paymentList!![i].percents!![loop].type}"
                            if(loop != response.paymentList!![i].percents!!.size-1){
                                string += "#"
                            }
                        }
                    }

                    mPrefs.putStringPref("aya_pay_percent", string)
                }
            }

            if(response.paymentList!![i].method == "mpt_money"){
                mPrefs.putBooleanPref("mpt_money", response.paymentList!![i].enabled!!)
                if(response.paymentList!![i].transactionEnabled != null){
                    mPrefs.putBooleanPref("mpt_money_transaction", response.paymentList!![i].transactionEnabled!!)

                    var string = ""
                    if(!response.paymentList!![i].percents.isNullOrEmpty()){
                        response.paymentList!![i].percents!!.indices.forEach { loop ->


                            string += "${response.paymentList!![i].percents!![loop].amount},${response.paymentList!![i].percents!![loop].condition},${response.paymentList!![i].percents!![loop].fee},${response.paymentList!![i].percents!![loop].type}"
                            if(loop != response.paymentList!![i].percents!!.size-1){
                                string += "#"
                            }
                        }
                    }

                    mPrefs.putStringPref("mpt_money_percent", string)
                }
            }

            if(response.paymentList!![i].method == "saisai_pay"){
                mPrefs.putBooleanPref("saisai_pay", response.paymentList!![i].enabled!!)
                if(response.paymentList!![i].transactionEnabled != null){
                    // The method name is "saisai_pay", but its transaction and rule keys are spelt
                    // "sai_sai_pay_…".
                    mPrefs.putBooleanPref("sai_sai_pay_transaction", response.paymentList!![i].transactionEnabled!!)

                    var string = ""
                    if(!response.paymentList!![i].percents.isNullOrEmpty()){
                        response.paymentList!![i].percents!!.indices.forEach { loop ->


                            string += "${response.paymentList!![i].percents!![loop].amount},${response.paymentList!![i].percents!![loop].condition},${response.paymentList!![i].percents!![loop].fee},${response.paymentList!![i].percents!![loop].type}"
                            if(loop != response.paymentList!![i].percents!!.size-1){
                                string += "#"
                            }
                        }
                    }

                    mPrefs.putStringPref("sai_sai_pay_percent", string)
                }
            }

            if(response.paymentList!![i].method == "mytel_pay"){
                mPrefs.putBooleanPref("mytel_pay", response.paymentList!![i].enabled!!)
                if(response.paymentList!![i].transactionEnabled != null){
                    mPrefs.putBooleanPref("mytel_pay_transaction", response.paymentList!![i].transactionEnabled!!)



                    var string = ""
                    if(!response.paymentList!![i].percents.isNullOrEmpty()){


                        response.paymentList!![i].percents!!.indices.forEach { loop ->


                            string += "${response.paymentList!![i].percents!![loop].amount},${response.paymentList!![i].percents!![loop].condition},${response.paymentList!![i].percents!![loop].fee},${response.paymentList!![i].percents!![loop].type}"
                            if(loop != response.paymentList!![i].percents!!.size-1){
                                string += "#"
                            }
                        }
                    }

                    mPrefs.putStringPref("mytel_pay_percent", string)
                }
            }



        }
    }
}
