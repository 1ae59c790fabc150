/*
 * Moshi-serializable pair of Long limits: doseItems and doseTimeoutSec.
 */
package org.ixdatec.postcards.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfigLimitsModel(
    var doseItems: Long,
    var doseTimeoutSec: Long
)
