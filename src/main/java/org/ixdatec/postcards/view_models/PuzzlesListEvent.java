/*
 * Immutable value pairing a time with a load status for the puzzle list. Two events are equal only
 * when both time and status match, and hashCode mixes the same two fields.
 */
package org.ixdatec.postcards.view_models;

import java.util.Objects;

public final class PuzzlesListEvent {
    public final long time;

    public final STATUS status;

    public PuzzlesListEvent(long time, STATUS status) {
        this.time = time;
        this.status = status;
    }

    public final STATUS getStatus() {
        return status;
    }

    public final boolean isSuccess() {
        return status == STATUS.SUCCESS;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PuzzlesListEvent)) {
            return false;
        }
        PuzzlesListEvent event = (PuzzlesListEvent) o;
        return time == event.time && Objects.equals(status, event.status);
    }

    @Override
    public int hashCode() {
        // The time hash is multiplied by 31 and the status hash added, with 0 for a null status:
        // time 2 with a null status gives 62.
        return Long.hashCode(time) * 31 + (status != null ? status.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "PuzzlesListEvent(time=" + time + ", status=" + status + ")";
    }

    public enum STATUS {
        SUCCESS,
        ERROR,
        LOADING
    }
}
