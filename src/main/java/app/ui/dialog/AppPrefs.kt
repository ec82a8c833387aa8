/*
 * Wraps one private SharedPreferences file, "rgo47", behind getters that supply defaults and
 * setters that write through apply(), so writes are queued asynchronously while later reads
 * already see the new values. Three entries hold comma-joined lists: "query" for search terms,
 * "recentProducts" for product ids, and "savedProduct" and "deletedProduct" for "id-expiryMillis"
 * entries. markProductSaved and markProductDeleted each add or refresh an id in one list and drop
 * it from the other, so an id sits in at most one of them. removeExpiredProducts, also called
 * through refresh, later drops entries whose expiry has passed.
 */
package app.ui.dialog

import android.content.Context
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Keeps only the Context; every method looks the preferences file up again by name instead of
 * holding a reference to it.
 */
class AppPrefs(val context: Context) {


    /**
     * A stored empty token counts the same as no token, and after clearUserData this returns
     * false.
     */
    fun isLoggedIn(): Boolean {
        return getStringOrEmpty("api_token").isNotEmpty()
    }

    /**
     * A missing key yields the empty-string default, so the !! holds for any key that is absent or
     * stores a string.
     */
    fun getStringOrEmpty(key: String): String {
        return context.getSharedPreferences("rgo47", Context.MODE_PRIVATE).getString(key, "")!!
    }

    // The screens read and write the same preferences under these names.
    fun getString(key: String): String = getStringOrEmpty(key)
    fun getValue(key: String): String = getStringOrEmpty(key)
    fun getStringValue(key: String): String = getStringOrEmpty(key)
    operator fun get(key: String): String = getStringOrEmpty(key)
    fun getBoolean(key: String): Boolean = getBooleanPref(key)
    fun isFlagEnabled(key: String): Boolean = getBooleanPref(key)
    fun getInt(key: String): Int = getIntPref(key)
    fun putString(key: String, value: String) = putStringPref(key, value)
    fun put(key: String, value: String) = putStringPref(key, value)
    fun putBoolean(key: String, value: Boolean) = putBooleanPref(key, value)
    /**
     * Does not reload anything; it only prunes expired saved and deleted product entries.
     */
    fun refresh() = removeExpiredProducts()

    /**
     * Missing keys read as true here, while getBooleanPref reads them as false.
     */
    fun getBooleanPrefDefaultTrue(key: String): Boolean {
        return context.getSharedPreferences("rgo47", Context.MODE_PRIVATE).getBoolean(key, true)
    }

    fun getStringPrefWithDefault(pref: String, defalut: String): String {
        return context.getSharedPreferences("rgo47", Context.MODE_PRIVATE).getString(pref, defalut)!!
    }

    /**
     * A missing key reads as 0.
     */
    fun getIntPref(pref: String): Int {
        return context.getSharedPreferences("rgo47", Context.MODE_PRIVATE).getInt(pref, 0)
    }

    /**
     * The containment test runs against the whole joined string, not single terms, so with
     * "Shoes,hat" stored, "shoe" is skipped as a substring of "Shoes". A query that itself holds a
     * comma later splits into several terms.
     */
    fun addQuery(query: String) {
        val pref = context.getSharedPreferences("rgo47", Context.MODE_PRIVATE)
        val editor = pref.edit()
        var prevQuery = pref.getString("query", "")!!
        // A query already contained in the stored list is not appended again
        val addition = if (prevQuery.isEmpty()) query else if (prevQuery.toLowerCase().contains(query.toLowerCase())) "" else ",$query"
        prevQuery = prevQuery.plus(addition)
        editor.putString("query", prevQuery)
        editor.apply()
    }
    /**
     * The empty check matters because splitting "" would give one empty term; with nothing stored
     * the result is an empty list, and each call returns a fresh mutable list.
     */
    fun getQueryTerms(): List<String> {
        val pref = context
                .getSharedPreferences("rgo47", Context.MODE_PRIVATE)
        val prevQuery = pref.getString("query", "")!!

        val list = mutableListOf<String>()
        if (prevQuery.isNotEmpty()) {
            list.addAll(prevQuery.split(","))
        }
        return list
    }

    /**
     * Ids are compared exactly after splitting: with "a,b" stored, "c" gives "a,b,c" and "b"
     * changes nothing. The list has no size limit and never expires.
     */
    fun addRecentProduct(uuid: String) {
        val productIds = getStringOrEmpty("recentProducts")
        if (productIds.isEmpty()) {
            putStringPref("recentProducts",
                    getStringOrEmpty("recentProducts") + uuid)
        } else if (!productIds.split(",").contains(uuid)) {
            putStringPref("recentProducts",
                    productIds + "," + uuid)
        }
    }

    /**
     * Each entry is tested with contains(id) on the full "id-expiry" text, not on the part before
     * '-'. Expiry times are not compared with the clock here, so an entry counts until
     * removeExpiredProducts drops it.
     */
    fun isProductSaved(id: String): Boolean {
        val pref = context
                .getSharedPreferences("rgo47", Context.MODE_PRIVATE)
        val packIds = pref.getString("savedProduct", "")
        if(packIds != null && packIds.isNotEmpty()) {
            val savedIds =  packIds.split(",")
            savedIds.forEach {
                if (it.contains(id)) {
                    return true
                }
            }
            return false
        }
        return false
    }
    /**
     * Uses the same contains(id) test as isProductSaved, applied to the deleted list.
     */
    fun isProductDeleted(id: String): Boolean {
        val pref = context
                .getSharedPreferences("rgo47", Context.MODE_PRIVATE)
        val packIds = pref.getString("deletedProduct", "")
        if(packIds != null && packIds.isNotEmpty()) {
            val deletedIds = packIds.split(",")
            deletedIds.forEach {
                if(it.contains(id)){
                    return true
                }
            }
            return false
        }
        return false
    }

    /**
     * Puts the id in the deleted list with an expiry of now plus 30 minutes, then takes it out of
     * the saved list. An existing entry keeps its position and only its expiry changes; a new id
     * is appended. Example: now 1000000 and stored "7-500" give "7-2800000".
     */
    fun markProductDeleted(id: String){
        //Save the id in sharedPreference deleted product ids
        val pref = context
                .getSharedPreferences("rgo47", Context.MODE_PRIVATE)
        val deletedProductIdsString = pref.getString("deletedProduct", "")
        val savedProductidsString = pref.getString("savedProduct", "")
        val editor = pref.edit()
        val now = Calendar.getInstance().timeInMillis
        if (deletedProductIdsString != null && deletedProductIdsString.isNotEmpty()) {
            val deletedProductIds = deletedProductIdsString.split(",")
            var isAdded = false
            var productIds1 = ""
            deletedProductIds.forEach {
                // Only the text before the first '-' is compared, so an id that itself holds '-'
                // never matches its own entry and gets appended again.
                if (it.split("-")[0] == id) {
                    isAdded = true
                    val separator = if (productIds1.isEmpty()) "" else ","
                    productIds1 = productIds1.plus(separator).plus(id).plus("-").plus(
                            (now + (TimeUnit.MINUTES.toMillis(30))).toString())
                } else {
                    val separator = if (productIds1.isEmpty()) "" else ","
                    productIds1 = productIds1.plus(separator).plus(it)
                }
            }
            if(!isAdded){
                val separator = if (productIds1.isEmpty()) "" else ","
                productIds1 = productIds1.plus(separator).plus(id).plus("-")
                        .plus(
                        (now + (TimeUnit.MINUTES.toMillis(30))).toString())
            }
            editor.putString("deletedProduct", productIds1)
            editor.apply()
        } else {
            editor.putString("deletedProduct",
                    id + "-" +
                    (now + (TimeUnit.MINUTES.toMillis(30))).toString()
                        )
            editor.apply()
        }

        // Entries whose id matches are dropped; if that leaves nothing, an empty string is stored
        // rather than the key being removed.
        if (savedProductidsString != null && savedProductidsString.isNotEmpty()) {
            val productIds = savedProductidsString.split(",")
            var productIds1 = ""
            productIds.forEach {
                if (it.split("-")[0] != id) {
                    val separator = if (productIds1.isEmpty()) "" else ","
                    productIds1 = productIds1.plus(separator).plus(it)
                }
            }
            editor.putString("savedProduct", productIds1)
            editor.apply()
        }
    }
    /**
     * Puts the id in the saved list, then takes it out of the deleted list. An id already in the
     * list has its expiry set to now plus 15 minutes, while a newly added id gets now plus 30
     * minutes. Example: now 1000000 and stored "4-9" give "4-1900000", and an unlisted id 5 is
     * appended as "5-2800000".
     */
    fun markProductSaved(id: String){
        val pref = context
                .getSharedPreferences("rgo47", Context.MODE_PRIVATE)
        val deletedProductIdsString = pref.getString("deletedProduct", "")
        val savedProductidsString = pref.getString("savedProduct", "")
        val editor = pref.edit()
        val now = Calendar.getInstance().timeInMillis
        if (savedProductidsString != null && savedProductidsString.isNotEmpty()) {
            val savedProductIds = savedProductidsString.split(",")
            var isAdded = false
            var productIds1 = ""
            savedProductIds.forEach {
                if (it.split("-")[0] == id) {
                    isAdded = true
                    val separator = if (productIds1.isEmpty()) "" else ","
                    productIds1 = productIds1.plus(separator).plus(id).plus("-").plus(
                            (now + (TimeUnit.MINUTES.toMillis(15))).toString())
                } else {
                    val separator = if (productIds1.isEmpty()) "" else ","
                    productIds1 = productIds1.plus(separator).plus(it)
                }
            }
            if(!isAdded){
                val separator = if (productIds1.isEmpty()) "" else ","
                productIds1 = productIds1.plus(separator).plus(id).plus("-")
                        .plus(
                                (now + (TimeUnit.MINUTES.toMillis(30))).toString())
            }
            editor.putString("savedProduct", productIds1)
            editor.apply()
        } else {
            editor.putString("savedProduct",
                    id + "-" +
                            (now + (TimeUnit.MINUTES.toMillis(30))).toString()
            )
            editor.apply()
        }
        if (deletedProductIdsString != null && deletedProductIdsString.isNotEmpty()) {
            val productIds = deletedProductIdsString.split(",")
            var productIds1 = ""
            productIds.forEach {
                if (it.split("-")[0] != id) {
                    val separator = if (productIds1.isEmpty()) "" else ","
                    productIds1 = productIds1.plus(separator).plus(it)
                }
            }
            editor.putString("deletedProduct", productIds1)
            editor.apply()
        }
    }

    /**
     * The clock is read once, so every entry in both lists is compared with the same instant.
     * Example: at 2000000, "5-1500000,6-2800000" becomes "6-2800000".
     */
    fun removeExpiredProducts(){
        val pref = context
                .getSharedPreferences("rgo47", Context.MODE_PRIVATE)
        val savedProductidsString = pref.getString("savedProduct", "")
        val deletedProductidsString = pref.getString("deletedProduct", "")
        val editor = pref.edit()

        val calendar = Calendar.getInstance()
        if (savedProductidsString != null && savedProductidsString.isNotEmpty()) {
            val savedProductIds = savedProductidsString.split(",")
            var savedProductsIdsString = ""
            savedProductIds.forEach {
                // Every entry must have the form "id-millis": one without '-' or with a
                // non-numeric part after it makes this call throw, and an id that holds '-' makes
                // the wrong part be read as the time.
                val time = it.split("-")[1]
                if (time.toLong() > calendar.timeInMillis) {
                    val separator = if (savedProductsIdsString.isEmpty()) "" else ","
                    savedProductsIdsString += separator + it
                }
            }
            editor.putString("savedProduct", savedProductsIdsString)
            editor.apply()
        }
        if (deletedProductidsString != null && deletedProductidsString.isNotEmpty()) {
            val deletedProductIds = deletedProductidsString.split(",")
            var deletedProductsIdsString = ""
            deletedProductIds.forEach {
                val time = it.split("-")[1]
                if (time.toLong() > calendar.timeInMillis) {
                    if (deletedProductsIdsString.isEmpty()) {
                        deletedProductsIdsString = deletedProductsIdsString.plus(it)
                    } else {
                        deletedProductsIdsString = deletedProductsIdsString.plus(",").plus(it)
                    }
                }
            }
            editor.putString("deletedProduct", deletedProductsIdsString)
            editor.apply()
        }
    }

    /**
     * Behaves the same as getStringPrefWithDefault.
     */
    fun getStringPref(pref: String,defaultValue: String): String {
        val sharedpreferences = context.getSharedPreferences("rgo47", Context.MODE_PRIVATE)
        return sharedpreferences.getString(pref, defaultValue)!!


    }

    fun getBooleanPref(pref: String): Boolean {
        val sharedpreferences = context.getSharedPreferences("rgo47", Context.MODE_PRIVATE)
        return sharedpreferences.getBoolean(pref, false)
    }
     fun putIntPref(key:String,value:Int) {
         val sharedpreferences = context.getSharedPreferences("rgo47", Context.MODE_PRIVATE)
         val editor = sharedpreferences.edit()
         editor.putInt(key, value)
         editor.apply()
     }
     /**
      * Each put opens and applies its own editor, so separate puts are not grouped into one atomic
      * write.
      */
     fun putStringPref(key:String,value:String) {
         val sharedpreferences = context.getSharedPreferences("rgo47", Context.MODE_PRIVATE)
         val editor = sharedpreferences.edit()
         editor.putString(key, value)
         editor.apply()
     }
    fun putBooleanPref(key:String,value:Boolean) {
        val sharedpreferences = context.getSharedPreferences("rgo47", Context.MODE_PRIVATE)
        val editor = sharedpreferences.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }
    fun removeKey(key:String){
        val sharedpreferences = context.getSharedPreferences("rgo47", Context.MODE_PRIVATE)
        val editor = sharedpreferences.edit()
        editor.remove(key)
        editor.apply()
    }
    /**
     * Removes the account fields, the reminder and referral flags and the search history.
     * recentProducts, savedProduct, deletedProduct and any other keys stay, and each key is
     * removed in its own apply.
     */
    fun clearUserData() {
        removeKey("api_token")
        removeKey("user")
        removeKey("username")
        removeKey("phone_num")
        removeKey("customer_id")
        removeKey("user_type")
        removeKey("user_type_color")
        removeKey("user_type_name")
        removeKey("email")
        removeKey("has_password")
        removeKey("do_not_remind")
        removeKey("showed_thank_you")
        removeKey("referral_tnc_agreed")
        removeKey("referral_tnc")
        removeKey("query")
    }
}
