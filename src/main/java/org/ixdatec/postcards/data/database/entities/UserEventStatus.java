/*
 * Lists the two states a user event can be in, each carrying an int code in val.
 */
package org.ixdatec.postcards.data.database.entities;

/**
 * User event statuses
 */
public enum UserEventStatus {
    CREATED(0),
    SYNCHRONIZED(1),
    ;

    public final int val;


    UserEventStatus(int val) {
        this.val = val;
    }


    public int getVal() {
        return val;
    }
}
