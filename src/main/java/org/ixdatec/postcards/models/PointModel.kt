/*
 * Immutable Moshi-serializable value that holds two integers, x and y.
 */
package org.ixdatec.postcards.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PointModel(
    val x: Int,
    val y: Int
)
