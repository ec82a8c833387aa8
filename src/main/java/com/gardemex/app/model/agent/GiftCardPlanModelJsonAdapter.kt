/*
 * Converts GiftCardPlanModel to and from a JSON object with Moshi. fromJson walks the object's
 * names once and sends each value, by the name's index in options, to the nullable string,
 * nullable boolean or boolean adapter. It then builds the model through a cached reflective
 * constructor that takes a bit mask saying which parameters get their defaults. toJson writes
 * every field back under the same names in a fixed order. The options list, the when branches and
 * the constructor's parameter order must stay in step.
 */
package com.gardemex.app.model.agent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * A `JsonAdapter` for [GiftCardPlanModel] with Moshi.
 */
class GiftCardPlanModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GiftCardPlanModel>() {
  /**
   * Each name's index here is the branch number used in fromJson's when.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name",
      "status", "show_price", "percentage", "deduct_price", "desc", "gift_card_code",
      "is_clicked")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
      String::class.java, emptySet(), "id")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
      Boolean::class.javaObjectType, emptySet(), "status")

  private val booleanAdapter: JsonAdapter<kotlin.Boolean> = moshi.adapter(
      kotlin.Boolean::class.java, emptySet(), "isClicked")

  /**
   * Volatile, so a constructor found on one thread is seen by others; two threads racing may both
   * look it up, and the last write is kept.
   */
  @Volatile
  private var constructorRef: Constructor<GiftCardPlanModel>? = null

  override fun toString(): kotlin.String = buildString(47) {
      append("GeneratedJsonAdapter(").append("GiftCardPlanModel").append(')')
  }

  override fun fromJson(reader: JsonReader): GiftCardPlanModel {
    var id: String? = null
    var name: String? = null
    var status: Boolean? = null
    var showPrice: String? = null
    var percentage: String? = null
    var deductPrice: String? = null
    var desc: String? = null
    var giftCardCode: String? = null
    // Starts as false rather than null because the constructor takes a primitive boolean; when
    // is_clicked is absent, the mask makes the default apply anyway.
    var isClicked: Boolean? = false

    // With all bits set, every parameter that has a default takes it, and only bit 8, for
    // isClicked, is ever cleared. If is_clicked is missing, the mask stays -1 and isClicked
    // becomes false. If is_clicked is true, the mask becomes 0xfffffeff and true is kept.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableStringAdapter.fromJson(reader)
        1 -> name = nullableStringAdapter.fromJson(reader)
        2 -> status = nullableBooleanAdapter.fromJson(reader)
        3 -> showPrice = nullableStringAdapter.fromJson(reader)
        4 -> percentage = nullableStringAdapter.fromJson(reader)
        5 -> deductPrice = nullableStringAdapter.fromJson(reader)
        6 -> desc = nullableStringAdapter.fromJson(reader)
        7 -> giftCardCode = nullableStringAdapter.fromJson(reader)
        8 -> {
          isClicked = booleanAdapter.fromJson(reader)
          // A JSON null for is_clicked is rejected, because the field cannot hold null.
          if (isClicked == null) {
            throw Util.unexpectedNull("isClicked", "is_clicked", reader)
          }
          // Clear bit 8 so the constructor does not apply the default for isClicked.
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    @Suppress("UNCHECKED_CAST")
    val localConstructorRef = this.constructorRef
    // The defaults-aware constructor takes the nine fields, the mask and a marker argument. It is
    // looked up once and reused on later calls.
    val constructor: Constructor<GiftCardPlanModel> = localConstructorRef ?: GiftCardPlanModel::class.java.getDeclaredConstructor(String::class.java, String::class.java, Boolean::class.javaObjectType, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      this.constructorRef = it
    }

    return constructor.newInstance(
        id,
        name,
        status,
        showPrice,
        percentage,
        deductPrice,
        desc,
        giftCardCode,
        isClicked,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: GiftCardPlanModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("status")
    nullableBooleanAdapter.toJson(writer, value.status)
    writer.name("show_price")
    nullableStringAdapter.toJson(writer, value.showPrice)
    writer.name("percentage")
    nullableStringAdapter.toJson(writer, value.percentage)
    writer.name("deduct_price")
    nullableStringAdapter.toJson(writer, value.deductPrice)
    writer.name("desc")
    nullableStringAdapter.toJson(writer, value.desc)
    writer.name("gift_card_code")
    nullableStringAdapter.toJson(writer, value.giftCardCode)
    writer.name("is_clicked")
    booleanAdapter.toJson(writer, value.isClicked)
    writer.endObject()
  }
}
