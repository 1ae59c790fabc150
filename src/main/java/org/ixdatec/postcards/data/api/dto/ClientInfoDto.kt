/*
 * A generated Moshi adapter maps username, password and nickname to JSON strings.
 */
package org.ixdatec.postcards.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClientInfoDto(
    val username: String,
    val password: String,
    val nickname: String,
)
