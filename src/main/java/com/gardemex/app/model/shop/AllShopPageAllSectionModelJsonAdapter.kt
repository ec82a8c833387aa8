/*
 * Converts AllShopPageAllSectionModel to and from JSON and reads both keys as required, even
 * though the model's fields are nullable. Property initializers fetch adapters for ResponseModel
 * and ShopPageAllSectionModel from the supplied Moshi. fromJson throws as soon as either key holds
 * a value its adapter reads as null. It throws again after the object closes if either key never
 * appeared. toJson writes "response" then "data".
 */
package com.gardemex.app.model.shop

import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class AllShopPageAllSectionModelJsonAdapter(moshi: Moshi) : JsonAdapter<AllShopPageAllSectionModel>() {

    val options: JsonReader.Options = JsonReader.Options.of("response", "data")

    val responseModelAdapter: JsonAdapter<ResponseModel> = moshi.adapter(ResponseModel::class.java, setOf(), "response")

    val shopPageAllSectionModelAdapter: JsonAdapter<ShopPageAllSectionModel> = moshi.adapter(ShopPageAllSectionModel::class.java, setOf(), "shopPageAllSectionsData")

    override fun toString(): String = "GeneratedJsonAdapter(AllShopPageAllSectionModel)"

    override fun fromJson(reader: JsonReader): AllShopPageAllSectionModel? {
        reader.beginObject()
        var response: ResponseModel? = null
        var shopPageAllSectionsData: ShopPageAllSectionModel? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Util.unexpectedNull builds the exception thrown here, naming the property and
                // the JSON key: "response"/"response" here and "shopPageAllSectionsData"/"data" on
                // the next branch.
                0 -> response = responseModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("response", "response", reader)

                1 -> shopPageAllSectionsData = shopPageAllSectionModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shopPageAllSectionsData", "data", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"response":{...}} with no "data" key gets through the loop but throws here
        // with a missing-property error for shopPageAllSectionsData/data.
        return AllShopPageAllSectionModel(
                response = response ?: throw Util.missingProperty("response", "response", reader),
                shopPageAllSectionsData = shopPageAllSectionsData
                        ?: throw Util.missingProperty("shopPageAllSectionsData", "data", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: AllShopPageAllSectionModel?) {
        // Writing a null model is refused; callers that need JSON null must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        responseModelAdapter.toJson(writer, value.response)
        writer.name("data")
        shopPageAllSectionModelAdapter.toJson(writer, value.shopPageAllSectionsData)
        writer.endObject()
    }
}
