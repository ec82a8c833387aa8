/*
 * Maps ProductCategoryModel to and from a flat JSON object with sixteen snake_case keys. One
 * shared adapter handles the Int? fields and another handles the String? fields. fromJson collects
 * values into locals as the keys arrive in any order, then builds the model once the object
 * closes. toJson writes the properties back under the same names. Because every property is
 * nullable, no key is required and neither direction checks for missing values.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ProductCategoryModelJsonAdapter(moshi: Moshi) : JsonAdapter<ProductCategoryModel>() {
    /**
     * The position of each name here is the number selectName returns for it, so the branches in
     * fromJson depend on this order; inserting a name in the middle shifts every later index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "id", "name_en", "name_mm", "page_title", "display_status", "sku_code", "slug", "description",
            "meta_keywords", "meta_desc", "status", "parent_id", "sorting", "created_at", "updated_at", "deleted_at"
    )

    /**
     * javaObjectType asks for the boxed Integer adapter rather than the primitive int one, which
     * matches the Int? fields. The same instance serves id, parentId and sorting.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "id")
    /**
     * Shared by all thirteen String? properties, from nameEn through deletedAt.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "nameEn")

    override fun fromJson(reader: JsonReader): ProductCategoryModel? {
        // Each local starts null and stays null if its key never appears, so an empty JSON object
        // yields a model with all sixteen fields null.
        var id: Int? = null
        var nameEn: String? = null
        var nameMm: String? = null
        var pageTitle: String? = null
        var displayStatus: String? = null
        var skuCode: String? = null
        var slug: String? = null
        var description: String? = null
        var metaKeywords: String? = null
        var metaDesc: String? = null
        var status: String? = null
        var parentId: Int? = null
        var sorting: Int? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        var deletedAt: String? = null

        reader.beginObject()
        loop@ while (reader.hasNext()) {
            // selectName returns the index of a known key in options, or -1 for any other key, and
            // a key seen twice keeps its later value. For example, "sorting" gives 12 and fills
            // sorting.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name: skip it together with its value
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = nullableIntAdapter.fromJson(reader)
                1 -> nameEn = nullableStringAdapter.fromJson(reader)
                2 -> nameMm = nullableStringAdapter.fromJson(reader)
                3 -> pageTitle = nullableStringAdapter.fromJson(reader)
                4 -> displayStatus = nullableStringAdapter.fromJson(reader)
                5 -> skuCode = nullableStringAdapter.fromJson(reader)
                6 -> slug = nullableStringAdapter.fromJson(reader)
                7 -> description = nullableStringAdapter.fromJson(reader)
                8 -> metaKeywords = nullableStringAdapter.fromJson(reader)
                9 -> metaDesc = nullableStringAdapter.fromJson(reader)
                10 -> status = nullableStringAdapter.fromJson(reader)
                11 -> parentId = nullableIntAdapter.fromJson(reader)
                12 -> sorting = nullableIntAdapter.fromJson(reader)
                13 -> createdAt = nullableStringAdapter.fromJson(reader)
                14 -> updatedAt = nullableStringAdapter.fromJson(reader)
                15 -> deletedAt = nullableStringAdapter.fromJson(reader)
                else -> continue@loop
            }
        }
        reader.endObject()
        return ProductCategoryModel(
                id = id,
                nameEn = nameEn,
                nameMm = nameMm,
                pageTitle = pageTitle,
                displayStatus = displayStatus,
                skuCode = skuCode,
                slug = slug,
                description = description,
                metaKeywords = metaKeywords,
                metaDesc = metaDesc,
                status = status,
                parentId = parentId,
                sorting = sorting,
                createdAt = createdAt,
                updatedAt = updatedAt,
                deletedAt = deletedAt
        )
    }

    /**
     * A null model is rejected here because this adapter does not accept null by itself; the
     * message names nullSafe() as the way to write nullable values.
     */
    override fun toJson(writer: JsonWriter, value: ProductCategoryModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes all sixteen names in declaration order; whether a name whose value is null
        // appears in the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("name_en")
        nullableStringAdapter.toJson(writer, value.nameEn)
        writer.name("name_mm")
        nullableStringAdapter.toJson(writer, value.nameMm)
        writer.name("page_title")
        nullableStringAdapter.toJson(writer, value.pageTitle)
        writer.name("display_status")
        nullableStringAdapter.toJson(writer, value.displayStatus)
        writer.name("sku_code")
        nullableStringAdapter.toJson(writer, value.skuCode)
        writer.name("slug")
        nullableStringAdapter.toJson(writer, value.slug)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("meta_keywords")
        nullableStringAdapter.toJson(writer, value.metaKeywords)
        writer.name("meta_desc")
        nullableStringAdapter.toJson(writer, value.metaDesc)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value.status)
        writer.name("parent_id")
        nullableIntAdapter.toJson(writer, value.parentId)
        writer.name("sorting")
        nullableIntAdapter.toJson(writer, value.sorting)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value.createdAt)
        writer.name("updated_at")
        nullableStringAdapter.toJson(writer, value.updatedAt)
        writer.name("deleted_at")
        nullableStringAdapter.toJson(writer, value.deletedAt)
        writer.endObject()
    }

    /**
     * The capacity of 42 is the exact length of the built text: a 21-character prefix, 20
     * characters of model name and one closing parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ProductCategoryModel").append(')')
    }
}
