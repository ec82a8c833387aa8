package com.gardemex.app.model

/**
 * One filter chip of a product list: a sort key, category or brand, by its id and display name.
 */
data class ProductFilterModel(
    val id: Int,
    val name: String
)
