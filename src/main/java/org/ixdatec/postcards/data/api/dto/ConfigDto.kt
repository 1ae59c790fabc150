/*
 * Configuration JSON whose unpaid_limits key holds a nested ConfigLimitsDto object.
 */
package org.ixdatec.postcards.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfigDto(
    val unpaid_limits: ConfigLimitsDto,
)
