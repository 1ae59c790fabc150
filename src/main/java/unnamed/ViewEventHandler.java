package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

public interface ViewEventHandler extends AccessibilityViewCommand {
    boolean handle(View view, ViewEvent event);

    /**
     * Runs handle for the accessibility action; arguments of another type reach it as null.
     */
    @Override
    default boolean perform(View view, CommandArguments arguments) {
        return handle(view, arguments instanceof ViewEvent ? (ViewEvent) arguments : null);
    }

    /**
     * Base type for events passed to handle, with optional extras.
     */
    abstract class ViewEvent extends CommandArguments {
        /**
         * Bundle with additional data
         */
        public Bundle extras;

        @Override
        public void setBundle(Bundle bundle) {
            super.setBundle(bundle);
            extras = bundle;
        }
    }
}
