/*
 * One page of puzzles with a sorting key and an optional next cursor.
 */
package org.ixdatec.postcards.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PuzzlesListDto(
    val items: List<PuzzleDto>,
    val sorting_type_key: String,
    @Json(name = "next_cursor")
    val nextCursor: String?,
)
