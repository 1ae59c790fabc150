/*
 * Puzzle record that pairs both image URLs and the segment list with version numbers.
 */
package org.ixdatec.postcards.data.api.dto

import com.squareup.moshi.JsonClass

/**
 * Only the two sticker fields may be null.
 */
@JsonClass(generateAdapter = true)
data class PuzzleDto(
    val id: Long,
    val image_url: String,
    val image_version: Long,
    val back_url: String,
    val back_version: Long,
    val segments: List<PuzzleSegmentDto>,
    val segments_version: Long,
    val label_sticker: StickerDto?,
    val stamp_sticker: StickerDto?,
)
