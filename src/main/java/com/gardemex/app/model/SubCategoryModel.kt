/*
 * Models one category, whose "sub" list holds child categories of the same type, so a single
 * instance can carry a whole tree. The class is also Parcelable through hand-written code.
 * writeToParcel and createFromParcel must handle the same fields in the same order: id, name,
 * metaKeywords, parentId, image, imageUrl, then the children. Children are written and read
 * depth-first by recursion. Changing the order on one side only misaligns every value that
 * follows.
 */
package com.gardemex.app.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubCategoryModel(
        @Json(name = "id")
        val id: Int?,
        @Json(name = "name")
        val name: String?,
        @Json(name = "meta_keywords")
        val metaKeywords: String?,
        @Json(name = "parent_id")
        val parentId: Int?,
        @Json(name = "img")
        var image: String?,
        @Json(name = "image_url")
        var imageUrl: String?,
        @Json(name = "sub")
        var subCategoryList: List<SubCategoryModel>?
) : Parcelable {
    val categoryName get() = name
    val categoryId get() = id
    /**
     * The cast returns the same list object as subCategoryList, so changes made through it are
     * visible in that field.
     */
    val subCategories get() = subCategoryList as MutableList<SubCategoryModel>?
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubCategoryModel> =
                object : Parcelable.Creator<SubCategoryModel> {
                    override fun createFromParcel(source: Parcel): SubCategoryModel {
                        // Nullable values are preceded by a presence flag, the list also by its size
                        val id = if (source.readInt() != 0) source.readInt() else null
                        // Strings carry no presence flag because Parcel.readString and writeString
                        // encode null themselves.
                        val name = source.readString()
                        val metaKeywords = source.readString()
                        val parentId = if (source.readInt() != 0) source.readInt() else null
                        val image = source.readString()
                        val imageUrl = source.readString()
                        var subCategoryList: ArrayList<SubCategoryModel>? = null
                        if (source.readInt() != 0) {
                            // For example, a size of 2 reads the first child completely, including
                            // its own children, before the loop reads the second child.
                            var size = source.readInt()
                            subCategoryList = ArrayList(size)
                            while (size != 0) {
                                // This recursive call consumes exactly the values that
                                // subCategory.writeToParcel produced for one child.
                                subCategoryList.add(createFromParcel(source))
                                size--
                            }
                        }
                        return SubCategoryModel(id, name, metaKeywords, parentId, image, imageUrl, subCategoryList)
                    }

                    override fun newArray(size: Int): Array<SubCategoryModel?> =
                            arrayOfNulls(size)
                }
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val id = this.id
        if (id != null) {
            // A flag of 1 before the value and 0 alone for null matches the readInt() != 0 checks
            // in createFromParcel.
            parcel.writeInt(1)
            parcel.writeInt(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        parcel.writeString(metaKeywords)
        val parentId = this.parentId
        if (parentId != null) {
            parcel.writeInt(1)
            parcel.writeInt(parentId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(image)
        parcel.writeString(imageUrl)
        val subCategoryList = this.subCategoryList
        if (subCategoryList != null) {
            parcel.writeInt(1)
            parcel.writeInt(subCategoryList.size)
            for (subCategory in subCategoryList) {
                // Each child is written in full, including its own subtree, before its next
                // sibling, which matches the loop in createFromParcel.
                subCategory.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }
}
