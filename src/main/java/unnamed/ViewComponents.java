package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * Builds the component of a view from the component of the activity the view belongs to.
 */
final class ViewComponents {
    private ViewComponents() {
    }

    static ViewInjector build(View view) {
        Context context = view.getContext();
        while (!(context instanceof Activity && context instanceof GeneratedComponent)
                && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        ActivityInjector activity = (ActivityInjector) ((GeneratedComponent) context).generatedComponent();
        return activity.viewComponentBuilder().view(view).build();
    }
}
