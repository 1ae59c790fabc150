/*
 * Holds an ordered list of PointDto decoded from a points JSON array.
 */
package org.ixdatec.postcards.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ElementDto(
    val points: List<PointDto>,
)
