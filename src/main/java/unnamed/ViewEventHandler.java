package unnamed;

import android.os.Bundle;
import android.view.View;

public interface ViewEventHandler {
    boolean handle(View view, ViewEvent event);

    /**
     * Base type for events passed to handle, with optional extras.
     */
    abstract class ViewEvent {
        /**
         * Bundle with additional data
         */
        public Bundle extras;
    }
}
