/*
 * A generated Moshi adapter maps a JSON object holding one boolean ack field.
 */
package org.ixdatec.postcards.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AckDto(
    val ack: Boolean,
)
