/*
 * Segment outline points, inner elements, and a stroke color kept as an unparsed hex string.
 */
package org.ixdatec.postcards.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PuzzleSegmentDto(
    val points: List<PointDto>,
    val elements: List<ElementDto>,
    val hex_color_stroke: String,
)
