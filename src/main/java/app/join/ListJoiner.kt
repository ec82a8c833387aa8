/*
 * Joins the English names and the slugs of a category or tag list into two comma-separated strings
 * and hands both to a callback.
 */
package app.join

import app.util.newBuilderFromString
import com.gardemex.app.model.DetailCategoryModel
import com.gardemex.app.model.TagModel

fun joinDetailCategories(
    list: List<DetailCategoryModel>,
    callback: (String, String) -> Unit
) {

    var name = ""
    var slug = ""

    (0 until list.size).forEach {
        name = newBuilderFromString(name)
            .append(if (it == list.size - 1) list[it].nameEn else "${list[it].nameEn},")
            .toString()

        slug = newBuilderFromString(slug)
            .append(if (it == list.size - 1) list[it].slug else "${list[it].slug},")
            .toString()
    }
    callback(name, slug)
}

fun joinTags(
    list: List<TagModel>,
    callback: (String, String) -> Unit
) {

    var name = ""
    var slug = ""

    (0 until list.size).forEach {
        name = newBuilderFromString(name)
            .append(if (it == list.size - 1) list[it].nameEn else "${list[it].nameEn},")
            .toString()

        slug = newBuilderFromString(slug)
            .append(if (it == list.size - 1) list[it].slug else "${list[it].slug},")
            .toString()
    }
    callback(name, slug)
}
