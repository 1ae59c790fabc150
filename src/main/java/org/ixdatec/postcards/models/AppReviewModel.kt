/*
 * Holds review-dialog state; canDialogBeShown allows the dialog only when not reviewed, with fewer
 * than EVENT_LIMIT events, after TIME_LIMIT milliseconds.
 */
package org.ixdatec.postcards.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppReviewModel(
    var reviewed: Boolean,
    var lastTimeDialogShown: Long,
    var reviewEventCount: Int,
) {
    companion object {
        const val TIME_LIMIT = 24 * 60 * 60 * 1000
        const val EVENT_LIMIT = 3
    }

    fun canDialogBeShown(now: Long): Boolean {
        if (reviewed) return false
        if (reviewEventCount >= EVENT_LIMIT) return false
        // Shown at 0 means the earliest next time is 86,400,000 ms, and equality already passes.
        if (!(lastTimeDialogShown + TIME_LIMIT <= now)) return false

        return true
    }

    fun incrementReviewEventCount() {
        reviewEventCount++
    }
}
