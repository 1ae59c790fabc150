package unnamed;

import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;

/**
 * ViewCompat's unhandled-key dispatch before the window callback (package-private in androidx
 * core): below API 28 the listeners added with ViewCompat.addOnUnhandledKeyEventListener get the
 * event, deepest view first; from API 28 the platform does this itself.
 */
public final class UnhandledKeyEventDispatch {

    public static boolean dispatchBeforeCallback(View root, KeyEvent event) {
        if (Build.VERSION.SDK_INT >= 28) {
            return false;
        }
        return root != null && dispatchInOrder(root, event);
    }

    @SuppressWarnings("unchecked")
    private static boolean dispatchInOrder(View view, KeyEvent event) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                if (dispatchInOrder(group.getChildAt(i), event)) {
                    return true;
                }
            }
        }
        ArrayList<ViewCompat.OnUnhandledKeyEventListenerCompat> listeners =
                (ArrayList<ViewCompat.OnUnhandledKeyEventListenerCompat>)
                        view.getTag(androidx.core.R.id.tag_unhandled_key_listeners);
        if (listeners != null) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                if (listeners.get(i).onUnhandledKeyEvent(view, event)) {
                    return true;
                }
            }
        }
        return false;
    }
}
