/*
 * Reads and writes DataPlanHistoryModel1 with Moshi's streaming API, handing the sum to a nullable
 * String adapter and the transaction list to a List adapter built from the Moshi instance.
 * fromJson collects each known key into a local and builds the model once the object closes.
 * toJson writes both keys in a fixed order.
 */
package com.gardemex.app.model.agent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class DataPlanHistoryModel1JsonAdapter(moshi: Moshi) : JsonAdapter<DataPlanHistoryModel1>() {

  /**
   * The order here is what fromJson's when branches match on: selectName returns 0 for "sum" and 1
   * for "transactions", and -1 for any other name.
   */
  public val options: JsonReader.Options = JsonReader.Options.of("sum", "transactions")

  public val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "sum")

  public val nullableMutableListOfDataPlanHistoryModelAdapter: JsonAdapter<List<DataPlanHistoryModel>?> = moshi.adapter(Types.newParameterizedType(List::class.java, DataPlanHistoryModel::class.java), emptySet(), "historyList")

  override fun toString(): String = "GeneratedJsonAdapter(DataPlanHistoryModel1)"

  override fun fromJson(reader: JsonReader): DataPlanHistoryModel1 {
    reader.beginObject()
    var sum: String? = null
    var historyList: List<DataPlanHistoryModel>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> sum = nullableStringAdapter.fromJson(reader)
        // A repeated key overwrites the earlier value, and a missing key leaves the property null
        // rather than raising an error.
        1 -> historyList = nullableMutableListOfDataPlanHistoryModelAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return DataPlanHistoryModel1(
        sum = sum,
        historyList = historyList
        )
  }

  override fun toJson(writer: JsonWriter, value: DataPlanHistoryModel1?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sum")
    nullableStringAdapter.toJson(writer, value.sum)
    writer.name("transactions")
    // The key is written even when the list is null; whether a null pair appears in the output
    // depends on the writer's serializeNulls setting.
    nullableMutableListOfDataPlanHistoryModelAdapter.toJson(writer, value.historyList)
    writer.endObject()
  }
}
