/*
 * Wraps exactly two billing SKU details and finds the monthly and yearly entries by their ids.
 */
package unnamed

import com.android.billingclient.api.SkuDetails

class SubscriptionSkus(skuDetailsList: List<SkuDetails>) {

    var skuDetailsList: List<SkuDetails>

    init {
        if (skuDetailsList.size != 2)
            throw IllegalArgumentException("Invalid SKU list size")

        this.skuDetailsList = skuDetailsList
    }

    /**
     * first throws NoSuchElementException when no entry has this id. The size check alone does not
     * rule that out.
     */
    val monthly: SkuDetails
        get() = skuDetailsList.first { it.sku == SUBS_MONT_ID }

    val yearly: SkuDetails
        get() = skuDetailsList.first { it.sku == SUBS_YEAR_ID }

    companion object {

        const val SUBS_MONT_ID = "monthly_sub"
        const val SUBS_YEAR_ID = "yearly_sub"

        fun getIds() = listOf(SUBS_YEAR_ID, SUBS_MONT_ID)
    }
}
