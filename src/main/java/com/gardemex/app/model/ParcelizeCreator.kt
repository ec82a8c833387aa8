package com.gardemex.app.model

import android.os.Parcelable

/**
 * The CREATOR of a @Parcelize class: the plugin adds that field to the bytecode only, so Kotlin
 * source cannot name it as T.CREATOR and reads it by reflection instead.
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified T : Parcelable> parcelizeCreator(): Parcelable.Creator<T> =
    T::class.java.getField("CREATOR").get(null) as Parcelable.Creator<T>
