package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Dispatches key events to an Activity, Dialog or View, falling back to a {@link KeyEventHandler}.
 */
public class KeyEventDispatchHelper {

    /**
     * Implemented by classes that can handle a key event.
     */
    public interface KeyEventHandler {

        /**
         * Called to handle the key event.
         * @param event Key event to be handled.
         * @return true if the event was performed/consumed and false if it was not handled.
         */
        boolean handleKeyEvent(KeyEvent event);
    }

    /**
     * Reflection lookups run once and are cached in these fields. The loaded flags tell "looked
     * up, not found" (null) apart from "not looked up yet".
     */
    public static boolean menuKeyMethodLoaded = false;
    public static Method onMenuKeyEventMethod = null;
    public static boolean onKeyListenerFieldLoaded = false;
    public static Field onKeyListenerField = null;

    /**
     * Dispatches the KeyEvent to the given Window Callback, or to the View and handler when the
     * callback is neither an Activity nor a Dialog.
     *
     * @param handler A KeyEventHandler that can execute the KeyEvent.
     * @param view The current View that is receiving the KeyEvent.
     * @param callback The current Window Callback that would handle the KeyEvent.
     * @param event The KeyEvent being processed.
     * @return true if the KeyEvent was successfully handled.
     */
    public static boolean dispatchKeyEvent(final KeyEventHandler handler, final View view,
                                           final Window.Callback callback, final KeyEvent event) {
        // If the KeyEventHandler is null, we don't know which method to call the key event back on.
        if (handler == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and later the handler dispatches the event itself.
            return handler.handleKeyEvent(event);
        }

        if (callback instanceof Activity) {
            // If the callback is the Activity, handle as done in Activity.dispatchKeyEvent().
            final Activity activity = (Activity) callback;
            // Mirrors the Activity path: user interaction is reported before the event is
            // dispatched.
            activity.onUserInteraction();

            // If the Window has the action bar feature enabled, let the action bar handle the
            // menu key first.
            final Window window = activity.getWindow();
            if (window.hasFeature(Window.FEATURE_ACTION_BAR)) {
                final ActionBar actionBar = activity.getActionBar();
                // Only the MENU key, and only while an action bar exists, goes to the action bar
                // first.
                final boolean menuKeyHandled = event.getKeyCode() == KeyEvent.KEYCODE_MENU
                        && actionBar != null;
                if (menuKeyHandled) {

                    boolean result = false;

                    // First lookup the onMenuKeyEvent method if it exists.
                    if (!menuKeyMethodLoaded) {
                        try {
                            // The method found on the first action bar's class is cached and
                            // reused for every later action bar.
                            onMenuKeyEventMethod = actionBar.getClass().getMethod("onMenuKeyEvent",
                                    KeyEvent.class);
                        } catch (NoSuchMethodException ignored) {
                        }
                        menuKeyMethodLoaded = true;
                    }
                    // Now call the method.
                    if (onMenuKeyEventMethod != null) {
                        try {
                            // If the call fails, result stays false and normal dispatch continues.
                            result = (Boolean) onMenuKeyEventMethod.invoke(actionBar, event);
                        } catch (IllegalAccessException ignored) {
                        } catch (InvocationTargetException ignored) {
                        }
                    }

                    // If the action bar handled the menu key, bypass the rest of the handling.
                    if (result) {
                        return true;
                    }
                }
            }

            // Let the window, then the decor view, then the activity handle the event.
            if (window.superDispatchKeyEvent(event)) {
                return true;
            }
            final View decor = window.getDecorView();
            if (UnhandledKeyEventDispatch.dispatchBeforeCallback(decor, event)) {
                return true;
            }
            // The decor view's dispatcher state lets the event track press state such as long
            // presses. It is null when there is no decor view.
            return event.dispatch(activity,
                    decor != null ? decor.getKeyDispatcherState() : null, activity);
        } else if (callback instanceof Dialog) {
            // If the callback is the Dialog, handle as done in Dialog.dispatchKeyEvent().
            final Dialog dialog = (Dialog) callback;

            // First Lookup the mOnKeyListener field if one has not already been found.
            if (!onKeyListenerFieldLoaded) {
                try {
                    // The field is declared on Dialog itself, so subclasses are not searched. When
                    // it is absent, the listener step is skipped on every later call.
                    onKeyListenerField = Dialog.class.getDeclaredField("mOnKeyListener");
                    // The field is private, this line allows access to it.
                    onKeyListenerField.setAccessible(true);
                } catch (NoSuchFieldException ignored) {
                }
                onKeyListenerFieldLoaded = true;
            }

            // If a mOnKeyListener was found, get its value.
            DialogInterface.OnKeyListener onKeyListener = null;
            if (onKeyListenerField != null) {
                try {
                    // Read on each call, since each dialog has its own listener and it can be
                    // replaced.
                    onKeyListener = (DialogInterface.OnKeyListener) onKeyListenerField.get(dialog);
                } catch (IllegalAccessException ignored) {
                }
            }

            // If we found a mOnKeyListener and it handled the event, stop processing.
            if (onKeyListener != null && onKeyListener.onKey(dialog, event.getKeyCode(), event)) {
                return true;
            }
            // Let the window, then the decor view, then the dialog handle the event.
            final Window window = dialog.getWindow();
            if (window.superDispatchKeyEvent(event)) {
                return true;
            }
            final View decor = window.getDecorView();
            if (UnhandledKeyEventDispatch.dispatchBeforeCallback(decor, event)) {
                return true;
            }
            return event.dispatch(dialog,
                    decor != null ? decor.getKeyDispatcherState() : null, dialog);
        } else {

            // If the KeyEvent should be sent to the view and it handles the event, return true.
            return view != null && UnhandledKeyEventDispatch.dispatchBeforeCallback(view, event)
                    || handler.handleKeyEvent(event);
        }
    }
}
