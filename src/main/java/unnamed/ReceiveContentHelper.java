/*
 * Listener that pastes or drops clip content into a TextView's editable text. onReceiveContent
 * picks a path by source, coerceItemText turns each clip item into plain or styled text according
 * to the payload flags, and replaceSelection writes text over the current selection. Returning the
 * payload hands it back for default handling; returning null reports it as fully consumed.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentListener;

/**
 * Inserts received content into an editable {@link TextView}. Content from the input method is
 * returned unhandled. Dropped content replaces the selection as a whole; otherwise the first
 * item replaces the selection and each further item is inserted after a newline.
 */
public final class ReceiveContentHelper implements OnReceiveContentListener {
    private static final String LOG_TAG = "ReceiveContent";

    @Override
    public ContentInfoCompat onReceiveContent(View view, ContentInfoCompat payload) {
        // The payload string is built only when debug logging is enabled for this tag.
        if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
            Log.d(LOG_TAG, "onReceive: " + payload);
        }
        int source = payload.getSource();
        // 2: content comes from the input method
        if (source == ContentInfoCompat.SOURCE_INPUT_METHOD) {
            return payload;
        }
        // Both later paths cast the text to Editable, so the view must hold editable text.
        TextView tv = (TextView) view;
        // 3: content was dragged and dropped
        if (source == ContentInfoCompat.SOURCE_DRAG_AND_DROP) {
            ClipData clip = payload.getClip();
            Context context = tv.getContext();
            int flags = payload.getFlags();
            SpannableStringBuilder payloadAggregate = new SpannableStringBuilder();
            // Items are concatenated with no separator, and an item is skipped when coercion
            // yields null.
            for (int i = 0; i < clip.getItemCount(); i++) {
                CharSequence coerced = coerceItemText(context, clip.getItemAt(i), flags);
                if (coerced != null) {
                    payloadAggregate.append(coerced);
                }
            }
            replaceSelection((Editable) tv.getText(), payloadAggregate);
            return null;
        }
        ClipData clip = payload.getClip();
        int flags = payload.getFlags();
        Editable editable = (Editable) tv.getText();
        Context context = tv.getContext();
        boolean didFirst = false;
        for (int i = 0; i < clip.getItemCount(); i++) {
            CharSequence coerced = coerceItemText(context, clip.getItemAt(i), flags);
            if (coerced != null) {
                if (!didFirst) {
                    replaceSelection(editable, coerced);
                    didFirst = true;
                } else {
                    // The caret sits after the previous insert, so the newline and the item go
                    // there; the end is read again after the newline because inserting at the
                    // caret pushes it forward.
                    int end = Selection.getSelectionEnd(editable);
                    editable.insert(end, "\n");
                    editable.insert(Selection.getSelectionEnd(editable), coerced);
                }
            }
        }
        return null;
    }

    public static CharSequence coerceItemText(Context context, ClipData.Item item, int flags) {
        CharSequence itemText;
        // 1: convert to plain text
        if ((flags & ContentInfoCompat.FLAG_CONVERT_TO_PLAIN_TEXT) != 0) {
            itemText = item.coerceToText(context);
            if (itemText instanceof Spanned) {
                itemText = itemText.toString();
            }
        } else {
            itemText = item.coerceToStyledText(context);
        }
        return itemText;
    }

    public static void replaceSelection(Editable editable, CharSequence replacement) {
        int selStart = Selection.getSelectionStart(editable);
        int selEnd = Selection.getSelectionEnd(editable);
        // Clamping to 0 and ordering the ends covers no selection (-1, -1 gives 0, 0, inserting at
        // the start) and reversed selections (start 5, end 2 gives range 2 to 5).
        int min = Math.max(0, Math.min(selStart, selEnd));
        int max = Math.max(0, Math.max(selStart, selEnd));
        // Collapsing the caret to the range end before replacing leaves it just after the inserted
        // text.
        Selection.setSelection(editable, max);
        editable.replace(min, max, replacement);
    }
}
