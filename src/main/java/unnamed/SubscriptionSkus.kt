package unnamed

class SubscriptionSkus(skuDetailsList: List<gv>) {

    var skuDetailsList: List<gv>

    init {
        // Exactly two SKUs are required. monthly and yearly throw NoSuchElementException if their
        // id is absent.
        if (skuDetailsList.size != 2)
            throw IllegalArgumentException("Invalid SKU list size")

        this.skuDetailsList = skuDetailsList
    }

    val monthly: gv
        get() = skuDetailsList.first { it.a() == SUBS_MONT_ID }

    val yearly: gv
        get() = skuDetailsList.first { it.a() == SUBS_YEAR_ID }

    companion object {

        const val SUBS_MONT_ID = "monthly_sub"
        const val SUBS_YEAR_ID = "yearly_sub"

        fun getIds() = listOf(SUBS_YEAR_ID, SUBS_MONT_ID)
    }
}
