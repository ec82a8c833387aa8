package com.gardemex.app.model.attribute

import d.m.a.a.d.o.r
import d.s.a.a0
import d.s.a.c0.b
import d.s.a.o
import d.s.a.t_2
import d.s.a.x

class ChildProductIdModelJsonAdapter(moshi: a0) : o<ChildProductIdModel>() {

    /**
     * The position of each name here is its branch number in fromJson, so reordering these names
     * means renumbering the branches.
     */
    val options: t_2.a =
        t_2.a.a("child_product_ids", "product_variation")

    val listOfListOfChildAndAttributeModelAdapter: o<List<List<ChildAndAttributeModel>>> =
        moshi.adapter(
            r.r(
                List::class.java,
                r.r(List::class.java, ChildAndAttributeModel::class.java)
            ), emptySet(), "childProductIdList"
        )

    val nullableListOfAttributeWithTitleModelAdapter:
            o<List<AttributeWithTitleModel>?> = moshi.adapter(
        r.r(
            List::class.java, AttributeWithTitleModel::class.java
        ), emptySet(), "productVariationList"
    )


    /**
     * child_product_ids is required and may not be null. product_variation may be missing or null,
     * and then it stays null.
     */
    override fun fromJson(reader: t_2): ChildProductIdModel {
        reader.d()

        var childProductIdList: List<List<ChildAndAttributeModel>>? = null
        var attributeList: List<AttributeWithTitleModel>? = null

        while (reader.t()) {
            when (reader.I(options)) {
                // Unknown name: skip it together with its value
                -1 -> {
                    reader.K()
                    reader.R()
                }
                // An explicit null for child_product_ids throws here instead of being kept.
                0 -> childProductIdList =
                    listOfListOfChildAndAttributeModelAdapter.fromJson(reader)
                        ?: throw b.n(
                            "childProductIdList",
                            "child_product_ids", reader
                        )
                1 -> attributeList =
                    nullableListOfAttributeWithTitleModelAdapter.fromJson(reader)
            }
        }
        reader.k()
        // The list is still null here only when child_product_ids never appeared in the object.
        return ChildProductIdModel(childProductIdList ?: throw b.h(
            "childProductIdList",
            "child_product_ids", reader
        ), attributeList)
    }

    /**
     * Both names are always written, including product_variation when its list is null.
     */
    override fun toJson(writer: x, value: ChildProductIdModel?) {
        if (value == null)
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")

        writer.d()
        writer.w("child_product_ids")
        listOfListOfChildAndAttributeModelAdapter.toJson(writer, value.childProductIds)
        writer.w("product_variation")
        nullableListOfAttributeWithTitleModelAdapter.toJson(writer, value.productVariation)
        writer.r()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ChildProductIdModel)"
    }
}
