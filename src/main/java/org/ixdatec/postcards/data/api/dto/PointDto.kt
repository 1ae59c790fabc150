/*
 * The uppercase property names X and Y are the exact JSON keys Moshi matches.
 */
package org.ixdatec.postcards.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PointDto(
    val X: Long,
    val Y: Long,
)
