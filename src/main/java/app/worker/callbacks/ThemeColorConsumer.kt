/*
 * Turns a theme-color response into string preferences through the worker's preferenceHelper. Each
 * entry in data is matched by its type: just_for_you and flash_deal each store one background and
 * one text color, brand_collection stores comma-joined lists of its collections' colors, and any
 * other type is skipped. A later entry of the same type overwrites an earlier one, since both
 * write the same keys.
 */
package app.worker.callbacks

import com.gardemex.app.model.theme.AllCollectionColorModel
import com.gardemex.app.model.theme.CollectionColorModel
import com.gardemex.app.utlis.background.ThemeColorWorker
import io.reactivex.functions.Consumer

class ThemeColorConsumer<T>(private val worker: ThemeColorWorker) : Consumer<T> {

    override fun accept(t: T) {
        val response = t as AllCollectionColorModel
        // data must be non-null, or !! throws NullPointerException before any preference is
        // written.
        for (i in response.data!!.indices) {
            val dataData: CollectionColorModel = response.data!![i]
            when (dataData.type) {
                "just_for_you" -> {
                    // bgColor and fontColor must be non-null here too; otherwise !! throws
                    // mid-loop, after earlier entries were already written.
                    worker.preferenceHelper.putStringPref(
                        "justForYouBackgroundColor",
                        dataData.bgColor!!)
                    worker.preferenceHelper.putStringPref(
                        "justForYouTextColor",
                        dataData.fontColor!!)
                }
                "flash_deal" -> {
                    worker.preferenceHelper.putStringPref(
                        "brivaTroBackgroundColor",
                        dataData.bgColor!!)
                    worker.preferenceHelper.putStringPref(
                        "brivaTroTextColor", dataData.fontColor!!)
                }
                "brand_collection" -> {
                    // Colors of all brand collections, joined with commas
                    var brandCollectionBackgroundColor = ""
                    var brandCollectionTextColor = ""
                    // The last collection gets no trailing comma: the colors #111 and #222 give
                    // "#111,#222", and an empty list stores two empty strings.
                    for (j in dataData.brandCollections!!.indices) {
                        if (j == dataData.brandCollections!!.size - 1) {
                            brandCollectionBackgroundColor +=
                                dataData.brandCollections!![j].bgColor
                            brandCollectionTextColor +=
                                dataData.brandCollections!![j].fontColor
                            continue
                        }
                        brandCollectionBackgroundColor =
                            brandCollectionBackgroundColor + dataData.brandCollections!![j].bgColor + ","
                        brandCollectionTextColor =
                            brandCollectionTextColor + dataData.brandCollections!![j].fontColor + ","
                    }
                    worker.preferenceHelper.putStringPref(
                        "brandCollectionBackgroundColor",
                        brandCollectionBackgroundColor)
                    worker.preferenceHelper.putStringPref(
                        "brandCollectionTextColor",
                        brandCollectionTextColor)

                }
            }
        }
    }
}
