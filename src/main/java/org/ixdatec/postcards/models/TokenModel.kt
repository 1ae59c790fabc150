/*
 * Holds nullable access and refresh tokens for Moshi JSON; hand-written equals and hashCode
 * compare both fields by value.
 */
package org.ixdatec.postcards.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TokenModel(
    var accessToken: String?,
    var refreshToken: String?
) {
    /**
     * Both tokens start null, so default instances are equal and hash to 0.
     */
    constructor() : this(accessToken = null, refreshToken = null)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TokenModel

        if (accessToken != other.accessToken) return false
        if (refreshToken != other.refreshToken) return false

        return true
    }

    override fun hashCode(): Int {
        var result = accessToken?.hashCode() ?: 0
        result = 31 * result + (refreshToken?.hashCode() ?: 0)
        return result
    }
}
