package org.ixdatec.postcards.data.api.dto

import com.squareup.moshi.JsonClass

/**
 * state stays a raw String, so an unrecognised server value still parses; the nested enum is never
 * applied to it here.
 */
@JsonClass(generateAdapter = true)
data class SubscriptionStateDto(
    val state: String
) {
    /**
     * Same constants in the same order as SubscriptionModel.SubscriptionState.
     */
    enum class SubscriptionState {
        /** Dummy. If there are no current subscriptions */
        NONE_SUBSCRIPTIONS,

        /**
         *         Subscription is active.
         *         -  Not in grace period.
         *         -  Not in account hold.
         *         -  Any pause schedule is not active.
         *         -  Not expired.
         *         -  Not auto paused
         */
        ACTIVE,

        /**
         *         Google Play considers this subscription to be in the account hold state and access entitlement
         *         is revoked.
         */
        ON_HOLD,

        /**
         *         Subscription is canceled but not expired yet.
         */
        CANCELED,

        /**
         *         Subscription has been canceled and refund has been granted.
         */
        REVOKED,

        /**
         *         Subscription is expired.
         */
        EXPIRED
    }
}
