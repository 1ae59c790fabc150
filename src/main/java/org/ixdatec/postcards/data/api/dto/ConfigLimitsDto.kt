/*
 * Two JSON numbers, dose_items and dose_timeout_sec, both read as Long.
 */
package org.ixdatec.postcards.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfigLimitsDto(
    val dose_items: Long,
    val dose_timeout_sec: Long,
)
