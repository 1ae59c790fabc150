package org.ixdatec.postcards.models

import com.squareup.moshi.JsonClass

/**
 * The enum type makes unknown state names fail to parse, unlike the String in
 * SubscriptionStateDto.
 */
@JsonClass(generateAdapter = true)
data class SubscriptionModel(var state: SubscriptionState) {

    /**
     * CANCELED returns false even though it has not expired yet.
     */
    fun isActive(): Boolean {
        return state == SubscriptionState.ACTIVE
    }

    enum class SubscriptionState {
        /**
         *         Dummy. If there are no current subscriptions
         */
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

    /**
     * The no-arg constructor starts with NONE_SUBSCRIPTIONS.
     */
    constructor() : this(state = SubscriptionState.NONE_SUBSCRIPTIONS)
}
