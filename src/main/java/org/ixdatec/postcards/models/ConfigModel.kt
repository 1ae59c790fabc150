/*
 * Moshi-serializable wrapper that holds only an unpaidLimits ConfigLimitsModel.
 */
package org.ixdatec.postcards.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfigModel(
    var unpaidLimits: ConfigLimitsModel
)
