/*
 * Converts AddressModel to and from a JSON object with Moshi. Reading walks the object once and
 * matches each key against a fixed name table to fill one local variable per field. It then builds
 * the model, or fails if a required field never appeared. Writing emits all twenty keys in one
 * fixed order through three value adapters, for Int, String and nullable Int, which are taken from
 * the Moshi instance when the adapter is constructed.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AddressModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AddressModel>() {
  /**
   * The index order is the contract with the when branches in fromJson: selectName returns the
   * position of the matched key, so "home_no" yields 3 and lands in homeNo, and any key outside
   * this list yields -1. Reordering or inserting a name here shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "id", "customer_id", "address", "home_no", "floor", "side", "street", "township", "city",
      "states", "country", "payment_option", "delivery", "created_at", "updated_at", "use",
      "comments", "shop_id", "region_id", "township_id")

  /**
   * Shared by id, customer_id and use, the only non-null Int properties.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "address")

  /**
   * Uses the boxed Integer type so a JSON null reads as null instead of an error, which shop_id,
   * region_id and township_id need.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "shop_id")

  override fun toString(): String = "GeneratedJsonAdapter(AddressModel)"

  /**
   * Every field starts as null to mean "not seen yet". Keys may arrive in any order, and a
   * repeated key overwrites its earlier value, so {"id":1,"id":2} gives id 2.
   */
  override fun fromJson(reader: JsonReader): AddressModel {
    var id: Int? = null
    var customer_id: Int? = null
    var address: String? = null
    var homeNo: String? = null
    var floor: String? = null
    var side: String? = null
    var street: String? = null
    var township: String? = null
    var city: String? = null
    var states: String? = null
    var country: String? = null
    var payment_option: String? = null
    var delivery: String? = null
    var created_at: String? = null
    var updated_at: String? = null
    var use: Int? = null
    var comments: String? = null
    var shop_id: Int? = null
    var region_id: Int? = null
    var township_id: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A required field that is present but null fails at once with the property and JSON key
        // names, so "id": null throws here rather than after the loop.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> customer_id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("customer_id",
            "customer_id", reader)
        2 -> address = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address",
            "address", reader)
        3 -> homeNo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("home_no",
            "home_no", reader)
        4 -> floor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("floor",
            "floor", reader)
        5 -> side = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("side",
            "side", reader)
        6 -> street = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("street",
            "street", reader)
        7 -> township = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("township",
            "township", reader)
        8 -> city = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("city",
            "city", reader)
        9 -> states = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("states",
            "states", reader)
        10 -> country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country",
            "country", reader)
        11 -> payment_option = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("payment_option", "payment_option", reader)
        12 -> delivery = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("delivery",
            "delivery", reader)
        13 -> created_at = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("created_at",
            "created_at", reader)
        14 -> updated_at = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updated_at",
            "updated_at", reader)
        15 -> use = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("use", "use", reader)
        16 -> comments = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("comments",
            "comments", reader)
        // For these optional ids an explicit null and an absent key both leave null, so the model
        // cannot tell them apart.
        17 -> shop_id = nullableIntAdapter.fromJson(reader)
        18 -> region_id = nullableIntAdapter.fromJson(reader)
        19 -> township_id = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value leaves the reader at the next key, so an extra
          // field such as "zip" does not stop decoding.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required key absent from the whole object fails with missingProperty, so an object lacking
    // "city" throws even if every other key is valid. The nullable ids pass through as read, and
    // locals such as region_id feed the renamed regionId.
    return AddressModel(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        customer_id = customer_id ?: throw Util.missingProperty("customer_id", "customer_id",
            reader),
        address = address ?: throw Util.missingProperty("address", "address", reader),
        homeNo = homeNo ?: throw Util.missingProperty("home_no", "home_no", reader),
        floor = floor ?: throw Util.missingProperty("floor", "floor", reader),
        side = side ?: throw Util.missingProperty("side", "side", reader),
        street = street ?: throw Util.missingProperty("street", "street", reader),
        township = township ?: throw Util.missingProperty("township", "township", reader),
        city = city ?: throw Util.missingProperty("city", "city", reader),
        states = states ?: throw Util.missingProperty("states", "states", reader),
        country = country ?: throw Util.missingProperty("country", "country", reader),
        payment_option = payment_option ?: throw Util.missingProperty("payment_option",
            "payment_option", reader),
        delivery = delivery ?: throw Util.missingProperty("delivery", "delivery", reader),
        created_at = created_at ?: throw Util.missingProperty("created_at", "created_at", reader),
        updated_at = updated_at ?: throw Util.missingProperty("updated_at", "updated_at", reader),
        use = use ?: throw Util.missingProperty("use", "use", reader),
        comments = comments ?: throw Util.missingProperty("comments", "comments", reader),
        shop_id = shop_id,
        regionId = region_id,
        townshipId = township_id
    )
  }

  /**
   * Only the value itself must be non-null; callers that need null support wrap this adapter with
   * nullSafe, as the message says.
   */
  override fun toJson(writer: JsonWriter, value: AddressModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys go out in the same order as the options table, and the state and addressId getters are
    // never written, so reading back a written model gives an equal one.
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("customer_id")
    intAdapter.toJson(writer, value.customer_id)
    writer.name("address")
    stringAdapter.toJson(writer, value.address)
    writer.name("home_no")
    stringAdapter.toJson(writer, value.homeNo)
    writer.name("floor")
    stringAdapter.toJson(writer, value.floor)
    writer.name("side")
    stringAdapter.toJson(writer, value.side)
    writer.name("street")
    stringAdapter.toJson(writer, value.street)
    writer.name("township")
    stringAdapter.toJson(writer, value.township)
    writer.name("city")
    stringAdapter.toJson(writer, value.city)
    writer.name("states")
    stringAdapter.toJson(writer, value.states)
    writer.name("country")
    stringAdapter.toJson(writer, value.country)
    writer.name("payment_option")
    stringAdapter.toJson(writer, value.payment_option)
    writer.name("delivery")
    stringAdapter.toJson(writer, value.delivery)
    writer.name("created_at")
    stringAdapter.toJson(writer, value.created_at)
    writer.name("updated_at")
    stringAdapter.toJson(writer, value.updated_at)
    writer.name("use")
    intAdapter.toJson(writer, value.use)
    writer.name("comments")
    stringAdapter.toJson(writer, value.comments)
    writer.name("shop_id")
    // A null id is written through nullValue, so whether the key appears as null or is dropped
    // depends on the writer's serializeNulls setting.
    nullableIntAdapter.toJson(writer, value.shop_id)
    writer.name("region_id")
    nullableIntAdapter.toJson(writer, value.regionId)
    writer.name("township_id")
    nullableIntAdapter.toJson(writer, value.townshipId)
    writer.endObject()
  }
}
