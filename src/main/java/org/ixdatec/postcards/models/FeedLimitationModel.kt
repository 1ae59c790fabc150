/*
 * Moshi-serializable record of two restriction times, availablePuzzles and an Int
 * configLimitsHash.
 */
package org.ixdatec.postcards.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeedLimitationModel(
    var restrictionTime: Long,
    var restrictionTimeout: Long,
    var availablePuzzles: Long,
    var configLimitsHash: Int
)
