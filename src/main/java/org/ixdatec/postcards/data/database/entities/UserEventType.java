/*
 * Enumerates the kinds of user event, covering puzzle actions, app lifecycle, settings, review and
 * subscription steps, and ties each one to a stable int code.
 */
package org.ixdatec.postcards.data.database.entities;

/**
 * User events types
 */
public enum UserEventType {
    PUZZLE_VIEWED(0),
    PUZZLE_SOLVED(1),
    PUZZLE_SHARED(2),
    PUZZLE_SAVED(3),
    PUZZLE_STARTED(4),
    PUZZLE_SKIPPED(5),
    PUZZLE_SKIPPED_PAID(6),
    APP_FIRST_OPENED(7),
    APP_RETURNED_FROM_BACKGROUND(8),
    APP_WENT_TO_BACKGROUND(9),
    PUZZLE_RESETTED(10),
    SETTINGS_TAPPED(11),
    FRIEND_INVITED(12),
    SOUND_EFFECTS_SWITCHED_ON(13),
    SOUND_EFFECTS_SWITCHED_OFF(14),
    VIBRATION_SWITCHED_ON(15),
    VIBRATION_SWITCHED_OFF(16),
    UNLOCK_PUZZLE_TAPPED(17),
    PURCHASE_SCREEN_APPEARED(18),
    SUBSCRIPTION_OFFER_1Y_TAPPED(19),
    SUBSCRIPTION_OFFER_1M_TAPPED(20),
    APP_REVIEW_DIALOG_APPEARED(21),
    APP_REVIEW_POSITIVE_TAPPED(22),
    APP_REVIEW_NEGATIVE_TAPPED(23),
    FIRST_ELEMENT_TAPPED(24),
    SUBSCRIPTION_OFFER_1Y_BOUGHT(25),
    SUBSCRIPTION_OFFER_1M_BOUGHT(26),
    SUBSCRIPTION_OFFER_1Y_FAILED(27),
    SUBSCRIPTION_OFFER_1M_FAILED(28),
    ;

    /**
     * The codes run from 0 to 28 in declaration order with no gaps or repeats, so a new constant
     * needs the next unused number to keep each code unique.
     */
    public final int val;


    UserEventType(int val) {
        this.val = val;
    }


    public int getVal() {
        return val;
    }

}
