/*
 * Moshi generates this class's JSON adapter; its only field is webp_url.
 */
package org.ixdatec.postcards.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StickerDto(
    val webp_url: String
)
